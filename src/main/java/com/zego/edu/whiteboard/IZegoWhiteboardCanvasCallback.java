package com.zego.edu.whiteboard;

import android.graphics.Point;

/**
 * The WhiteboardCanvasJNI bridge calls every method here on the main thread.
 */
public interface IZegoWhiteboardCanvasCallback {
    /**
     * 画布中多了一笔路径的推送
     * @param whiteboardId 白板模组ID
     * @param graphicId 路径图元ID
     * @param properties 图形属性
     * @param points 路径包含的点
     */
    void onPathUpdated(long whiteboardId, long graphicId, ZegoWhiteboardGraphicProperties properties, Point[] points);

    /**
     * 画布中多了一段文字的推送
     * @param whiteboardId 白板模组ID
     * @param graphicId 文字图元ID
     * @param properties 图形属性
     * @param point 文字的起始位置
     * @param text 文字内容
     */
    void onTextUpdated(long whiteboardId, long graphicId, ZegoWhiteboardGraphicProperties properties, Point point, String text);

    /**
     * 画布中激光笔的推送
     * @param whiteboardId 白板模组ID
     * @param graphicId 激光图元ID
     * @param properties 图形属性
     * @param point 激光的点
     */
    void onLaserUpdated(long whiteboardId, long graphicId, ZegoWhiteboardGraphicProperties properties, Point point);

    /**
     * 画布中多了一条直线的推送
     * @param whiteboardId 白板模组ID
     * @param graphicId 直线图元ID
     * @param properties 图形属性
     * @param start 直线的起始点
     * @param end 直线的终止点
     */
    void onLineUpdated(long whiteboardId, long graphicId, ZegoWhiteboardGraphicProperties properties, Point start, Point end);

    /**
     * 画布中多了一个矩形的推送
     * @param whiteboardId 白板模组ID
     * @param graphicId 矩形图元ID
     * @param properties 图形属性
     * @param pos 矩形位置
     * @param size 矩形大小
     */
    void onRectUpdated(long whiteboardId, long graphicId, ZegoWhiteboardGraphicProperties properties, Point pos, Point size);

    /**
     * 画布中多了一个椭圆的推送
     * @param whiteboardId 白板模组ID
     * @param graphicId 椭圆图元ID
     * @param properties 图形属性
     * @param pos 椭圆位置
     * @param size 椭圆大小
     */
    void onEllipseUpdated(long whiteboardId, long graphicId, ZegoWhiteboardGraphicProperties properties, Point pos, Point size);

    /**
     * 画布中有图形移动的推送
     * @param whiteboardId 白板模组ID
     * @param graphicId 被移动的图形图元ID
     * @param pos 被移动到的位置
     * @param userId 操作的用户ID
     * @param userName 操作的用户名
     */
    void onItemMoved(long whiteboardId, long graphicId, Point pos, String userId, String userName);

    /**
     * 画布中有图形删除的推送
     * @param whiteboardId 白板模组ID
     * @param graphicId 被删除的图形图元ID
     * @param userId 操作的用户ID
     * @param userName 操作的用户名
     */
    void onItemDeleted(long whiteboardId, long graphicId, String userId, String userName);

    /**
     * 画布被清洗的推送
     * @param whiteboardId 白板模组ID
     * @param userId 操作的用户ID
     * @param userName 操作的用户名
     */
    void onClear(long whiteboardId, String userId, String userName);

    /**
     * 画布中有图形Z序改变的推送
     * @param whiteboardId 白板模组ID
     * @param graphicId Z序被改变的图形图元ID
     * @param newZOrder 被改到的Z序值
     */
    void onItemZOrderChanged(long whiteboardId, long graphicId, long newZOrder);
}
