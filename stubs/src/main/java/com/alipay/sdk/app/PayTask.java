// Stand-in for the Alipay SDK's PayTask: billing is not rebuilt. Every payment ends unpaid with
// resultStatus "4000" (payment failed); nothing is charged.
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        // The real payV2 opens Alipay and blocks, but this returns at once.
        result.put("resultStatus", "4000");
        result.put("memo", "no payment");
        return result;
    }
}
