package com.zego.edu.whiteboard;

/**
 * Entry point of the whiteboard SDK. It is a thin wrapper that forwards calls to WhiteboardJNI and
 * WhiteboardCanvasJNI.
 */
public final class ZegoWhiteboard {
    /**
     * Graphic types are distinct bits, so they can be combined into masks. Values 32 and 64 are
     * not used.
     */
    public final static int kZegoWhiteboardGraphicNone = 0;
    public final static int kZegoWhiteboardGraphicPath = 1;             // 画笔
    public final static int kZegoWhiteboardGraphicText = 2;
    public final static int kZegoWhiteboardGraphicLine = 4;             // 直线
    public final static int kZegoWhiteboardGraphicRect   = 8;           // 矩形
    public final static int kZegoWhiteboardGraphicEllipse = 16;         // 椭圆
    public final static int kZegoWhiteboardGraphicLaser = 128;          // 激光笔

    public final static int kZegoWhiteboardPermissionNone = 0;
    public final static int kZegoWhiteboardPermissionChangeOperator = 1 << 0;   // 修改操作人权限
    public final static int kZegoWhiteboardPermissionChangeAspectRatio = 1 << 7;
    public final static int kZegoWhiteboardPermissionScrollCanvas = 1 << 9;
    public final static int kZegoWhiteboardPermissionDraw = 1 << 12;
    public final static int kZegoWhiteboardPermissionImage = 1 << 13;
    /**
     * -1 has every bit set, so it includes every current and future permission flag.
     */
    public final static int kZegoWhiteboardPermissionAll = -1;
    /**
     * Sets bits 7, 9 and 12: 128 | 512 | 4096 = 4736. Operator changes and images are left out.
     */
    public final static int kZegoWhiteboardPermissionGeneral
            = kZegoWhiteboardPermissionChangeAspectRatio
            | kZegoWhiteboardPermissionScrollCanvas
            | kZegoWhiteboardPermissionDraw;

    public final static int kZegoWhiteboardModeFullUpdate = 1;
    public final static int kZegoWhiteboardModeRealTime = 2;
    public final static int kZegoWhiteboardModeSingleOperator = 3;

    public final static int kZegoWhiteboardCanvasScrollDirectionHorizontal = 1;
    public final static int kZegoWhiteboardCanvasScrollDirectionVertical = 2;

    /**
     * Font sizes used for text. The SizeLevel values below are stroke widths for the other graphic
     * types, matching the size parameter of beginDraw.
     */
    public final static int kZegoWhiteboardGraphicFontLevel1 = 16;
    public final static int kZegoWhiteboardGraphicFontLevel2 = 24;
    public final static int kZegoWhiteboardGraphicFontLevel3 = 36;
    public final static int kZegoWhiteboardGraphicFontLevel4 = 48;
    public final static int kZegoWhiteboardGraphicSizeLevel1 = 2;
    public final static int kZegoWhiteboardGraphicSizeLevel2 = 4;
    public final static int kZegoWhiteboardGraphicSizeLevel3 = 10;
    public final static int kZegoWhiteboardGraphicSizeLevel4 = 20;

    private ZegoWhiteboard() {}

    /*** 获取 ZegoWhiteboard 单例对象
     * 为保证 ZegoWhiteboard 类的单例。获取 ZegoWhiteboard 对象需使用本方法，而不能直接使用 new。
     ***/
    public static ZegoWhiteboard getInstance() {
        // This check is not synchronized. Two threads calling at first use could each build an
        // instance and run init twice.
        if (sInstance == null) {
            sInstance = new ZegoWhiteboard();
            init();
        }

        return sInstance;
    }

    /**
     * Public and not guarded, so calling it directly runs native init again.
     */
    public static void init() {
        WhiteboardJNI.init();
    }

    /*** 设置白板回调
     * 详细说明请看 `IZegoWhiteboardCallback`。
     *
     * @param callback 白板回调接口实例。如果 SDK 使用者不关心白板的回调通知，可以传 null。
     *
     * <p>相关回调：</p>
     * @see IZegoWhiteboardCallback
     ***/
    public void setCallback(IZegoWhiteboardCallback callback) {
        WhiteboardJNI.setCallback(callback);
    }

    /*** 设置白板画布回调
     * 详细说明请看 `IZegoWhiteboardCanvasCallback`。
     *
     * @param callback 白板画布回调接口实例。如果 SDK 使用者不关心白板画布回调，可以传 null。
     ***/
    public void setCanvasCallback(IZegoWhiteboardCanvasCallback callback) {
        // Both this method and ZegoWhiteboardCanvas.setCallback write the same static callback, so
        // the last call wins.
        WhiteboardCanvasJNI.setCallback(callback);
    }


    /*** 获取白板设置对象
     * 需要通过白板设置对象设置白板的相关参数。
     *
     * @return 白板设置对象
     ***/
    public ZegoWhiteboardSettings getSettings() {
        // Every call returns the same shared static instance.
        return sWhiteboardSettings;
    }

    /*** 获取一个白板画布对象
     * @param whiteboardId 白板 ID
     * @return 画布对象
     ***/
    public ZegoWhiteboardCanvas getCanvas(long whiteboardId) {
        // Each call builds a new lightweight handle for the given id. Handles for the same id are
        // interchangeable.
        return new ZegoWhiteboardCanvas(whiteboardId);
    }

    /*** 创建一个白板数据模型对象
     * @param mode 白板模式
     * @return 白板数据模型对象
     ***/
    public ZegoWhiteboardModel createModel(int mode) {
        return new ZegoWhiteboardModel(mode);
    }

    /*** 改变白板可见区域裁剪比例
     * 用于改变白板可见区域的宽高比例。
     *
     * @param whiteboardId 白板 ID
     * @param widthRatio 宽比例
     * @param heightRatio 高比例
     * @return 操作结果
     ***/
    public int resize(long whiteboardId, int widthRatio, int heightRatio) {
        // Returns only the native call's immediate code. No async result callback exists in
        // WhiteboardJNI for resize or setViewportSize.
        return WhiteboardJNI.resize(whiteboardId, widthRatio, heightRatio);
    }

    /*** 设置白板可见窗口大小
     *
     * @param whiteboardId 白板 ID
     * @param width 可见区域宽度
     * @param height 可见区域高度
     * @return 操作结果
     ***/
    public int setViewportSize(long whiteboardId, int width, int height) {
        return WhiteboardJNI.setViewportSize(whiteboardId, width, height);
    }

    /*** 创建白板
     * @param whiteboard 白板数据模型对象
     * @param becomeCurrent 创建后是否自动显示
     * @param aspectRatioMode 白板画布比例模式
     * @param operatorPermissions 操作人权限
     * @return 操作结果
     ***/
    public int create(final ZegoWhiteboardModel whiteboard, boolean becomeCurrent, int aspectRatioMode, int operatorPermissions) {
        // becomeCurrent maps to the native parameter named replace.
        return WhiteboardJNI.create(whiteboard, becomeCurrent, aspectRatioMode, operatorPermissions);
    }

    /*** 删除白板
     * @param whiteboardId 白板 ID
     * @return 操作结果
     ***/
    public int destroy(final long whiteboardId) {
        return WhiteboardJNI.destroy(whiteboardId);
    }

    /*** 获取白板列表
     * @return 操作结果
     ***/
    public int getList() {
        return WhiteboardJNI.getList();
    }

    /*** 添加操作人
     * @param whiteboardId 白板 ID
     * @param operatorId 操作人 ID
     * @param permissions 操作人权限
     * @return 操作结果
     ***/
    public int addOperator(final long whiteboardId, final String operatorId, final int permissions) {
        return WhiteboardJNI.addOperator(whiteboardId, operatorId, permissions);
    }

    /*** 删除操作人
     * @param whiteboardId 白板 ID
     * @param operatorId 操作人 ID
     * @return 操作结果
     ***/
    public int removeOperator(final long whiteboardId, final String operatorId) {
        return WhiteboardJNI.removeOperator(whiteboardId, operatorId);
    }

    /*** 设置操作人权限
     * @param whiteboardId 白板 ID
     * @param operatorId 操作人 ID
     * @param permissions 操作人权限
     * @return 操作结果
     ***/
    public int setOperatorPermissions(final long whiteboardId, final String operatorId, final int permissions) {
        return WhiteboardJNI.setOperatorPermissions(whiteboardId, operatorId, permissions);
    }

    /*** 在白板上加载一张 PPT/图片 组件的内容
     * @param whiteboardId 白板 ID
     * @param content 加载内容
     * @return 操作结果
     ***/
    public int setContent(final long whiteboardId, final String content) {
        return WhiteboardJNI.setContent(whiteboardId, content);
    }

    /*** 设置扩展字段
     * @param whiteboardId 白板 ID
     * @param extra 扩展字段内容
     * @return 操作结果
     ***/
    public int setExtra(final long whiteboardId, final String extra) {
        return WhiteboardJNI.setExtra(whiteboardId, extra);
    }

    /*** 拓展 H5 信息
     * @param whiteboardId 白板 ID
     * @param h5Extra H5Extra
     * @return 操作结果
     ***/
    public int appendH5Extra(final long whiteboardId, final String h5Extra) {
        return WhiteboardJNI.appendH5Extra(whiteboardId, h5Extra);
    }

    /*** 移动画布
     * @param whiteboardId 白板 ID
     * @param horizontalScrollPercent 画布水平滚动百分比
     * @param verticalScrollPercent 画布垂直滚动百分比
     * @param pptStep 画布 ppt 组建翻页类型
     * @return 操作结果
     ***/
    public int scrollCanvas(final long whiteboardId,
                            final float horizontalScrollPercent, final float verticalScrollPercent, final int pptStep) {
        // Completion is reported through onScrollCanvas; the returned int is only the immediate
        // code.
        return WhiteboardJNI.scrollCanvas(whiteboardId, horizontalScrollPercent, verticalScrollPercent, pptStep);
    }

    /*** 重新加载当前白板数据
     * @param whiteboardId 白板 ID
     * @param horizontalScrollPercent 画布水平滚动百分比
     * @param verticalScrollPercent 画布垂直滚动百分比
     ***/
    public void loadCurrentGraphics(final long whiteboardId, final float horizontalScrollPercent, final float verticalScrollPercent) {
        // Returns nothing, and no matching completion callback exists.
        WhiteboardJNI.loadCurrentGraphics(whiteboardId, horizontalScrollPercent, verticalScrollPercent);
    }

    /**
     * Lazily created in getInstance and never reset.
     */
    private static ZegoWhiteboard sInstance = null;

    private final static ZegoWhiteboardSettings sWhiteboardSettings = new ZegoWhiteboardSettings();
}
