// Stand-in for the qiniu 6.x Android upload SDK (not served: Maven Central has 7.x, whose API differs):
// what an upload tells its caller, on the upload's own thread.
package com.qiniu.rs;

public abstract class CallBack {
    public abstract void onProcess(long current, long total);

    public abstract void onSuccess(UploadCallRet ret);

    public abstract void onFailure(CallRet ret);
}
