/*
 * Request payload that fills itself at construction with the login token, the user id and the
 * current master's device type, all taken from AccountUtil. mainctl is never set here, so the
 * caller must supply it through setMainctl before the payload is used.
 */
package com.lanvara.bean.data;

import com.lanvara.sdk.AccountUtil;
import com.lanvara.sdk.account.bean.LoginData;

import java.io.Serializable;

public class JuanReqMasterCmdData implements Serializable {
    private static final long serialVersionUID = -1L;
    private String token;
    private String myid;
    private String mainctl;
    private String production;

    /**
     * The login data and the current master are null-checked separately, so a missing login still
     * lets production be filled. An exception is only printed: it skips the remaining steps and
     * leaves their fields null instead of failing construction.
     */
    public JuanReqMasterCmdData() {
        try {
            LoginData loginData = AccountUtil.getLoginData();
            if (loginData != null) {
                setToken(loginData.getToken());
                setMyid(loginData.getUserId());
            }
            MasterDetail currentMaster = AccountUtil.getCurrentMaster();
            if (currentMaster != null) {
                setProduction(currentMaster.getDeviceType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getMainctl() {
        return mainctl;
    }

    public String getMyid() {
        return myid;
    }

    public String getProduction() {
        return production;
    }

    public String getToken() {
        return token;
    }

    public void setMainctl(String mainctl) {
        this.mainctl = mainctl;
    }

    public void setMyid(String myid) {
        this.myid = myid;
    }

    public void setProduction(String production) {
        this.production = production;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
