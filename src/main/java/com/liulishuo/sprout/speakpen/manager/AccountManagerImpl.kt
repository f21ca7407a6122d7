/*
 * Forwards a device id, and a user id with its token, to one SDK AccountManager built from the
 * application context when this object is created.
 */
package com.liulishuo.sprout.speakpen.manager

import com.lanvara.sdk.account.AccountManager
import com.liulishuo.sprout.SproutApplication

class AccountManagerImpl : IAccountManager {

    private var accountManager: AccountManager

    init {
        accountManager = AccountManager(SproutApplication.instance.applicationContext)
    }

    override fun setDeviceId(deviceId: String) {
        accountManager?.setDeviceId(deviceId)
    }

    override fun setUserInfo(userId: String, token: String) {
        accountManager?.setUserInfo(userId, token)
    }

}
