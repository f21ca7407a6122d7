/*
 * Gson-mapped holder for an SD card's total and used memory, filled from the JSON keys SdMemTotal
 * and SdMemUsed; it has getters only, so its values come from deserialization.
 */
package com.lanvara.bean.sdcard;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SdcardStatus implements Serializable {
    // 版本号
    private static final long serialVersionUID = 1L;

    @SerializedName("SdMemTotal")
    private int memoryTotal;

    @SerializedName("SdMemUsed")
    private int memoryUsed;

    public int getMemoryTotal() {
        return memoryTotal;
    }
    public int getMemoryUsed() {
        return memoryUsed;
    }
}
