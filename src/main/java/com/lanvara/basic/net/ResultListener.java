/*
 * Receives each request's outcome: onSuccess for result code 0, otherwise onError.
 */
package com.lanvara.basic.net;

import com.lanvara.basic.bean.ResultSupport;

public abstract class ResultListener {
    public abstract void onSuccess(ResultSupport resultSupport);

    public abstract void onError(int code, String msg);

}
