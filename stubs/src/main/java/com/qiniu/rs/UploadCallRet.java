// Stand-in for the qiniu 6.x Android upload SDK (not served: Maven Central has 7.x, whose API differs):
// a successful upload's answer: the stored object's key and hash.
package com.qiniu.rs;

import org.json.JSONObject;

public class UploadCallRet extends CallRet {
    private final String key;
    private final String hash;

    public UploadCallRet(CallRet ret) throws Exception {
        super(ret.statusCode, ret.response, ret.exception);
        JSONObject json = new JSONObject(ret.response);
        key = json.optString("key");
        hash = json.optString("hash");
    }

    public String getKey() {
        return key;
    }

    public String getHash() {
        return hash;
    }
}
