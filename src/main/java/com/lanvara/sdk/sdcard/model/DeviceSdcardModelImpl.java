/*
 * Implements every model method with the same single HttpRequest.post call. It passes the stored
 * Context together with the url, bean, builder and listener unchanged, so only the url and bean
 * decide what is sent.
 */
package com.lanvara.sdk.sdcard.model;

import android.content.Context;

import com.lanvara.basic.net.HttpRequest;
import com.lanvara.basic.net.ResultListener;
import com.lanvara.sdk.sdcard.bean.BaseReq;
import com.lanvara.sdk.sdcard.bean.BookDetailReq;
import com.lanvara.sdk.sdcard.bean.BookListReq;

public class DeviceSdcardModelImpl implements DeviceSdcardModel {
    /**
     * Supplied once by the constructor and passed to every post.
     */
    private Context context;

    public DeviceSdcardModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public void getPicbookList(String url, BookListReq req, HttpRequest.ResultBuilder builder, ResultListener resultListener) {
        HttpRequest.post(context, url, req, builder, resultListener);
    }

    @Override
    public void getPicbookDetail(String url, BookDetailReq req, HttpRequest.ResultBuilder builder, ResultListener resultListener) {
        HttpRequest.post(context, url, req, builder, resultListener);
    }

    @Override
    public void getSdcadInfo(String url, BaseReq req, HttpRequest.ResultBuilder builder, ResultListener resultListener) {
        HttpRequest.post(context, url, req, builder, resultListener);
    }

    @Override
    public void uploadPicbook(String url, BookDetailReq req, HttpRequest.ResultBuilder builder, ResultListener resultListener) {
        // Also used by the manager for deletion, because the method does not look at the url it
        // posts to.
        HttpRequest.post(context, url, req, builder, resultListener);
    }
}
