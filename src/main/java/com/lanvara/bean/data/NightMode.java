/*
 * Night-mode setting: a state string and a list of time ranges, which Gson fills from the JSON key
 * "timerang".
 */
package com.lanvara.bean.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class NightMode implements Serializable {
    private static final long serialVersionUID = 1;

    /**
     * The JSON key comes from this annotation, not from the field name, so renaming the field
     * keeps the mapping intact.
     */
    @SerializedName(value = "timerang")
    private ArrayList<NightModeTime> nightmodetimes;
    private String state;

    public ArrayList<NightModeTime> getNightModeTimes() {
        return nightmodetimes;
    }

    public String getState() {
        return state;
    }

    public void setNightModeTimes(ArrayList<NightModeTime> nightmodetimes) {
        this.nightmodetimes = nightmodetimes;
    }

    public void setState(String state) {
        this.state = state;
    }
}
