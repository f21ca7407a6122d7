// Stand-in for the Geetest GT3 captcha SDK (a sign-in service, not rebuilt here).
// It shows no captcha: getGeetest reports that the dialog could not be shown, through the
// listener's gt3DialogOnError, so a flow that meets a captcha challenge ends with that error.
package com.geetest.sdk.Bind;

import android.app.Activity;
import android.content.Context;
import org.json.JSONObject;

public class GT3GeetestUtilsBind {
    private final Context context;
    private JSONObject api1Json;
    private GT3GeetestBindListener listener;

    public GT3GeetestUtilsBind(Context context) {
        this.context = context;
    }

    public void gtSetApi1Json(JSONObject json) {
        this.api1Json = json;
    }

    public void getGeetest(Activity activity, String api1, String api2, String lang, GT3GeetestBindListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.gt3DialogOnError("captcha is not available in this build");
        }
    }

    public void gt3TestFinish() {}

    public void gt3TestClose() {}

    public void cancelAllTask() {}

    public void cancelUtils() {
        listener = null;
    }

    public void removeCallback() {
        listener = null;
    }
}
