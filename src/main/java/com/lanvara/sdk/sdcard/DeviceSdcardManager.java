/*
 * Builds requests for picture-book operations against the SDK API host and passes them to a
 * DeviceSdcardModel, which posts them. Each public method first checks its listener, and its id,
 * list or keyword where it takes one. If a check fails, it returns silently. Otherwise it pairs a
 * path under SDKConfig.API_URL_HOST with a request bean and a result builder. Queries use the
 * builder from SdcardDataBuilder.getObjectDataBuilder, while delete and upload each make a new
 * NoDataResultBuilder. The model is created once per manager from the constructor's Context, and
 * every call reuses it.
 */
package com.lanvara.sdk.sdcard;

import android.content.Context;
import android.text.TextUtils;

import com.lanvara.basic.net.ResultListener;
import com.lanvara.basic.net.SdcardDataBuilder;
import com.lanvara.sdk.SDKConfig;
import com.lanvara.sdk.sdcard.bean.BaseReq;
import com.lanvara.sdk.sdcard.bean.BookDetailReq;
import com.lanvara.sdk.sdcard.bean.BookListReq;
import com.lanvara.sdk.sdcard.bean.SearchReq;
import com.lanvara.sdk.sdcard.model.DeviceSdcardModel;
import com.lanvara.sdk.sdcard.model.DeviceSdcardModelImpl;

import java.util.List;

public class DeviceSdcardManager {
    private DeviceSdcardModel model;

    public DeviceSdcardManager(Context context) {
        model = new DeviceSdcardModelImpl(context);
    }

    /**
     * Joins the configured host and a path that begins with a slash, adding no separator. For
     * example, /app/book-info gives API_URL_HOST followed directly by /app/book-info.
     */
    private static String buildUrl(String path) {
        return SDKConfig.API_URL_HOST + path;
    }

    /**
     * 获取绘本列表
     * @param from
     * @param size
     * @param resultListener
     */
    public void getAllPicbookList(int from, int size, ResultListener resultListener) {
        // A null listener ends the call before any request is built, so no result is reported
        // anywhere.
        if (resultListener == null) return;
        final String url = buildUrl("/app/book-list");
        BookListReq bookListReq = new BookListReq();
        bookListReq.setFrom(from);
        bookListReq.setSize(size);
        SdcardDataBuilder.ResultDataBuilder builder = SdcardDataBuilder.getObjectDataBuilder();
        model.getPicbookList(url, bookListReq, builder, resultListener);
    }

    /**
     * 获取本地绘本列表
     * @param from
     * @param size
     * @param resultListener
     */
    public void getLocalPicbookList(int from, int size, ResultListener resultListener) {
        if (resultListener == null) return;
        // Same request shape as getAllPicbookList; only the device path differs.
        final String url = buildUrl("/app/device/book-list");
        BookListReq bookListReq = new BookListReq();
        bookListReq.setFrom(from);
        bookListReq.setSize(size);
        SdcardDataBuilder.ResultDataBuilder builder = SdcardDataBuilder.getObjectDataBuilder();
        model.getPicbookList(url, bookListReq, builder, resultListener);
    }

    /**
     * 获取绘本详情
     * @param bookId 绘本ID
     * @param resultListener
     */
    public void getPicbookDetail(String bookId, ResultListener resultListener) {
        // A null or empty bookId is dropped without calling the listener.
        if (resultListener == null || TextUtils.isEmpty(bookId)) {
            return;
        }
        final String url = buildUrl("/app/book-info");
        BookDetailReq req = new BookDetailReq();
        req.setBookId(bookId);
        SdcardDataBuilder.ResultDataBuilder builder = SdcardDataBuilder.getObjectDataBuilder();
        model.getPicbookDetail(url, req, builder, resultListener);
    }

    /**
     * 根据关键字搜索绘本列表
     * @param keyword
     * @param resultListener
     */
    public void searchPicbook(String keyword, ResultListener resultListener) {
        if (resultListener == null || TextUtils.isEmpty(keyword)) {
            return;
        }
        // Reuses the full book-list path. The search bean brings from 0 and size 20 from its
        // constructor, and this line adds only the keyword.
        String url = buildUrl("/app/book-list");
        SearchReq req = new SearchReq();
        req.setKeyword(keyword);
        SdcardDataBuilder.ResultDataBuilder builder = SdcardDataBuilder.getObjectDataBuilder();
        model.getPicbookList(url, req, builder, resultListener);
    }

    /**
     * 获取设备存储卡信息
     * @param resultListener
     */
    public void getSdcardInfo(ResultListener resultListener) {
        if (resultListener == null) return;
        final String url = buildUrl("/app/device/mem-info");
        BaseReq req = new BaseReq();
        SdcardDataBuilder.ResultDataBuilder builder = SdcardDataBuilder.getObjectDataBuilder();
        // The base request carries only the account fields that BaseReq fills in its constructor.
        model.getSdcadInfo(url, req, builder, resultListener);
    }

    /**
     * 删除设备端的绘本
     * @param bookId 绘本id
     * @param resultListener
     */
    public void deletePicbook(String bookId, ResultListener resultListener) {
        if (resultListener == null || TextUtils.isEmpty(bookId)) return;
        // Deletion goes through the model's uploadPicbook, which posts to whatever url it is
        // given, so the del path is what selects deletion.
        final String url = buildUrl("/app/del-book-download");
        BookDetailReq req = new BookDetailReq();
        req.setBookId(bookId);
        SdcardDataBuilder.NoDataResultBuilder builder = new SdcardDataBuilder.NoDataResultBuilder();
        model.uploadPicbook(url, req, builder, resultListener);
    }

    /**
     * 从设备端删除指定绘本列表
     * @param bookIdList 绘本id列表
     * @param resultListener
     */
    public void deletePicbookList(List<String> bookIdList, ResultListener resultListener) {
        // Only a null list is rejected; an empty list is still posted.
        if (resultListener == null || bookIdList == null) return;
        final String url = buildUrl("/app/del-book-download");
        BookDetailReq req = new BookDetailReq();
        // Only bookIdList is set, so bookId stays null in this request.
        req.setBookIdList(bookIdList);
        SdcardDataBuilder.NoDataResultBuilder builder = new SdcardDataBuilder.NoDataResultBuilder();
        model.uploadPicbook(url, req, builder, resultListener);
    }

    /**
     * 上传绘本到设备端
     * @param bookId 绘本id
     * @param resultListener
     */
    public void uploadPicbook(String bookId, ResultListener resultListener) {
        if (resultListener == null || TextUtils.isEmpty(bookId)) return;
        // Same model call and builder kind as the deletes; the add path is what selects upload.
        final String url = buildUrl("/app/add-book-download");
        BookDetailReq req = new BookDetailReq();
        req.setBookId(bookId);
        SdcardDataBuilder.NoDataResultBuilder builder = new SdcardDataBuilder.NoDataResultBuilder();
        model.uploadPicbook(url, req, builder, resultListener);
    }

}
