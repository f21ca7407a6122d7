/*
 * Request bean for BindManager's scan call, adding an integer scan type and an info string to
 * JuanReqData through plain accessors.
 */
package com.lanvara.sdk.bind.bean;

import com.lanvara.sdk.base.bean.JuanReqData;

public class NetConfigModeReq extends JuanReqData {
    private static final long serialVersionUID = 1L;

    private int scan_type;
    private String info;

    public String getInfo() {
        return info;
    }

    public int getScan_type() {
        return scan_type;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setScan_type(int scan_type) {
        this.scan_type = scan_type;
    }
}
