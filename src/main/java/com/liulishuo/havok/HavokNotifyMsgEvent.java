package com.liulishuo.havok;

/**
 * Vendor-neutral click event kinds; UNKNOWN covers every vendor event not mapped here.
 */
public enum  HavokNotifyMsgEvent {
    UNKNOWN,
    NOTIFICATION_OPENED,//notification clicked
    NOTIFICATION_CLICK_BTN,//notification button clicked
}
