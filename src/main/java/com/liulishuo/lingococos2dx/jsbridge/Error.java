/*
 * Builds the error payload sent to JavaScript: a code, a message and a detail, serialized by
 * toJson under errorCode, errorMessage and errorDetail.
 */
package com.liulishuo.lingococos2dx.jsbridge;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Error {
    private int errorCode;
    private String errorMessage;
    private String errorDetail;

    private Error(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("errorCode", errorCode);
            json.put("errorMessage", errorMessage);
            json.put("errorDetail", errorDetail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static Error create(int code, String msg, String detail) {
        return new Error(code, msg, detail);
    }

    public static Error unknownError(Throwable error) {
        // Code -1000 covers everything except parameter parse failures, which use 1001 via
        // invalidParams.
        return new Error(-1000, "unknown error", buildDetail(error));
    }

    public static Error invalidParams(Throwable error) {
        return new Error(1001, "调用参数不正确", buildDetail(error));
    }

    private static String buildDetail(Throwable error) {
        if (error != null) {
            // Detail is the exception message followed by its full stack trace; a null throwable
            // gives an empty detail.
            return error.getMessage() + Log.getStackTraceString(error);
        } else {
            return "";
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
