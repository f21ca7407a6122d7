package com.zego.edu.whiteboard;

/**
 * Holds only a whiteboard id. Every call is forwarded to WhiteboardCanvasJNI with that id, and no
 * drawing state is kept on the Java side.
 */
public final class ZegoWhiteboardCanvas {
    ZegoWhiteboardCanvas(long whiteboardId) {
        mWhiteboardId = whiteboardId;
    }

    /*** 设置白板画布回调
     * 详细说明参见 `IZegoWhiteboardCanvasCallback`。
     *
     * @param callback 白板回调接口实例。如果 SDK 使用者不关心白板的回调通知，可以传 null。
     *
     * <p>相关回调：</p>
     * @see IZegoWhiteboardCanvasCallback
     *
     **/
    public void setCallback(IZegoWhiteboardCanvasCallback callback) {
        // Sets a single static callback shared by all canvases and by
        // ZegoWhiteboard.setCanvasCallback. It is not limited to this canvas.
        WhiteboardCanvasJNI.setCallback(callback);
    }

    /*** 撤销当前操作者最后一个操作
     */
    public void undo() {
        WhiteboardCanvasJNI.undo(mWhiteboardId);
    }

    /*** 重做当前操作者最后一个撤销的操作
     */
    public void redo() {
        WhiteboardCanvasJNI.redo(mWhiteboardId);
    }

    /*** 开始绘制，需要通过 endDraw() 结束
     * @param size 文字-字体 <br/> 直线、矩形、椭圆-线粗 <br/> 路径-线粗 <br/> 激光笔-线粗
     * @param color 颜色
     * @param graphicType 类型
     * @return 图形 ID
     */
    public long beginDraw(int size, int color, int graphicType) {
        // Starts a stroke. The drawX, drawText and editText calls that follow belong to this
        // stroke until endDraw; the ordering is up to the caller.
        return WhiteboardCanvasJNI.beginDraw(mWhiteboardId, size, color, graphicType);
    }

    /*** 结束绘制
     */
    public void endDraw() {
        WhiteboardCanvasJNI.endDraw(mWhiteboardId);
    }

    /*** 在路径上添加一个点，需要在 beginDraw 和 endDraw 之间调用
     * @param x 点的 x 坐标，单位为像素
     * @param y 点的 y 坐标，单位为像素
     */
    public void drawPath(int x, int y) {
        // Called repeatedly, once per point, to extend the path begun in beginDraw.
        WhiteboardCanvasJNI.drawPath(mWhiteboardId, x, y);
    }

    /*** 画一行文字，需要在 beginDraw 和 endDraw 之间调用
     * @param text 内容
     */
    public void drawText(String text) {
        WhiteboardCanvasJNI.drawText(mWhiteboardId, text);
    }

    /*** 编辑文字，需要在 beginDraw 和 endDraw 之间调用
     * @param graphicId 图形 ID
     * @param text 修改为的内容
     */
    public void editText(long graphicId, String text) {
        WhiteboardCanvasJNI.editText(mWhiteboardId, graphicId, text);
    }

    /*** 画一条直线，需要在 beginDraw 和 endDraw 之间调用
     * @param x 直线终点的 x 坐标，单位为像素
     * @param y 直线终点的 y 坐标，单位为像素
     */
    public void drawLine(int x, int y) {
        // Only the end point is passed; the start point comes from the native drawing state.
        WhiteboardCanvasJNI.drawLine(mWhiteboardId, x, y);
    }

    /*** 画一个矩形，需要在 beginDraw 和 endDraw 之间调用
     * @param x 矩形终点的 x 坐标，单位为像素
     * @param y 矩形终点的 y 坐标，单位为像素
     */
    public void drawRect(int x, int y) {
        WhiteboardCanvasJNI.drawRect(mWhiteboardId, x, y);
    }

    /*** 画一个椭圆，需要在 beginDraw 和 endDraw 之间调用
     * @param x 矩形框终点的 x 坐标，单位为像素
     * @param y 矩形框终点的 y 坐标，单位为像素
     */
    public void drawEllipse(int x, int y) {
        WhiteboardCanvasJNI.drawEllipse(mWhiteboardId, x, y);
    }

    /*** 移动某个图形
     * @param graphicId 图形ID
     * @param x x 坐标，单位为像素
     * @param y y 坐标，单位为像素
     */
    public void moveItem(long graphicId, int x, int y) {
        // Moves a single graphic. For several graphics at once, moveItems sends them in one
        // command.
        WhiteboardCanvasJNI.moveItem(mWhiteboardId, graphicId, x ,y);
    }

    /*** 移动多个图形，可以一次命令操作多个操作人的图形
     * @param moveInfo 要操作的图形列表
     */
    public void moveItems(ZegoWhiteboardMoveInfo []moveInfo) {
        WhiteboardCanvasJNI.moveItems(mWhiteboardId, moveInfo);
    }

    /*** 删除某个图形
     * @param graphicId 图形ID
     */
    public void deleteItem(long graphicId) {
        WhiteboardCanvasJNI.deleteItem(mWhiteboardId, graphicId);
    }

    /*** 删除多个图形
     * @param graphicIds 图形ID
     */
    public void deleteItems(long []graphicIds) {
        WhiteboardCanvasJNI.deleteItems(mWhiteboardId, graphicIds);
    }

    /*** 清空白板
     */
    public void clear() {
        WhiteboardCanvasJNI.clear(mWhiteboardId);
    }

    /**
     * Fixed at construction; nothing changes it afterwards.
     */
    private long mWhiteboardId = 0;
}
