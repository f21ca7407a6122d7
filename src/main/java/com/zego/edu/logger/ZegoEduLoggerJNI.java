package com.zego.edu.logger;

/**
 * Package-private, so the native entry points are reachable only through the public wrappers in
 * this package.
 */
final class ZegoEduLoggerJNI {
	/**
	 * 设置日志的 headInfo 信息
	 *
	 * @param headInfo log的headInfo信息
	 */
	public static native void setHeadinfo(String headInfo);


	/**
	 * 设置log日志的输出目录。
	 *
	 * @param folder       日志文件夹目录
	 * @param singleSize   单个文件大小限制
	 * @param folderSize   文件夹总大小限制，注意此大小为文件夹内所有文件总大小
	 */
	public static native void setFolder(String folder, int singleSize, int folderSize);

	/**
	 * 写入log自定义内容到Zego文件日志
	 *
	 * @param level   输入日志级别
	 * @param content 输入日志内容
	 */
	public static native void writeLog(int level, String content);

}
