/*
 * Declares a login from two sign strings that emits LoginData as an Observable.
 */
package com.liulishuo.sprout.speakpen.manager

import com.lanvara.sdk.account.bean.LoginData
import io.reactivex.Observable

interface ILoginManager {

    fun login(phoneSign: String,  loginSign: String):Observable<LoginData>

}
