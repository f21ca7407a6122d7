/*
 * Exposes the SDK's content-library calls: home modules and albums, categories, resources, search,
 * favorites, play history, custom albums and playback control. Each public method builds one
 * request bean and joins SDKConfig.URL_HOST with a service path. It then hands the URL, an action
 * name, the bean, a result builder and the caller's ResultListener to the ResourceModel created in
 * the constructor, so results arrive only through that listener. Every method that takes favBind
 * has a shorter overload that passes "user". Every method except getCateResource passes either a
 * map-building builder or DataBuilder.NoDataResultBuilder.
 */
package com.lanvara.sdk.resource;

import android.content.Context;

import com.lanvara.basic.net.DataBuilder;
import com.lanvara.basic.net.ResultListener;
import com.lanvara.sdk.SDKConfig;
import com.lanvara.sdk.base.bean.JuanReqData;
import com.lanvara.sdk.resource.bean.AddCustomResourceReq;
import com.lanvara.sdk.resource.bean.CateResourceReq;
import com.lanvara.sdk.resource.bean.CollectionAddReq;
import com.lanvara.sdk.resource.bean.CollectionDeleteReq;
import com.lanvara.sdk.resource.bean.CollectionListReq;
import com.lanvara.sdk.resource.bean.CollectionResourceReq;
import com.lanvara.sdk.resource.bean.DeleteCustomResourceReq;
import com.lanvara.sdk.resource.bean.GetPlayListReq;
import com.lanvara.sdk.resource.bean.GetPlayStateReq;
import com.lanvara.sdk.resource.bean.HomePageSelectReq;
import com.lanvara.sdk.resource.bean.ModuleListReq;
import com.lanvara.sdk.resource.bean.PlayHistoryDeleteReq;
import com.lanvara.sdk.resource.bean.PlayHistoryReq;
import com.lanvara.sdk.resource.bean.PlayResourceReq;
import com.lanvara.sdk.resource.bean.ResetCustomAlbumReq;
import com.lanvara.sdk.resource.bean.SearchResourceReq;
import com.lanvara.sdk.resource.bean.SetPlayModeReq;
import com.lanvara.sdk.resource.bean.StopResourceReq;
import com.lanvara.sdk.resource.model.ResourceModel;
import com.lanvara.sdk.resource.model.ResourceModelImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ResourceManager {
    /**
     * Package-private and not final; it is assigned in the constructor and used by every request
     * method.
     */
    ResourceModel model;

    // 搜索界面搜索类型参数(type) 1-歌曲；2-专辑；3-全部
    public final static int TYPE_SONG = 1;
    /**
     * The TYPE_* values are passed unchanged as the search type in searchResource and fit the same
     * 1/2/3 scheme documented for getCollectionList's type.
     */
    public final static int TYPE_ALBUM = 2;
    public final static int TYPE_ALL = 3;

    // 搜索界面类型指定目标查找范围:10-绘享
    public final static int RES_TYPE_PICBOOK = 10;

    /**
     * model is an instance field, so it is null whenever the constructor runs, and every
     * ResourceManager gets its own ResourceModelImpl; the lock is taken on the ResourceModelImpl
     * class object.
     */
    public ResourceManager(Context context) {
        if (model == null) {
            synchronized (ResourceModelImpl.class) {
                if (model == null) {
                    model = new ResourceModelImpl(context);
                }
            }
        }
    }

    /**
     * 添加自定义专辑资源，用于用户个性化内容的更新
     *
     * @param resourceIds  资源id列表
     * @param albumId      关联用户自定义专辑编号
     * @param resultListener 会话监听器
     */
    public void addCustomResource(ArrayList<Integer> resourceIds, int albumId, ResultListener resultListener) {
        // Adding and removing custom-album resources both go to /users/resource with the action
        // resource/editalbumresource; only the list field differs, setAdd here and setRemove in
        // deleteCustomResource.
        String url = SDKConfig.URL_HOST + "/users/resource";

        AddCustomResourceReq addCustomResourceReq = new AddCustomResourceReq();
        addCustomResourceReq.setAlbumId(albumId);
        addCustomResourceReq.setAdd(resourceIds);

        // Passes DataBuilder.NoDataResultBuilder rather than a map builder, as do
        // deleteCollection, cleanPlayHistory, deletePlayHistory, playResource and stopResource.
        model.addResource(url, "resource/editalbumresource", addCustomResourceReq, new DataBuilder.NoDataResultBuilder(), resultListener);
    }

    /**
     * 收藏多个资源
     *
     * @param resourceIds        收藏列表
     * @param favBind             "fav_bind": "user"
     * @param resultListener      会话监听器
     */
    public void addCollection(ArrayList<CollectionResourceReq> resourceIds,
                              String favBind, ResultListener resultListener) {
        // Adding, removing and listing favorites all use /users/favorites, with the actions
        // favorites/radd, favorites/rdel and favorites/rlist.
        String url = SDKConfig.URL_HOST + "/users/favorites";

        CollectionAddReq collectionAddReq = new CollectionAddReq();
        collectionAddReq.setIds(resourceIds);
        collectionAddReq.setFavBind(favBind);

        // Packs msg, result and data into a new HashMap under those same key names, with result
        // boxed to Integer. An identical anonymous builder is repeated in every map-returning
        // method below, so renaming a key means changing each copy.
        DataBuilder.ResultDataBuilder resultDataBuilder = new DataBuilder.ResultDataBuilder() {
            @Override
            public Map<String, Object> buildModel(String msg, int result, Object data) {
                Map<String, Object> map = new HashMap<>();
                map.put("data", data);
                map.put("msg", msg);
                map.put("result", result);
                return map;
            }
        };

        model.addFavorite(url, "favorites/radd", collectionAddReq, resultDataBuilder, resultListener);
    }

    /**
     * 收藏多个资源
     *
     * @param resourceIds        收藏列表
     * @param resultListener      会话监听器
     */
    public void addCollection(ArrayList<CollectionResourceReq> resourceIds, ResultListener resultListener) {
        // Delegates with favBind "user", the same default every short overload in this class uses.
        addCollection(resourceIds, "user", resultListener);
    }

    /**
     * 清空播放历史记录
     *
     * @param resultListener 会话监听器
     */
    public void cleanPlayHistory(ResultListener resultListener) {
        // Clearing and deleting history share /users/history and model.deletePlayHistory; the
        // action history/delall here versus history/del tells them apart.
        String url = SDKConfig.URL_HOST + "/users/history";

        // A plain JuanReqData with no fields set here, as in getCustomAlbumList and
        // getSearchHotword.
        JuanReqData reqData = new JuanReqData();

        model.deletePlayHistory(url, "history/delall", reqData, new DataBuilder.NoDataResultBuilder(), resultListener);
    }

    /**
     * 取消收藏资源
     *
     * @param resourceIds        资源id列表
     * @param favBind             "fav_bind": "user"
     * @param resultListener      会话监听器
     */
    public void deleteCollection(ArrayList<Integer> resourceIds, String favBind,  ResultListener resultListener) {
        String url = SDKConfig.URL_HOST + "/users/favorites";
        // The id list is given through the constructor rather than a setter; favBind is set
        // afterwards.
        CollectionDeleteReq collectionDeleteReq = new CollectionDeleteReq(resourceIds);
        collectionDeleteReq.setFavBind(favBind);

        // Uses NoDataResultBuilder, while addCollection passes a map builder for the same path.
        model.delFavorite(url, "favorites/rdel", collectionDeleteReq, new DataBuilder.NoDataResultBuilder(), resultListener);
    }

    /**
     * 取消收藏资源
     *
     * @param resourceIds        资源id列表
     * @param resultListener      会话监听器
     */
    public void deleteCollection(ArrayList<Integer> resourceIds,  ResultListener resultListener) {
        deleteCollection(resourceIds, "user", resultListener);
    }

    /**
     * 删除自定义专辑资源，用于删除用户个性化内容
     *
     * @param resourceIds  资源id列表
     * @param albumId      关联用户自定义专辑编号
     * @param resultListener 会话监听器
     */
    public void deleteCustomResource(ArrayList<Integer> resourceIds, int albumId, ResultListener resultListener) {
        String url = SDKConfig.URL_HOST + "/users/resource";

        DeleteCustomResourceReq deleteCustomResourceReq = new DeleteCustomResourceReq();
        deleteCustomResourceReq.setAlbumId(albumId);
        // Same action as addCustomResource, but this call passes a map builder where the add call
        // passes NoDataResultBuilder.
        deleteCustomResourceReq.setRemove(resourceIds);

        DataBuilder.ResultDataBuilder resultDataBuilder = new DataBuilder.ResultDataBuilder() {
            @Override
            public Map<String, Object> buildModel(String msg, int result, Object data) {
                Map<String, Object> map = new HashMap<>();
                map.put("data", data);
                map.put("msg", msg);
                map.put("result", result);
                return map;
            }
        };

        model.deleteResource(url, "resource/editalbumresource", deleteCustomResourceReq, resultDataBuilder, resultListener);
    }

    /**
     * 删除播放历史记录
     *
     * @param resourceIds 待删除播放历史记录id数组
     * @param resultListener 会话监听器
     */
    public void deletePlayHistory(ArrayList<Long> resourceIds, ResultListener resultListener) {
        String url = SDKConfig.URL_HOST + "/users/history";

        PlayHistoryDeleteReq deleteReq = new PlayHistoryDeleteReq();
        // History ids are Long, unlike the Integer ids used for favorites and custom albums.
        deleteReq.setIds(resourceIds);

        model.deletePlayHistory(url, "history/del", deleteReq, new DataBuilder.NoDataResultBuilder(), resultListener);
    }

    /**
     * 获取专辑列表
     *
     * @param id      首页模块id，根据app_pic_book接口获取
     * @param page          当前页码
     * @param resultListener 会话监听器
     */
    public void getAlbumList(int id, int page, ResultListener resultListener) {
        // getAlbumList and getCategoryList both use /home/index, but with different actions and
        // model methods.
        String url = SDKConfig.URL_HOST + "/home/index";

        HomePageSelectReq homePageSelect = new HomePageSelectReq();
        // The module id is sent as a String, so 7 becomes "7".
        homePageSelect.setId(String.valueOf(id));
        homePageSelect.setPage(page);
        // Page size is fixed at 20; callers choose only the page number.
        homePageSelect.setPagesize(20);

        DataBuilder.ResultDataBuilder resultDataBuilder = new DataBuilder.ResultDataBuilder() {
            @Override
            public Map<String, Object> buildModel(String msg, int result, Object data) {
                Map<String, Object> map = new HashMap<>();
                map.put("data", data);
                map.put("msg", msg);
                map.put("result", result);
                return map;
            }
        };

        // Uses index/categorys through getCateOrModulesResource, while getCategoryList uses
        // index/app_pic_book through getCateOrModulesList.
        model.getCateOrModulesResource(url, "index/categorys", homePageSelect, resultDataBuilder, resultListener);
    }

    /**
     * 获取分类下的资源
     *
     * @param pid            分类id
     * @param page           当前页码
     * @param resultListener 会话监听器
     */
    public void getCateResource(int pid, int page, ResultListener resultListener) {
        String url = SDKConfig.URL_HOST + "/users/resource";

        CateResourceReq cateResourceReq = new CateResourceReq();
        // Only pid and page are set; no favBind or page size is sent.
        cateResourceReq.setPid(pid);
        cateResourceReq.setPage(page);

        // The only call in this class that uses model.post and passes no result builder.
        model.post(url, "resource/cate", cateResourceReq, resultListener);
    }

    /**
     * 获取分类列表
     *
     * @param sid            当前账号映射的儿童年龄类型
     * @param resultListener 会话监听器
     */
    public void getCategoryList(int sid, ResultListener resultListener) {
        String url = SDKConfig.URL_HOST + "/home/index";

        ModuleListReq moduleListReq = new ModuleListReq();
        // The sid argument is stored in the request's age field.
        moduleListReq.setAge(sid);


        DataBuilder.ResultDataBuilder resultDataBuilder = new DataBuilder.ResultDataBuilder() {
            @Override
            public Map<String, Object> buildModel(String msg, int result, Object data) {
                Map<String, Object> map = new HashMap<>();
                map.put("data", data);
                map.put("msg", msg);
                map.put("result", result);
                return map;
            }
        };

        model.getCateOrModulesList(url, "index/app_pic_book", moduleListReq, resultDataBuilder, resultListener);
    }

    /**
     * 获取收藏列表
     *
     * @param type           资源类型 1-歌曲；2-专辑；3-全部
     * @param page           分页下标
     * @param favBind        id标识
     * @param resultListener 会话监听器
     */
    public void getCollectionList(int type, int page, String favBind, ResultListener resultListener) {
        String url = SDKConfig.URL_HOST + "/users/favorites";

        CollectionListReq collectionListReq = new CollectionListReq();
        // type, page and favBind are copied as given; type is not checked against TYPE_SONG,
        // TYPE_ALBUM or TYPE_ALL.
        collectionListReq.setType(type);
        collectionListReq.setPage(page);
        collectionListReq.setFavBind(favBind);

        DataBuilder.ResultDataBuilder resultDataBuilder = new DataBuilder.ResultDataBuilder() {
            @Override
            public Map<String, Object> buildModel(String msg, int result, Object data) {
                Map<String, Object> map = new HashMap<>();
                map.put("data", data);
                map.put("msg", msg);
                map.put("result", result);
                return map;
            }
        };

        model.getCollectionList(url, "favorites/rlist", collectionListReq, resultDataBuilder, resultListener);
    }

    /**
     * 获取收藏列表
     *
     * @param type           资源类型 1-歌曲；2-专辑；3-全部
     * @param page           分页下标
     * @param resultListener 会话监听器
     */
    public void getCollectionList(int type, int page, ResultListener resultListener) {
        getCollectionList(type, page, "user", resultListener);
    }

    /**
     * 获取自定义专辑列表
     *
     * @param resultListener 会话监听器
     */
    public void getCustomAlbumList(ResultListener resultListener) {
        String url = SDKConfig.URL_HOST + "/users/resource";

        JuanReqData reqData = new JuanReqData();

        DataBuilder.ResultDataBuilder resultDataBuilder = new DataBuilder.ResultDataBuilder() {
            @Override
            public Map<String, Object> buildModel(String msg, int result, Object data) {
                Map<String, Object> map = new HashMap<>();
                map.put("data", data);
                map.put("msg", msg);
                map.put("result", result);
                return map;
            }
        };

        // Custom albums are listed from /users/resource with the action resource/albumlist, and
        // only the listener's parameters shape the result.
        model.getCustomAlbumList(url, "resource/albumlist", reqData, resultDataBuilder, resultListener);
    }

    /**
     * 获取播放历史记录
     *
     * @param from           请求起始位置，该参数为记录主体id
     * @param favBind        id标识
     * @param resultListener 会话监听器
     */
    public void getPlayHistory(long from, String favBind, ResultListener resultListener) {
        // Only from and favBind are set; there is no page size parameter.
        String url = SDKConfig.URL_HOST + "/users/history";

        PlayHistoryReq playHistoryReq = new PlayHistoryReq();
        // from is a record id, per the parameter doc, not a page number, and it is sent as a long.
        playHistoryReq.setFrom(from);
        playHistoryReq.setFavBind(favBind);

        DataBuilder.ResultDataBuilder resultDataBuilder = new DataBuilder.ResultDataBuilder() {
            @Override
            public Map<String, Object> buildModel(String msg, int result, Object data) {
                Map<String, Object> map = new HashMap<>();
                map.put("data", data);
                map.put("msg", msg);
                map.put("result", result);
                return map;
            }
        };

        model.getPlayHistory(url, "history/get", playHistoryReq,resultDataBuilder, resultListener);
    }

    /**
     * 获取播放历史记录
     *
     * @param from           请求起始位置，该参数为记录主体id
     * @param resultListener 会话监听器
     */
    public void getPlayHistory(long from, ResultListener resultListener) {
        getPlayHistory(from, "user", resultListener);
    }

    /**
     * 获取播放状态
     *
     * @param favBind        账号id
     * @param resultListener 会话监听器
     */
    public void getPlayState(String favBind, ResultListener resultListener) {
        // Play state is the only request sent to /mainctrls/mctlgetter, with the short action name
        // status; only favBind is set.
        String url = SDKConfig.URL_HOST + "/mainctrls/mctlgetter";

        GetPlayStateReq getPlayStateReq = new GetPlayStateReq();
        getPlayStateReq.setFavBind(favBind);

        DataBuilder.ResultDataBuilder resultDataBuilder = new DataBuilder.ResultDataBuilder() {
            @Override
            public Map<String, Object> buildModel(String msg, int result, Object data) {
                Map<String, Object> map = new HashMap<>();
                map.put("data", data);
                map.put("msg", msg);
                map.put("result", result);
                return map;
            }
        };

        model.getPlayState(url, "status", getPlayStateReq,resultDataBuilder, resultListener);
    }

    /**
     * 获取播放状态
     *
     * @param resultListener 会话监听器
     */
    public void getPlayState(ResultListener resultListener) {
        getPlayState("user", resultListener);
    }

    /**
     * 获取资源列表
     *
     * @param categoryId     资源分类
     * @param page           当前页码
     * @param offset         请求条数
     * @param favBind        id标识
     * @param resultListener 会话监听器
     */
    public void getResourceList(int categoryId, int page, int offset, String favBind, ResultListener resultListener) {
        // Listing, searching, hot words, playback and custom-album calls all share /users/resource
        // and are told apart by the action string.
        String url = SDKConfig.URL_HOST + "/users/resource";

        GetPlayListReq getPlayListReq = new GetPlayListReq();
        // categoryId is stored as cid and offset as count, so offset is the number of records
        // requested, not a starting position.
        getPlayListReq.setCid(categoryId);
        getPlayListReq.setPage(page);
        getPlayListReq.setCount(offset);
        getPlayListReq.setFavBind(favBind);

        DataBuilder.ResultDataBuilder resultDataBuilder = new DataBuilder.ResultDataBuilder() {
            @Override
            public Map<String, Object> buildModel(String msg, int result, Object data) {
                Map<String, Object> map = new HashMap<>();
                map.put("data", data);
                map.put("msg", msg);
                map.put("result", result);
                return map;
            }
        };

        model.getResourceList(url, "resource/list", getPlayListReq, resultDataBuilder, resultListener);
    }

    /**
     * 获取资源列表
     *
     * @param categoryId     资源分类
     * @param page           当前页码
     * @param offset         请求条数
     * @param resultListener 会话监听器
     */
    public void getResourceList(int categoryId, int page, int offset, ResultListener resultListener) {
        getResourceList(categoryId, page, offset, "user", resultListener);
    }

    /**
     * 获取搜索热词
     *
     * @param resultListener 会话监听器
     */
    public void getSearchHotword(ResultListener resultListener) {
        String url = SDKConfig.URL_HOST + "/users/resource";

        JuanReqData reqData = new JuanReqData();

        DataBuilder.ResultDataBuilder resultDataBuilder = new DataBuilder.ResultDataBuilder() {
            @Override
            public Map<String, Object> buildModel(String msg, int result, Object data) {
                Map<String, Object> map = new HashMap<>();
                map.put("data", data);
                map.put("msg", msg);
                map.put("result", result);
                return map;
            }
        };

        model.searchHotword(url, "resource/hotsearchword", reqData, resultDataBuilder, resultListener);
    }

    /**
     * 设置播放/暂停资源
     *
     * @param act            操作类型
     * @param categoryId     资源类型
     * @param resId          资源编号
     * @param favBind        id标识
     * @param resourcesKey   资源key，为空时不传
     * @param resultListener 会话监听器
     */
    public void playResource(int act, int categoryId, int resId, String favBind, String resourcesKey, ResultListener resultListener) {
        // act, categoryId and resId are sent unchecked; whether the call plays or pauses depends
        // only on act.
        String url = SDKConfig.URL_HOST + "/users/resource";

        PlayResourceReq playResourceReq = new PlayResourceReq();
        playResourceReq.setCategoryId(categoryId);
        playResourceReq.setResId(resId);
        playResourceReq.setAct(act);
        playResourceReq.setFavBind(favBind);
        // A null or empty key leaves resourcesKey unset, so the short overload, which passes "",
        // never sends one.
        if (resourcesKey != null && !resourcesKey.isEmpty()) {
            playResourceReq.setResourcesKey(resourcesKey);
        }

        model.playResource(url, "resource/play", playResourceReq, new DataBuilder.NoDataResultBuilder(), resultListener);
    }

    /**
     * 设置播放/暂停资源
     *
     * @param act            操作类型
     * @param categoryId     资源类型
     * @param resId          资源编号
     * @param resultListener 会话监听器
     */
    public void playResource(int act, int categoryId, int resId, ResultListener resultListener) {
        // Passes favBind "user" and an empty resourcesKey, which the check above skips.
        playResource(act, categoryId, resId,"user","",resultListener);
    }

    /**
     * 重置用户个性化专辑
     *
     * @param albumId      关联用户自定义专辑编号
     * @param resultListener 会话监听器
     */
    public void resetCustomAlbum(int albumId, ResultListener resultListener) {
        String url = SDKConfig.URL_HOST + "/users/resource";

        ResetCustomAlbumReq resetCustomAlbumReq = new ResetCustomAlbumReq();
        // Only the album id is sent; the reply goes through a map builder.
        resetCustomAlbumReq.setAlbumId(albumId);

        DataBuilder.ResultDataBuilder resultDataBuilder = new DataBuilder.ResultDataBuilder() {
            @Override
            public Map<String, Object> buildModel(String msg, int result, Object data) {
                Map<String, Object> map = new HashMap<>();
                map.put("data", data);
                map.put("msg", msg);
                map.put("result", result);
                return map;
            }
        };

        model.resetCustomAlbum(url, "resource/resetalbum", resetCustomAlbumReq, resultDataBuilder, resultListener);
    }

    /**
     * 搜索资源
     *
     * @param keyword        搜索关键字
     * @param type           搜索类型，见TYPE_SONG、TYPE_ALBUM、TYPE_ALL
     * @param page           当前页码
     * @param favBind        id标识
     * @param resultListener 会话监听器
     */
    public void searchResource(String keyword, int type, int page, String favBind, ResultListener resultListener) {
        // keyword is sent as given, with no check for null or empty.
        String url = SDKConfig.URL_HOST + "/users/resource";

        SearchResourceReq searchResourceReq = new SearchResourceReq();
        searchResourceReq.setKeyword(keyword);
        searchResourceReq.setPage(page);
        searchResourceReq.setType(type);//歌曲 或 专辑
        // resType is always RES_TYPE_PICBOOK (10), whatever type the caller passes, so every
        // search targets that range.
        searchResourceReq.setResType(RES_TYPE_PICBOOK);
        searchResourceReq.setFavBind(favBind);

        DataBuilder.ResultDataBuilder resultDataBuilder = new DataBuilder.ResultDataBuilder() {
            @Override
            public Map<String, Object> buildModel(String msg, int result, Object data) {
                Map<String, Object> map = new HashMap<>();
                map.put("data", data);
                map.put("msg", msg);
                map.put("result", result);
                return map;
            }
        };

        model.searchResource(url, "resource/search", searchResourceReq, resultDataBuilder, resultListener);
    }

    /**
     * 搜索资源
     *
     * @param keyword        搜索关键字
     * @param type           搜索类型，见TYPE_SONG、TYPE_ALBUM、TYPE_ALL
     * @param page           当前页码
     * @param resultListener 会话监听器
     */
    public void searchResource(String keyword, int type, int page, ResultListener resultListener) {
        searchResource(keyword, type, page, "user", resultListener);
    }

    /**
     * 设置播放模式
     *
     * @param mode           播放模式
     * @param resultListener 会话监听器
     */
    public void setPlayMode(int mode, ResultListener resultListener) {
        String url = SDKConfig.URL_HOST + "/users/resource";

        SetPlayModeReq setPlayModeReq = new SetPlayModeReq();
        // mode is sent unchecked; this method has no favBind parameter or overload.
        setPlayModeReq.setMode(mode);

        DataBuilder.ResultDataBuilder resultDataBuilder = new DataBuilder.ResultDataBuilder() {
            @Override
            public Map<String, Object> buildModel(String msg, int result, Object data) {
                Map<String, Object> map = new HashMap<>();
                map.put("data", data);
                map.put("msg", msg);
                map.put("result", result);
                return map;
            }
        };

        model.setPlayMode(url, "resource/setplaymode", setPlayModeReq, resultDataBuilder, resultListener);
    }

    /**
     * 停止播放资源
     *
     * @param resourceId     停止播放的资源编号
     * @param resultListener 会话监听器
     */
    public void stopResource(int resourceId, ResultListener resultListener) {
        String url = SDKConfig.URL_HOST + "/users/resource";

        StopResourceReq stopResourceReq = new StopResourceReq();
        // Only resId is set, and stopResource takes no favBind, unlike playResource.
        stopResourceReq.setResId(resourceId);

        // Uses NoDataResultBuilder, as playResource does.
        model.stopResource(url, "resource/stop", stopResourceReq, new DataBuilder.NoDataResultBuilder(), resultListener);
    }
}
