/*
 * Declares the resource operations of the SDK: home page lists, custom albums, collections,
 * playback control, play history and search. Every method takes the same five arguments, a tag, a
 * path, a request bean, a ResultBuilder and a ResultListener, and returns void, so any result has
 * to come back through the objects passed in rather than a return value. The caller supplies the
 * path, so the interface ties no operation to a fixed endpoint; the method name and the bean type
 * are all that set one call apart from another.
 */
package com.lanvara.sdk.resource.model;

import com.lanvara.basic.net.HttpRequest;
import com.lanvara.basic.net.ResultListener;
import com.lanvara.sdk.base.base.PlusBaseService;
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
 * getCateOrModulesList, getCateOrModulesResource, getCustomAlbumList, getPlayState,
 * getPlayHistory, deletePlayHistory and searchHotword take the general JuanReqData rather than one
 * bean, so HomePageSelectReq, ModuleListReq, GetPlayStateReq or PlayHistoryReq can be passed to
 * them without a cast. The other methods name a specific bean class, so passing the wrong bean
 * there fails at compile time instead of at the server.
 */
public interface ResourceModel extends PlusBaseService {
    /**
     * 获取首页精选列表
     */
    void getCateOrModulesList(String tag, String path, JuanReqData data, HttpRequest.ResultBuilder resultBuilder,
                              ResultListener resultListener);

    /**
     * 获取资源详情或列表信息
     */
    void getCateOrModulesResource(String tag, String path, JuanReqData data, HttpRequest.ResultBuilder resultBuilder,
                                  ResultListener resultListener);

    /**
     * - 获取收藏列表
     */
    void getCollectionList(String tag, String path, CollectionListReq data, HttpRequest.ResultBuilder resultBuilder,
                           ResultListener resultListener);

    /**
     * - 获取自定义相册列表
     */
    void getCustomAlbumList(String tag, String path, JuanReqData data, HttpRequest.ResultBuilder resultBuilder,
                            ResultListener resultListener);

    /**
     * - 添加资源
     */
    void addResource(String tag, String path, AddCustomResourceReq data, HttpRequest.ResultBuilder resultBuilder,
                     ResultListener resultListener);

    /**
     * - 重置某个相册
     */
    void resetCustomAlbum(String tag, String path, ResetCustomAlbumReq data, HttpRequest.ResultBuilder resultBuilder,
                          ResultListener resultListener);

    /**
     * - 删除资源
     */
    void deleteResource(String tag, String path, DeleteCustomResourceReq data, HttpRequest.ResultBuilder resultBuilder,
                        ResultListener resultListener);

    /**
     * - 获取播放状态
     */
    void getPlayState(String tag, String path, JuanReqData data, HttpRequest.ResultBuilder resultBuilder,
                      ResultListener resultListener);

    /**
     * - 设置播放模式
     */
    void setPlayMode(String tag, String path, SetPlayModeReq data, HttpRequest.ResultBuilder resultBuilder,
                     ResultListener resultListener);

    /**
     * - 获取资源列表
     */
    void getResourceList(String tag, String path, GetPlayListReq data, HttpRequest.ResultBuilder resultBuilder,
                         ResultListener resultListener);

    /**
     * - 播放资源
     */
    void playResource(String tag, String path, PlayResourceReq data, HttpRequest.ResultBuilder resultBuilder,
                      ResultListener resultListener);

    /**
     * - 停止播放资源
     */
    void stopResource(String tag, String path, StopResourceReq data, HttpRequest.ResultBuilder resultBuilder,
                      ResultListener resultListener);

    /**
     * - 添加到收藏
     */
    void addFavorite(String tag, String path, CollectionAddReq data, HttpRequest.ResultBuilder resultBuilder,
                     ResultListener resultListener);

    /**
     * - 取消收藏
     */
    void delFavorite(String tag, String path, CollectionDeleteReq data, HttpRequest.ResultBuilder resultBuilder,
                     ResultListener resultListener);

    /**
     * - 获取播放历史
     */
    void getPlayHistory(String tag, String path, JuanReqData data, HttpRequest.ResultBuilder resultBuilder,
                        ResultListener resultListener);

    /**
     * - 删除播放历史
     */
    void deletePlayHistory(String tag, String path, JuanReqData data, HttpRequest.ResultBuilder resultBuilder,
                           ResultListener resultListener);

    /**
     * - 搜索资源
     */
    void searchResource(String tag, String path, SearchResourceReq data, HttpRequest.ResultBuilder resultBuilder,
                        ResultListener resultListener);

    /**
     * - 热词搜索
     */
    void searchHotword(String tag, String path, JuanReqData data, HttpRequest.ResultBuilder resultBuilder,
                       ResultListener resultListener);
}
