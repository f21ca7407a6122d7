/*
 * A JSONObject subtype that also declares Serializable, so it can be passed where a Serializable
 * value is required.
 */
package com.lanvara.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class CustJSONObject extends JSONObject implements Serializable {
    private static final long serialVersionUID = 1L;

    public CustJSONObject() {
    }

    public CustJSONObject(JSONObject copyFrom) {
    }
}
