// Stand-in for Geetest OneLogin's masked-number listener (see OneLoginHelper).
package com.geetest.onelogin.listener;

import org.json.JSONObject;

public interface SecurityPhoneListener {
    void onSuccess(String securityPhone);

    void onFailed(JSONObject result);
}
