/*
 * Runs one HTTP call with OkHttp on a Pool thread and reports the outcome to a ResponseHandler.
 * enqueue records the request in a static tag map and submits it. run calls execute, which calls
 * doRequest, which loops over performRequest until success or until RetryHandler says stop. Each
 * failure becomes a NetworkException with a code, and the last one goes to onFailure; a 2xx
 * Response goes to onSuccess. The cancelled flag is checked before each delivery. Subclasses
 * supply headers and body.
 */
package com.liulishuo.dmp.network;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class Request implements Runnable {
    private static final String TAG = "LLS.DMP.Network.Request";

    /**
     * Supported request methods.
     */
    public interface Method {
        int POST = 0;
        int GET = 1;
    }

    /**
     * Total attempts, not extra retries: with the default 1 a failure is never retried, because
     * the first attempt already makes executionCount 1 and shouldRetry needs it below the limit.
     */
    private int maxRetries = 1;
    /**
     * The one-argument constructor leaves this 0, which is Method.POST.
     */
    private int method;
    private String url;
    private ResponseHandler responseHandler;
    private Object mTag;
    /**
     * Shared by all requests; while unset, createClient builds a new OkHttpClient for every
     * attempt.
     */
    private static OkHttpClient client;
    /**
     * Counts attempts and is never reset; RetryHandler compares it with getMaxRetries.
     */
    private int executionCount;
    private Future future;
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private Integer errorCodeOverride;
    private boolean httpFallbackEnabled;
    private int timeout = 15000;
    /**
     * Tag keys are held weakly by the WeakHashMap and requests through WeakReference, so the map
     * keeps neither alive.
     */
    private static Map<Object, WeakReference<Request>> tagMap = Collections.synchronizedMap(new WeakHashMap<>());

    public Request(String url) {
        this.url = url;
    }

    public Request(String url, int method) {
        this.url = url;
        this.method = method;
    }

    public void setResponseHandler(ResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    private OkHttpClient createClient() {
        return client == null ? new OkHttpClient() : client;
    }

    public int getMaxRetries() {
        return maxRetries < 1 ? 1 : maxRetries;
    }

    public static void setClient(OkHttpClient client) {
        Request.client = client;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    /**
     * 只有在 https 下请求错误的时候起作用
     */
    public void setHttpFallbackEnabled(boolean httpFallbackEnabled) {
        this.httpFallbackEnabled = httpFallbackEnabled;
    }

    /**
     * Before enqueue there is no Future, so only the flag is set; afterwards the task is also
     * cancelled, with an interrupt if it is running.
     */
    public void cancel() {
        cancelled.set(true);
        if (future != null) {
            future.cancel(true);
        }
    }

    /**
     * Finds only the request last enqueued under this tag, since put replaces earlier entries; the
     * entry itself stays until that request's execute removes it.
     */
    public static void cancelByTag(Object tag) {
        if (tag == null) return;
        WeakReference<Request> ref = tagMap.get(tag);
        if (ref != null){
            Request r = ref.get();
            if (r!=null) {
                r.cancel();
                ref.clear();
            }
        }
    }

    public static void cancelAll() {
        if (tagMap.isEmpty())
            return;

        Iterator<Map.Entry<Object, WeakReference<Request>>> iter = tagMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Object, WeakReference<Request>> entry = iter.next();
            WeakReference<Request> val = entry.getValue();
            if (val != null) {
                Request r = val.get();
                if (r!=null) {
                    r.cancel();
                    val.clear();
                }
            }
        }
    }

    public boolean isCancelled() {
        return cancelled.get();
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public boolean isHttpFallbackEnabled() {
        return httpFallbackEnabled;
    }

    public Integer getErrorCodeOverride() {
        return errorCodeOverride;
    }

    public void setErrorCodeOverride(Integer errorCodeOverride) {
        this.errorCodeOverride = errorCodeOverride;
    }

    protected void deliverResponse(final Response response) {
        if (responseHandler != null) {
            responseHandler.onSuccess(response);
        }
    }

    protected void deliverError(NetworkException error) {
        if (responseHandler != null) {
            responseHandler.onFailure(error);
        }
    }

    protected String getUrl() {
        return url;
    }

    public void setUrl(String newUrl) {
        url = newUrl;
    }

    /**
     * Queue the request to Pool
     */
    public void enqueue() {

        // An untagged request is keyed by the current time in milliseconds, so two enqueued in the
        // same millisecond share a key and the later one replaces the first in tagMap.
        if (mTag == null) {
            mTag = System.currentTimeMillis();
        }
        if (mTag != null) {
            tagMap.put(mTag, new WeakReference<>(this));
        }

        future = Pool.getInstance().submit(this);
    }

    public int getMethod() {
        return this.method;
    }

    /**
     * Subclass hooks; null means no extra headers or no body.
     */
    protected Map<String, String> buildHeaders() {
        return null;
    }

    protected String buildBody() {
        return null;
    }

    @Override
    public void run() {
        try {
            execute();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void execute() throws InterruptedException {
        // Cancelled before the pool ran it: unregister and deliver nothing.
        if (isCancelled()) {
            removeTag();
            return;
        }

        try {
            doRequest();
        } catch (NetworkException e) {
            e.printStackTrace();
            if (isCancelled()) {
                return;
            }
            deliverError(e);
        } finally {
            removeTag();
        }
    }

    private void removeTag(){
        if (mTag != null) {
            try {
                tagMap.remove(mTag);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns after delivery or cancellation; otherwise throws the NetworkException from the last
     * attempt.
     */
    private void doRequest() throws NetworkException {

        final Map<String, String> headers = new HashMap<>();
        final Map<String, String> defaultHeaders = buildHeaders();
        if (defaultHeaders != null) {
            headers.putAll(defaultHeaders);
        }
        final String requestBody = buildBody();

        // Every catch sets retry and records its failure, so the loop ends holding the latest one.
        // Example: maxRetries 3 and three timeouts give executionCount 1, 2, 3; the third check
        // fails on 3 < 3 and the TIMEOUT exception is thrown.
        boolean retry = true;
        NetworkException networkException = null;
        while (retry) {
            try {
                executionCount++;

                if (NetworkFrameEnv.logEnabled)
                    InnerLog.infoWithTag(TAG, "Request.tag = " + mTag + ", url = " + url
                            + " executionCount = " + executionCount);

                Response response = performRequest(defaultHeaders, requestBody);

                if (NetworkFrameEnv.logEnabled && response != null) {
                    InnerLog.infoWithTag(TAG, "Response.tag = " + mTag + ", response.responseCode = "
                            + response.getResponseCode());
                }
                // A non-2xx status, such as 503, is thrown as a NetworkException with that code so
                // it takes the same retry path as transport errors.
                if (!response.isSuccessful()) {
                    throw new NetworkException(response.getResponseCode());
                }
                if (isCancelled()) {
                    return;
                }
                deliverResponse(response);
                return;
            } catch (SocketTimeoutException e) {
                if (NetworkFrameEnv.logEnabled)
                    e.printStackTrace();

                retry = RetryHandler.shouldRetry(e, executionCount, this);
                networkException = new NetworkException(e, ExceptionEnum.TIMEOUT);

            } catch (SSLException e) {
                if (NetworkFrameEnv.logEnabled)
                    e.printStackTrace();


                retry = RetryHandler.shouldRetry(e, executionCount, this);

                networkException = new NetworkException(e, ExceptionEnum.SSL_ERROR);

            } catch (NetworkException e) {
                // Reached for bad statuses and for the CANCELLED and -1 codes from performRequest;
                // a code of 0 is reported as HOST_NOT_FOUND.
                retry = RetryHandler.shouldRetry(e, executionCount, this);

                int errorCode = e.getErrorCode();
                if (errorCode == 0) {
                    errorCode = ExceptionEnum.HOST_NOT_FOUND;
                }

                if (NetworkFrameEnv.logEnabled) {
                    InnerLog.infoWithTag(TAG, "Request.tag = " + getTag() + ", "
                            + e.getMessage());
                }

                networkException = new NetworkException(e.getMessage(), e, errorCode);
            } catch (Exception e) {

                // Unlike the other branches, cancellation here returns at once, so doRequest ends
                // normally and no error is delivered. Other failures, such as a malformed URL or a
                // refused connection, become GENERIC_ERROR.
                if (isCancelled()) {
                    return;
                }

                retry = RetryHandler.shouldRetry(e, executionCount, this);

                // 重试时改用 http 连接

                boolean replaceUrl = (retry && httpFallbackEnabled);
                if (replaceUrl && !TextUtils.isEmpty(this.url)) {
                    if (this.url.startsWith("https://")) {
                        this.url = this.url.replaceFirst("https://", "http://");
                        if (NetworkFrameEnv.logEnabled)
                            InnerLog.infoWithTag(TAG, "Request.tag = " + getTag()
                                    + ", after replace, url  = " + this.url);
                    }

                }

                networkException = new NetworkException(e, ExceptionEnum.GENERIC_ERROR);

                if (NetworkFrameEnv.logEnabled)
                    e.printStackTrace();
            }//end catch

        }

        throw networkException;
    }


    /**
     * Builds and runs the call synchronously on the calling thread, then copies the status, the
     * first value of each header name and the full body bytes into a Response.
     */
    private Response performRequest(Map<String, String> headers, String requestBody) throws Exception {

        // Cancellation is checked before building, before sending and after reading, each time
        // raising CANCELLED so the retry loop stops.
        if (isCancelled()) {
            throw new NetworkException(ExceptionEnum.CANCELLED);
        }

        String baseURL = getUrl();

        // 校验 url 格式，非法时抛出 MalformedURLException
        new URL(baseURL);

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(baseURL);
        if (headers != null && !headers.isEmpty()) {
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                builder.header(key, value);
            }
        }
        // Set after the given headers, so it replaces any Content-Type they carried.
        builder.header("Content-Type", "application/json");


        // For any other method value nothing is set, leaving OkHttp's default of GET.
        switch (getMethod()) {
            case Method.POST: {
                RequestBody body = null;
                if (requestBody != null) {
                    body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);
                }
                builder.method("POST", body);
                break;
            }
            case Method.GET: {
                builder.method("GET", null);
                break;
            }
            default:
                break;
        }

        if (isCancelled()) {
            throw new NetworkException(ExceptionEnum.CANCELLED);
        }

        final okhttp3.Response rawResponse = createClient().newCall(builder.build()).execute();
        int responseCode = rawResponse.code();

        if (responseCode == -1) {
            // Not Http response code.
            throw new NetworkException(responseCode);
        }

        Response response = new Response();


        //Traverse headers
        Map<String, String> responseHeaderMap = new HashMap<>();
        Map<String, List<String>> multimap = rawResponse.headers().toMultimap();
        Iterator<Map.Entry<String, List<String>>> iter = multimap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, List<String>> entry = iter.next();
            if (entry.getKey() != null) {
                responseHeaderMap.put(entry.getKey(), entry.getValue().get(0));
            }
        }
        response.setResponseCode(responseCode);
        response.setHeaderFields(responseHeaderMap);
        response.setBody(rawResponse.body().bytes());

        if (isCancelled()) {
            throw new NetworkException(ExceptionEnum.CANCELLED);
        }
        return response;
    }

}//end class
