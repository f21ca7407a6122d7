/*
 * Holds the string and integer constants shared by the auth client: flow names, challenge names,
 * server API paths, real-name statuses and numeric error codes. AuthFlow and Challenge reuse some
 * of the same strings, so BIND_MOBILE and SMS_CODE appear in both. Api builds each path once from
 * a sub-path and exposes it through a read-only property. ErrorCode groups some codes under
 * SmsCode, Password and RealName and leaves the rest at its top level.
 */
package com.liulishuo.russell

object Russell {

  object AuthFlow {

    const val bindMobileFlow = "BIND_MOBILE"

    const val bindEmailFlow = "BIND_EMAIL"

    const val smsCodeFlow = "SMS_CODE"

    const val oauthAuthCodeFlow = "OAUTH_AUTH_CODE"

    const val oauthImplicitFlow = "OAUTH_IMPLICIT"

    const val loginByPwdFlow = "LOGIN_BY_PWD"

    const val loginByCodeFlow = "LOGIN_BY_CODE"

    const val resetPwdFlow = "RESET_PWD"

    const val refreshToken = "REFRESH_TOKEN"

  }

  object Challenge {

    const val bindMobile = "BIND_MOBILE"

    const val setPassword = "SET_PASSWORD"

    const val smsCode = "SMS_CODE"

    const val verifyCode = "VERIFY_CODE"

    const val geetest = "GEETEST"

    const val createAccount = "CREATE_ACCOUNT"

    const val verifyMobile = "VERIFY_MOBILE"

    const val onetapVerifyMobile = "ONETAP_VERIFY_MOBILE"

    const val bindConfirm = "BIND_CONFIRM"

  }

  object Api {
    /**
     * Prefixes the versioned base, so apiPath("user/real_name") yields "/api/v2/user/real_name";
     * every path in Api is built through it.
     */
    private fun apiPath(subPath: String) = "/api/v2/$subPath"

    /**
     * Each public getter returns a private path that is built once when Api is initialized, so
     * repeated reads give the same string.
     */
    val initiateAuth: String
      get() = initiateAuthPath

    val respondToAuthChallenge: String
      get() = respondToAuthChallengePath

    val bindMobile: String
      get() = bindMobilePath

    val bindEmail: String
      get() = bindEmailPath

    val bindAccount: String
      get() = bindAccountPath

    val setPassword: String
      get() = setPasswordPath

    val realName: String
      get() = realNamePath

    val user: String
      get() = userPath

    val signOut: String
      get() = signOutPath

    val unbindAccount: String
      get() = unbindAccountPath

    /**
     * These are declared below the getters that read them, which works because a getter only runs
     * after the object's initializer has set all of them.
     */
    private val initiateAuthPath = apiPath("initiate_auth")
    private val respondToAuthChallengePath = apiPath("respond_to_auth_challenge")
    private val bindMobilePath = apiPath("bind_mobile")
    private val bindEmailPath = apiPath("bind_email")
    private val bindAccountPath = apiPath("bind_account")
    private val setPasswordPath = apiPath("set_password")
    private val realNamePath = apiPath("user/real_name")
    private val userPath = apiPath("user")
    private val signOutPath = apiPath("sign_out")
    private val unbindAccountPath = apiPath("unbind_account")

  }

  object RealNameStatus {

    const val boundStatus = "BOUND"

    const val freeStatus = "FREE"

  }

  object ErrorCode {

    const val code14 = 14

    const val code3 = 3

    const val code16 = 16

    const val code1001 = 1001

    const val code1002 = 1002

    const val code1004 = 1004

    object SmsCode {

      const val code1012 = 1012

      const val code1102 = 1102

      const val code1003 = 1003

      const val code1005 = 1005

      const val code1010 = 1010

      const val code1011 = 1011

    }

    object Password {

      const val code1104 = 1104

      const val code1014 = 1014

      const val code1009 = 1009

      const val code1018 = 1018

      const val code1019 = 1019

    }

    object RealName {

      const val code1202 = 1202

      const val code1203 = 1203

      const val code1204 = 1204

    }
  }
}
