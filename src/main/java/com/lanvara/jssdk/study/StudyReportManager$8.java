/*
 * Receives the HTTP response for a paged follow-reading report request and passes it to the
 * ResultListener field that StudyReportManager assigns before sending.
 */
package com.lanvara.jssdk.study;

import android.util.Log;

import com.lanvara.appcommon.util.HttpUtils;
import com.lanvara.bean.Result;
import com.lanvara.common.ResultListener;
import com.lanvara.sdk.study.TodayReportManager;

class StudyReportManager$8 implements HttpUtils.HttpResponeseCallback {
    ResultListener resultListener;

    StudyReportManager$8() {
    }

    @Override
    public void onFail(String errMsg) {
        this.resultListener.onError(-10001, errMsg);
    }

    @Override
    public void onSuccess(int responseCode, String result) {
        // Status 200 is parsed by TodayReportManager.fillResultSupport; anything else is logged
        // and sent to onError as -10001 with the status in the message, so 500 gives "network
        // error. errCode=500".
        if (responseCode != 200) {
            Log.w(StudyReportManager.TAG, "[getTodayFollowRead] it's happen err. code=" + responseCode + " result=" + result);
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
