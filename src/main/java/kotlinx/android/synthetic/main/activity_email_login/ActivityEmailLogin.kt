// Stands in for the accessors that the Kotlin Android Extensions plugin generated for layout activity_email_login
// (the plugin ends before Kotlin 1.8): each finds its view by id.
package kotlinx.android.synthetic.main.activity_email_login

import android.app.Activity
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.liulishuo.normandy.R

/**
 * Each read repeats the lookup. An absent id throws NullPointerException, and a view of another
 * class throws ClassCastException, because the declared type drives the cast.
 */
val Activity.username: EditText get() = findViewById(R.id.username)
val Activity.password: EditText get() = findViewById(R.id.password)
val Activity.clear_username: ImageView get() = findViewById(R.id.clear_username)
val Activity.view_password: ImageView get() = findViewById(R.id.view_password)
val Activity.btn: Button get() = findViewById(R.id.btn)
val Activity.cb_user_notice: CheckBox get() = findViewById(R.id.cb_user_notice)
val Activity.tv_forget_password: TextView get() = findViewById(R.id.tv_forget_password)
val Activity.iv_forget_password_arrow: ImageView get() = findViewById(R.id.iv_forget_password_arrow)
val Activity.tv_user_notice: TextView get() = findViewById(R.id.tv_user_notice)
