package com.zego.edu.whiteboard;

/**
 * Each onXxx with errorCode and seq answers a request, and seq ties it to that request. The other
 * methods are pushes caused by other participants.
 */
public interface IZegoWhiteboardCallback {
    /**
     * 创建白板的操作结果回调
     * @param errorCode 错误码，为 0 时表示没有错误
     * @param seq 操作的顺序号
     * @param model 创建的白板信息
     */
    void onCreate(int errorCode, int seq, ZegoWhiteboardModel model);

    /**
     * 销毁白板的操作结果回调
     * @param errorCode 错误码，为 0 时表示没有错误
     * @param seq 操作的顺序号
     * @param whiteboardId 白板模组ID
     */
    void onDestroy(int errorCode, int seq, long whiteboardId);

    /**
     * 获取白板列表的操作结果回调
     * @param errorCode 错误码，为 0 时表示没有错误
     * @param seq 操作的顺序号
     * @param models 白板模组列表
     */
    void onGetList(int errorCode, int seq, ZegoWhiteboardModel[] models);

    /**
     * 对指定白板设置内容的操作结果回调
     * @param errorCode 错误码，为 0 时表示没有错误
     * @param seq 操作的顺序号
     * @param whiteboardId 白板模组ID
     */
    void onSetContent(int errorCode, int seq, long whiteboardId);

    /**
     * 对指定白板设置权限的操作结果回调
     * @param errorCode 错误码，为 0 时表示没有错误
     * @param seq 操作的顺序号
     * @param whiteboardId 用于操作的白板模组ID
     * @param userId 用于操作的用户ID
     * @param permissions 权限组合，将取代该用户已有的任何权限
     */
    void onSetPermissions(int errorCode, int seq, long whiteboardId, String userId, int permissions);

    /**
     * 对指定白板设置额外信息的操作结果回调
     * @param errorCode 错误码，为 0 时表示没有错误
     * @param seq 操作的顺序号
     * @param whiteboardId 白板模组ID
     */
    void onSetExtra(int errorCode, int seq, long whiteboardId);

    /**
     * 向指定白板添加一个获拥有指定权限组合的操作者的操作结果回调
     * @param errorCode 错误码，为 0 时表示没有错误
     * @param seq 操作的顺序号
     * @param whiteboardId 白板模组ID
     * @param userId 要赋予操作权的用户ID
     * @param permissions 要赋予的权限组合
     */
    void onAddOperator(int errorCode, int seq, long whiteboardId, String userId, int permissions);

    /**
     * 向指定白板删除某个操作者的操作结果回调
     * @param errorCode 错误码，为 0 时表示没有错误
     * @param seq 操作的顺序号
     * @param whiteboardId 白板模组ID
     * @param userId 需要删除操作权的用户ID
     */
    void onRemoveOperator(int errorCode, int seq, long whiteboardId, String userId);

    /**
     * 新建向指定H5白板追加额外信息的操作结果回调
     * @param errorCode 错误码，为 0 时表示没有错误
     * @param seq 操作的顺序号
     * @param whiteboardId 白板模组ID
     */
    void onAppendH5Extra(int errorCode, int seq, long whiteboardId);

    /**
     * 滚动白板画布的结果回调
     * @param errorCode 错误码，为 0 时表示没有错误
     * @param seq 操作的顺序号
     * @param whiteboardId 白板模组ID
     * @param x 画布水平方向上偏移量
     * @param y 画布竖直方向上偏移量
     * @param pageId 画布的页号
     */
    void onScrollCanvas(int errorCode, int seq, long whiteboardId, float x, float y, int pageId);

    /**
     * 有白板添加时的推送
     * @param model 被添加的白板信息
     */
    void onAdded(ZegoWhiteboardModel model);

    /**
     * 有白板删除时的推送
     * @param whiteboardId 被删除的白板模组ID
     */
    void onRemoved(long whiteboardId);

    /**
     * 白板内容更新时的推送
     * @param whiteboardId 白板模组ID
     * @param content 最新的内容
     */
    void onContentChanged(long whiteboardId, String content);

    /**
     * 对指定白板权限更新时的推送
     * @param whiteboardId 用于操作的白板模组ID
     * @param userId 用于操作的用户ID
     * @param permissions 最新的权限组合
     */
    void onPermissionsChanged(long whiteboardId, String userId, int permissions);
   
    /**
     * 对指定白板额外信息更新时的推送
     * @param whiteboardId 白板模组ID
     * @param extra 最新的额外信息
     */
    void onExtraChanged(long whiteboardId, String extra);

    /**
     * 被赋予到一个新拥有指定权限组合的白板操作者的推送
     * @param whiteboardId 白板模组ID
     * @param userId 被赋予了操作权的用户ID
     * @param permissions 赋予的权限组合
     */
    void onOperatorAdded(long whiteboardId, String userId, int permissions);

    /**
     * 被要求删除某个白板操作者的推送
     * @param whiteboardId 白板模组ID
     * @param userId 即将被删除操作权的用户ID
     */
    void onOperatorRemoved(long whiteboardId, String userId);

    /**
     * 对指定H5白板追加额外信息的推送
     * @param whiteboardId 白板模组ID
     * @param extra 最新的额外信息
     */
    void onH5ExtraAppended(long whiteboardId, String extra);

    /**
     * 白板画布滚动时的推送
     * @param whiteboardId 白板模组ID
     * @param x 画布水平方向上偏移量
     * @param y 画布竖直方向上偏移量
     * @param pageId 画布的页号
     */
    void onCanvasScrolled(long whiteboardId, float x, float y, int pageId);
}
