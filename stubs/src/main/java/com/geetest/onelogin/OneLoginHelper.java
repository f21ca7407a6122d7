// Stand-in for Geetest OneLogin (one-tap sign-in through the carrier's gateway), which no registry serves: only the
// members the project calls. There is no carrier gateway here, so the masked number and the token are refused and the
// project's code falls back to signing in by SMS code; the SIM operator is read from the phone.
package com.geetest.onelogin;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.geetest.onelogin.listener.AbstractOneLoginListener;
import com.geetest.onelogin.listener.SecurityPhoneListener;

import org.json.JSONException;
import org.json.JSONObject;

public class OneLoginHelper {
    private static final OneLoginHelper INSTANCE = new OneLoginHelper();

    public static OneLoginHelper with() {
        return INSTANCE;
    }

    /** "CM", "CU" or "CT" for the SIM's mainland operator, else "". */
    public String getSimOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null) return "";
        switch (op) {
            case "46000": case "46002": case "46004": case "46007": case "46008": return "CM";
            case "46001": case "46006": case "46009": return "CU";
            case "46003": case "46005": case "46011": return "CT";
            default: return "";
        }
    }

    public void requestSecurityPhone(SecurityPhoneListener listener) {
        listener.onFailed(refusal());
    }

    public void requestToken(AbstractOneLoginListener listener) {
        JSONObject result = refusal();
        try {
            result.put("status", 500);
        } catch (JSONException ignored) {
        }
        listener.onResult(result);
    }

    private static JSONObject refusal() {
        JSONObject result = new JSONObject();
        try {
            result.put("errorCode", "-20200");
            result.put("metadata", "one-tap sign-in needs the carrier gateway");
        } catch (JSONException ignored) {
        }
        return result;
    }
}
