/*
 * Stand-in for the BluFi library's Wi-Fi settings (com.esp.iot.blufi.communiation.BlufiConfigureParams),
 * which no registry serves. Holds the values the app sets.
 */
package com.esp.iot.blufi.communiation;

public class BlufiConfigureParams {
    private int opMode;
    private String staSSID;
    private String staPassword;
    private int wifiChannel = -1;
    private boolean staRespRequire;
    private byte[] meshID;
    private boolean meshRoot;
    private int configureSequence;

    public int getOpMode() {
        return opMode;
    }

    public void setOpMode(int opMode) {
        this.opMode = opMode;
    }

    public String getStaSSID() {
        return staSSID;
    }

    public void setStaSSID(String staSSID) {
        this.staSSID = staSSID;
    }

    public String getStaPassword() {
        return staPassword;
    }

    public void setStaPassword(String staPassword) {
        this.staPassword = staPassword;
    }

    public int getWifiChannel() {
        return wifiChannel;
    }

    public void setWifiChannel(int wifiChannel) {
        this.wifiChannel = wifiChannel;
    }

    public boolean isStaRespRequire() {
        return staRespRequire;
    }

    public void setStaRespRequire(boolean staRespRequire) {
        this.staRespRequire = staRespRequire;
    }

    public byte[] getMeshID() {
        return meshID;
    }

    public void setMeshID(byte[] meshID) {
        this.meshID = meshID;
    }

    public boolean isMeshRoot() {
        return meshRoot;
    }

    public void setMeshRoot(boolean meshRoot) {
        this.meshRoot = meshRoot;
    }

    public int getConfigureSequence() {
        return configureSequence;
    }

    public void setConfigureSequence(int configureSequence) {
        this.configureSequence = configureSequence;
    }
}
