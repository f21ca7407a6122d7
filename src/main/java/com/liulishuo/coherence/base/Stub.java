/*
 * Encodes a method call as a Bundle under fixed keys: the method name, the class names of its
 * parameter types, and one entry per argument keyed by index. StubData.of builds this bundle on
 * the sending side. A receiver calls findMethod to resolve the same public method on its own
 * interface class and getArgs to rebuild the argument array. Within one process the original array
 * is kept and returned as it is.
 */
package com.liulishuo.coherence.base;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Method;

/**
 * A call of an interface method, as data that can be sent on: the method's name and parameter
 * types and the arguments, in a Bundle.
 */
public class Stub {
    private static final String KEY_METHOD = "stub_method";
    private static final String KEY_PARAMS = "stub_params";
    private static final String KEY_ARG = "stub_arg_";

    public static class StubData {
        private final Bundle bundle;
        /**
         * The arguments themselves, kept for receivers in this process; data that crossed a
         * process has only the bundle.
         */
        private transient Object[] localArgs;

        public StubData(Bundle bundle) {
            this.bundle = bundle == null ? new Bundle() : bundle;
        }

        public Bundle getBundle() {
            return bundle;
        }

        public static StubData of(Method method, Object[] args) {
            Bundle bundle = new Bundle();
            bundle.putString(KEY_METHOD, method.getName());
            Class<?>[] types = method.getParameterTypes();
            String[] names = new String[types.length];
            // Parameter i is stored under KEY_ARG plus i, so the second argument goes under
            // "stub_arg_1". args must have one entry per parameter.
            for (int i = 0; i < types.length; i++) {
                names[i] = types[i].getName();
                putArg(bundle, KEY_ARG + i, args[i]);
            }
            bundle.putStringArray(KEY_PARAMS, names);
            StubData data = new StubData(bundle);
            // Kept so a receiver in this process gets the very objects that were passed, including
            // ones putArg could not store.
            data.localArgs = args;
            return data;
        }

        public Method findMethod(Class<?> targetClass) throws ReflectiveOperationException {
            String[] names = bundle.getStringArray(KEY_PARAMS);
            // Without a stored type list, the lookup is for a method with no arguments.
            Class<?>[] types = new Class<?>[names == null ? 0 : names.length];
            for (int i = 0; i < types.length; i++) {
                types[i] = typeOf(names[i], targetClass.getClassLoader());
            }
            // getMethod only finds public methods, which every interface method is; a missing
            // method throws NoSuchMethodException.
            return targetClass.getMethod(bundle.getString(KEY_METHOD), types);
        }

        @SuppressWarnings("deprecation")
        public Object[] getArgs(int count) {
            // Local arguments take priority over the bundle, and in that case count is not
            // checked.
            if (localArgs != null) {
                return localArgs;
            }
            Object[] args = new Object[count];
            for (int i = 0; i < count; i++) {
                args[i] = bundle.get(KEY_ARG + i);
            }
            return args;
        }
    }

    private static void putArg(Bundle bundle, String key, Object arg) {
        // Leaving the key unset is how a null argument travels, because getArgs reads an absent
        // key back as null.
        if (arg == null) {
            return;
        }
        if (arg instanceof Bundle) {
            bundle.putBundle(key, (Bundle) arg);
        } else if (arg instanceof IBinder) {
            bundle.putBinder(key, (IBinder) arg);
        } else if (arg instanceof CharSequence && !(arg instanceof String)) {
            bundle.putCharSequence(key, (CharSequence) arg);
        } else if (arg instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) arg);
        } else if (arg instanceof Serializable) {
            // strings, boxed primitives, classes, maps and lists of parcel-able values
            bundle.putSerializable(key, (Serializable) arg);
        }
        // anything else can only reach receivers in this process, through the local arguments
    }

    private static Class<?> typeOf(String name, ClassLoader loader) throws ClassNotFoundException {
        switch (name) {
            // Class.forName cannot load primitive names like "int", so they are mapped by hand.
            // Other names load through the target's class loader without initializing the class.
            case "int": return int.class;
            case "long": return long.class;
            case "boolean": return boolean.class;
            case "float": return float.class;
            case "double": return double.class;
            case "short": return short.class;
            case "byte": return byte.class;
            case "char": return char.class;
            default: return Class.forName(name, false, loader);
        }
    }
}
