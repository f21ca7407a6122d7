/*
 * Pairs a graphic ID with a position for ZegoWhiteboardCanvas.moveItems, which passes an array of
 * them to native code; there are setters but no getters.
 */
package com.zego.edu.whiteboard;

import android.graphics.Point;

public final class ZegoWhiteboardMoveInfo {
    /*** 构造函数 */
    public ZegoWhiteboardMoveInfo() {

    }

    /*** 构造函数 */
    public ZegoWhiteboardMoveInfo(long graphicId, android.graphics.Point pos) {
        mGraphicId = graphicId;
        mPos = pos;
    }

    /*** 图形 ID */
    public void setGraphicId(long value) { mGraphicId = value; }

    /*** 位置 */
    public void setPos(Point value) { mPos = value; }

    private long mGraphicId = 0;
    private Point mPos = null;
}
