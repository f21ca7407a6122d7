/*
 * Holds string constants for app configuration: a prebundled config name, debug activity class
 * names and an action, the preference key for the current environment, the production environment
 * name, a local JSON file name and an intent extra key.
 */
package com.liulishuo.appconfig.constants;

public interface AppConfigConstants {
    String PREBUNDLE_CONFIG_NAME = "app_config_prebundle";
    String ENVIRONMENT_LIST_ACTIVITY = "com.liulishuo.appconfig.debug.EnvironmentListActivity";
    String APP_CONFIG_DISPLAY_ACTIVITY = "com.liulishuo.appconfig.debug.AppConfigDisplayActivity";
    String DEBUG_ENVIRONMENT_ACTION = "appconfig.debug.environment";
    String CURRENT_ENVIRONMENT_NAME_KEY = "sp.key.app.config.current.environment.name";
    String PRODUCTION_ENVIRONMENT = "production";
    String LOCAL_CONFIG_FILE = "app-config-local.json";
    String ENVIRONMENT_LIST_HOST_EXTRA = "appconfig.intent.extra.ENVIRONMENT_LIST_HOST";
}
