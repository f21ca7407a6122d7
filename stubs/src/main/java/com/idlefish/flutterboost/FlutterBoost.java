// Stand-in for FlutterBoost (com.idlefish.flutterboost), with the obfuscated names the app calls.
// No Flutter runtime exists here: a Flutter page is the host. The stand-in starts one
// FlutterEngine when the configured moment comes (any activity created, or at once), tells the
// app's lifecycle listener, and tracks the current activity and the open containers.
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import com.idlefish.flutterboost.interfaces.IContainerManager;
import com.idlefish.flutterboost.interfaces.INativeRouter;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;

public class FlutterBoost {
    private static FlutterBoost instance;

    private Platform platform;
    private FlutterEngine engine;
    private Activity currentActivity;
    private final IContainerManager containerManager = new IContainerManager();

    public static synchronized FlutterBoost instance() {
        if (instance == null) instance = new FlutterBoost();
        return instance;
    }

    /** Initialises Boost with {@code platform}. */
    public void a(Platform platform) {
        this.platform = platform;
        if (platform.whenEngineStart == ConfigBuilder.IMMEDIATELY) startEngine();
        platform.application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
                if (engine == null && FlutterBoost.this.platform.whenEngineStart == ConfigBuilder.bQb) startEngine();
            }

            @Override
            public void onActivityStarted(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity == activity) currentActivity = null;
            }
        });
    }

    private void startEngine() {
        BoostLifecycleListener listener = platform.lifecycleListener;
        if (listener != null) listener.NH();
        engine = new FlutterEngine(platform.application);
        if (listener != null) {
            listener.NI();
            listener.NJ();
        }
    }

    public FlutterEngine engineProvider() {
        return engine;
    }

    public Activity currentActivity() {
        return currentActivity;
    }

    public IContainerManager containerManager() {
        return containerManager;
    }

    public static class Platform {
        final Application application;
        final INativeRouter router;
        final int whenEngineStart;
        final BoostLifecycleListener lifecycleListener;

        Platform(ConfigBuilder builder) {
            application = builder.application;
            router = builder.router;
            whenEngineStart = builder.whenEngineStart;
            lifecycleListener = builder.lifecycleListener;
        }
    }

    public interface BoostLifecycleListener {
        /** Before the engine is created. */
        void NH();

        /** The engine is created. */
        void NI();

        /** The engine's plugins are registered. */
        void NJ();

        /** The engine is destroyed. */
        void NK();
    }

    public static class ConfigBuilder {
        public static final int IMMEDIATELY = 0;
        /** Start the engine when any activity is created. */
        public static final int bQb = 1;

        final Application application;
        final INativeRouter router;
        int whenEngineStart = bQb;
        BoostLifecycleListener lifecycleListener;

        public ConfigBuilder(Application application, INativeRouter router) {
            this.application = application;
            this.router = router;
        }

        /** Debug flag. */
        public ConfigBuilder bR(boolean debug) {
            // The debug flag is dropped here, while FlutterBoost's builder keeps it in its
            // configuration.
            return this;
        }

        /** When the engine starts. */
        public ConfigBuilder jl(int whenEngineStart) {
            this.whenEngineStart = whenEngineStart;
            return this;
        }

        public ConfigBuilder a(FlutterView.RenderMode renderMode) {
            // The render mode is ignored here, while FlutterBoost's builder stores it.
            return this;
        }

        public ConfigBuilder a(BoostLifecycleListener listener) {
            this.lifecycleListener = listener;
            return this;
        }

        /** Builds the platform. */
        public Platform NL() {
            return new Platform(this);
        }
    }
}
