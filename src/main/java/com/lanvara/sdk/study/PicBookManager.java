/*
 * Wraps the picture-book report service. Each public method validates its ids and callback, then
 * builds a JSON body from buildBaseRequest plus its own fields. It picks one of two hosts by
 * SDKConfig.ENV and hands the body to HttpUtils.asyncPost with the caller's callback. The class is
 * a lazily created singleton, so all callers share the one HttpUtils made in the private
 * constructor. On invalid input a warning is logged and the callback is not invoked. Exceptions
 * while building or posting are caught, so no callback fires then either. Overloads differ in
 * paging by from and size versus a start and end date range.
 */
package com.lanvara.sdk.study;

import android.text.TextUtils;
import android.util.Log;

import com.lanvara.appcommon.util.HttpUtils;
import com.lanvara.sdk.SDKConfig;

import org.json.JSONObject;

/**
 * 调用服务端接口获取绘本数据的封装类.
 */
public class PicBookManager {
    private static final String logTag = PicBookManager.class.getSimpleName();
    // 跟读历史
    public static final String LIST_TYPE_FOLLOW_READ = "follow-reading";
    // 点读历史
    public static final String LIST_TYPE_POINT_READ = "point-reading";

    /**
     * Created once in the constructor and reused for every request from the singleton.
     */
    private HttpUtils httpUtils = null;


    /**
     * Private, so instances come only from getInstance.
     */
    private PicBookManager() {
        httpUtils = new HttpUtils();
    }

    // ENV 为 2 时使用正式环境地址
    private static String getBookListUrl() {
        // Any ENV other than 2, such as 0 or 1, selects the http test host.
        return (SDKConfig.ENV == 2 ? "https://api.picbook-service.example/interact/report/book-list" : "http://test-api.picbook-service.example/interact/report/book-list");
    }

    private static String getReportListUrl() {
        return (SDKConfig.ENV == 2 ? "https://api.picbook-service.example/interact/report/list" : "http://test-api.picbook-service.example/interact/report/list");
    }

    /**
     * The base body holds appId, userId, an empty token and clientId; sendHeartbeat and syncSwitch
     * overwrite token afterwards. It returns null if building throws, and the paged, dated and
     * trend callers then return without posting.
     */
    private static JSONObject buildBaseRequest(String appId, String userId, String clientId) {
        try {
            JSONObject request = new JSONObject();
            request.put("appId", appId);
            request.put("userId", userId);
            request.put("token", "");
            request.put("clientId", clientId);
            return request;
        } catch (Exception e) {
            Log.e(logTag, "[prepareRequest] err=" + e.toString());
            return null;
        }
    }

    /**
     * Set lazily by getInstance, which is synchronized so concurrent first calls still create one
     * instance.
     */
    private static PicBookManager instance = null;

    public static synchronized PicBookManager getInstance() {
        if (instance == null) {
            instance = new PicBookManager();
        }
        return instance;
    }

    /**
     * @param appId    应用ID
     * @param userId   用户ID
     * @param clientId
     * @param from     从那一条记录开始
     * @param size     获取的记录条数
     * @param responseCallback
     */
    public void fetchPicBookList(String appId, String userId, String clientId,
                                 int from, int size, HttpUtils.HttpResponeseCallback responseCallback) {
        // from and size are not checked, so zero or negative values are posted as given.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(clientId) || responseCallback == null) {
            Log.w(logTag, "[fetchPicBookList] input param is invalid. appId=" + appId + " userId=" + userId + " clientId" + clientId + " from=" + from + " size=" + size + " responeseCallback=" + responseCallback);
            return;
        }
        final String url = getBookListUrl();
        try {
            JSONObject temp = buildBaseRequest(appId, userId, clientId);
            if (temp == null) return;
            // Example: from 20 and size 10 add from:20 and size:10 to the base body.
            temp.put("from", from);
            temp.put("size", size);
            // The full body is logged at debug level together with the url.
            final String json = temp.toString();
            Log.d(logTag, "url=" + url + " json=" + json);
            // The callback is passed straight through; results and failures arrive only through
            // it.
            httpUtils.asyncPost(url, json, responseCallback);
        } catch (Exception e) {
        }
    }

    public void fetchPicBookList(String appId, String userId, String clientId,
                                 String startDate, String endDate, HttpUtils.HttpResponeseCallback responseCallback) {
        // Only the ids and the callback are required; the dates may be empty.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(clientId) || responseCallback == null) {
            Log.w(logTag, "[fetchPicBookList] input param is invalid. appId=" + appId + " userId=" + userId + " clientId" + clientId + " startDate=" + startDate + " endDate=" + endDate + " responeseCallback=" + responseCallback);
            return;
        }
        final String url = getBookListUrl();
        try {
            JSONObject temp = buildBaseRequest(appId, userId, clientId);
            if (temp == null) return;
            // A null date leaves its key out, because org.json's put with a null value removes the
            // key.
            temp.put("start", startDate);
            temp.put("end", endDate);
            final String json = temp.toString();
            Log.d(logTag, "url=" + url + " json=" + json);
            httpUtils.asyncPost(url, json, responseCallback);
        } catch (Exception e) {

        }
    }

    /**
     * @param type
     *      "pic-book" 阅读绘本数
     *      "point-reading" 点读数量
     *      "follow-reading" 跟读
     * @param from
     * @param size
     * @param responseCallback
     */
    public void fetchReportList(String appId, String userId, String clientId,
                                String type,int withDetail,
                                int from, int size, HttpUtils.HttpResponeseCallback responseCallback) {
        // type is not validated, so any string reaches the server.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(clientId) || responseCallback == null) {
            Log.w(logTag, "[fetchPicBookList] input param is invalid. appId=" + appId + " userId=" + userId + " clientId" + clientId + " from=" + from + " size=" + size + " responeseCallback=" + responseCallback);
            return;
        }
        final String url = getReportListUrl();
        try {
            JSONObject temp = buildBaseRequest(appId, userId, clientId);
            if (temp == null) return;
            temp.put("type", type);
            // withDetail is sent as the integer given.
            temp.put("withDetail", withDetail);
            temp.put("from", from);
            temp.put("size", size);
            final String json = temp.toString();
            Log.d(logTag, "[fetchReportList] url=" + url + " json=" + json);
            httpUtils.asyncPost(url, json, responseCallback);
        } catch (Exception e) {
        }
    }

    /**
     * @param type
     *      "pic-book" 阅读绘本数
     *      "point-reading" 点读数量
     *      "follow-reading" 跟读
     * @param startDate
     * @param endDate
     * @param responseCallback
     */
    public void fetchReportList(String appId, String userId, String clientId,
                                String type, int withDetail,
                                String startDate, String endDate, HttpUtils.HttpResponeseCallback responseCallback) {
        // Dates are not validated; as in the dated book list, a null date omits its key.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(clientId) || responseCallback == null) {
            Log.w(logTag, "[fetchPicBookList] input param is invalid. appId=" + appId + " userId=" + userId + " clientId" + clientId + " withDetail=" + withDetail + " startDate=" + startDate + " endDate=" + endDate + " responeseCallback=" + responseCallback);
            return;
        }
        final String url = getReportListUrl();
        try {
            JSONObject temp = buildBaseRequest(appId, userId, clientId);
            if (temp == null) return;
            // Same body as the paged overload, with start and end in place of from and size.
            temp.put("type", type);
            temp.put("withDetail", withDetail);
            temp.put("start", startDate);
            temp.put("end", endDate);
            final String json = temp.toString();
            Log.d(logTag, "url=" + url + " json=" + json);
            httpUtils.asyncPost(url, json, responseCallback);
        } catch (Exception e) {
        }
    }

    /**
     * 获取用户趋势数据 (/interact/report/trend)
     * @param type
     *      "pic-book" 阅读绘本数
     *      "point-reading" 点读数量
     *      "duration" 听读时长
     * @param startDate
     * @param endDate
     * @param responseCallback
     */
    public void fetchReportTrend(String appId, String userId, String clientId,
                                String type, String startDate, String endDate, HttpUtils.HttpResponeseCallback responseCallback) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(clientId) || responseCallback == null) {
            Log.w(logTag, "[fetchPicBookList] input param is invalid. appId=" + appId + " userId=" + userId + " clientId" + clientId + " startDate=" + startDate + " endDate=" + endDate + " responeseCallback=" + responseCallback);
            return;
        }
        // The trend url is chosen inline with the same ENV rule as the list urls.
        final String url = (SDKConfig.ENV == 2 ? "https://api.picbook-service.example/interact/report/trend" : "http://test-api.picbook-service.example/interact/report/trend");
        try {
            JSONObject temp = buildBaseRequest(appId, userId, clientId);
            if (temp == null) return;
            temp.put("type", type);
            temp.put("start", startDate);
            temp.put("end", endDate);
            final String json = temp.toString();
            Log.d(logTag, "url=" + url + " json=" + json);
            // Trend responses are read by HistoryReportManager as a data object, with isList
            // false.
            httpUtils.asyncPost(url, json, responseCallback);
        } catch (Exception e) {
        }
    }

    /**
     * 同步设备心跳 (/interact/push/sync-heartbeat)
     */
    public void sendHeartbeat(String appId, String userId, String clientId, String token, final HttpUtils.HttpResponeseCallback responeseCallback) {
        // Unlike the report methods, an empty token is also rejected here.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(clientId) || TextUtils.isEmpty(token) || responeseCallback == null) {
            Log.w(logTag,"[sendHeartbeat] param is invalid.");
            return;
        }
        final String url = (SDKConfig.ENV == 2 ? "https://api.picbook-service.example/interact/push/sync-heartbeat" : "http://test-api.picbook-service.example/interact/push/sync-heartbeat");

        try {
            // The base body is used without a null check; a null here would throw at put and be
            // logged by the catch below.
            JSONObject temp = buildBaseRequest(appId, userId, clientId);
            // Replaces the empty token set by buildBaseRequest with the caller's token.
            temp.put("token", token);
            final String json = temp.toString();
            // 请求体含 token，不写入日志
            Log.d(logTag, "[sendHeartbeat] url=" + url);
            httpUtils.asyncPost(url, json, responeseCallback);
        } catch (Exception e) {
            // A caught exception is logged, but the callback is still not called.
            Log.w(logTag,"[sendHeartbeat] err=" + e.toString());
        }
    }


    /**
     * 同步内容开关 (/interact/push/sync-switch)
     */
    public void syncSwitch(String appId, String userId, String clientId, String token, boolean enable, final HttpUtils.HttpResponeseCallback responeseCallback) {

        // Same checks as sendHeartbeat: the ids, token and callback must all be present.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(clientId) || TextUtils.isEmpty(token) || responeseCallback == null) {
            Log.w(logTag,"[syncSwitch] param is invalid.");
            return;
        }
        final String url = (SDKConfig.ENV == 2 ? "https://api.picbook-service.example/interact/push/sync-switch" : "http://test-api.picbook-service.example/interact/push/sync-switch");
        try {
            JSONObject temp = buildBaseRequest(appId, userId, clientId);
            temp.put("token", token);
            // The flag is sent as a number: true gives enable:1 and false gives enable:0.
            temp.put("enable", enable ? 1 : 0);
            final String json = temp.toString();
            // 请求体含 token，不写入日志
            Log.d(logTag, "[syncSwitch] url=" + url);
            // Same shared HttpUtils and callback pass-through as the other posts.
            httpUtils.asyncPost(url, json, responeseCallback);
        } catch (Exception e) {
            Log.w(logTag,"[syncSwitch] err=" + e.toString());
        }
    }


}
