/*
 * Models a user record as a map-backed store whose typed fields are read through JSON delegates,
 * grouped into user, profile, birth date and OAuth account views. The companion object fetches the
 * record with a GET on the user endpoint, validates the map with checkMapResponse and wraps it in
 * a RussellUser. Update builds a PUT body from the changes stores of the user and profile scopes
 * and sends it only when at least one entry is present. Gender maps the stored raw string to one
 * of three objects and back.
 */
package com.liulishuo.russell

import android.content.Context
import androidx.annotation.Keep
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.OptionF
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.disposed
import com.liulishuo.russell.internal.optics.Storage
import com.liulishuo.russell.internal.optics.WPrism
import com.liulishuo.russell.internal.optics.getValue
import com.liulishuo.russell.internal.optics.iso
import com.liulishuo.russell.internal.optics.phantom
import com.liulishuo.russell.internal.optics.setValue
import com.liulishuo.russell.internal.optics.store
import com.liulishuo.russell.internal.optics.json.Json
import com.liulishuo.russell.internal.optics.json.JsonFields.provideDelegate
import com.liulishuo.russell.network.BaseResponse
import com.liulishuo.russell.network.checkMapResponse
import com.liulishuo.russell.network.checkResponse

/**
 * Delegates the prism interface to store combined with changes through phantom; both default to
 * storages built from null.
 */
@Keep
class RussellUser(
  store: WPrism<Unit, Map<String, Any?>> = Storage.fromNullable(null),
  val changes: WPrism<Unit, Map<String, Any?>> = Storage.fromNullable(null)
) : WPrism<Unit, Map<String, Any?>> by (store phantom changes) {

  /**
   * Wraps an already parsed response map; changes keeps the default from the primary constructor.
   */
  constructor(map: Map<String, Any?>) : this(Storage.fromNullable(map))

  /**
   * Each scope is built from its nested JSON object through the one-argument constructor, so each
   * gets its own changes storage, which Update later reads.
   */
  val user: UserScope by (Json.Obj to ::UserScope)
  val profile: ProfileScope by (Json.Obj to ::ProfileScope)

  /**
   * Fetch step: takes no input and yields a RussellUser.
   */
  companion object : StepProcessor<Unit, RussellUser>() {
    val api: String = Russell.Api.user

    override val descriptor: com.liulishuo.russell.Descriptor
      get() = Descriptor

    override operator fun AuthContext.invoke(
      input: Unit,
      android: Context,
      callback: (Either<Throwable, RussellUser>) -> Unit
    ): () -> Unit {
      val url = api
      // Both extra maps passed to get are empty, so the request depends only on the url.
      return get<Map<String, Any?>>(
        url, emptyMap(), emptyMap(), android,
        { either ->
          val checked = when (either) {
            is Left -> either
            is Right -> checkMapResponse(either.value)
          }
          // Only a map that passed the check is wrapped, so callers never get a RussellUser built
          // from a rejected response.
          callback(
            when (checked) {
              is Left -> checked
              is Right -> Right(RussellUser(checked.value))
            }
          )
        }
      )
    }

    object Descriptor : com.liulishuo.russell.Descriptor {
      override fun toString(): String {
        return "Processor for GetUser"
      }
    }
  }

  @Keep
  class UserScope private constructor(
    store: WPrism<Unit, Map<String, Any?>>,
    @Suppress("MemberVisibilityCanBePrivate")
    val changes: WPrism<Unit, Map<String, Any?>>
  ) : WPrism<Unit, Map<String, Any?>> by (store phantom changes) {

    /**
     * Pairs the given store with a fresh, empty changes storage.
     */
    constructor(store: WPrism<Unit, Map<String, Any?>> = Storage.fromNullable(null)) :
      this(store, Storage.fromNullable(null))

    val id: String? by Json.Str
    val login: String? by Json.Str

    var nick: String? by Json.Str
    var avatar: String? by Json.Str
    /**
     * Reading passes the stored string through Gender's companion; writing stores raw, or null
     * when the value is null.
     */
    var gender by Json.Str.iso(OptionF.map(Gender)) { it?.raw }
    val createdAtUsec by Json.Str
    val isDeleted by Json.Bool
    val pwdExist by Json.Bool
  }

  @Keep
  class ProfileScope private constructor(
    store: WPrism<Unit, Map<String, Any?>>,
    @Suppress("MemberVisibilityCanBePrivate")
    val changes: WPrism<Unit, Map<String, Any?>>
  ) : WPrism<Unit, Map<String, Any?>> by (store phantom changes) {

    constructor(store: WPrism<Unit, Map<String, Any?>> = Storage.fromNullable(null)) :
      this(store, Storage.fromNullable(null))

    var profession: String? by Json.Str
    val email: String? by Json.Str
    val maskedMobile: String? by Json.Str
    val puppetMobile: String? by Json.Str

    val oauthAccounts: List<*>? by Json.Arr

    /**
     * Recomputed on each access; entries that are not maps are skipped and each remaining map
     * becomes an OAuthAccount.
     */
    private val _oauthAccounts
      get() = oauthAccounts?.asSequence()?.filterIsInstance<Map<String, Any?>>()?.map(::OAuthAccount)

    /**
     * The match is exact and case-sensitive: null when oauthAccounts is missing or no entry has
     * this provider, the first match when several do.
     */
    fun getWechatAccount() = _oauthAccounts?.firstOrNull { it.provider == "WECHAT" }
    fun getQqAccount() = _oauthAccounts?.firstOrNull { it.provider == "QQ" }
    fun getWeiboAccount() = _oauthAccounts?.firstOrNull { it.provider == "WEIBO" }

    val birthDate: Date by (Json.Obj to ::Date)
  }

  /**
   * Unlike the scopes, wraps store directly with no changes storage, and every field is a val.
   */
  class OAuthAccount(store: WPrism<Unit, Map<String, Any?>>) : WPrism<Unit, Map<String, Any?>> by store {
    constructor(map: Map<String, Any?>) : this(Storage.fromNullable(map))

    val provider: String? by Json.Str
    val uid: String? by Json.Str
    val openid: String? by Json.Str
    val nick: String? by Json.Str
    val avatar: String? by Json.Str
  }

  @Keep
  class Date private constructor(
    store: WPrism<Unit, Map<String, Any?>>,
    @Suppress("MemberVisibilityCanBePrivate")
    val changes: WPrism<Unit, Map<String, Any?>>
  ) : WPrism<Unit, Map<String, Any?>> by (store phantom changes) {

    constructor(store: WPrism<Unit, Map<String, Any?>> = Storage.fromNullable(null)) :
      this(store, Storage.fromNullable(null))

    var year by Json.Num
    var month by Json.Num
    var day by Json.Num
  }

  @Keep
  sealed class Gender private constructor(val raw: String) {
    @Keep
    object Male : Gender("MALE")

    @Keep
    object Female : Gender("FEMALE")

    @Keep
    object Unknown : Gender("UNKNOWN")

    /**
     * "FEMALE" gives Female, while "female" or any unlisted value falls back to Unknown, so the
     * lookup never fails.
     */
    companion object : (String) -> Gender {
      override fun invoke(raw: String): Gender =
        listOf(Male, Female, Unknown).firstOrNull { it.raw == raw } ?: Unknown
    }

    override fun toString(): String {
      return raw
    }
  }

  object Update : StepProcessor<RussellUser, Update.Response>() {
    val api: String = Russell.Api.user

    override val descriptor: com.liulishuo.russell.Descriptor
      get() = Descriptor

    override fun AuthContext.invoke(
      input: RussellUser,
      android: Context,
      callback: (Either<Throwable, Response>) -> Unit
    ): () -> Unit {
      // Only the fields changed through the user and profile scopes are sent
      val body = mutableMapOf<String, Any?>().apply {
        // Profile changes are added after user changes, so if both hold the same key the profile
        // value wins.
        input.user.changes.store()?.let { putAll(it) }
        input.profile.changes.store()?.let { putAll(it) }
      }.takeIf { it.isNotEmpty() }

      // Network errors are forwarded unchanged; a received Response goes through checkResponse,
      // which decides the final result.
      return if (body != null) put<Map<String, Any?>, Response>(
        api, body, emptyMap(), android,
        { either ->
          when (either) {
            is Left -> callback(either)
            is Right -> {
              callback(checkResponse(either.value))
            }
          }
        }
      ) else {
        // With nothing changed no request is made: the callback fires at once with an empty
        // Response and disposed is returned as the handle.
        callback(Right(Response()))
        disposed
      }
    }

    object Descriptor : com.liulishuo.russell.Descriptor {
      override fun toString(): String {
        return "Processor for UpdateUser"
      }
    }

    @Keep
    class Response : BaseResponse()
  }
}
