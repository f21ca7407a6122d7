/*
 * Exposes @WebMethod-annotated public methods of a subclass to a page in a WebView, registered as
 * the JavaScript object AndroidApi. The constructor collects those methods by annotation value;
 * JavaScript then calls invoke with that name, a JSON argument string and a callback name, and the
 * work moves onto the InvokeScheduler. There the argument is parsed by the first ConvertFactory
 * offering a JsonConverter, the method runs reflectively, and evaluateJavascript sends back
 * callbackId(null, result) on success or callbackId(error) on failure.
 */
package com.liulishuo.lingoweb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.liulishuo.lingoweb.utils.UserAgentUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * [Java]   @interface WebMethod 注解标记 java 方法
 *
 *  注意事项: java 的重载方法无法区分，不要使用.....
 *
 *          不要使用名字相同参数个数相同但是类型不同的方法，比如
 *          public void sayHello(JSONObject jsonObject);
 *          public void sayHello(JSONArray jsonArray);
 *
 */
public abstract class JsBridge {
    private WebViewController webViewController;
    /**
     * Searched in insertion order and the first non-null converter wins, so the built-in factory
     * added in the constructor takes precedence over later factories for the types it handles.
     */
    private List<ConvertFactory> convertFactoryList;
    /**
     * Keyed by WebMethod.value(), not the Java method name; two methods with the same value leave
     * only the one getMethods returned last.
     */
    private Map<String, Method> methodMap = new HashMap<>();
    private String networkType;
    private String appName;
    private String userAgentSuffix;
    private InvokeScheduler invokeScheduler;

    protected JsBridge(Context context, String appName,
            String userAgentSuffix) {
        this(UserAgentUtil.getNetType(context), appName, userAgentSuffix);
    }

    protected JsBridge(String networkType, String appName, String userAgentSuffix) {

        this(networkType, appName, userAgentSuffix, new InvokeScheduler() {

            private Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void invoke(Runnable runnable) {
                handler.post(runnable);
            }
        });
    }

    protected JsBridge(String networkType, String appName, String userAgentSuffix,
            @NonNull InvokeScheduler invokeScheduler) {
        this.appName = appName;
        this.userAgentSuffix = userAgentSuffix;
        this.networkType = networkType;
        this.invokeScheduler = invokeScheduler;
        this.convertFactoryList = new ArrayList<>();
        this.convertFactoryList.add(new BuildinConvertFactory());

        // Runs during construction on the runtime subclass via getClass(); it reads only
        // reflection metadata, so subclass fields not yet initialized do not affect it.
        registerWebMethods();
    }

    /**
     * 绑定到特定的 webView
     * @param webViewController webViewController
     */
    public void attach(WebViewController webViewController) {
        this.webViewController = webViewController;
        // JavaScript is enabled before the interface is added, and page scripts reach invoke
        // through the name AndroidApi.
        webViewController.setJavaScriptEnabled(true);
        webViewController.addJavascriptInterface(this, "AndroidApi");
        String additionalUserAgent = UserAgentUtil.formatUserAgent(networkType, appName, userAgentSuffix);

        webViewController.appendUserAgent(additionalUserAgent);
        LingoWebLogger.d(String.format("jsbridge attach webview additionalUserAgent = %s", additionalUserAgent));
    }

    public void attach(WebView webView) {
        attach(new SystemWebViewController(webView));
    }
    
    /**
     * 增加序列化的方法
     * @param convertFactory convertFactory
     */
    public void addConvertFactory(ConvertFactory convertFactory) {
        convertFactoryList.add(convertFactory);
    }

    /**
     * 被 webView 调用的方法
     * @param method     method
     * @param params     params
     * @param callbackId callbackId
     */
    @JavascriptInterface
    public final void invoke(final String method, final String params, final String callbackId) {

        LingoWebLogger.d(String.format("invoke() method = %s params = %s callback = %s", method, params, callbackId));

        // JavascriptInterface calls arrive on a WebView background thread, so lookup and call are
        // handed to the scheduler; invoke returns at once and gives JavaScript nothing directly.
        invokeScheduler.invoke(new Runnable() {

            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                Method javaMethod = methodMap.get(method);
                if (javaMethod != null) {
                    try {
                        // Only zero- and one-parameter methods are registered, so these two
                        // branches cover every entry; with none, params is ignored.
                        if (javaMethod.getParameterTypes().length == 0) {

                            Object result = javaMethod.invoke(JsBridge.this);
                            // The result is the second callback argument after null in the error
                            // slot; for callbackId cb1 and result 42 the script is cb1(null,42).
                            evaluateJavascript(callbackId, null, result);
                        } else if (javaMethod.getParameterTypes().length == 1) {
                            Class javaTargetClazz = javaMethod.getParameterTypes()[0];

                            JsonConverter jsonConverter = null;
                            for (ConvertFactory convertFactory : convertFactoryList) {
                                jsonConverter = convertFactory.createJsonConverter(javaTargetClazz);
                                if (jsonConverter != null) {
                                    break;
                                }
                            }
                            
                            if (jsonConverter != null) {
                                // With the built-in converters a null params string gives an empty
                                // JSONObject or JSONArray; unparseable text throws and is reported
                                // through the callback.
                                Object javaObject = jsonConverter.parse(params);

                                Object result = javaMethod.invoke(JsBridge.this, javaObject);

                                // A false return, for example before attach or with callbackId
                                // undefined, becomes an exception so the failure is logged and an
                                // error callback attempted.
                                if (!evaluateJavascript(callbackId, null, result)) {
                                    throw new IllegalArgumentException(String.format("evaluateJavascript fail callback = %s result = %s", callbackId, result));
                                }
                            } else {
                                throw new IllegalArgumentException("unsupported param type " + javaTargetClazz);
                            }
                        }
                    } catch (Exception e) {
                        LingoWebLogger.e(String.format("invoke() fail method = %s params = %s callback = %s", method,
                                params, callbackId), e);

                        evaluateJavascript(callbackId, new WebError(e).toJson());
                    }
                } else {
                    evaluateJavascript(callbackId, new WebError(String.format("can not find method %s", method)).toJson());

                    LingoWebLogger.e(
                            String.format("invoke() fail 'not find method' method = %s params = %s callback = %s", method,
                                    params, callbackId), null);
                }
            }
        });
    }

    /**
     * 使用 evaluateJavascript
     * @param callbackId  callbackId
     * @param params      params
     */
    public final boolean evaluateJavascript(String callbackId, Object... params) {
        // Returns true only once a script has been handed to the controller; an invalid callback
        // id, no attached controller or an unconvertible argument yield false, and exceptions are
        // logged rather than thrown.
        boolean result = false;
        try {
            if (isValid(callbackId)) {
                StringBuilder paramsBuilder = new StringBuilder();
                paramsBuilder.append('(');

                int index = 0;
                // Each null becomes null and each other value goes through the first factory with
                // a converter for its runtime class, joined by commas; params (null, {"a":1}) give
                // (null,{"a":1}).
                for (Object param : params) {
                    String paramStringJson = null;
                    if (param != null) {
                        for (ConvertFactory convertFactory : convertFactoryList) {
                            JavaObjectConverter javaObjectConverter =
                                    convertFactory.createJavaObjectConverter(param.getClass());
                            if (javaObjectConverter != null) {
                                paramStringJson = javaObjectConverter.convert(param);
                                break;
                            }
                        }
                        
                        // No factory matched, such as a custom result class with no registered
                        // factory; the throw is caught below and false is returned.
                        if (paramStringJson == null) {
                            throw new IllegalArgumentException("no support javaObjectConverter");
                        }
                    } else {
                        paramStringJson = "null";
                    }

                    if (index > 0) {
                        paramsBuilder.append(',');
                    }

                    paramsBuilder.append(paramStringJson);

                    index++;
                }

                paramsBuilder.append(')');
                
                if (webViewController != null) {
                    String execJs = String.format("%s%s", callbackId, paramsBuilder);
                    webViewController.executeScript(execJs);
                    result = true;

                    LingoWebLogger.d("evaluateJavascript success js = " + execJs);

                    result = true;
                }
            } else {
                LingoWebLogger.e(String.format("execute invalid method = %s", callbackId), null);
            }
        } catch (Exception e) {
            LingoWebLogger.e(String.format("execute invalid method = %s", callbackId), e);
        }

        return result;
    }

    /**
     * 注册 web 可以调用的 java 方法
     */
    private void registerWebMethods() {
        // getMethods lists public methods only, inherited ones included, so a non-public
        // @WebMethod is never registered.
        for (Method method : this.getClass().getMethods()) {
            WebMethod webMethod = method.getAnnotation(WebMethod.class);
            if (webMethod != null) {
                /**
                 * 只能支持一个参数或者无参数
                 */
                if (method.getParameterTypes().length <= 1) {
                    methodMap.put(webMethod.value(), method);
                }
            }
        }
    }

    private boolean isValid(String callbackId) {
        // Rejects a null id and the strings null and undefined, so such ids produce no script.
        return callbackId != null && !"null".equals(callbackId) && !"undefined".equals(callbackId);
    }

    /**
     * 处理 js 执行的 Scheduler ，因为很多时候提供的 api 需要到主线程，
     * 默认会切换到 mainThread.
     */
    public interface InvokeScheduler {

        void invoke(Runnable runnable);

    }

    public static class SystemWebViewController implements WebViewController {

        private WebView webView;

        public SystemWebViewController(WebView webView) {
            this.webView = webView;
        }

        @Override
        public void setJavaScriptEnabled(boolean enable) {
            this.webView.getSettings().setJavaScriptEnabled(enable);
        }

        @SuppressLint("JavascriptInterface")
        @Override
        public void addJavascriptInterface(Object object, String name) {
            this.webView.addJavascriptInterface(object, name);
        }

        @Override
        public void appendUserAgent(String additionalUserAgent) {
            this.webView.getSettings()
                    .setUserAgentString(String.format("%s %s", this.webView.getSettings().getUserAgentString(),
                            additionalUserAgent));
        }

        @Override
        public void executeScript(String execJs) {
            // From KitKat on, evaluateJavascript runs the script with no result callback; earlier
            // versions wrap it in an immediately invoked function inside a javascript: URL, and
            // the same WebView and URL also go to SensorsDataAutoTrackHelper.loadUrl2.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.webView.evaluateJavascript(execJs, null);
            } else {
                WebView webView = this.webView;
                String url = String.format("javascript:(function(){%s}())", execJs);
                webView.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(webView, url);
            }
        }
    }

    /**
     * JsBridge reaches the web view only through these four calls; SystemWebViewController
     * implements them for android.webkit.WebView.
     */
    public interface WebViewController {

        void setJavaScriptEnabled(boolean enable);

        void addJavascriptInterface(Object object, String name);

        void appendUserAgent(String additionalUserAgent);

        void executeScript(String execJs);
    }
}
