/*
 * User session contract covering Rx observation, cached lookups, token storage, login state and
 * logout.
 */
package com.liulishuo.sprout

import io.reactivex.Maybe

interface IUserManager {
    fun observeUser(): Maybe<User>
    fun getCurrentUser(): User?
    fun hasUserInfo(): Boolean
    fun getCachedUser(): User?
    fun getUid(): Int
    fun saveUser(user: User)
    fun updateUser(user: User)
    fun getToken(): String?
    fun isLogin(): Boolean
    fun setToken(token: String)
    fun logout()
    fun setUserState(state: Int)
}
