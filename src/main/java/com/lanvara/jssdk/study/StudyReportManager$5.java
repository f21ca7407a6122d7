/*
 * Receives the HTTP response for a study achievement request over a time range and reports to the
 * ResultListener field, set by StudyReportManager right after construction.
 */
package com.lanvara.jssdk.study;

import android.util.Log;

import com.lanvara.appcommon.util.HttpUtils;
import com.lanvara.bean.Result;
import com.lanvara.common.ResultListener;
import com.lanvara.sdk.study.TodayReportManager;

class StudyReportManager$5 implements HttpUtils.HttpResponeseCallback {
    ResultListener resultListener;

    StudyReportManager$5() {
    }

    @Override
    public void onFail(String errMsg) {
        this.resultListener.onError(-10001, errMsg);
    }

    @Override
    public void onSuccess(int responseCode, String result) {
        // A non-200 status is logged and turned into error -10001; a 200 body goes through
        // TodayReportManager.fillResultSupport, the same parser the paged request uses.
        if (responseCode != 200) {
            Log.w(StudyReportManager.TAG, "[getTodayStudyScore] it's happen err. code=" + responseCode + " result=" + result);
            if (this.resultListener != null) {
                this.resultListener.onError(-10001, "network error. errCode=" + responseCode);
            }
            return;
        }

        if (this.resultListener != null) {
            Result resultSupport = Result.ResultSupport2Result(TodayReportManager.fillResultSupport(result));
            this.resultListener.onSuccess(resultSupport);
        }

    }
}
