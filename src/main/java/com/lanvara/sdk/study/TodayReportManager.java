/*
 * Fetches two daily study reports for the current account and turns each response into a
 * ResultSupport for a caller's listener. Both requests go through the shared PicBookManager
 * instance, with ids read from AccountUtil at call time. A transport failure or any HTTP status
 * other than 200 reaches onError with code -1. A 200 body is parsed by fillResultSupport and
 * handed to onSuccess, even when parsing failed.
 */
package com.lanvara.sdk.study;

import android.text.TextUtils;
import android.util.Log;

import com.lanvara.appcommon.util.DateUtil;
import com.lanvara.appcommon.util.HttpUtils;
import com.lanvara.basic.bean.ResultSupport;
import com.lanvara.basic.net.ResultListener;
import com.lanvara.sdk.AccountUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class TodayReportManager {

    private final static String LOG_TAG = "TodayReportManager";
    private PicBookManager picBookManager;

    public TodayReportManager() {
        picBookManager = PicBookManager.getInstance();
    }

    /**
     * Parses a body shaped like {"rc":0,"data":[...]} or {"rc":5,"err":"..."}. An empty body, a
     * missing rc, a missing err when rc is nonzero, or any other parse error yields a freshly
     * constructed ResultSupport instead of an exception.
     */
    public static ResultSupport fillResultSupport(String result) {
        ResultSupport resultSupport = new ResultSupport();
        if(TextUtils.isEmpty(result)) {
            return resultSupport;
        }

        try{
            JSONObject jo = new JSONObject(result);

            int rc = jo.getInt("rc");
            String msg = "";
            if(rc != 0) {
                msg = jo.getString("err");
            }

            // With rc 0, getJSONArray throws when "data" is absent or not an array, and that lands
            // in the catch below; with a nonzero rc the data may be absent.
            JSONArray ja = rc != 0 ? jo.optJSONArray("data") : jo.getJSONArray("data");

            resultSupport.setResult(rc);
            resultSupport.setMsg(msg);
            if(ja != null) {
                // The array is stored as its JSON text under the key data, not as parsed objects.
                resultSupport.setModel("data", ja.toString());
            }
            return resultSupport;
        }catch(Exception e){
            return new ResultSupport();
        }
    }

    public void getTodayStudyScore(final ResultListener callback) {
        String appId = AccountUtil.getAppId();
        String cuid = AccountUtil.getUserId();
        String tid = AccountUtil.getMasterId();
        // Start and end are both today's date, so the request covers only the current day.
        String today = DateUtil.getDate();
        String startDate = today;
        String endDate = today;

        picBookManager.fetchPicBookList(appId, cuid, tid, startDate, endDate , new HttpUtils.HttpResponeseCallback() {
            @Override
            public void onFail(String errMessage) {
                Log.d(LOG_TAG, "[getTodayStudyScore-fail] errMessage=" + errMessage);
                if(callback != null) {
			        callback.onError(-1, errMessage);
                }
            }

            @Override
            public void onSuccess(int code, String result) {
                // The body is dropped here and replaced with a fixed message.
                if(code != 200) {
                    Log.w(LOG_TAG, "[getTodayStudyScore] it's happen err. code=" + code + " result=" + result);
			        if(callback != null) {
                        callback.onError(-1, "网络请求出错");
                    }
                } else {
                    // Without a callback the body is not parsed at all.
                    if(callback != null) {
                        ResultSupport resultSupport = fillResultSupport(result);
                        callback.onSuccess(resultSupport);
                    }
                }
            }
        });
    }

    public void getTodayFollowRead(final ResultListener callback) {
        String appId = AccountUtil.getAppId();
        String cuid = AccountUtil.getUserId();
        String tid = AccountUtil.getMasterId();
        // Asks for page 0 with a limit of 1, so the request names a single follow-reading entry
        // with status 1.
        String contentType = "follow-reading";
        int status = 1;
        int page = 0;
        int limit = 1;

        picBookManager.fetchReportList(appId, cuid, tid, contentType, status, page, limit, new HttpUtils.HttpResponeseCallback() {
            @Override
            public void onFail(String errMessage) {
                if(callback != null) {
			        callback.onError(-1, errMessage);
                }
            }

            @Override
            public void onSuccess(int code, String result) {
                if(code != 200) {
                    Log.w(LOG_TAG, "[getTodayFollowRead] it's happen err. code=" + code + " result=" + result);
			        if(callback != null) {
                        callback.onError(-1, "网络请求出错");
                    }
               } else {
                    if(callback != null) {
                        ResultSupport resultSupport = fillResultSupport(result);
                        callback.onSuccess(resultSupport);
                    }
                }

            }
        });
    }
}
