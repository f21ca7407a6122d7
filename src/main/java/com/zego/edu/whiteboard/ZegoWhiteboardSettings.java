package com.zego.edu.whiteboard;

/**
 * Zego Whiteboard Settings
 */
public final class ZegoWhiteboardSettings {

    /**
     * 设置图形颜色
     *
     * @param graghicId 图形id
     * @param color 图形颜色
     * @return 是否设置成功
     */
    public static native int setGraphicColor(int graghicId, int color);

    /**
     * 获取图形颜色
     *
     * @param graghicId 图形id
     * @return 图形颜色
     */
    public static native int getGraphicColor(int graghicId);

    /**
     * 获取图形颜色(字符串)
     *
     * @param graghicId 图形id
     * @return 图形颜色
     */
    public static native String getGraphicColorString(int graghicId);

    /**
     * 设置图形是否粗体
     *
     * @param graghicId 图形id
     * @param blod 是否为粗体
     */
    public static native void setGraphicBold(int graghicId, boolean blod);

    /**
     * 获取图形是否粗体
     *
     * @param graghicId 图形id
     * @return 是否为粗体
     */
    public static native boolean getGraphicBold(int graghicId);

    /**
     * 设置图形是否斜体
     *
     * @param graghicId 图形id
     * @param italic 是否为斜体
     */
    public static native void setGraphicItalic(int graghicId, boolean italic);

    /**
     * 获取图形是否斜体
     *
     * @param graghicId 图形id
     * @return 是否为斜体
     */
    public static native boolean getGraphicItalic(int graghicId);

    /**
     * 设置图形大小
     *
     * @param graghicId 图形id
     * @param size 图形大小
     * @return 是否设置成功
     */
    public static native int setGraphicSize(int graghicId, int size);

    /**
     * 获取图形大小
     *
     * @param graghicId 图形id
     * @return 图形大小
     */
    public static native int getGraphicSize(int graghicId);
}
