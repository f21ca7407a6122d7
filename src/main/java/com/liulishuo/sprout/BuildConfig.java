package com.liulishuo.sprout;

/**
 * The build's constants, in the form the Android build generates them.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.liulishuo.sprout";
    public static final String BUILD_TYPE = "release";
    public static final String[] ABI_FILTERS = new String[]{"armeabi-v7a", "arm64-v8a"};
}
