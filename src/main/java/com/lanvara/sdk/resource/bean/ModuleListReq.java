/*
 * Holds age as a string, "0" by default; setAge(3) stores "3" through String.valueOf.
 */
package com.lanvara.sdk.resource.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

public class ModuleListReq extends JuanReqData {
    private String age = "0";

    public void setAge(int age) {
        this.age = String.valueOf(age);
    }
}
