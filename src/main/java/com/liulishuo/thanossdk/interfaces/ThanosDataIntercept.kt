/*
 * Hooks that receive the fields of a client log, an error log or a custom performance record, and
 * each hook answers with a Boolean.
 */
package com.liulishuo.thanossdk.interfaces

import thanos.OSType

interface ThanosDataIntercept {

    /**
     * The default values for userId and category apply at call sites, and an override cannot
     * restate them. Every hook returns false unless it is overridden.
     */
    fun interceptClientLogData(
        appId: String,
        deviceId: String,
        appVersion: String,
        osType: OSType,
        osVersion: String,
        deviceModel: String,
        userId: String = "unknown",
        logLevel: Int,
        message: String,
        category: Int = 8,
        code: Int?,
        extra1: String?,
        extra2: String?,
        extra3: String?
    ): Boolean {
        return false
    }

    fun interceptClientErrorLogData(
        appId: String,
        deviceId: String,
        appVersion: String,
        osType: OSType,
        osVersion: String,
        deviceModel: String,
        userId: String = "unknown",
        domain: String,
        code: Int,
        errorDescription: String
    ): Boolean {
        return false
    }

    fun interceptClientCustomPerformanceData(
        appId: String,
        deviceId: String,
        appVersion: String,
        osType: OSType,
        osVersion: String,
        deviceModel: String,
        userId: String = "unknown",
        domain: String,
        action: String,
        value: Double,
        duration: Long,
        attributes: Map<String, String>
    ): Boolean {
        return false
    }
}
