package com.liulishuo.sprout;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.liulishuo.sprout.api.Api;
import com.liulishuo.sprout.api.SproutAuthHandler;

/**
 * The application: keeps itself for the code that reaches it statically, and starts the app's
 * singletons before any screen runs.
 */
public class SproutApplication extends Application {

    @SuppressLint("StaticFieldLeak")
    public static SproutApplication instance;
    public static SproutApplication application;
    public static SproutApplication app;
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Context getContext() {
            return context;
        }
    }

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
    public void onCreate() {
        super.onCreate();
        instance = this;
        application = this;
        app = this;
        context = getApplicationContext();
        appContext = getApplicationContext();
        UserManager.INSTANCE.init(this);
        Api.INSTANCE.init(this);
        Api.INSTANCE.setAuthHandler(new SproutAuthHandler());
    }
}
