/*
 * Gson-mapped wrapper around one message: id and type come from the keys "id" and "type", and the
 * Msg payload from "data". mt and no carry no annotation, so they map by field name. The two line
 * flags default to false and are meant for display state.
 */
package com.lanvara.bean.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MsgData implements Serializable {
    private static final long serialVersionUID = 1L;

    // id
    @SerializedName("id")
    private int msgId;
    // type
    @SerializedName("type")
    private int msgType;
    // data
    @SerializedName("data")
    private Msg msg;
    // mt
    private int mt;
    // no
    private int no;
    /**
     * Default false; set through the setters rather than read from JSON.
     */
    private boolean showBottomLine;
    private boolean showTopLine;

    public Msg getMsg() {
        return msg;
    }

    public int getMsgId() {
        return msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getMt() {
        return mt;
    }

    public int getNo() {
        return no;
    }

    public boolean isShowBottomLine() {
        return showBottomLine;
    }

    public boolean isShowTopLine() {
        return showTopLine;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * Assigns the same single Msg field that getMsg returns.
     */
    public void setMsgs(Msg msg) {
        this.msg = msg;
    }

    public void setMt(int mt) {
        this.mt = mt;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }

    public void setShowTopLine(boolean showTopLine) {
        this.showTopLine = showTopLine;
    }
}
