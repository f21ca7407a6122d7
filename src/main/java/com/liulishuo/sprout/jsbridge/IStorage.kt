/*
 * Declares key-value storage in a plain tier and a persistent tier, plus access to the current
 * user and child phonics info.
 */
package com.liulishuo.sprout.jsbridge

import com.liulishuo.sprout.User

interface IStorage {
  fun put(key: String, value: String?)
  fun get(key: String): String?

  fun putPersistent(key: String, value: String?)
  fun getPersistent(key: String): String?

  fun updateChildInfo(phonics: StorageJsBridge.UpdateChildInfoParam.Phonics)

  fun getUser(): User

  fun getChildInfo(): PhonicsParameters
}
