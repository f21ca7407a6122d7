/*
 * Drives parsing by matching a target type against an ordered list of converters. The first
 * converter that accepts the type's class and returns a non-null value supplies the result, and
 * null comes back when none does.
 */
package com.alipay.a.a;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper for JSON Parser
 */
public final class e {

    /**
     * Order matters because g accepts every class, so it stays last as the fallback.
     */
    static List<i> a_4;
    static {
        a_4 = new ArrayList<i>();
        a_4.add(new l());
        a_4.add(new d());
        a_4.add(new c());
        a_4.add(new h());
        a_4.add(new k());
        a_4.add(new b());
        a_4.add(new a());
        a_4.add(new g());
    }

    @SuppressWarnings("unchecked")
    public static final <T> T a(Object source, Type type) {

        Class<?> clazz = com.alipay.a.b.a.a(type);

        for (i converter : a_4) {
            if (converter.b(clazz)) {
                Object obj = converter.a(source, type);
                if (obj != null) {
                    return (T) obj;
                }
            }
        }
        return null;
    }

    /**
     * Text that trims to a [..] or {..} pair is first parsed into the matching source object.
     * Anything else, such as 42, is passed on as the trimmed string itself.
     */
    public static final Object a(String text, Type type) {
        if (null == text || text.length() == 0) {
            return null;
        }
        String content = text.trim();
        Object jsonObject = null;

        if (content.startsWith("[") && content.endsWith("]")) {
            jsonObject = new org.json.alipay.a(content);
        } else if (content.startsWith("{") && content.endsWith("}")) {
            jsonObject = new org.json.alipay.b(content);
        } else {
            return a((Object) content, type);
        }
        return a(jsonObject, type);
    }

}
