/*
 * Request bean for sending a group message: the type sits at top level, while content, file name
 * and length go into a nested ReqBody created with the object.
 */
package com.lanvara.sdk.chat.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

public class SendGroupMessageReq extends JuanReqData {
    private String type;
    private ReqBody body = new ReqBody();

    public void setContent(String content) {
        body.content = content;
    }

    public void setFile(String file) {
        body.file = file;
    }

    public void setLength(int length) {
        body.length = length;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static class ReqBody {
        public String content;
        public String file;
        public int length;
    }
}
