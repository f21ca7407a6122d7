/*
 * Serializable carrier for a single integer maxid, which stays 0 until it is set.
 */
package com.lanvara.bean.data;

import java.io.Serializable;

public class FamilyDynamicsMomentEntity implements Serializable {
    private int maxid;

    public int getMaxid() {
        return maxid;
    }

    public void setMaxid(int maxid) {
        this.maxid = maxid;
    }
}
