/*
 * Exposes annotated public methods of a subclass to a JavaScript side by name. attach scans the
 * class for JsMethod methods, resolves a ParamConverter for each argument type and registers the
 * bridge with JsBridgeDispatcher. dispatch and syncDispatch then look the name up, parse the
 * argument string, invoke the method reflectively and turn the return value or failure into a
 * string. Asynchronous results go through a Callback, which converts values with the same factory
 * list and hands them to the Callback.Evaluator. Parameter converters are fixed at attach time,
 * while result converters are looked up on every call.
 */
package com.liulishuo.lingococos2dx.jsbridge;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseJsBridge implements IJsBridge {

    /**
     * Pairs a reflected method with the converter for its non-Callback argument; the converter is
     * null when the method takes no such argument.
     */
    public static class AppMethod {
        private Method method;
        private ParamConverter paramConverter;

        public AppMethod(Method method, ParamConverter paramConverter) {
            this.method = method;
            this.paramConverter = paramConverter;
        }
    }

    /**
     * Keyed by the JsMethod value, not by the Java method name; a second method with the same
     * value replaces the first.
     */
    private Map<String, AppMethod> methodMap = new HashMap<>();
    private String tag = null;
    private Callback.Converter callbackConverter = new Callback.Converter() {
        @Override
        public String convert(Object o) {
            if (o == null) {
                return null;
            } else {
                // Factories are tried in list order and the first non-null converter wins. Lookup
                // uses the runtime class, so an int result arrives as Integer and is matched
                // through Number; a null result becomes a null string without any lookup.
                for (ConvertFactory convertFactory : convertFactoryList) {
                    ResultConverter resultConverter = convertFactory.createResultConverter(o.getClass());
                    if (resultConverter != null) {
                        return resultConverter.convert(o);
                    }
                }
                // When this is thrown during dispatch, it ends in one of dispatch's catch blocks
                // and is reported through the callback as an unknown error.
                throw new IllegalArgumentException("cant not find resultConverter for " + o.getClass());
            }
        }
    };

    private List<ConvertFactory> convertFactoryList = new ArrayList<>();
    private Callback.Evaluator jsEvaluator;

    protected BaseJsBridge(Callback.Evaluator jsEvaluator) {
        // The built-in factory is added first, so it wins for JSONArray and JSONObject; factories
        // added later only handle types it returns null for.
        convertFactoryList.add(new BuildInConvertFactory());
        this.jsEvaluator = jsEvaluator;
    }

    protected void setJsEvaluator(Callback.Evaluator jsEvaluator) {
        this.jsEvaluator = jsEvaluator;
    }

    /**
     * Must be called before attach for parameter types, since initAppMethod resolves those then;
     * result types are looked up per call, so later factories still apply to results.
     */
    protected final void addConvertFactory(ConvertFactory factory) {
        convertFactoryList.add(factory);
    }

    /**
     * The evaluator is set before scanning, and registration comes last, so if scanning throws on
     * an unsupported signature or a missing converter the bridge is never registered.
     */
    public BaseJsBridge attach(Callback.Evaluator jsLayoutLoadFinished, String tag) {
        this.tag = tag;
        setJsEvaluator(jsLayoutLoadFinished);
        initAppMethod();
        JsBridgeDispatcher.register(this);
        return this;
    }

    @Override
    public String getTag() {
        return tag;
    }

    public final void detach() {
        JsBridgeDispatcher.unregister(this);
    }

    @Override
    public final boolean dispatch(String method, String argument, String callback) {
        AppMethod appMethod = methodMap.get(method);
        if (appMethod == null) {
            return false;
        }

        Method m = appMethod.method;
        // A new Callback per call; when the method's only parameter is a Callback it must resolve
        // it itself, otherwise its return value is sent via success. Example: a no-argument method
        // returning Integer 3 gives evaluate(callback, null, "3").
        Callback cb = new Callback(callback, callbackConverter, jsEvaluator);
        try {
            int paramCount = m.getParameterTypes().length;
            switch (paramCount) {
                case 0:
                    Object result = m.invoke(this);
                    cb.success(result);
                    break;
                case 1:
                    if (Callback.class.isAssignableFrom(m.getParameterTypes()[0])) {
                        m.invoke(this, cb);
                    } else {
                        Object r = m.invoke(this, appMethod.paramConverter.parse(argument));
                        cb.success(r);
                    }
                    break;
                case 2:
                    m.invoke(this, appMethod.paramConverter.parse(argument), cb);
                    break;
                default:
                    throw new IllegalArgumentException();
            }
        } catch (ParamConverter.ParamConvertErrorException e) {
            Log.e("IJsBridge", "dispatch error " + method + argument + Log.getStackTraceString(e));
            cb.fail(Error.invalidParams(e));
        } catch (InvocationTargetException e) {
            Log.e("IJsBridge", "dispatch error InvocationTargetException " + method + argument + Log.getStackTraceString(e));
            cb.fail(Error.unknownError(e));
        } catch (Exception e) {
            Log.e("IJsBridge", "dispatch error " + method + argument + Log.getStackTraceString(e));
            cb.fail(Error.unknownError(e));
        }
        // True once the name is known, whether or not the call succeeded.
        return true;
    }

    @Override
    public String syncDispatch(String method, String argument) {
        AppMethod appMethod = methodMap.get(method);
        if (appMethod == null) {
            // Unknown names give an empty string rather than an error object.
            return "";
        }

        Method m = appMethod.method;
        try {
            int paramCount = m.getParameterTypes().length;
            switch (paramCount) {
                case 0:
                    Object result = m.invoke(this);
                    // String.valueOf turns a null or void result into the text null; the result
                    // converters are not used here.
                    return String.valueOf(result);
                case 1:
                    if (Callback.class.isAssignableFrom(m.getParameterTypes()[0])) {
                        // This Callback has a null id, so the method's return value, not the
                        // callback, is what the caller receives.
                        Object r = m.invoke(this, new Callback(null, callbackConverter, jsEvaluator));
                        return String.valueOf(r);
                    } else {
                        return String.valueOf(m.invoke(this, appMethod.paramConverter.parse(argument)));
                    }
                case 2:
                    return String.valueOf(m.invoke(this, appMethod.paramConverter.parse(argument),
                            new Callback(null, callbackConverter, jsEvaluator)));
                default:
                    throw new IllegalArgumentException();
            }
        } catch (ParamConverter.ParamConvertErrorException e) {
            Log.e("IJsBridge", "dispatch error " + method + argument + Log.getStackTraceString(e));
            return Error.invalidParams(e).toString();
        } catch (Exception e) {
            Log.e("IJsBridge", "dispatch error " + method + argument + Log.getStackTraceString(e));
            return Error.unknownError(e).toString();
        }
    }

    private void initAppMethod() {
        // getMethods covers public methods only, including inherited ones, so non-public annotated
        // methods are ignored.
        Method[] methods = getClass().getMethods();
        for (Method method : methods) {
            JsMethod jsMethod = method.getAnnotation(JsMethod.class);
            if (jsMethod == null) {
                continue;
            }

            String methodName = jsMethod.value();
            int paramCount = method.getParameterTypes().length;
            switch (paramCount) {
                case 0:
                    methodMap.put(methodName, new AppMethod(method, null));
                    break;
                case 1:
                    Class<?> paramType = method.getParameterTypes()[0];
                    if (Callback.class.isAssignableFrom(paramType)) {
                        methodMap.put(methodName, new AppMethod(method, null));
                    } else {
                        methodMap.put(methodName, new AppMethod(method, getParamConverter(paramType)));
                    }
                    break;
                case 2:
                    Class<?> firstParamType = method.getParameterTypes()[0];
                    Class<?> secondParamType = method.getParameterTypes()[1];
                    // With two parameters the Callback must come second; any other shape, or more
                    // than two parameters, makes attach throw.
                    if (Callback.class.isAssignableFrom(secondParamType)) {
                        methodMap.put(methodName, new AppMethod(method, getParamConverter(firstParamType)));
                    } else {
                        throw new IllegalArgumentException();

                    }
                    break;
                default:
                    throw new IllegalArgumentException();
            }
        }
    }

    /**
     * Throws for types no factory handles, which aborts attach.
     */
    private ParamConverter getParamConverter(Class<?> paramType) {
        for (ConvertFactory convertFactory : convertFactoryList) {
            ParamConverter paramConverter = convertFactory.createParamConverter(paramType);
            if (paramConverter != null) {
                return paramConverter;
            }
        }
        throw new IllegalArgumentException("cant not find paramConverter for " + paramType.getName());
    }
}
