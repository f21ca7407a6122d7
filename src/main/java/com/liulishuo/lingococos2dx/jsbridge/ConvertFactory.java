/*
 * Supplies parameter and result converters for a type; returning null lets the next factory try.
 */
package com.liulishuo.lingococos2dx.jsbridge;

import java.lang.reflect.Type;

public abstract class ConvertFactory {
    public abstract ParamConverter createParamConverter(Type paramType);
    public abstract ResultConverter createResultConverter(Type paramType);
}
