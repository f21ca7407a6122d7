/*
 * Drives an email-and-password login screen: initView wires the input fields, the password
 * visibility toggle, the clear button, the consent checkbox, the forgot-password dialog and the
 * clickable agreement links, and login() performs the sign-in. The submit button is enabled only
 * while both fields hold non-blank text, and a tap on it goes to login() only when the consent box
 * is checked. login() builds an Rx Single that authenticates, saves the access token, fetches the
 * user with a blocking call and reduces everything to a Boolean. On the UI thread that Boolean
 * either closes this screen and moves on, or leaves the user here with a toast already shown.
 */
package com.liulishuo.normandy

import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.liulishuo.normandy.dialog.FullTemplateDialog
import com.liulishuo.normandy.home.ClassHomeApi
import com.liulishuo.normandy.splash.navigateToNextPage
import com.liulishuo.normandy.util.ToastUtils
import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.LoginByPassword
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.api.rxjava2.RxJava2Api
import com.liulishuo.russell.api.rxjava2.toSingle
import com.liulishuo.sprout.UserExtra
import com.liulishuo.sprout.UserManager
import com.liulishuo.sprout.api.Api
import com.liulishuo.sprout.api.toErrorData
import com.liulishuo.sprout.base.AppSchedulerProvider
import com.liulishuo.sprout.base.BaseActivity
import com.liulishuo.sprout.russell.NormandyLogin
import com.liulishuo.sprout.russell.russellExceptionMessage
import com.liulishuo.sprout.utils.dismissSafe
import com.liulishuo.sprout.utils.showSafe
import com.liulishuo.sprout.web.WebActivityHelper

import kotlinx.android.synthetic.main.activity_email_login.*

import retrofit2.HttpException

/**
 * Delegates AuthEnv to NormandyLogin and passes itself as the environment argument of
 * LoginByPassword.toSingle in login().
 */
class EmailLoginActivity: BaseActivity(),
        AuthEnv by NormandyLogin,
        RxJava2Api {

    companion object {
        private const val TAG = "emailLogin"
    }

    override fun initView() {
        super.initView()
        // Autofill hints exist only from API 26, so older devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            username.setAutofillHints(View.AUTOFILL_HINT_NAME)

            password.setAutofillHints(View.AUTOFILL_HINT_PASSWORD)
        }
        bindClearButton(username, clear_username)

        view_password.setOnClickListener  {
            // Changing inputType can move the cursor, so the selection end is saved here and
            // restored on the last line of the listener.
            val selectionEnd = password.selectionEnd
            // Any input type other than 144 counts as hidden, so a tap switches to the
            // visible-password variation and the open-eye icon; otherwise it goes back to masked
            // text and the closed-eye icon.
            if (password.inputType != 144) {
                password.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                view_password.setImageResource(R.mipmap.ic_eye)
            } else {
                password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                view_password.setImageResource(R.mipmap.ic_eye_closed)
            }
            password.setSelection(selectionEnd)
        }
        password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The same check runs in the username watcher inside bindClearButton, so an edit
                // to either field refreshes the button. For example, a username of three spaces
                // trims to length 0 and keeps the button disabled.
                btn.isEnabled = (username?.text?.trim()?.length ?: 0) > 0
                        && (password?.text?.trim()?.length ?: 0) > 0
            }

            override fun afterTextChanged(s: Editable?) {}

        })
        btn.setOnClickListener {
            // Login is attempted only after the user checks the agreement box; otherwise a toast
            // asks them to accept the service agreement and privacy policy.
            if (cb_user_notice.isChecked) {
                login()
            } else {
                Toast.makeText(
                    context,
                    "请勾选同意《服务使用协议》、《隐私政策》后登录",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        tv_forget_password.setOnClickListener { showContractDialog() }
        iv_forget_password_arrow.setOnClickListener { showContractDialog() }

        setupUserNotice()
    }

    /**
     * The clear button's visibility follows the raw, untrimmed text, so a field holding only
     * spaces shows the clear button while the submit button stays disabled.
     */
    private fun bindClearButton(text: EditText, clearButton: View) {
        clearButton.setOnClickListener {
            text.setText("")
        }
        text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    clearButton.visibility = View.VISIBLE
                } else {
                    clearButton.visibility = View.GONE
                }

                btn.isEnabled = (username?.text?.trim()?.length ?: 0) > 0
                        && (password?.text?.trim()?.length ?: 0) > 0
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    private fun setupUserNotice() {
        // 用户协议和服务条款
        val spannableString = SpannableStringBuilder()
        spannableString.append(getString(com.liulishuo.sprout.R.string.launch_user_notice))
        // Offsets 7 to 15 and 16 to 22 must match where the two document titles sit in the
        // launch_user_notice string; if that string is shorter than 22 characters, setSpan throws.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(view: View?) {
                WebActivityHelper.launch(
                    "file:///android_asset/userDeal.html",
                    this@EmailLoginActivity
                )
            }

            // Drops the default link underline and link color, and draws the span in the dft color
            // instead.
            override fun updateDrawState(ds: TextPaint?) {
                ds?.isUnderlineText = false
                ds?.color = ContextCompat.getColor(this@EmailLoginActivity, com.liulishuo.sprout.R.color.dft)
            }
        }, 7, 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(view: View?) {
                WebActivityHelper.launch(
                    "file:///android_asset/privacyPolicy.html",
                    this@EmailLoginActivity
                )
            }

            override fun updateDrawState(ds: TextPaint?) {
                ds?.isUnderlineText = false
                ds?.color = ContextCompat.getColor(this@EmailLoginActivity, com.liulishuo.sprout.R.color.dft)
            }
        }, 16, 22, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        tv_user_notice.text = spannableString
        // LinkMovementMethod is what makes the ClickableSpans respond to taps, and the transparent
        // highlight color hides the tap highlight.
        tv_user_notice.movementMethod = LinkMovementMethod.getInstance()
        tv_user_notice.highlightColor = ContextCompat.getColor(this, android.R.color.transparent)
    }

    private fun showToast(msg: String) {
        // Background and centered gravity are set again on each call, just before the toast is
        // shown.
        ToastUtils.setBgColor(Color.parseColor("#cc000000"))
        ToastUtils.setGravity(Gravity.CENTER, 0, 0)
        ToastUtils.showShort(msg)
    }

    private fun login() {
        val usernameValue = username.text.toString().trim()
        val passwordValue = password.text.toString().trim()
        setLoadingVisible(true)
        // Users type only the local part of the address, because a fixed domain is appended to the
        // trimmed username before it is sent as the uid.
        val disposable = LoginByPassword.toSingle(LoginByPassword(uid = "${usernameValue}@laixomo.com", pwd = passwordValue), this)
            .subscribeOn(AppSchedulerProvider().io())
            .map {
                // Turns the authentication result into true only when the session is usable. Every
                // false path shows its own toast before returning.
                when (it) {
                    is MaybeAuthenticationResult.Success -> {
                        val loginResult = it.result
                        Log.d(TAG, "login = ${loginResult.login}")
                        var isLogin = false
                        // 保存token
                        UserManager.setToken(loginResult.accessToken!!)
                        try {
                            val user = api.fetchUser().blockingSingle()
                            // Success requires a non-null user, a non-blank login and
                            // isProductOk(). A user whose product check fails gets the
                            // contact-your-teacher message rather than the generic failure.
                            isLogin = user != null && user.login.isNotBlank() && user.isProductOk()
                            if (isLogin) {
                                UserManager.updateUser(user)
                                UserExtra.initComplete2(user).subscribe()
                            }

                            if (!isLogin) {
                                if (user != null && user.isProductOk()) {
                                    showToast(
                                        "登录失败"
                                    )
                                } else {
                                    showToast(
                                        "请联系老师开通课程～"
                                    )
                                }
                            }

                        } catch (e: HttpException) {
                            // Only a 403 response carrying error code 4003 gets the
                            // account-disabled message; every other HTTP error gets the generic
                            // failure. Exceptions other than HttpException are not caught here and
                            // reach onError.
                            if (e.code() == 403 && e.toErrorData()?.errorCode == 4003) {
                                showToast(
                                    "账号已停用，请联系机构"
                                )
                            } else {
                                showToast(
                                    "登录失败"
                                )
                            }

                        }
                        isLogin
                    }
                    else -> {
                        showToast(
                            "登录失败"
                        )
                        false
                    }
                }
            }
            .subscribeOn(AppSchedulerProvider().io())
            .observeOn(AppSchedulerProvider().ui())
            .subscribe({
                setLoadingVisible(false)
                if (it) {
                    finish()
                    navigateToNextPage()
                }
            }, {
                setLoadingVisible(false)
                // Uses the message derived from the auth exception when there is one, and falls
                // back to the generic login-failed text.
                showToast(
                    it.russellExceptionMessage(this@EmailLoginActivity) ?: "登录失败"
                )
            })
        // The subscription is handed to the base activity through addDisposable.
        addDisposable(disposable)
    }

    override fun getLayoutId() =
            R.layout.activity_email_login

    /**
     * Shows a dialog telling the user to contact their institution to recover the password; its
     * single confirm button dismisses it.
     */
    private fun showContractDialog() {
        FullTemplateDialog(
            R.layout.dialog_title_button,
            convertView = {
                view!!.findViewById<TextView>(R.id.tv_confirm_title).text = "请联系机构找回密码"
                view!!.findViewById<TextView>(R.id.tv_confirm).text = "我知道了"
                view!!.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
                    dismissSafe()
                }
            }).showSafe(supportFragmentManager, "showContractDialog")
    }


    /**
     * The service is created lazily on its first use, which is the fetchUser call inside login().
     */
    private val api by lazy {
        Api.createService(ClassHomeApi::class.java)
    }


}
