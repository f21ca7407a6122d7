/*
 * Wraps a list of MasterDetail entries held in the mcids field, exposed through a plain getter and
 * setter.
 */
package com.lanvara.bean.data;

import java.io.Serializable;
import java.util.List;

public class DeviceListData implements Serializable {

    private List<MasterDetail> mcids;

    public List<MasterDetail> getMcids() {
        return mcids;
    }

    public void setMcids(List<MasterDetail> mcids) {
        this.mcids = mcids;
    }
}
