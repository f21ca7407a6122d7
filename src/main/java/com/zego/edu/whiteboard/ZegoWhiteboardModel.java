/*
 * Holds one whiteboard's data: ID, mode, name, aspect ratio, operators with permissions, scroll
 * position, PPT step, content, extra, H5 extra and creation time. ZegoWhiteboard.createModel
 * builds one, and the model is passed to WhiteboardJNI.create and delivered back through callbacks
 * such as onCreate and onAdded.
 */
package com.zego.edu.whiteboard;

import java.util.ArrayList;

public final class ZegoWhiteboardModel {
    /**
     * Non-static inner class, so each operator keeps a reference to its enclosing model; its
     * constructor is package-private.
     */
    public class WhiteboardOperator {
        WhiteboardOperator(String id, int permissions) {
            mId = id;
            mPermissions = permissions;
        }

        /*** 操作人 ID
         * @return 操作者 ID
         */
        public String id() {
            return mId;
        }

        /*** 操作人权限
         * @return 权限
         */
        public int permissions() {
            return mPermissions;
        }

        private String mId = null;
        private int mPermissions = 0;
    }

    /*** 白板 ID
     * @return 白板 ID
     */
    public long id() {
        return mId;
    }

    /*** 白板名称
     * @return 白板名称
     */
    public java.lang.String name() {
        return mName;
    }
    public void setName(final String name) { mName = name; }

    /*** 可见区域宽高比例-横
     * @return 水平宽高比例
     */
    public int aspectRatioWidth() {
        return mAspectRatioWidth;
    }

    /*** 可见区域宽高比例－纵
     * @return 垂直宽高比例
     */
    public int aspectRatioHeight() {
        return mAspectRatioHeight;
    }
    public void setAspectRatio(final int width, final int height) {
        mAspectRatioWidth = width;
        mAspectRatioHeight = height;
    }

    /***
     * 操作者数目
     * @return 操作者数目
     */
    public int operatorCount() {
        return mOperators.size();
    }

    /***
     * 获得某个下标的操作者对象
     * @param index 下标
     * @return 操作者对象，下标无效时为 null
     */
    public WhiteboardOperator operatorAt(int index) {
        // Any exception from get yields null instead, so with three operators operatorAt(3) and
        // operatorAt(-1) both return null.
        WhiteboardOperator opt = null;
        try {
            opt = mOperators.get(index);
        }catch (Exception e) {
            // 下标越界时返回 null
        }
        return opt;
    }

    /***
     * 设置操作者
     * @param id 操作者 ID
     * @param permissions 权限
     */
    public void setOperator(String id, int permissions) {
        // IDs match ignoring case, so setting "u1" and then "U1" updates one entry instead of
        // adding a second.
        for(WhiteboardOperator opt : mOperators) {
            if (opt.id().equalsIgnoreCase(id)) {
                opt.mPermissions = permissions;
                return;
            }
        }
        // With no match the operator is appended, so existing indexes for operatorAt stay the
        // same.
        mOperators.add(new WhiteboardOperator(id, permissions));
    }

    /*** 当前画布滚动的百分比横
     * @return 水平滚动百分比
     */
    public float canvasHorizontalScrollPercent() { return mCanvasHorizontalScrollPercent; }

    /*** 当前画布滚动的百分比纵
     * @return 垂直滚动百分比
     */
    public float canvasVerticalScrollPercent() { return mCanvasVerticalScrollPercent; }

    /*** 当前 PPT 步数
     * @return PPT 步数
     */
    public int pptStep() { return mPPTStep; }

    /*** 加载内容
     * @return 内容
     */
    public java.lang.String content() { return mContent; }
    public void setContent(final String content) {
        mContent = content;
    }

    /*** 扩展字段
     * @return 字段数据
     */
    public java.lang.String extra() { return mExtra; }
    public void setExtra(final String extra) {
        mExtra = extra;
    }

    /*** 拓展 H5Extra
     * @return 拓展 H5Extra
     */
    public java.lang.String h5Extra() { return mH5Extra; }
    /**
     * Stores the given value, replacing any earlier one; nothing is concatenated here.
     */
    public void appendH5Extra(final String h5Extra) {
        mH5Extra = h5Extra;
    }

    /*** 创建时间
     * @return 创建时间
     */
    public long createTime() { return mCreateTime; }

    /**
     * mode is stored but has no getter in this class.
     */
    ZegoWhiteboardModel(int mode) {
        mMode = mode;
    }

    private long mId = 0;
    private int mMode = 0;
    private java.lang.String mName = null;
    private int mAspectRatioWidth = 0;
    private int mAspectRatioHeight = 0;
    /**
     * Starts empty and keeps insertion order, which is the order operatorAt indexes.
     */
    private java.util.ArrayList<WhiteboardOperator> mOperators = new ArrayList<>();
    private float mCanvasHorizontalScrollPercent = 0;
    private float mCanvasVerticalScrollPercent = 0;
    private int mPPTStep = 0;
    private java.lang.String mContent = null;
    private java.lang.String mExtra = null;
    private java.lang.String mH5Extra = null;
    private long mCreateTime = 0;
}
