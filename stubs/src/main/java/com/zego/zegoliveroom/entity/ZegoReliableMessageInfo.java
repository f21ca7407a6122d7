// Stand-in for the Zego LiveRoom SDK's reliable message info entity (SDK not served by any
// registry).
package com.zego.zegoliveroom.entity;

public class ZegoReliableMessageInfo {
    public String type;
    public long latestSeq;
}
