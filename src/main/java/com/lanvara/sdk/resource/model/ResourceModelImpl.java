/*
 * Implements every ResourceModel operation in the same way: it wraps the caller's path and request
 * bean in a new BaseHttp and passes that, along with the Android context, tag, result builder and
 * listener, to HttpRequest.post. No method inspects, validates or changes the bean, so the request
 * is shaped entirely by the bean's fields and by how BaseHttp and HttpRequest handle them. Because
 * the bodies are identical, a mismatched path and bean at the call site goes through unnoticed, so
 * the two must be kept paired by the caller.
 */
package com.lanvara.sdk.resource.model;

import android.content.Context;

import com.lanvara.basic.net.BaseHttp;
import com.lanvara.basic.net.HttpRequest;
import com.lanvara.basic.net.ResultListener;
import com.lanvara.sdk.base.base.BasicServiceImpl;
import com.lanvara.sdk.base.bean.JuanReqData;
import com.lanvara.sdk.resource.bean.AddCustomResourceReq;
import com.lanvara.sdk.resource.bean.CollectionAddReq;
import com.lanvara.sdk.resource.bean.CollectionDeleteReq;
import com.lanvara.sdk.resource.bean.CollectionListReq;
import com.lanvara.sdk.resource.bean.DeleteCustomResourceReq;
import com.lanvara.sdk.resource.bean.GetPlayListReq;
import com.lanvara.sdk.resource.bean.PlayResourceReq;
import com.lanvara.sdk.resource.bean.ResetCustomAlbumReq;
import com.lanvara.sdk.resource.bean.SearchResourceReq;
import com.lanvara.sdk.resource.bean.SetPlayModeReq;
import com.lanvara.sdk.resource.bean.StopResourceReq;

/**
 * The context used in every method is the field inherited from BasicServiceImpl, filled by the
 * constructor's super call.
 */
public class ResourceModelImpl extends BasicServiceImpl implements ResourceModel {

    /**
     * Passes the context straight to BasicServiceImpl; this class keeps no other state of its own.
     */
    public ResourceModelImpl(Context context) {
        super(context);
    }

    /**
     * Typed as JuanReqData, so a HomePageSelectReq or ModuleListReq fits here without a cast.
     */
    @Override
    public void getCateOrModulesList(String tag, String path, JuanReqData data,
                                     HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener) {
        HttpRequest.post(context, tag, new BaseHttp(path, data), resultBuilder, resultListener);
    }

    /**
     * Same body as getCateOrModulesList; only the path the caller gives separates the two
     * requests.
     */
    @Override
    public void getCateOrModulesResource(String tag, String path, JuanReqData data,
                                         HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener) {
        HttpRequest.post(context, tag, new BaseHttp(path, data), resultBuilder, resultListener);
    }

    /**
     * The CollectionListReq is handed on as it is, with none of its fields checked first.
     */
    @Override
    public void getCollectionList(String tag, String path, CollectionListReq data,
                                  HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener) {
        HttpRequest.post(context, tag, new BaseHttp(path, data), resultBuilder, resultListener);
    }

    /**
     * Accepts any JuanReqData subclass, unlike the album edits below, which each require their own
     * bean.
     */
    @Override
    public void getCustomAlbumList(String tag, String path, JuanReqData data,
                                   HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener) {
        HttpRequest.post(context, tag, new BaseHttp(path, data), resultBuilder, resultListener);
    }

    /**
     * albumId and the add list go through unchanged; a null list is not caught here.
     */
    @Override
    public void addResource(String tag, String path, AddCustomResourceReq data,
                            HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener) {
        HttpRequest.post(context, tag, new BaseHttp(path, data), resultBuilder, resultListener);
    }

    /**
     * The bean's only own field is albumId, so an unset id reaches BaseHttp as 0.
     */
    @Override
    public void resetCustomAlbum(String tag, String path, ResetCustomAlbumReq data,
                                 HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener) {
        HttpRequest.post(context, tag, new BaseHttp(path, data), resultBuilder, resultListener);
    }

    /**
     * Mirrors addResource, with the bean carrying a remove list in place of add.
     */
    @Override
    public void deleteResource(String tag, String path, DeleteCustomResourceReq data,
                               HttpRequest.ResultBuilder resultBuilder, ResultListener resultListener) {
        HttpRequest.post(context, tag, new BaseHttp(path, data), resultBuilder, resultListener);
    }

    /**
     * Typed as JuanReqData, so a GetPlayStateReq holding favBind can be passed in.
     */
    @Override
    public void getPlayState(String tag, String path, JuanReqData data, HttpRequest.ResultBuilder resultBuilder,
                             ResultListener resultListener) {
        HttpRequest.post(context, tag, new BaseHttp(path, data), resultBuilder, resultListener);
    }

    /**
     * If setMode was never called on the bean, it still holds mode 1.
     */
    @Override
    public void setPlayMode(String tag, String path, SetPlayModeReq data, HttpRequest.ResultBuilder resultBuilder,
                            ResultListener resultListener) {
        HttpRequest.post(context, tag, new BaseHttp(path, data), resultBuilder, resultListener);
    }

    /**
     * page, cid and count come from GetPlayListReq as set; count is 0 when setCount was skipped.
     */
    @Override
    public void getResourceList(String tag, String path, GetPlayListReq data, HttpRequest.ResultBuilder resultBuilder,
                                ResultListener resultListener) {
        HttpRequest.post(context, tag, new BaseHttp(path, data), resultBuilder, resultListener);
    }

    /**
     * The bean's act code is not compared against the ACT_ constants before sending.
     */
    @Override
    public void playResource(String tag, String path, PlayResourceReq data, HttpRequest.ResultBuilder resultBuilder,
                             ResultListener resultListener) {
        HttpRequest.post(context, tag, new BaseHttp(path, data), resultBuilder, resultListener);
    }

    /**
     * title and content ride along with the id; this method requires none of them to be set.
     */
    @Override
    public void stopResource(String tag, String path, StopResourceReq data, HttpRequest.ResultBuilder resultBuilder,
                             ResultListener resultListener) {
        HttpRequest.post(context, tag, new BaseHttp(path, data), resultBuilder, resultListener);
    }

    /**
     * Each CollectionResourceReq in ids keeps its own cid, rid and optional rdb.
     */
    @Override
    public void addFavorite(String tag, String path, CollectionAddReq data, HttpRequest.ResultBuilder resultBuilder,
                            ResultListener resultListener) {
        HttpRequest.post(context, tag, new BaseHttp(path, data), resultBuilder, resultListener);
    }

    /**
     * Unlike addFavorite, the ids here are plain integers, not cid and rid pairs.
     */
    @Override
    public void delFavorite(String tag, String path, CollectionDeleteReq data, HttpRequest.ResultBuilder resultBuilder,
                            ResultListener resultListener) {
        HttpRequest.post(context, tag, new BaseHttp(path, data), resultBuilder, resultListener);
    }

    /**
     * A PlayHistoryReq with its from value fits this JuanReqData parameter.
     */
    @Override
    public void getPlayHistory(String tag, String path, JuanReqData data, HttpRequest.ResultBuilder resultBuilder,
                               ResultListener resultListener) {
        HttpRequest.post(context, tag, new BaseHttp(path, data), resultBuilder, resultListener);
    }

    /**
     * Same signature and body as getPlayHistory; only the path given differs between the two
     * calls.
     */
    @Override
    public void deletePlayHistory(String tag, String path, JuanReqData data, HttpRequest.ResultBuilder resultBuilder,
                                  ResultListener resultListener) {
        HttpRequest.post(context, tag, new BaseHttp(path, data), resultBuilder, resultListener);
    }

    /**
     * SearchResourceReq carries count 20, since it offers no setter to change it.
     */
    @Override
    public void searchResource(String tag, String path, SearchResourceReq data, HttpRequest.ResultBuilder resultBuilder,
                               ResultListener resultListener) {
        HttpRequest.post(context, tag, new BaseHttp(path, data), resultBuilder, resultListener);
    }

    /**
     * Takes plain JuanReqData; no dedicated bean is required for the search term.
     */
    @Override
    public void searchHotword(String tag, String path, JuanReqData data, HttpRequest.ResultBuilder resultBuilder,
                              ResultListener resultListener) {
        HttpRequest.post(context, tag, new BaseHttp(path, data), resultBuilder, resultListener);
    }
}
