/*
 * Parses one message action from a JSON string in the constructor: it reads the first element of
 * data.messages, that element's data.action object, four action strings and an optional filter
 * object. Any missing step ends parsing early and leaves later fields null; each exception is
 * printed and swallowed, so construction never fails. Setters let callers fill or change the
 * fields afterwards.
 */
package com.lanvara.bean.data;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgAction implements Serializable {
    private static final long serialVersionUID = 1L;
    private String actionAddress;
    private String actionEndpos;
    private String actionStartpos;
    private String actionType;
    private String filterCategory;
    private String filterLocation;

    /**
     * A null or empty string returns at once, leaving every field null.
     */
    public MsgAction(String json) {
        if (TextUtils.isEmpty(json))
            return;
        try {
            JSONObject root = new JSONObject(json);
            JSONArray messages;
            JSONObject message;
            JSONObject action;
            try {
                // If "data" is missing, optJSONObject gives null and the chained call throws
                // NullPointerException, which the catch below turns into an early return.
                messages = root.optJSONObject("data").optJSONArray("messages");
                if (messages != null) {
                    // Returning on an empty array keeps messages.get(0) below from ever running on
                    // an empty list.
                    if (messages.length() <= 0)
                        return;
                } else {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                // Only the first message is read and later ones are ignored; a non-object element
                // throws ClassCastException, caught below.
                message = (JSONObject) messages.get(0);
                action = message.optJSONObject("data").optJSONObject("action");
                if (action == null) {
                    return;
                }
                // optString yields "" for absent keys. For example,
                // {"data":{"messages":[{"data":{"action":{"type":"t"}}}]}} gives actionType "t",
                // empty address, startpos and endpos, and null filter fields.
                this.actionType = action.optString("type");
                this.actionAddress = action.optString("address");
                this.actionStartpos = action.optString("startpos");
                this.actionEndpos = action.optString("endpos");
                JSONObject filter = action.optJSONObject("filter");
                // Without a filter the four action fields stay set and only the filter fields
                // remain null.
                if (filter == null) {
                    return;
                }
                this.filterCategory = filter.optString("category");
                this.filterLocation = filter.optString("location");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getActionAddress() {
        return this.actionAddress;
    }

    public String getActionEndpos() {
        return this.actionEndpos;
    }

    public String getActionStartpos() {
        return this.actionStartpos;
    }

    public String getActionType() {
        return this.actionType;
    }

    public String getFilterCategory() {
        return this.filterCategory;
    }

    public String getFilterLocation() {
        return this.filterLocation;
    }

    public void setActionAddress(String actionAddress) {
        this.actionAddress = actionAddress;
    }

    public void setActionEndpos(String actionEndpos) {
        this.actionEndpos = actionEndpos;
    }

    public void setActionStartpos(String actionStartpos) {
        this.actionStartpos = actionStartpos;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setFilterCategory(String filterCategory) {
        this.filterCategory = filterCategory;
    }

    public void setFilterLocation(String filterLocation) {
        this.filterLocation = filterLocation;
    }
}
