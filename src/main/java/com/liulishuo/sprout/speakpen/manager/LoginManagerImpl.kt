/*
 * Wraps the SDK LoginManager's callback login in an RxJava Observable. Each subscription calls
 * loginEx with the two signs and an empty third argument. It parses the response's data field with
 * Gson into LoginData, emits it and then completes. Parse failures and SDK errors become onError.
 */
package com.liulishuo.sprout.speakpen.manager

import com.lanvara.appcommon.util.GsonUtils
import com.lanvara.basic.bean.ResultSupport
import com.lanvara.basic.net.ResultListener
import com.lanvara.sdk.account.LoginManager
import com.lanvara.sdk.account.bean.LoginData
import com.liulishuo.sprout.SproutApplication
import io.reactivex.Observable

class LoginManagerImpl : ILoginManager {

    private var loginManager: LoginManager

    init {
        loginManager = LoginManager(SproutApplication.instance.applicationContext)
    }

    override fun login(phoneSign: String, loginSign: String): Observable<LoginData> {
        return Observable.create { emitter ->
            loginManager?.loginEx(
                phoneSign,
                loginSign,
                "",
                object : ResultListener() {

                    override fun onSuccess(resultSupport: ResultSupport) {
                        try {
                            // If Gson throws here, nothing is emitted and control goes straight to
                            // the catch below.
                            val loginData = GsonUtils.getGson().fromJson(resultSupport.data, LoginData::class.java)
                            emitter.onNext(loginData)
                            emitter.onComplete()
                        } catch (e: Exception) {
                            emitter.onError(e)
                            // After onError the create emitter is already terminated, so RxJava
                            // ignores this onComplete.
                            emitter.onComplete()
                            e.printStackTrace()
                        }
                    }

                    override fun onError(code: Int, message: String) {
                        // Only the message reaches the subscriber; the SDK error code is not
                        // passed on.
                        emitter.onError(Exception(message))
                        emitter.onComplete()
                    }
                })
        }
    }
}
