package com.liulishuo.dmp.utils

/**
 * Contract for per-user key/value data; the active implementation is held in the companion's
 * mutable storage field.
 */
internal interface DMPStorage {
  /**
   * get all data
   *
   * @return all stored data
   */
  fun getAllData(): HashMap<String, Any>

  /**
   * @param user user id
   *
   * @return data stored for the user
   */
  fun getUserData(user: String): Map<String, Any>

  /**
   * save dmp data for specific user
   *
   * @param user user id
   * @param data dmp data for user
   */
  fun putUserData(user: String, data: Map<String, Any>)

  /**
   * Remove all dmp data stored for user
   *
   * @param user user id
   */
  fun clear(user: String)

  /**
   * Fallback used until storage is replaced: reads return an empty map, writes and clear are
   * no-ops, and getAllData throws NotImplementedError.
   */
  object DefaultStorage : DMPStorage {
    override fun getAllData(): HashMap<String, Any> {
      TODO("not implemented")
    }

    override fun getUserData(user: String): Map<String, Any> = mapOf()

    override fun clear(user: String) {}

    override fun putUserData(user: String, data: Map<String, Any>) {}
  }

  companion object {
    /**
     * Global and mutable; every caller sees whichever implementation was assigned last.
     */
    var storage: DMPStorage = DefaultStorage
  }
}
