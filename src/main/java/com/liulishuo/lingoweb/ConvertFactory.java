/*
 * Base converter factory; both methods return null, meaning the type is unsupported, so subclasses
 * override only the direction they handle.
 */
package com.liulishuo.lingoweb;

import java.lang.reflect.Type;

public abstract class ConvertFactory {

    public JsonConverter createJsonConverter(Type type) {
        return null;
    }

    public JavaObjectConverter createJavaObjectConverter(Type type) {
        return null;
    }

}
