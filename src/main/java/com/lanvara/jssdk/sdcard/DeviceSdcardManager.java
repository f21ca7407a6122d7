/*
 * Exposes SD-card and picture-book requests by forwarding each one to the lower-level sdcard
 * manager created in the constructor, wrapping the caller's listener in an adapter that converts
 * ResultSupport to Result on success and passes error code and message straight through. None of
 * these methods check their arguments: each forwards them as given and returns true, so the return
 * value never signals rejection and any outcome arrives only through the listener.
 */
package com.lanvara.jssdk.sdcard;

import android.content.Context;

import com.lanvara.basic.bean.ResultSupport;
import com.lanvara.bean.Result;
import com.lanvara.common.ResultListener;
import com.lanvara.jssdk.StpSDK;

/**
 * sdcard management
 */

public class DeviceSdcardManager {

    private static final String TAG = DeviceSdcardManager.class.getSimpleName();

    /**
     * Built once from the context held by StpSDK and shared by every method below.
     */
    private com.lanvara.sdk.sdcard.DeviceSdcardManager sdkSdcardManager;

    public DeviceSdcardManager() {
        Context context = StpSDK.getInstance().getContext();
        sdkSdcardManager = new com.lanvara.sdk.sdcard.DeviceSdcardManager(context);
    }

    /**
     * 删除绘本
     */
    public boolean deletePicbook(String picbookId, final ResultListener resultListener) {
        // picbookId is forwarded as given, including null or empty values; the lower-level
        // manager's handling of them decides the outcome.
        sdkSdcardManager.deletePicbook(picbookId, new com.lanvara.basic.net.ResultListener() {
            @Override
            public void onSuccess(ResultSupport resultSupport) {
                // ResultSupport2Result converts the lower-level response so callers receive the
                // same Result type the device and study managers hand out.
                Result result = Result.ResultSupport2Result(resultSupport);
                resultListener.onSuccess(result);
            }

            @Override
            public void onError(int code, String message) {
                resultListener.onError(code, message);
            }
        });
        return true;
    }

    /**
     * 获取所有绘本
     */
    public boolean getAllPicbookList(int pageIndex, int pageSize, final ResultListener resultListener) {
        // pageIndex and pageSize go through unchanged, so how pages are numbered and how an
        // out-of-range page behaves are settled by the lower-level manager.
        sdkSdcardManager.getAllPicbookList(pageIndex, pageSize, new com.lanvara.basic.net.ResultListener() {
            @Override
            public void onSuccess(ResultSupport resultSupport) {
                Result result = Result.ResultSupport2Result(resultSupport);
                resultListener.onSuccess(result);
            }

            @Override
            public void onError(int code, String message) {
                resultListener.onError(code, message);
            }
        });
        return true;
    }

    /**
     * 获取本地绘本列表
     */
    public boolean getLocalPicbookList(int pageIndex, int pageSize, final ResultListener resultListener) {
        // Same paging parameters as getAllPicbookList, but the request is sent to
        // getLocalPicbookList, the local list named in the method's doc.
        sdkSdcardManager.getLocalPicbookList(pageIndex, pageSize, new com.lanvara.basic.net.ResultListener() {
            @Override
            public void onSuccess(ResultSupport resultSupport) {
                Result result = Result.ResultSupport2Result(resultSupport);
                resultListener.onSuccess(result);
            }

            @Override
            public void onError(int code, String message) {
                resultListener.onError(code, message);
            }
        });
        return true;
    }

    /**
     * 获取绘本明细
     */
    public boolean getPicbookDetail(String picbookId, final ResultListener resultListener) {
        // Looks up one book by picbookId; the result is delivered only through the listener.
        sdkSdcardManager.getPicbookDetail(picbookId, new com.lanvara.basic.net.ResultListener() {
            @Override
            public void onSuccess(ResultSupport resultSupport) {
                Result result = Result.ResultSupport2Result(resultSupport);
                resultListener.onSuccess(result);
            }

            @Override
            public void onError(int code, String message) {
                resultListener.onError(code, message);
            }
        });
        return true;
    }

    /**
     * 获取sdcard信息
     */
    public boolean getSdcardInfo(final ResultListener resultListener) {
        // Takes no arguments beyond the listener, so the only input that matters here is
        // resultListener itself.
        sdkSdcardManager.getSdcardInfo(new com.lanvara.basic.net.ResultListener() {
            @Override
            public void onSuccess(ResultSupport resultSupport) {
                Result result = Result.ResultSupport2Result(resultSupport);
                resultListener.onSuccess(result);
            }

            @Override
            public void onError(int code, String message) {
                resultListener.onError(code, message);
            }
        });
        return true;
    }

    /**
     * 搜索绘本
     */
    public boolean searchPicbook(String keyword, final ResultListener resultListener) {
        // The keyword is passed as given; an empty keyword is not stopped here.
        sdkSdcardManager.searchPicbook(keyword, new com.lanvara.basic.net.ResultListener() {
            @Override
            public void onSuccess(ResultSupport resultSupport) {
                Result result = Result.ResultSupport2Result(resultSupport);
                resultListener.onSuccess(result);
            }

            @Override
            public void onError(int code, String message) {
                resultListener.onError(code, message);
            }
        });
        return true;
    }

    /**
     * 上传绘本
     */
    public boolean uploadPicbook(String picbookId, final ResultListener resultListener) {
        // Upload is requested for a single picbookId and its outcome, like every other call here,
        // comes back only through the listener.
        sdkSdcardManager.uploadPicbook(picbookId, new com.lanvara.basic.net.ResultListener() {
            @Override
            public void onSuccess(ResultSupport resultSupport) {
                Result result = Result.ResultSupport2Result(resultSupport);
                resultListener.onSuccess(result);
            }

            @Override
            public void onError(int code, String message) {
                resultListener.onError(code, message);
            }
        });
        return true;
    }
}
