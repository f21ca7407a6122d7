package com.lanvara.jssdk.study;

import android.text.TextUtils;
import android.util.Log;

import com.lanvara.appcommon.util.HttpUtils;
import com.lanvara.basic.bean.ResultSupport;
import com.lanvara.basic.net.ResultListener;
import com.lanvara.sdk.AccountUtil;
import com.lanvara.sdk.study.HistoryReportManager;
import com.lanvara.sdk.study.PicBookManager;
import com.lanvara.sdk.study.TodayReportManager;

/**
 * 学习报告
 */

public class StudyReportManager {

    static final String TAG = StudyReportManager.class.getSimpleName();

    /**
     * Achievement type codes, from 0 for all types up to 4 for follow-read counts.
     */
    public static final int ACHIEVE_TYPE_POINT_ALL = 0;

    /**
     * 已点读数
     */
    public static final int ACHIEVE_TYPE_POINT_READ = 1;

    /**
     * 已读绘本
     */
    public static final int ACHIEVE_TYPE_PICBOOK = 2;

    /**
     * 学习时长
     */
    public static final int ACHIEVE_TYPE_STUDY_DURATION = 3;

    /**
     * 跟读数
     */
    public static final int ACHIEVE_TYPE_FOLLOW_READ = 4;

    /**
     * Shares the PicBookManager singleton across all instances of this class.
     */
    private PicBookManager picBookManager = PicBookManager.getInstance();

    /**
     * 跟读数据
     *
     * @param resultListener
     */
    public boolean getFollowReadData(int pageIndex, int pageSize, final ResultListener resultListener) {

        if (resultListener == null) {
            return false;
        }

        // Account identifiers are read when each request is made, so a later account change
        // affects the next call.
        String appid = AccountUtil.getAppId();
        String userId = AccountUtil.getUserId();
        String masterId = AccountUtil.getMasterId();
        // The literal 1 and the "follow-reading" tag are passed as given; this overload pages by
        // pageIndex and pageSize.
        picBookManager.fetchReportList(appid, userId, masterId, "follow-reading", 1, pageIndex, pageSize, new HttpUtils.HttpResponeseCallback() {
            @Override
            public void onFail(String errMsg) {
                // Transport failures are all mapped to the fixed code -10001 with the original
                // message.
                resultListener.onError(-10001, errMsg);
            }

            @Override
            public void onSuccess(int responseCode, String result) {

                // Any HTTP status other than 200 is reported as -10001 with the status in the
                // message; the body is only logged.
                if (responseCode != 200) {
                    Log.w(TAG, "[getTodayFollowRead] it's happen err. code=" + responseCode + " result=" + result);

                    // The listener was already null-checked before the request, so this check can
                    // never be false.
                    if (resultListener != null) {
                        resultListener.onError(-10001, "network error. errCode=" + responseCode);
                    }
                    return;
                }

                if (resultListener != null) {
                    // This paged overload parses the body with TodayReportManager, while the
                    // time-range overload uses HistoryReportManager.
                    ResultSupport resultSupport = TodayReportManager.fillResultSupport(result);
                    resultListener.onSuccess(resultSupport);
                }
            }
        });
        return true;
    }

    /**
     * 跟读数据
     *
     * @param resultListener
     */
    public boolean getFollowReadData(String startTimeStamp, String endTimestamp, final ResultListener resultListener) {

        // Both timestamps must be non-empty; they are passed on as strings without further
        // parsing.
        if (TextUtils.isEmpty(startTimeStamp) || TextUtils.isEmpty(endTimestamp) || resultListener == null) {
            return false;
        }

        String appid = AccountUtil.getAppId();
        String userId = AccountUtil.getUserId();
        String masterId = AccountUtil.getMasterId();
        picBookManager.fetchReportList(appid, userId, masterId, "follow-reading", 1, startTimeStamp, endTimestamp, new HttpUtils.HttpResponeseCallback() {
            @Override
            public void onFail(String errMsg) {
                resultListener.onError(-10001, errMsg);
            }

            @Override
            public void onSuccess(int responseCode, String result) {
                if (responseCode != 200) {
                    Log.w(TAG, "[getTodayFollowRead] it's happen err. code=" + responseCode + " result=" + result);

                    if (resultListener != null) {
                        resultListener.onError(-10001, "network error. errCode=" + responseCode);
                    }
                    return;
                }

                if (resultListener != null) {
                    // true selects the follow-read variant of the history parser;
                    // StudyReportManager$4 passes false.
                    ResultSupport resultSupport = HistoryReportManager.fillResultSupport(result, true);
                    resultListener.onSuccess(resultSupport);
                }
            }
        });
        return true;
    }

    /**
     * 得到学习成就
     * @param pageIndex 列表页码
     * @param pageSize 返回结果数量
     * @param resultListener 回调
     */
    public boolean getStudyAchieveData(int pageIndex, int pageSize, final ResultListener resultListener) {

        if (resultListener == null) {
            return false;
        }

        String appid = AccountUtil.getAppId();
        String userId = AccountUtil.getUserId();
        String masterId = AccountUtil.getMasterId();
        // Fetches the picbook list as the achievement data, paged by pageIndex and pageSize.
        picBookManager.fetchPicBookList(appid, userId, masterId,
                pageIndex, pageSize, new HttpUtils.HttpResponeseCallback() {
                    @Override
                    public void onFail(String errMsg) {
                        resultListener.onError(-10001, errMsg);
                    }

                    @Override
                    public void onSuccess(int responseCode, String result) {

                        if (responseCode != 200) {
                            Log.w(TAG, "[getTodayStudyScore] it's happen err. code=" + responseCode + " result=" + result);

                            if (resultListener != null) {
                                resultListener.onError(-10001, "network error. errCode=" + responseCode);
                            }
                            return;
                        }

                        if (resultListener != null) {
                            ResultSupport resultSupport = TodayReportManager.fillResultSupport(result);
                            resultListener.onSuccess(resultSupport);
                        }
                    }
                });
        return true;
    }

    /**
     * 得到学习成就
     * @param resultListener 回调
     */
    public boolean getStudyAchieveData(String startTimeStamp, String endTimestamp, final ResultListener resultListener) {

        if (resultListener == null || TextUtils.isEmpty(startTimeStamp)
                || TextUtils.isEmpty(endTimestamp)) {
            return false;
        }

        String appid = AccountUtil.getAppId();
        String userId = AccountUtil.getUserId();
        String masterId = AccountUtil.getMasterId();
        // Even this time-range overload parses with TodayReportManager, unlike the follow-read
        // range overload.
        picBookManager.fetchPicBookList(appid, userId, masterId,
                startTimeStamp, endTimestamp, new HttpUtils.HttpResponeseCallback() {
                    @Override
                    public void onFail(String errMsg) {
                        resultListener.onError(-10001, errMsg);
                    }

                    @Override
                    public void onSuccess(int responseCode, String result) {

                        if (responseCode != 200) {
                            Log.w(TAG, "[getTodayStudyScore] it's happen err. code=" + responseCode + " result=" + result);

                            if (resultListener != null) {
                                resultListener.onError(-10001, "network error. errCode=" + responseCode);
                            }
                            return;
                        }

                        if (resultListener != null) {
                            ResultSupport resultSupport = TodayReportManager.fillResultSupport(result);
                            resultListener.onSuccess(resultSupport);
                        }
                    }
                });
        return true;
    }


}
