package com.lanvara.basic.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 返回结果的基础类，它包含应答码、信息、模型等数据
 *
 */
public class ResultSupport {

    private int result;

    private String msg;

    private Map<String, Object> models = new HashMap<String, Object>();

    /**
     * Returns "" when there is no "data" entry; a "data" entry mapped to null throws on toString.
     */
    public String getData() {
        if (models.containsKey("data"))
            return models.get("data").toString();
        else
            return "";
    }

    /**
     * A missing name yields "" rather than null, so callers cannot tell absent from an empty
     * string by type.
     */
    public Object getModel(String name) {
        if (models.containsKey(name))
            return models.get(name);
        else
            return "";
    }

    /**
     *
     * @return the model map
     */
    public Map<String, Object> getModels() {
        return models;
    }

    /**
     * @return Returns the msg.
     */
    public String getMsg() {
        return msg;
    }

    /**
     *
     * @return Returns the resultCode.
     */
    public int getResult() {
        return result;
    }

    /**
     * 添加模型数据
     *
     * @param name 模型名称
     * @param result 模型
     */
    public void setModel(String name, Object result) {
        getModels().put(name, result);
    }

    /**
     * 添加模型
     *
     * @param models 模型
     */
    public void setModel(Map<String, Object> models) {
        getModels().putAll(models);
    }

    /**
     * @param msg The msg to set.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     *
     * @param result The resultCode to set.
     */
    public void setResult(int result) {
        this.result = result;
    }


    @Override
    public String toString() {
        StringBuffer buff = new StringBuffer();
        // The body shown is getData(), so an absent "data" entry prints as empty.
        buff.append("result=").append(this.result).append(";  msg=").append(this.msg).append(";   body=").append(getData());
        return buff.toString();
    }


}
