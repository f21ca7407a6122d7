package com.lanvara.bean.data;

import java.io.Serializable;

/**
 * 配网后设备的绑定结果
 */
public class DeviceBindInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean isBinded;
    private String bindtel;

    public boolean isIsBinded() {
        return isBinded;
    }

    public String getBindtel() {
        return bindtel;
    }
}
