/*
 * Fetches a user's reading history and turns each JSON response into a ResultSupport for a
 * ResultListener. Three trend queries go through fetchTrend to PicBookManager.fetchReportTrend and
 * are parsed as a data object. The follow-read query goes to fetchReportList with details and is
 * parsed as a data array. Account ids are read from AccountUtil at call time, and all calls share
 * the PicBookManager singleton. A transport failure or any status other than 200 reaches onError
 * with code -1. A 200 reaches onSuccess with whatever fillResultSupport built, even an empty one.
 */
package com.lanvara.sdk.study;

import android.text.TextUtils;
import android.util.Log;

import com.lanvara.appcommon.util.DateUtil;
import com.lanvara.appcommon.util.HttpUtils;
import com.lanvara.basic.bean.ResultSupport;
import com.lanvara.basic.net.ResultListener;
import com.lanvara.sdk.AccountUtil;

import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 历史学习报告管理类
 */
public class HistoryReportManager {
    private static final String logTag = HistoryReportManager.class.getSimpleName();
    private PicBookManager picBookManager = PicBookManager.getInstance();

    /**
     * The range begins with DateUtil.getLastweek applied to the current time and ends with
     * DateUtil.getDate. If any id is empty, fetchReportTrend returns without calling back, so the
     * listener hears nothing.
     */
    private void fetchTrend(String type, HttpUtils.HttpResponeseCallback callback) {
        String AppId = AccountUtil.getAppId();
        String UserId = AccountUtil.getUserId();
        String ClientId = AccountUtil.getMasterId();
        Date dt = new Date();
        String beginDt = DateUtil.getLastweek(dt);
        String lastDt = DateUtil.getDate();
        picBookManager.fetchReportTrend(AppId, UserId, ClientId, type, beginDt, lastDt, callback);
    }

    private void fetchLastWeekReport(String type, final ResultListener resultListener) {
        fetchTrend(type, new HttpUtils.HttpResponeseCallback() {
            @Override
            public void onFail(String reason) {
                if (resultListener != null) {
                    resultListener.onError(-1, reason);
                }
            }

            @Override
            public void onSuccess(int code, String result) {
                // Only an exact 200 counts as success; the raw body is logged and replaced by a
                // fixed message for the listener.
                if (code != HttpsURLConnection.HTTP_OK) {
                    Log.w(logTag, "[getLastWeekBookReadHistory] it's happen err. code=" + code + " result=" + result);
                    if (resultListener != null) resultListener.onError(-1, "网络请求出错");
                    return;
                }
                if (resultListener != null) {
                    // false means trend data is expected as a JSON object; for example,
                    // {rc:0,data:{...}} puts the text of data under the model key data.
                    ResultSupport rs = fillResultSupport(result, false);
                    resultListener.onSuccess(rs);
                }
            }
        });
    }

    /**
     * 返回上week阅读趋势中点读数据
     * @param resultListener
     */
    public void getLastWeekClickReadHistory(final ResultListener resultListener) {
        fetchLastWeekReport(PicBookManager.LIST_TYPE_POINT_READ, resultListener);
    }

    /**
     * 返回上week阅读趋势中阅读书数据
     * @param resultListener
     */
    public void getLastWeekBookReadHistory(final ResultListener resultListener) {
        // Same path as the other trend queries, with the type pic-book given as a literal.
        fetchLastWeekReport("pic-book", resultListener);
    }

    /**
     * 返回上week阅读趋势中听读分钟数据
     * @param resultListener
     */
    public void getLastWeekStudyTimeHistory(final ResultListener resultListener) {
        fetchLastWeekReport("duration", resultListener);
    }

    /**
     * 返回上week跟读数据
     * @param resultListener
     */
    public void getLastWeekFollowReadHistory(final ResultListener resultListener) {
        String AppId = AccountUtil.getAppId();
        String UserId = AccountUtil.getUserId();
        String ClientId = AccountUtil.getMasterId();
        Date dt = new Date();
        String beginDt = DateUtil.getLastweek(dt);
        String lastDt = DateUtil.getDate();
        // Two String dates select the start/end overload of fetchReportList rather than the
        // from/size one, and withDetail 1 asks for details.
        picBookManager.fetchReportList(AppId, UserId, ClientId, PicBookManager.LIST_TYPE_FOLLOW_READ, 1, beginDt, lastDt, new HttpUtils.HttpResponeseCallback() {
            @Override
            public void onFail(String reason) {
                if (resultListener != null) {
                    resultListener.onError(-1, reason);
                }
            }

            @Override
            public void onSuccess(int code, String result) {
                Log.d(logTag, "[onSuccess] code=" + code + " result=" + result);
                if (code != HttpsURLConnection.HTTP_OK) {
                    Log.w(logTag, "[getLastWeekFollowReadHistory] it's happen err. code=" + code + " result=" + result);
                    if (resultListener != null) resultListener.onError(-1, "网络请求出错");
                    return;
                }
                if (resultListener != null) {
                    // true means follow-read results are parsed from a data array rather than an
                    // object.
                    ResultSupport rs = fillResultSupport(result, true);
                    resultListener.onSuccess(rs);
                }
            }
        });
    }

    /**
     * Parses {rc, err, data}. Empty input or any parse failure, including a missing "data" of the
     * expected kind when rc is 0, returns an empty ResultSupport. "err" is read only when rc is not 0, so rc 0
     * gives an empty message.
     */
    public static ResultSupport fillResultSupport(String result, boolean isList) {
        if (TextUtils.isEmpty(result)) return new ResultSupport();
        try {
            JSONObject temp = new JSONObject(result);
            int rc = temp.getInt("rc");
            String err = "";
            if (rc != 0) {
                // A nonzero rc with no err key throws here, so the whole call returns an empty
                // ResultSupport.
                err = temp.getString("err");
            }
            String dist = null;
            if (isList) {
                JSONArray arr = rc != 0 ? temp.optJSONArray("data") : temp.getJSONArray("data");
                // With rc 0, getJSONArray throws rather than returning null, so a missing key goes
                // to the catch; with a nonzero rc the data may be absent.
                if (arr != null) {
                    dist = arr.toString();
                }
            } else {
                JSONObject obj = rc != 0 ? temp.optJSONObject("data") : temp.getJSONObject("data");
                if (obj != null) {
                    dist = obj.toString();
                }
            }
            ResultSupport rs = new ResultSupport();
            // An empty data object or array still serializes to {} or [], which is not empty text,
            // so it is stored.
            if (!TextUtils.isEmpty(dist)) {
                rs.setModel("data", dist);
            }
            // Example: {rc:3,err:x} with no data gives result 3, msg x and no model entry, since
            // optJSONObject and optJSONArray return null.
            rs.setResult(rc);
            rs.setMsg(err);
            return rs;
        } catch (Exception e) {
            return new ResultSupport();
        }
    }
}
