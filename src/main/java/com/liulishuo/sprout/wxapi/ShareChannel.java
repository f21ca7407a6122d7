/*
 * Enumerates the two WeChat share targets, each with a fixed integer code from toInt and a text
 * label from getName.
 */
package com.liulishuo.sprout.wxapi;

import com.liulishuo.brick.model.IntEnum;

public enum ShareChannel implements IntEnum {

    PL_CIRCLE {  // 微信朋友圈
        @Override
        public int toInt() {
            return 1;
        }
    },
    PL_FRIENDS {  // 微信好友：
        @Override
        public int toInt() {
            return 2;
        }
    };

    /**
     * Maps PL_CIRCLE to "moments" and PL_FRIENDS to "wechat", and falls back to "unknown" for any
     * constant not matched.
     */
    public String getName(){
        String shareChannel = "unknown";
        if(this == PL_CIRCLE)
            shareChannel = "moments";
        else if(this == PL_FRIENDS)
            shareChannel = "wechat";
        return shareChannel;
    }

}
