/*
 * Intent extra keys shared by the broadcast sender and receiver.
 */
package com.liulishuo.coherence.broadcast;

public class BroadcastConstant {
    static final String stubDataKey = "stubData";
    static final String processIdTagKey = "ProcessId_TAG";
    static final String uidTagKey = "UID_TAG";
}
