/*
 * Application subclass that records three cold-launch timestamps with a launch-time collector, in
 * constructor, attachBaseContext and onCreate order, and keeps the running instance in a static
 * field once onCreate has run.
 */
package com.lanvara.appcommon;

import android.app.Application;
import android.content.Context;

import com.liulishuo.thanos.launch.time.CollectAppLaunchTime;
import com.liulishuo.thanossdk.utils.TimeUtils;

public class BaseApplication extends Application {

    public static final String TAG = "BaseApplication";
    /**
     * Stays null until onCreate has run.
     */
    public static BaseApplication mApp;

    public BaseApplication() {
        super();
        CollectAppLaunchTime.INSTANCE.onColdLaunchStart(TimeUtils.INSTANCE.now());
    }

    @Override
    protected void attachBaseContext(Context base) {
        CollectAppLaunchTime.INSTANCE.onInitializeEnd(TimeUtils.INSTANCE.now());
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;
        CollectAppLaunchTime.INSTANCE.onCreateEnd(TimeUtils.INSTANCE.now());
    }
}
