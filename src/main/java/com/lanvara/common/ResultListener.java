package com.lanvara.common;

import com.lanvara.bean.Result;

/**
 * 功          能：网络请求回调接口
 */

public abstract class ResultListener {

    //网络请求缺省错误码
    public static final int DEFAULT_NET_ERRCODE = -10001;

    /**
     * Shared default instance, created once when the class loads.
     */
    private static final Result defaultResult = new Result();

    /**
     * 网络请求成功后的回调
     * @param result 返回结果
     */
    public abstract void onSuccess(Result result);

    /**
     * 网络请求失败后的回调
     * @param errCode 错误码
     * @param errInfo 错误信息
     */
    public abstract void onError(int errCode, String errInfo);

    /**
     * Currently has no body, so calling it never reaches the listener and the error code and
     * object are ignored.
     */
    public static void processResultListener(int errorCode, Object object, ResultListener listener) {
    }
}
