// Stand-in for the qiniu 6.x Android upload SDK (not served: Maven Central has 7.x, whose API differs):
// holds the upload token that the app's server handed out.
package com.qiniu.auth;

public class Authorizer {
    private String uploadToken;

    public String getUploadToken() {
        return uploadToken;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }
}
