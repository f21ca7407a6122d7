/*
 * Sends study report requests for the current account: each method reads the app, user and master
 * ids from AccountUtil, creates a response callback, stores the caller's listener in that
 * callback's field and hands it to the shared PicBookManager. Paged and time-range variants exist
 * for both follow-reading reports and study achievement lists, and each variant has its own
 * callback that decides how the response body is parsed. A false return means the arguments were
 * rejected and nothing was sent.
 */
package com.lanvara.jssdk.study;

import android.text.TextUtils;

import com.lanvara.common.ResultListener;
import com.lanvara.sdk.AccountUtil;
import com.lanvara.sdk.study.HistoryReportManager;
import com.lanvara.sdk.study.PicBookManager;
import com.lanvara.sdk.study.TodayReportManager;

/**
 * 学习报告
 */

public class StudyReportManager {

    static final String TAG = StudyReportManager.class.getSimpleName();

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
     * PicBookManager.getInstance() is read when each StudyReportManager is created; every request
     * here goes through this instance.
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

        String appid = AccountUtil.getAppId();
        String userId = AccountUtil.getUserId();
        String masterId = AccountUtil.getMasterId();
        // The listener is stored on the callback before fetchReportList is called, since the
        // callback reads that field when the response arrives.
        StudyReportManager$8 callback8 = new StudyReportManager$8();
        callback8.resultListener = resultListener;
        // The report kind "follow-reading" and the 1 go through as given, in the same argument
        // list as the time-range variant, with page index and size in place of the two timestamps.
        picBookManager.fetchReportList(appid, userId, masterId, "follow-reading", 1, pageIndex, pageSize, callback8);
        return true;
    }

    /**
     * 跟读数据
     *
     * @param resultListener
     */
    public boolean getFollowReadData(String startTimeStamp, String endTimestamp, final ResultListener resultListener) {

        // Both timestamps must be non-empty; a null or empty value returns false before any ids
        // are read or a request is sent.
        if (TextUtils.isEmpty(startTimeStamp) || TextUtils.isEmpty(endTimestamp) || resultListener == null) {
            return false;
        }

        String appid = AccountUtil.getAppId();
        String userId = AccountUtil.getUserId();
        String masterId = AccountUtil.getMasterId();
        StudyReportManager$9 callback9 = new StudyReportManager$9();
        callback9.resultListener = resultListener;
        picBookManager.fetchReportList(appid, userId, masterId, "follow-reading", 1, startTimeStamp, endTimestamp, callback9);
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
        StudyReportManager$3 callback3 = new StudyReportManager$3();
        callback3.resultListener = resultListener;
        // Unlike the follow-reading methods, achievement data comes from fetchPicBookList, which
        // takes no report kind.
        picBookManager.fetchPicBookList(appid, userId, masterId,
                pageIndex, pageSize, callback3);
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
        StudyReportManager$5 callback5 = new StudyReportManager$5();
        callback5.resultListener = resultListener;
        picBookManager.fetchPicBookList(appid, userId, masterId,
                startTimeStamp, endTimestamp, callback5);
        return true;
    }


}
