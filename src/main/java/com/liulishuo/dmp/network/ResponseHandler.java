package com.liulishuo.dmp.network;

/**
 * Both callbacks run on the Pool worker thread that executed the request.
 */
public abstract class ResponseHandler {

    /**
     * 当 API 返回成功状态码时（2xx），有正确的回复，将会回调此函数
     *
     * @param response Server 的回复对象
     */
    public abstract void onSuccess(Response response);

    /**
     * 当发生错误（没有回复或者状态码是错误）时，将会回调此函数
     *
     * @param ex 错误参数；{@link ExceptionEnum}
     */
    public abstract void onFailure(NetworkException ex);

    public void onStart() {

    }


}
