/*
 * Maps between plain objects and name-keyed maps by reflection over declared fields, walking from
 * the object's class up through each superclass until Object. Reading creates the bean with its
 * no-argument constructor. It then fills each field whose name passes the source's b check,
 * converted by e.a with the field's generic type. Writing gathers non-null field values, converted
 * by f.c, into a TreeMap.
 */
package com.alipay.a.a;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * Bean Object Converter
 */
public final class g implements i, j {

    public final boolean b(Class<?> cl) {
        return true;
    }

    /**
     * The type must be a plain Class. Checked exceptions from construction or field access escape
     * unchanged through rethrow$.
     */
    public final Object a(Object obj, Type type) {
        if (!obj.getClass().equals(org.json.alipay.b.class)) {
            return null;
        }

        Class<?> clazz = (Class<?>) type;
        org.json.alipay.b jsonObject = (org.json.alipay.b) obj;
        Object bean = null;

        try {
            bean = clazz.newInstance();
        } catch (Exception e) {
            throw rethrow$(e);
        }

        while (!clazz.equals(Object.class)) {
            Field[] fields = clazz.getDeclaredFields();

            if (fields == null || fields.length <= 0) {
                clazz = clazz.getSuperclass();
                continue;
            }

            for (Field field : fields) {
                String name = field.getName();
                Type fType = field.getGenericType();
                // Fields absent from the source keep whatever value the constructor gave them.
                if (jsonObject.b(name)) {
                    Object jsonValue = jsonObject.a(name);
                    field.setAccessible(true);
                    try {
                        field.set(bean, e.a(jsonValue, fType));
                    } catch (Exception e) {
                        throw rethrow$(e);
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
        return bean;
    }

    public Object a(Object object) {
        // A TreeMap keeps keys in name order. Subclass fields are put first, so a superclass field
        // with the same name overwrites them.
        Map<String, Object> attrs = new TreeMap<String, Object>();
        Class<?> clazz = object.getClass();

        while (true) {
            Field[] fields = clazz.getDeclaredFields();
            if (clazz.equals(Object.class)) {
                break;
            }

            if (fields != null && fields.length > 0) {
                for (Field field : fields) {
                    Object json = null;
                    // 匿名内部类
                    if (field != null && object != null && "this$0".equals(field.getName()) == false) {
                        boolean accessible = field.isAccessible();
                        field.setAccessible(true);

                        Object value = null;
                        try {
                            value = field.get(object);
                        } catch (Exception e) {
                            throw rethrow$(e);
                        }
                        // Null field values are left out of the map entirely.
                        if (value != null) {
                            field.setAccessible(accessible);
                            json = f.c(value);
                        }
                    }
                    if (json != null) {
                        attrs.put(field.getName(), json);
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
        return attrs;
    }

    // Rethrows the original exception unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
