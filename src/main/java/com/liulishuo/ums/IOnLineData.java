package com.liulishuo.ums;

import android.app.Application;

import com.liulishuo.ums.common.HttpResult;

import org.json.JSONObject;

/**
 * OnLineAction calls these methods from its own worker threads, so implementations must work off
 * the main thread.
 */
public interface IOnLineData {
    /**
     * get heart beat data
     *
     * @return JSONObject return heart beat data
     */
    JSONObject getHeartbeatData();

    /**
     * get pending file paths
     *
     * @return String return pending file paths
     */
    String getPendingFilePaths();

    /**
     * get Application Context
     *
     * @return Application
     */
    Application getAppContext();

    /**
     * get the url of configuration
     *
     * @return String
     */
    String getConfigUrl();

    /**
     * build the data when http error and retry to send the data
     *
     * @param result the result of posting data
     * @return String the data will be sent
     */
    String buildRetryPayload(HttpResult result);
}
