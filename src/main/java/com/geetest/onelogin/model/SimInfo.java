/*
 * Describes one SIM by its ids, ICC ID, carrier and display names, number, MCC and MNC, all set
 * only by the constructor. Only id, simId and iccId have getters.
 */
package com.geetest.onelogin.model;

public class SimInfo {

    private int id;
    private int simId;
    private String iccId;
    private String carrierName;
    private String displayName;
    private String number;
    private String mcc;
    private String mnc;

    public int getId() {
        return id;
    }

    public int getSimId() {
        return simId;
    }

    public String getIccId() {
        return iccId;
    }

    /**
     * Values are stored as given, without checks; the six string parameters are adjacent, so
     * passing them in the wrong order still compiles.
     */
    public SimInfo(int id, int simId, String iccId, String carrierName, String displayName, String number, String mcc, String mnc) {
        this.id = id;
        this.simId = simId;
        this.iccId = iccId;
        this.carrierName = carrierName;
        this.displayName = displayName;
        this.number = number;
        this.mcc = mcc;
        this.mnc = mnc;
    }

    @Override
    public String toString() {
        // Every field, including the two ints, is formatted with %s inside quotes, and a null
        // string prints as the word null.
        return String.format("{" +
                "id='%s', " +
                "simId='%s', " +
                "iccId='%s', " +
                "carrierName='%s', " +
                "displayName='%s', " +
                "number='%s', " +
                "mcc='%s', " +
                "mnc='%s'}",
                id, simId, iccId, carrierName, displayName, number, mcc, mnc);
    }
}
