/*
 * Builds the JSON body that reports a failed bridge call, from either a plain message or a thrown
 * exception.
 */
package com.liulishuo.lingoweb;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;

/**
 * The error handed to a page's callback when a bridge call fails: {"error": message}.
 */
class WebError {
    private final String message;

    WebError(String message) {
        this.message = message;
    }

    WebError(Throwable e) {
        // Reflective calls wrap the method's own exception in InvocationTargetException, so its
        // cause is unwrapped; a wrapper with no cause is kept.
        Throwable cause = e instanceof InvocationTargetException && e.getCause() != null ? e.getCause() : e;
        // A throwable without a message falls back to its toString, so this constructor never
        // stores null.
        this.message = String.valueOf(cause.getMessage() != null ? cause.getMessage() : cause);
    }

    String toJson() {
        try {
            return new JSONObject().put("error", message).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
