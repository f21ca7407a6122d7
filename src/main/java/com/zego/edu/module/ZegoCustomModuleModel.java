package com.zego.edu.module;

import android.graphics.Point;

/**
 * A plain holder with no synchronization; the setters change only this Java object and send
 * nothing to native code.
 */
public class ZegoCustomModuleModel {
    public static final int kZegoModuleDeleteNone = 0;  // 模组不会被删除
    /**
     * Delete flags are bits, so more flags can be ORed in later.
     */
    public static final int kZegoModuleDeleteCreatorLeave = 0x1 << 0; // 模组会随着创建者的离开而删除

    public static final int kZegoModuleUniqueMaskNone = 0; // 不会判别唯一性
    /**
     * The unique-mask bits are ORed together to choose which fields count toward uniqueness; None
     * (0) turns the check off.
     */
    public static final int kZegoModuleUniqueMaskSubType = 0x1 << 0;
    public static final int kZegoModuleUniqueMaskTitle = 0x1 << 1;
    public static final int kZegoModuleUniqueMaskContent = 0x1 << 2;
    public static final int kZegoModuleUniqueMaskExtra = 0x1 << 3;
    public static final int kZegoModuleUniqueMaskReserve = 0x1 << 4;

    public static final int kZegoModuleWindowStateNormal = 0;  // 模组窗口状态：正常
    /**
     * The window states are separate bits (1, 2, 4), although a window is normally in just one
     * state.
     */
    public static final int kZegoModuleWindowStateMinimize = 0x1 << 0; // 模组窗口状态：最小化
    public static final int kZegoModuleWindowStateMaximize = 0x1 << 1; // 模组窗口状态：最大化
    public static final int kZegoModuleWindowStateFullScreen = 0x1 << 2; // 模组窗口状态：全屏

    /**
     * The id stays 0 until setId is called, for example after a successful create.
     */
    private long mId = 0;
    private int mType = 0;
    private int mSubType = 0;
    private int mDeleteFlag = 0;
    /**
     * No setter exists in the shown code, so createTime() returns 0 unless the field is filled
     * some other way.
     */
    private long mCreateTime;
    private String mContent;
    private String mTitle;
    private String mExtraInfo;
    private int mReserved = 0;
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Null until setPosition is called, so position() can return null.
     */
    private Point mPosition;
    private int mZOrder = 0;
    private boolean mEnabled = false;
    private boolean mVisible = false;
    private int mWindowState = 0;

    ZegoCustomModuleModel(int type, int subType) {
        mType = type;
        mSubType = subType;
    }

    /**
     * 获取模组ID
     * @return 模组ID
     */
    public long id() {
        return mId;
    }

    /**
     * 设置模组ID
     * @param id 模组ID
     */
    public void setId(long id) { mId = id; }

    /**
     * 获取模组类型
     * @return 模组类型
     */
    public int type() {
        return mType;
    }

    /**
     * 获取模组子类型
     * @return 模组子类型
     */
    public int subType() {
        return mSubType;
    }

    /**
     * 设置模组删除标志位
     * @param flag 删除标志位
     */
    public void setDeleteFlag(int flag) {
        // There is no getter in this class; the flag is read elsewhere, by code that handles the
        // model.
        mDeleteFlag = flag;
    }

    /**
     * 获取模组的创建时间
     * @return 模组的创建时间
     */
    public long createTime() {
        return mCreateTime;
    }

    /**
     * 获取模组的标题
     * @return 模组标题
     */
    public String title() {
        return mTitle;
    }

    /**
     * 设置模组的标题
     * @param title 需设置的标题
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * 获取模组的内容
     * @return 模组的内容
     */
    public String content() {
        return mContent;
    }

    /**
     * 设置模组的内容
     * @param content 需设置的模组内容
     */
    public void setContent(String content) {
        mContent = content;
    }

    /**
     * 获取模组的保留字
     * @return 模组的保留字
     */
    public int reserved() {
        return mReserved;
    }

    /**
     * 设置模组的保留字
     * @param reserved 需设置的保留字
     */
    public void setReserved(int reserved) {
        mReserved = reserved;
    }

    /**
     * 获取模组的额外信息
     * @return 模组的额外信息
     */
    public String extraInfo() {
        return mExtraInfo;
    }

    /**
     * 设置模组的额外信息
     * @param extraInfo 需设置的额外信息
     */
    public void setExtraInfo(String extraInfo) {
        mExtraInfo = extraInfo;
    }

    /**
     * 获取模组的宽度
     * @return 模组的宽度
     */
    public int width() {
        return mWidth;
    }

    /**
     * 模组的高度
     * @return 模组的高度
     */
    public int height() {
        return mHeight;
    }

    /**
     * 设置模组的宽度
     * @param width 需设置的宽度
     */
    public void setWidth(int width) {
        mWidth = width;
    }

    /**
     * 设置模组的高度
     * @param height 需设置的模组高度
     */
    public void setHeight(int height) {
        mHeight = height;
    }

    /**
     * 获取模组的位置
     * @return 模组的位置
     */
    public Point position() {
        return mPosition;
    }

    /**
     * 设置模组的位置
     * @param position 需设置的模组位置
     */
    public void setPosition(Point position) {
        mPosition = position;
    }

    /**
     * 获取模组的Z序号
     * @return 模组的Z序号
     */
    public int zOrder() {
        return mZOrder;
    }

    /**
     * 设置模组的Z序号
     * @param zOrder 需设置的Z序号
     */
    public void setZOrder(int zOrder) {
        mZOrder = zOrder;
    }

    /**
     * 模组的使能状态
     * @return 模组的使能状态
     */
    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * 设置模组的使能状态
     * @param enabled 模组的使能状态
     */
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /**
     * 模组的可见状态
     * @return 模组的可见状态
     */
    public boolean isVisible() {
        return mVisible;
    }

    /**
     * 设置模组的可见状态
     * @param visible 模组的可见状态
     */
    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    /**
     * 模组的窗口状态
     * @return 模组的窗口状态
     */
    public int windowState() {
        return mWindowState;
    }

    /**
     * 设置模组的窗口状态
     * @param windowState 模组的窗口状态
     */
    public void setWindowState(int windowState) {
        mWindowState = windowState;
    }
}
