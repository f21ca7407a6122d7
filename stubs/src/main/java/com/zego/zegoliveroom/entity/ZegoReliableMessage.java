// Stand-in for the Zego LiveRoom SDK's reliable message entity (SDK not served by any registry).
package com.zego.zegoliveroom.entity;

public class ZegoReliableMessage {
    public String type;
    public long latestSeq;
    public String content;
    public String fromUserId;
    public String fromUserName;
    public long sendTime;
}
