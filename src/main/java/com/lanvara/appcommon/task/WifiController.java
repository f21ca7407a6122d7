package com.lanvara.appcommon.task;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * 控制手机的Wi-Fi网卡：开关、扫描、读扫描结果
 */
public class WifiController {
    private final WifiManager wifiManager;

    public WifiController(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 关闭热点；系统不提供该接口时不做任何事
     */
    public void closeWifiAp() {
        try {
            wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class)
                    .invoke(wifiManager, null, false);
        } catch (Exception e) {
            // no hotspot control on this system
        }
    }

    /**
     * 网卡状态，取值为WifiManager.WIFI_STATE_*
     */
    public int checkNetCardState() {
        return wifiManager.getWifiState();
    }

    public void openNetCard() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    public void closeNetCard() {
        if (wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(false);
        }
    }

    public void startScan() {
        wifiManager.startScan();
    }

    public List<ScanResult> getWifiList() {
        return wifiManager.getScanResults();
    }
}
