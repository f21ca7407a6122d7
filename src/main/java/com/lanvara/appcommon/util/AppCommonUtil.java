package com.lanvara.appcommon.util;

import android.database.Cursor;

public class AppCommonUtil {
    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
