package com.alipay.a.a;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Date Converter: a date is written as its milliseconds since the epoch.
 */
public final class d implements i, j {

    public final boolean b(Class<?> cl) {
        return Date.class.isAssignableFrom(cl);
    }

    public final Object a(Object obj, Type type) {
        long millis = obj instanceof Number ? ((Number) obj).longValue() : Long.parseLong(obj.toString());
        return new Date(millis);
    }

    public final Object a(Object obj) {
        return ((Date) obj).getTime();
    }
}
