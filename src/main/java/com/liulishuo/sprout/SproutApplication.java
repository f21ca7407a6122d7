/*
 * Starts the app's singletons in a fixed order in onCreate. The instance and application context
 * go into static fields first. Logging and crash handling come next, then the user, the network
 * API and the services that read them. Dagger injection comes last. Every static getter here reads
 * those fields, so each returns null before onCreate has run. onCreate runs these steps in every
 * process the app starts; only CrashHandler is told whether this is the main one.
 */
package com.liulishuo.sprout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.liulishuo.dmp.report.DMP;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.share.LingoShare;
import com.liulishuo.sprout.analytics.GroundMonitor;
import com.liulishuo.sprout.analytics.UmsAnalytics;
import com.liulishuo.sprout.api.Api;
import com.liulishuo.sprout.api.SproutAuthHandler;
import com.liulishuo.sprout.aix.JSBindingManager;
import com.liulishuo.sprout.base.AppModule;
import com.liulishuo.sprout.base.DaggerAppComponent;
import com.liulishuo.sprout.crash.CrashHandler;
import com.liulishuo.sprout.gray_update.GrayUpdate;
import com.liulishuo.sprout.instrument.CoherenceHelper;
import com.liulishuo.sprout.sensorsdata.SensorsEventHelper;
import com.liulishuo.sprout.speakpen.manager.SpeakPenManager;
import com.liulishuo.sprout.utils.AppUtil;
import com.liulishuo.sprout.utils.SproutAppConfig;
import com.liulishuo.sprout.utils.SproutLog;
import com.tencent.bugly.crashreport.CrashReport;

import javax.inject.Inject;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import okhttp3.OkHttpClient;

/**
 * The application: keeps itself for the code that reaches it statically, and starts the app's
 * singletons before any screen runs.
 */
public class SproutApplication extends Application implements HasActivityInjector {

    /**
     * Filled by the inject call at the end of onCreate; activityInjector returns null until then.
     */
    @Inject
    DispatchingAndroidInjector<Activity> dispatchingAndroidInjector;

    /**
     * Each of these static fields is set in onCreate and is null before it.
     */
    @SuppressLint("StaticFieldLeak")
    public static SproutApplication instance;
    public static SproutApplication application;
    public static SproutApplication app;
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    /**
     * Gives Java callers a Companion.getContext() form that reads the same static context.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Context getContext() {
            return context;
        }
    }

    /**
     * The five instance getters all return the same field.
     */
    public static SproutApplication getInstance() {
        return instance;
    }

    public static SproutApplication getApp() {
        return instance;
    }

    public static SproutApplication getApplication() {
        return instance;
    }

    public static SproutApplication getSproutApp() {
        return instance;
    }

    public static SproutApplication get() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context appContext() {
        return appContext;
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return dispatchingAndroidInjector;
    }

    /**
     * The calls that follow depend on the singletons set up before them, so keep their order.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any of the initialisations below run.
        instance = this;
        application = this;
        app = this;
        context = getApplicationContext();
        appContext = getApplicationContext();
        // Computed once and handed only to CrashHandler.
        boolean isMainProcess = AppUtil.INSTANCE.isMainProcess(this);
        SproutLog.INSTANCE.init(this, BuildConfig.DEBUG, new OkHttpClient.Builder());
        CrashHandler.INSTANCE.init(AppUtil.INSTANCE.getProcessName(this), isMainProcess);
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        // CrashHandler also receives the crash report callbacks, so it must be set up above first.
        strategy.setCrashHandleCallback(CrashHandler.INSTANCE);
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", BuildConfig.DEBUG, strategy);
        UserManager.INSTANCE.init(this);
        Api.INSTANCE.init(this);
        // Set only after Api.init above.
        Api.INSTANCE.setAuthHandler(new SproutAuthHandler());
        CoherenceHelper.INSTANCE.init(this);
        DMP.INSTANCE.init(this, "sprout", new DMP.DMPInitParams(), null);
        SproutAppConfig.init(this);
        // Needs Api's client, so it runs after Api.init. The method reference reads the token on
        // each use, so a later sign-in is seen.
        GrayUpdate.INSTANCE.initContext(this, BuildConfig.DEBUG, Api.INSTANCE.normalOkHttpClient(), UserManager.INSTANCE::getToken);
        // Reads the cached user, which UserManager.init above has loaded.
        UmsAnalytics.INSTANCE.init(this, UserManager.INSTANCE.getCachedUser());
        GroundMonitor.INSTANCE.init(this);
        SensorsEventHelper.INSTANCE.setup(this, UserManager.INSTANCE.getCachedUser());
        LevelsManager.INSTANCE.init(this);
        LingoShare.getInstance().init(this, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", "YOUR_QQ_APP_ID", "YOUR_QQ_APP_SECRET");
        SpeakPenManager.INSTANCE.init(this);
        FileDownloader.setup(this);
        JSBindingManager.INSTANCE.init(this);
        ModuleManager.INSTANCE.init(this);
        // Fills dispatchingAndroidInjector; activities injected before this line would get null.
        DaggerAppComponent.builder().appModule(new AppModule(this)).build().inject(this);
    }
}
