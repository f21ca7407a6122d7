/*
 * Declares the four request kinds the manager issues. Each takes a full url, a request bean, a
 * result builder for the response and the listener that receives the result.
 */
package com.lanvara.sdk.sdcard.model;

import com.lanvara.basic.net.HttpRequest;
import com.lanvara.basic.net.ResultListener;
import com.lanvara.sdk.sdcard.bean.BaseReq;
import com.lanvara.sdk.sdcard.bean.BookDetailReq;
import com.lanvara.sdk.sdcard.bean.BookListReq;

public interface DeviceSdcardModel {
    void getPicbookList(String url, BookListReq req, HttpRequest.ResultBuilder builder, ResultListener resultListener);
    void getPicbookDetail(String url, BookDetailReq req, HttpRequest.ResultBuilder builder, ResultListener resultListener);
    void getSdcadInfo(String url, BaseReq req, HttpRequest.ResultBuilder builder, ResultListener resultListener);
    void uploadPicbook(String url, BookDetailReq req, HttpRequest.ResultBuilder builder, ResultListener resultListener);
}
