/*
 * Receives the HTTP response for a paged study achievement request and reports it to the
 * ResultListener stored in its field, which the caller assigns before sending the request.
 */
package com.lanvara.jssdk.study;

import android.util.Log;

import com.lanvara.appcommon.util.HttpUtils;
import com.lanvara.bean.Result;
import com.lanvara.common.ResultListener;
import com.lanvara.sdk.study.TodayReportManager;

class StudyReportManager$3 implements HttpUtils.HttpResponeseCallback {
    ResultListener resultListener;

    StudyReportManager$3() {
    }

    @Override
    public void onFail(String errMsg) {
        this.resultListener.onError(-10001, errMsg);
    }

    @Override
    public void onSuccess(int responseCode, String result) {
        // Any status other than 200 is logged and reported as error -10001 with the status in the
        // message; a 200 body is parsed with TodayReportManager.fillResultSupport and converted to
        // a Result.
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
