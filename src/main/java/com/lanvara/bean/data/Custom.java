/*
 * Serializable holder of a nickname, a logo string and a list of network-type strings, with plain
 * accessors. The list is stored and returned as the same reference the caller passed, not a copy.
 */
package com.lanvara.bean.data;

import java.io.Serializable;
import java.util.List;

public class Custom implements Serializable {

    private static final long serialVersionUID = 1L;

    private String nickName;

    private String devLogo;

    private List<String> netType;

    public String getDevLogo() {
        return devLogo;
    }

    public List<String> getNetType() {
        return netType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setDevLogo(String devLogo) {
        this.devLogo = devLogo;
    }

    public void setNetType(List<String> netType) {
        this.netType = netType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
