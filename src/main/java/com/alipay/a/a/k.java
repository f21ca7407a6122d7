package com.alipay.a.a;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Untyped Parser: for a field or element of type Object, a JSON object becomes a Map, an array a
 * List, and a simple value stays as it is.
 */
public final class k implements i {

    public final boolean b(Class<?> cl) {
        return cl == Object.class;
    }

    public final Object a(Object obj, Type type) {
        if (obj instanceof org.json.alipay.b) {
            return e.a(obj, Map.class);
        }
        if (obj instanceof org.json.alipay.a) {
            org.json.alipay.a array = (org.json.alipay.a) obj;
            List<Object> list = new ArrayList<Object>();
            for (int n = 0; n < array.a(); n++) {
                Object item = array.a(n);
                list.add(item == null ? null : e.a(item, Object.class));
            }
            return list;
        }
        return obj;
    }
}
