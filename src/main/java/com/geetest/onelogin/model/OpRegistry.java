/*
 * Holds a token, a session ID, an enabled flag, a map of OpBean entries by key and the key of a
 * default entry. clearSession() resets only the token and session ID, leaving the entries, the
 * default key and the enabled flag as they were.
 */
package com.geetest.onelogin.model;

import java.util.HashMap;
import java.util.Map;

public class OpRegistry {
    private String              token;
    private String              sessionId;
    private boolean             enabled = false;
    // Registered operator beans by key
    private Map<String, OpBean> opBeans = new HashMap<>();
    private String              defaultOp;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * A repeated key replaces the earlier bean, so the count does not grow.
     */
    public void addOpBean(String s, OpBean opBean) {
        opBeans.put(s, opBean);
    }

    public int getOpBeanCount() {
        return opBeans.size();
    }

    public OpBean getOpBean(String s) {
        // An unknown key returns null, and so does a key that was added with a null bean.
        if (opBeans.containsKey(s)) {
            return opBeans.get(s);
        }
        return null;
    }

    public String getDefaultOp() {
        return defaultOp;
    }

    public void setDefaultOp(String defaultOp) {
        this.defaultOp = defaultOp;
    }

    public void clearSession() {
        token = null;
        sessionId = null;
    }
}
