/*
 * Singleton that builds the OkHttp and Retrofit client and runs requests. post sends JSON,
 * postForm a URL-encoded form and update a multipart upload, and each hands its
 * Observable<JSONObject> to subscribeRequest. There the call runs on an io thread, the caller's
 * ResultBuilder turns the JSONObject into a ResultSupport, and the listener receives the outcome
 * on the Android main thread. Live subscribers are grouped per caller tag in subscriptions, so
 * stopHttpRequest and stopAllHttpRequest can cancel them. init must run first, because only init
 * sets apiService, subscriptions and context.
 */
package com.lanvara.basic.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lanvara.appcommon.util.JsonUtil;
import com.lanvara.appcommon.util.LogUtils;
import com.lanvara.appcommon.util.NetUtils;
import com.lanvara.basic.bean.ResultSupport;
import com.lanvara.basic.error.ErrorCodeManager;
import com.lanvara.basic.error.NetError;
import com.lanvara.basic.error.NetworkError;
import com.lanvara.basic.error.RequestError;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class RetrofitRequest {
    public static final String TAG = "RetrofitRequest";
    // transformer types: subscribe on io thread / observe on main thread
    private static final int TRANSFORM_IO = 1;
    private static final int TRANSFORM_MAIN = 2;
    private ApiService apiService;
    private Context context;
    /**
     * Maps a request tag to the CompositeSubscription holding that tag's live subscribers; it is
     * set only in init.
     */
    private Map<Object, CompositeSubscription> subscriptions;
    private HttpDns httpDns;

    private RetrofitRequest() {
    }

    /**
     * Created when the class loads, so getInstance returns the same object to every caller without
     * locking.
     */
    private static RetrofitRequest instance = new RetrofitRequest();

    public static RetrofitRequest getInstance() {
        return instance;
    }

    /**
     * Builds the whole client. HTTP bodies are logged through LogUtils at BODY level, connects and
     * reads time out after 30 seconds and writes after 60, and host names resolve through httpDns.
     */
    public void init(Context context) {
        this.context = context;
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String s) {
                LogUtils.d(TAG, s, false);
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Seeds httpDns so test.example resolves to the listed address; other hosts fall through
        // to system DNS.
        httpDns = new HttpDns();
        List<String> ipList = new ArrayList<>();
        ipList.add("203.0.113.10");
        httpDns.updateDns("test.example", ipList);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .dns(httpDns)
                .build();

        // MyConverters is added before Gson, so it builds JSONObject and Bitmap responses. Each
        // call's @Url is resolved against this base URL, and an absolute URL replaces it.
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl("https://api.github.com/")
                .addConverterFactory(new MyConverters())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
        subscriptions = new HashMap<>();
    }

    public static class TrustAllCerts implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * With a null listener, only the log line remains.
     */
    private static void deliverError(ResultListener listener, int code, String message) {
        LogUtils.d(TAG, "deliverError code: " + code + "; message:" + message);
        if (listener != null) {
            listener.onError(code, message);
        }
    }

    /**
     * Subscribing here starts the HTTP call on an io thread, so the caller is not blocked.
     */
    private <T> void subscribeRequest(final Object tag, Observable<T> responseObservable, final HttpRequest.ResultBuilder<T> resultBuilder,
                                      final ResultListener listener) {
        // The order matters. subscribeOn makes the call and the map run on an io thread, so
        // buildResult parses off the main thread. observeOn comes after the map, so onNext and
        // onError, and with them the listener callbacks, run on the Android main thread.
        responseObservable
                .compose(schedulerTransformer(TRANSFORM_IO))
                .map(new Func1<T, ResultSupport>() {
                    @Override
                    public ResultSupport call(T response) {
                        return resultBuilder.buildResult(response);
                    }
                })
                .compose(schedulerTransformer(TRANSFORM_MAIN))
                .subscribe(new Subscriber<ResultSupport>() {
                    @Override
                    public void onCompleted() {
                        // Drops this finished subscriber from its tag's group; the group itself
                        // stays in the map until a stop call removes it.
                        final CompositeSubscription compositeSubscription = subscriptions.get(tag);
                        if (compositeSubscription != null) {
                            compositeSubscription.remove(this);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Skipped once unsubscribed, so a request stopped by stopHttpRequest or
                        // stopAllHttpRequest never reaches its listener.
                        if (!isUnsubscribed()) {
                            try {
                                if (listener != null) {
                                    // Maps the throwable to a code and a message. HttpException,
                                    // SocketTimeoutException, or a message containing "timed out",
                                    // "Timed Out" or "Timeout" gives -5001 with the default
                                    // connection-failure text. JsonParseException keeps -1 and
                                    // that text, any other NetError gives -1 with the
                                    // internal-error text, and anything else gives -1 with the
                                    // unknown-error text. Example: a SocketTimeoutException ends
                                    // as deliverError(listener, -5001, default text).
                                    int errorCode = -1;
                                    String errorMsg = "网络连接失败，请稍后重试";
                                    if (e != null) {
                                        if (!(e instanceof HttpException)) {
                                            if (!(e instanceof JsonParseException)) {
                                                if (!(e instanceof SocketTimeoutException)) {
                                                    String limitKey = e.getMessage();
                                                    if (!TextUtils.isEmpty(limitKey) && (limitKey.contains("timed out") || limitKey.contains("Timed Out") || limitKey.contains("Timeout"))) {
                                                        errorCode = -5001;
                                                    } else if (e instanceof NetError) {
                                                        errorMsg = "内部异常，请稍后重试";
                                                    } else {
                                                        errorMsg = "未知错误，请稍后重试";
                                                    }
                                                } else {
                                                    errorCode = -5001;
                                                }
                                            }
                                        } else {
                                            errorCode = -5001;
                                        }
                                    }
                                    deliverError(listener, errorCode, errorMsg);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        final CompositeSubscription compositeSubscription = subscriptions.get(tag);
                        if (compositeSubscription != null) {
                            compositeSubscription.remove(this);
                        }
                    }

                    @Override
                    public void onNext(ResultSupport result) {
                        if (!isUnsubscribed()) {
                            if (listener != null) {
                                // Result 0 means success. Any other code goes to onError with
                                // ErrorCodeManager's text for that code, or with the server's msg
                                // when ErrorCodeManager has none. Example: result 3 with msg
                                // "busy" and no mapped text gives onError(3, "busy").
                                if (result == null || result.getResult() != 0) {
                                    String errMsg = ErrorCodeManager.getErrorMsg(result.getResult());
                                    if (errMsg == null) {
                                        errMsg = result.getMsg();
                                    }
                                    listener.onError(result.getResult(), errMsg);
                                } else {
                                    listener.onSuccess(result);
                                }
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        // Runs before the upstream is subscribed, so the subscriber joins its
                        // tag's group before the request is sent; the group is created on the
                        // tag's first use.
                        CompositeSubscription compositeSubscription = subscriptions.get(tag);
                        if (compositeSubscription == null) {
                            compositeSubscription = new CompositeSubscription();
                            subscriptions.put(tag, compositeSubscription);
                        }
                        compositeSubscription.add(this);
                    }
                });
    }

    /**
     * TRANSFORM_IO adds subscribeOn(io) and TRANSFORM_MAIN adds observeOn(main thread); any other
     * value leaves the stream unchanged.
     */
    private <T> Observable.Transformer<T, T> schedulerTransformer(final int type) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T>
                                              source) {
                switch (type) {
                    case TRANSFORM_IO:
                        return source.subscribeOn(rx.schedulers.Schedulers.io());
                    case TRANSFORM_MAIN:
                        return source.observeOn(AndroidSchedulers.mainThread());
                    default:
                        return source;
                }
            }
        };
    }

    public void post(final Object tag, final String url, final Object data, final HttpRequest.ResultBuilder<JSONObject> resultBuilder,
                     final ResultListener listener) {
        // These checks run before anything is sent. No network gives NetworkError with code -5001,
        // and a null or empty URL gives RequestError with code -1. Either one goes to the listener
        // at once on the caller's thread, and no request is made.
        int errorCode = -1;
        NetError error = null;
        if (!NetUtils.isNetworkAvailable(this.context)) {
            error = new NetworkError("当前网络不可用");
            errorCode = -5001;
        } else if (TextUtils.isEmpty(url)) {
            error = new RequestError("请求连接为空!");
        }
        if (error != null) {
            deliverError(listener, errorCode, error.getMessage());
            return;
        }
        // data is serialised by JsonUtil and sent as the raw application/json body.
        final String reqJson = JsonUtil.toJsonString(data);
        Log.d(TAG, "reqJson = " + reqJson + "; url = " + url);
        final Observable<JSONObject> responseObservable = apiService.post(url, RequestBody.create
                (MediaType.parse("application/json"), reqJson));
        subscribeRequest(tag, responseObservable, resultBuilder, listener);
    }

    public void postForm(final Object tag, final String url, final Map<String, String> data, final HttpRequest.ResultBuilder<JSONObject> resultBuilder,
                         final ResultListener listener) {
        // Builds "k1=v1&k2=v2" with names and values URL-encoded, so '&', '=' or non-ASCII
        // characters reach the server as they are. Null or empty data sends an empty body. Unlike
        // post, this makes no network or URL check.
        StringBuffer buffer = new StringBuffer();
        if (data != null && !data.isEmpty()) {
            Iterator<String> iterator = data.keySet().iterator();

            while (iterator.hasNext()) {
                String name = iterator.next();
                buffer.append(Uri.encode(name)).append("=").append(Uri.encode(data.get(name)));
                // The separator is added only while more keys remain, so there is no trailing '&'.
                // Pair order follows the map's key iteration order. Example: {q: "a b"} gives
                // "q=a%20b".
                if (iterator.hasNext()) {
                    buffer.append("&");
                }
            }
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"),
                buffer.toString());

        final Observable<JSONObject> responseObservable = apiService.post(url, body);
        subscribeRequest(tag, responseObservable, resultBuilder, listener);
    }

    public void stopAllHttpRequest() {
        // The groups are copied and the map is cleared first, so later requests get fresh groups.
        // An unsubscribed CompositeSubscription unsubscribes anything added to it afterwards, so a
        // stopped group left in the map would cancel new requests with that tag. Each old group is
        // then unsubscribed, which stops every subscriber it holds.
        ArrayList<CompositeSubscription> subscriptionList = new ArrayList<>(subscriptions.values());
        subscriptions.clear();
        for (CompositeSubscription subscription : subscriptionList) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    /**
     * The tag is removed before unsubscribing for the same reason as in stopAllHttpRequest; an
     * unknown tag does nothing.
     */
    public void stopHttpRequest(final Object tag) {
        final CompositeSubscription subscription = subscriptions.remove(tag);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Sends a two-part multipart body. Part "json" holds data serialised by JsonUtil, and part
     * "file" holds the file at filePath, with mediaType as its content type and the file's own
     * name as file name. Unlike post, no network or URL check is made, and the file is opened only
     * when OkHttp writes the body.
     */
    public void update(Object tag, final String url,String filePath,String mediaType, Object data, HttpRequest.ResultBuilder<JSONObject> resultBuilder, ResultListener listener)
    {
        MultipartBody.Part paramFile=MultipartBody.Part.createFormData("json",JsonUtil.toJsonString(data));
        File file = new File(filePath);
        RequestBody body = RequestBody.create(MediaType.parse(mediaType), file);
        MultipartBody.Part file1 = MultipartBody.Part.createFormData("file", file.getName(), body);
        Observable<JSONObject> responseObservable = apiService.update(url,
                paramFile,
                file1);
        subscribeRequest(tag, responseObservable, resultBuilder, listener);
    }

    /**
     * Retrofit asks this factory for each response type; returning null for any type other than
     * JSONObject and Bitmap lets the next factory, Gson, handle it.
     */
    static final class MyConverters extends Converter.Factory {
        @Override
        public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (type == JSONObject.class) {
                return MyConverters.JsonObjectConverter.instance; //convert to JSONObject
            } else if (type == Bitmap.class) {
                return MyConverters.BitmapConverter.instance; //convert to Bitmap
            }
            return null;
        }

        static final class JsonObjectConverter implements Converter<ResponseBody, JSONObject> {
            static final JsonObjectConverter instance = new JsonObjectConverter();

            JsonObjectConverter() {
            }

            /**
             * Reads the whole body as a string. A reply that is not a JSON object becomes Gson's
             * JsonParseException, which the subscriber's onError reports with code -1 and the
             * default connection-failure text.
             */
            public final JSONObject convert(ResponseBody value) throws IOException {
                try {
                    return new JSONObject(value.string());
                } catch (JSONException e) {
                    throw new JsonParseException(e.getMessage());
                }
            }
        }

        static final class BitmapConverter implements Converter<ResponseBody, Bitmap> {
            static final BitmapConverter instance = new BitmapConverter();

            private BitmapConverter() {
            }

            /**
             * Decodes the whole body into a Bitmap. BitmapFactory returns null for bytes it cannot
             * decode, and that null is turned into an IOException so Retrofit reports it as an
             * error.
             */
            public final Bitmap convert(ResponseBody value) throws IOException {
                byte[] data = value.bytes();
                if (data == null) {
                    throw new IOException("response is null");
                } else {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap == null) {
                        throw new IOException("fail to decode response");
                    } else {
                        return bitmap;
                    }
                }
            }
        }


    }
}
