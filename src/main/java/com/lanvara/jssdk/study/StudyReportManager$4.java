/*
 * Handles an HTTP response by parsing a 200 body with HistoryReportManager.fillResultSupport, with
 * false as its second argument, and passing the converted Result to the ResultListener field; any
 * other status or a failure goes to onError with code -10001.
 */
package com.lanvara.jssdk.study;

import com.lanvara.appcommon.util.HttpUtils;
import com.lanvara.bean.Result;
import com.lanvara.common.ResultListener;
import com.lanvara.sdk.study.HistoryReportManager;

class StudyReportManager$4 implements HttpUtils.HttpResponeseCallback {
    ResultListener resultListener;

    StudyReportManager$4() {
    }

    @Override
    public void onFail(String errMsg) {
        this.resultListener.onError(-10001, errMsg);
    }

    @Override
    public void onSuccess(int responseCode, String result) {
        if (responseCode != 200) {
            this.resultListener.onError(-10001, "network error. errCode=" + responseCode);
        } else {
            Result resultSupport = Result.ResultSupport2Result(HistoryReportManager.fillResultSupport(result, false));
            this.resultListener.onSuccess(resultSupport);
        }

    }
}
