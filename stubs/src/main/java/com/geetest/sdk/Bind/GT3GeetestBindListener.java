// Stand-in for the Geetest GT3 captcha SDK's listener (a sign-in service, not rebuilt here).
// Only the callbacks the account SDK overrides; each default does nothing.
package com.geetest.sdk.Bind;

import java.util.Map;
import org.json.JSONObject;

public abstract class GT3GeetestBindListener {
    public void gt3CloseDialog(int flag) {}

    public Map<String, String> gt3CaptchaApi1() { return null; }

    public void gt3DialogSuccessResult(String result) {}

    public Map<String, String> gt3SecondResult() { return null; }

    public void gt3GetDialogResult(String result) {}

    public void gt3GetDialogResult(boolean status, String result) {}

    public boolean gt3SetIsCustom() { return false; }

    public void gt3DialogReady() {}

    public void gt3GeetestStatisticsJson(JSONObject json) {}

    public void gt3FirstResult(JSONObject result) {}

    public void gt3DialogOnError(String error) {}
}
