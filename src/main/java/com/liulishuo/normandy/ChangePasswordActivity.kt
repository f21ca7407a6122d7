/*
 * Runs the change-password screen. It has three password fields, each with a clear button, and a
 * confirm button that is enabled only while all three fields are non-empty. Every text change
 * re-runs a TextWatcher, which shows or hides that field's clear button and re-checks the confirm
 * button. Confirming checks that the two new-password entries match and shows loading. It then
 * sends a SetPassword request on the io scheduler, handles the result on the main scheduler and
 * reports the outcome with a toast. Touching down outside the focused EditText hides the soft
 * keyboard.
 */
package com.liulishuo.normandy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import androidx.annotation.CallSuper
import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.ProcessorException
import com.liulishuo.russell.SetPassword
import com.liulishuo.russell.api.rxjava2.RxJava2Api
import com.liulishuo.russell.api.rxjava2.toSingle
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.network.toEither
import com.liulishuo.sprout.UserManager
import com.liulishuo.sprout.base.AppSchedulerProvider
import com.liulishuo.sprout.base.BaseActivity
import com.liulishuo.sprout.russell.NormandyLogin
import com.liulishuo.sprout.utils.ToastUtil
import com.liulishuo.thanos.user.behavior.HookActionEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import io.reactivex.disposables.Disposable

/**
 * AuthEnv is delegated to NormandyLogin, and this activity is passed as the environment argument
 * of SetPassword.toSingle.
 */
open class ChangePasswordActivity : BaseActivity(), AuthEnv by NormandyLogin, RxJava2Api {

    companion object {

        fun launch(context: Context) {
            context.startActivity(Intent(context, ChangePasswordActivity::class.java))
        }
    }

    /**
     * Holds only the latest submit subscription, so a second submit replaces the reference;
     * onDestroy disposes whatever it holds then.
     */
    private var disposable: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_change_password
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initViews calls findViewById on the layout ids, so it must run after super.onCreate
        // rather than before it.
        initViews()
    }

    private fun initViews() {
        // 返回按钮
        findViewById<ImageView>(R.id.iv_change_password_back).setOnClickListener { view ->
            finish()
            // The two tracking calls run after the click's own action, in the same order in every
            // listener here.
            HookActionEvent.onViewClick(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // 确认修改按钮
        findViewById<Button>(R.id.confirm_change).setOnClickListener { view ->
            submitPasswordChange()
            HookActionEvent.onViewClick(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // 三个输入框的清除按钮
        val etOriginPassword = findViewById<EditText>(R.id.et_origin_password)
        val clearOrigin = findViewById<ImageButton>(R.id.iv_clear_origin_password)
        addTextChangedListener(etOriginPassword, clearOrigin)

        val etNewPassword = findViewById<EditText>(R.id.et_new_password)
        val clearNew = findViewById<ImageButton>(R.id.iv_clear_new_password)
        addTextChangedListener(etNewPassword, clearNew)

        val etRepeatPassword = findViewById<EditText>(R.id.et_repeat_password)
        val clearRepeat = findViewById<ImageButton>(R.id.iv_clear_repeat_password)
        addTextChangedListener(etRepeatPassword, clearRepeat)
    }

    /**
     * Pairs one field with its clear button. Clearing through setText("") fires onTextChanged too,
     * so the button hides and confirm is re-checked without extra code.
     */
    private fun addTextChangedListener(editText: EditText, clearButton: View) {
        clearButton.setOnClickListener { view ->
            editText.setText("")
            HookActionEvent.onViewClick(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        editText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Typing "a" shows the clear button. Deleting back to "" sets it to GONE, so it
                // takes no layout space.
                clearButton.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                updateConfirmButton()
            }

            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        })
    }

    /**
     * Re-reads all three fields on each change instead of keeping flags. For example, origin "x",
     * new "y" and repeat "" leave confirm disabled. Whitespace-only text counts as non-empty here,
     * although submit trims it.
     */
    private fun updateConfirmButton() {
        val confirmButton = findViewById<Button>(R.id.confirm_change)
        val originPassword = !findViewById<EditText>(R.id.et_origin_password).text.isNullOrEmpty()
        val newPassword = !findViewById<EditText>(R.id.et_new_password).text.isNullOrEmpty()
        val repeatPassword = !findViewById<EditText>(R.id.et_repeat_password).text.isNullOrEmpty()
        confirmButton.isEnabled = originPassword && newPassword && repeatPassword
    }


    private fun submitPasswordChange() {
        val password =
            findViewById<EditText>(R.id.et_new_password).text.trim().toString()
        val passwordConfirm =
            findViewById<EditText>(R.id.et_repeat_password).text.trim().toString()
        // Both sides are trimmed first, so " abc" and "abc " count as matching.
        if (password != passwordConfirm) {
            ToastUtil.show(this, "两遍新密码不一致")
            return
        }
        setLoadingVisible(true)
        // The repeat field is sent as the new password; by this point it equals the new-password
        // field after trimming.
        disposable = SetPassword.toSingle(
            SetPassword.WithPWD(
                UserManager.getToken()!!,
                findViewById<EditText>(R.id.et_origin_password).text.trim().toString(),
                findViewById<EditText>(R.id.et_repeat_password).text.trim().toString()),
            this
        )
            .subscribeOn(AppSchedulerProvider().ioScheduler)
            .observeOn(AppSchedulerProvider().mainScheduler)
            .subscribe({

                val response = it as SetPassword.Response
                setLoadingVisible(false)
                // Right means success: the screen closes after the toast. Left shows the server's
                // error text, or the default text when that is null.
                when (response.toEither()) {
                    is Right -> {
                        ToastUtil.show(this, "修改成功")
                        finish()
                    }

                    is Left -> {
                        ToastUtil.show(this, response.error ?: "修改失败")
                    }
                }
            }) {
                // Loading is hidden on both paths, so the form is usable again after any failure.
                setLoadingVisible(false)
                if (it is ProcessorException) {
                    // When the cause message holds a colon, the text after the first colon is
                    // shown. "E1:bad password" shows "bad password", and "a:b:c" shows only "b".
                    if (it.cause?.message?.contains(":") == true) {
                        ToastUtil.show(
                            this,
                            it.cause?.message?.split(":")!![1] ?: "修改失败"
                        )

                    } else {
                        ToastUtil.show(this, "修改失败")
                    }
                } else {
                    ToastUtil.show(this, it.message ?: "修改失败")
                }
            }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops the subscribe callbacks from touching views after the activity is gone.
        disposable?.dispose()
    }

    /**
     * 点击空白区域隐藏键盘.
     */
    @CallSuper
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only the start of a gesture is checked, so a single tap outside dismisses the keyboard
        // once.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus
            if (view != null && isOutsideEditText(view, ev)) {
                hideKeyboard(view.windowToken)
            }
        }
        // The event is always passed on, so views still get the touch after the keyboard is
        // hidden.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 焦点为EditText且点击位置在其事件处理范围外时返回true，否则返回false
     */
    private fun isOutsideEditText(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            // Bounds are exclusive. With a left of 40 and a width of 200, right is 240, and x = 40
            // counts as outside.
            val leftTop = intArrayOf(0, 0)
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left: Int = leftTop[0]
            val top: Int = leftTop[1]
            val bottom: Int = top + v.height
            val right: Int = left + v.width
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        // 如果焦点不是EditText则忽略
        return false
    }

    private fun hideKeyboard(token: IBinder?) {
        if (token != null) {
            // HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED on screen.
            val im = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

}
