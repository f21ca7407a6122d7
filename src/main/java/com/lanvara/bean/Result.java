/*
 * Holds an integer result code plus message, description and data strings, and builds one from
 * either of two sources: a JSON text carrying an "rc" code and an optional "err" text, or a
 * ResultSupport object. The code defaults to -1 and the strings default to empty, so any field a
 * factory does not set keeps those values. toString joins all four fields into one line for
 * logging.
 */
package com.lanvara.bean;

import android.text.TextUtils;

import com.lanvara.basic.bean.ResultSupport;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 结果定义
 */
public class Result implements Serializable {
    private static final long serialVersionUID = 1L;

    private int result = -1;
    private String msg = "";
    private String desc = "";
    private String data = "";

    /**
     * Parses the JSON, reads "rc" as text and converts it to int, so {"rc":"0","err":"x"} gives
     * result 0 and msg "x". Malformed JSON, a missing rc or a non-numeric rc makes this return
     * null instead of throwing.
     */
    public static Result RcResult2Result(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String rc = jsonObject.getString("rc");
            String err = jsonObject.optString("err");

            Result result = new Result();
            result.setResult(Integer.parseInt(rc));
            // An absent or empty err leaves msg at its empty default.
            if (!TextUtils.isEmpty(err)) {
                result.setMsg(err);
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Copies the code, message and data from the source and resets desc to empty. A null source
     * yields null.
     */
    public static Result ResultSupport2Result(ResultSupport cdcResult) {
        if (cdcResult == null) {
            return null;
        }
        Result result = new Result();
        result.setResult(cdcResult.getResult());
        result.setMsg(cdcResult.getMsg());
        result.setDesc("");
        result.setData(cdcResult.getData());

        return result;
    }

    public String getData() {
        return data;
    }

    /**
     * 获取扩展信息。
     */
    public String getDesc() {
        return desc;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * 获取结果代码。
     */
    public int getResult() {
        return result;
    }


    public void setData(String data) {
        this.data = data;
    }

    /**
     * 设置扩展信息。
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * 设置结果代码。
     */
    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return new StringBuffer().append("result=" + result)
            .append(" msg=" + msg).append(" data=" + data)
            .append(" desc=" + desc).toString();
    }
}
