/*
 * Declares setting a device id and a user id with its token.
 */
package com.liulishuo.sprout.speakpen.manager

interface IAccountManager {

    fun setDeviceId(deviceId:String)

    fun setUserInfo(userId:String, token:String)

}
