/*
 * Loads the current user from the network, updates the cache, and publishes the cached user
 * through one shared LiveData.
 */
package com.liulishuo.normandy

import androidx.lifecycle.MutableLiveData
import com.liulishuo.normandy.home.ClassHomeApi
import com.liulishuo.sprout.User
import com.liulishuo.sprout.UserManager
import com.liulishuo.sprout.api.Api
import com.liulishuo.sprout.base.AppSchedulerProvider

class MainViewModel : BaseViewModel() {
    private val schedulerProvider = AppSchedulerProvider()
    val userLiveData = MutableLiveData<User>()

    fun fetchUser(): MutableLiveData<User> {
        val disposable = Api.createService(ClassHomeApi::class.java).fetchUser()
                .map {
                    // A blank login leaves the cached user untouched.
                    if (!it.login.isBlank()) {
                        UserManager.updateUser(it)
                    }
                }
                .subscribeOn(schedulerProvider.ioScheduler)
                .observeOn(schedulerProvider.mainScheduler)
                .subscribe({ pushCurrentUser() }, { pushCurrentUser() })
        addDisposable(disposable)
        // Every call starts a new request but returns the same LiveData.
        return userLiveData
    }

    fun pushCurrentUser() {
        // Nothing is pushed when no user is cached.
        UserManager.getCachedUser()?.apply { userLiveData.value = this }
    }
}
