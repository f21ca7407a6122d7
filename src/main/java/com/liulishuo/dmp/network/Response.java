/*
 * Holds a finished HTTP result as a status code, one value per header name and raw body bytes;
 * Request fills it in and hands it to ResponseHandler.onSuccess. Text is decoded with the charset
 * named in the Content-Type header, UTF-8 when none is found, and the JSON getters parse that
 * text.
 */
package com.liulishuo.dmp.network;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response
 */
public class Response {

    private int responseCode;
    private byte[] body;
    private Map<String, String> headerFields;

    /**
     * Get raw body of response.
     */
    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public Map<String, String> getHeaderFields() {
        return headerFields;
    }


    /**
     * HTTP Status codes.
     */
    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setHeaderFields(Map<String, String> headerFields) {
        this.headerFields = headerFields;
    }

    /**
     * Returns the body of this response as a string.
     */
    public String getBodyAsString() {
        // A missing body yields an empty string rather than null.
        if (body == null)
            return "";
        String value;
        try {
            String charsetName = resolveCharset(headerFields);
            value = new String(body, charsetName);
        } catch (UnsupportedEncodingException e) {
            value = new String(body);
        }
        return value;
    }

    /**
     * Returns the body of this response as a JSONObject
     *
     * @return body as JSONObject
     */

    public JSONObject getBodyAsJsonObject() {
        JSONObject returnValue = null;
        // A missing body gives an empty object, but text that fails to parse, such as "[1]", gives
        // null.
        if (body == null) {
            return new JSONObject();
        }
        String bodyAsString = getBodyAsString();
        try {
            returnValue = new JSONObject(bodyAsString);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return returnValue;
    }

    public JSONArray getBodyAsJsonArray() {
        JSONArray returnValue = null;
        // Unlike getBodyAsJsonObject, a missing body gives null here.
        if (body == null) return null;
        String bodyAsString = getBodyAsString();
        try {
            returnValue = new JSONArray(bodyAsString);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }

        return returnValue;
    }

    /**
     * 从 Content-Type 头中解析字符集，找不到时返回默认值
     */
    private String findCharset(Map<String, String> headers, String defaultCharset) {
        if (headers != null && !headers.isEmpty()) {
            String ct = headers.get("Content-Type");
            if (ct != null) {
                // Example: "application/json; charset=GBK" splits into "application/json" and "
                // charset=GBK"; the loop starts at index 1 to skip the media type, trims the part,
                // splits on "=" and returns GBK.
                String[] params = ct.split(";");
                for (int i = 1; i < params.length; i++) {
                    final String[] pair = params[i].trim().split("=");
                    if (pair.length == 2) {
                        if (pair[0].equals("charset")) {
                            return pair[1];
                        }
                    }
                }
            }
        }
        return defaultCharset;
    }

    /**
     * 提取内容字符集
     */
    private String resolveCharset(Map<String, String> headers) {
        return findCharset(headers, "UTF-8");
    }

    /**
     * HTTP 请求是否成功
     *
     * @return 成功则为 true
     */
    public boolean isSuccessful() {
        // Only 200 through 299 count, so 204 passes while 304 makes Request treat the call as
        // failed.
        return responseCode >= 200 && responseCode < 300;
    }


}//end class
