package com.zego.edu.logger;

/**
 * <h1>控制Log日志的输出以及其他一些基础操作</h1>
 * <p>ZegoLogger类定义了控制Log日志的输出以及其他一些基础操作的静态方法</p>
 */
public final class ZegoEduLogger {

    /**
     * 设置日志的 headInfo 信息
     *
     * @param headInfo log的headInfo信息
     */
    public static final void setHeadinfo(String headInfo) {
        // Forwards the string to the native logger unchanged; no null or empty check happens on
        // the Java side.
        ZegoEduLoggerJNI.setHeadinfo(headInfo);
    }

    /**
     * 设置log日志的输出目录。
     *
     * @param folder       日志文件夹目录
     * @param singleSize   单个文件大小限制
     * @param folderSize   文件夹总大小限制，注意此大小为文件夹内所有文件总大小
     */
    public static final void setFolder(String folder, int singleSize, int folderSize) {
        // Both size limits pass through as given, so any range or unit checking is up to the
        // native side.
        ZegoEduLoggerJNI.setFolder(folder, singleSize, folderSize);
    }

    /**
     * 写入log自定义内容到Zego文件日志
     *
     * @param level   输入日志级别
     * @param content 输入日志内容
     */
    public static final void writeLog(int level, String content) {
        // The level is a raw int with no validation here; callers must use values the native
        // logger understands.
        ZegoEduLoggerJNI.writeLog(level, content);
    }

}
