/*
 * Converts between dp and px using the system display density, not an app context's density.
 */
package com.liulishuo.brick.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DensityHelper {

    /**
     * Adding 0.5 before the cast rounds: 10 dp at density 2.75 gives 28.
     */
    public static int dpToPx(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * metrics.density + 0.5f);
    }

    /**
     * No rounding here; the result keeps its fraction.
     */
    public static float pxToDp(int px) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return px / metrics.density;
    }

}
