/*
 * Mutable bean that holds a phone number, a vendor name, and a protocol's name and URL, each read
 * and set through plain accessors. toString prints all four fields.
 */
package com.liulishuo.russell.ui.phone_auth.ali;

public class LoginPhoneInfo {


    private String phoneNumber;

    private String vendor;

    private String protocolName;

    private String protocolUrl;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    @Override
    public String toString() {
        // Each field is wrapped in quotes, so a null field prints as 'null' instead of being left
        // out.
        return "LoginPhoneInfo{" + "phoneNumber='" + phoneNumber + '\'' + ", vendor='" + vendor + '\''
                + ", protocolName='" + protocolName + '\'' + ", protocolUrl='" + protocolUrl + '\'' + '}';
    }

}
