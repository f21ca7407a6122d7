/*
 * Result record for a token request: vendor, status code, message, request code, token, process id
 * and auth code. The setters for vendorName, code, msg, requestCode and token return this, so they
 * can be chained. processId and authcode have void setters, so they must be set in separate
 * statements.
 */
package com.liulishuo.russell.ui.phone_auth.ali;

public class TokenRet {

    private String vendorName;
    private String code;
    private String msg;
    /**
     * This field is a primitive, so it reads 0 until setRequestCode is called, while the String
     * fields start as null.
     */
    private int requestCode;
    private String token;

    private String processId;
    private String authcode;

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getAuthcode() {
        return authcode;
    }

    public void setAuthcode(String authcode) {
        this.authcode = authcode;
    }


    public String getVendorName() {
        return vendorName;
    }

    /**
     * Returns this, so new TokenRet().setCode(c).setMsg(m) builds a result in one expression.
     */
    public TokenRet setVendorName(String vendorName) {
        this.vendorName = vendorName;
        return this;
    }

    public String getCode() {
        return code;
    }

    public TokenRet setCode(String code) {
        this.code = code;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public TokenRet setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public TokenRet setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public String getToken() {
        return token;
    }

    public TokenRet setToken(String token) {
        this.token = token;
        return this;
    }

    @Override
    public String toString() {
        return "TokenRet{" +
                "vendorName='" + vendorName + '\'' +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", requestCode=" + requestCode +
                ", token='" + token + '\'' +
                ", processId='" + processId + '\'' +
                ", authcode='" + authcode + '\'' +
                '}';
    }
}
