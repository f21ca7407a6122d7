// Stand-in for Geetest OneLogin's token listener (see OneLoginHelper).
package com.geetest.onelogin.listener;

import org.json.JSONObject;

public abstract class AbstractOneLoginListener {
    public abstract void onResult(JSONObject result);
}
