/*
 * Shows short toasts centered on screen, using the context held by the StpSDK singleton; the int
 * overload resolves a string resource and then delegates to the text overload.
 */
package com.lanvara.appcommon.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.lanvara.jssdk.StpSDK;

public class Toaster {
    /**
     * Written only on API levels below 9, where one toast instance is reused and only its text is
     * replaced.
     */
    private static Toast toast;

    public static void show(int res){
        show(StpSDK.getInstance().getContext().getString(res));
    }

    public static void show(CharSequence charSequence){
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(charSequence)) {
            Context context = StpSDK.getInstance().getContext();
            if (Build.VERSION.SDK_INT >= 9) {
                // This local shadows the static field, so on API 9 and above every call builds a
                // fresh toast and the field is left untouched.
                Toast toast = Toast.makeText(context, charSequence, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                // 旧版本系统复用同一个Toast
                if (toast != null) {
                    toast.setText(charSequence);
                } else {
                    toast = Toast.makeText(context, charSequence, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        }
    }
}
