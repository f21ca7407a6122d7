/*
 * Receives the HTTP response for a follow-reading report over a time range and delivers it to the
 * ResultListener field set by StudyReportManager.
 */
package com.lanvara.jssdk.study;

import android.util.Log;

import com.lanvara.appcommon.util.HttpUtils;
import com.lanvara.bean.Result;
import com.lanvara.common.ResultListener;
import com.lanvara.sdk.study.HistoryReportManager;

class StudyReportManager$9 implements HttpUtils.HttpResponeseCallback {
    ResultListener resultListener;

    StudyReportManager$9() {
    }

    @Override
    public void onFail(String errMsg) {
        this.resultListener.onError(-10001, errMsg);
    }

    @Override
    public void onSuccess(int responseCode, String result) {
        // Non-200 statuses are logged and reported as -10001 without parsing the body.
        if (responseCode != 200) {
            Log.w(StudyReportManager.TAG, "[getTodayFollowRead] it's happen err. code=" + responseCode + " result=" + result);
            if (this.resultListener != null) {
                this.resultListener.onError(-10001, "network error. errCode=" + responseCode);
            }
            return;
        }

        if (this.resultListener != null) {
            // Unlike the paged follow-reading callback, a 200 body is parsed by
            // HistoryReportManager.fillResultSupport with true as its second argument.
            Result resultSupport = Result.ResultSupport2Result(HistoryReportManager.fillResultSupport(result, true));
            this.resultListener.onSuccess(resultSupport);
        }

    }
}
