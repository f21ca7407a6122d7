package com.zego.edu.whiteboard;

import android.graphics.Point;

/*** 图形信息
 */
public final class ZegoWhiteboardGraphicProperties {
    /***
     * 属性字体大小
     */
    public int size() { return mSize; }

    /***
     * 位置
     * @return 坐标
     */
    public android.graphics.Point pos() {
        // Returns the stored Point itself, not a copy, so changes to it alter this object. It is
        // null until filled in.
        return mPos;
    }

    /***
     * 颜色
     * @return 颜色值
     */
    public int color() {
        return mColor;
    }

    /***
     * 图形层级
     * @return 层级
     */
    public long zOrder() { return mZOrder; }

    /***
     * 操作者 ID
     * @return 操作者ID
     */
    public String operatorId() { return mOperatorId; }

    /***
     * 操作者名称
     * @return 操作者名称
     */
    public String operatorName() { return mOperatorName; }

    /***
     * 是否加粗
     * @return true 加粗 / false 不加粗
     */
    public boolean bold() { return mBold; }

    /***
     * 是否斜体
     * @return true 斜体 / false 非斜体
     */
    public boolean italic() { return mItalic; }

    /**
     * Package-private, so instances come only from inside the SDK; the fields are filled from
     * outside Java code.
     */
    ZegoWhiteboardGraphicProperties() {}

    private int mSize = 0;
    private boolean mBold = false;
    private boolean mItalic = false;
    private android.graphics.Point mPos = null;
    private int mColor = 0;
    private long mZOrder = 0;
    private String mOperatorId = null;
    private String mOperatorName = null;
}
