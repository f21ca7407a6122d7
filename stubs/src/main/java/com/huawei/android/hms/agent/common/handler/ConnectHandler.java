// Stand-in for the Huawei HMS push agent and SDK, which no registry serves: only the members the project calls.
// Push itself is a device service that is not rebuilt here: with no HMS on the device, every request answers
// HMSAgent.NO_HMS.
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
