/*
 * Builds the phone-number login screen and routes every third-party sign-in back into it. A Login
 * value configures the screen, and the companion's invoke inflates the view, registers a
 * per-fragment subject in loginResults and subscribes a pipeline that turns each answer into the
 * next step. A platform button first shows EULADialog. Its confirm button invokes the stored
 * NextType, which reports the platform to the activity and then runs the matching Behavior method,
 * whose callback, loginResult, pushes the answer into that subject. Behavior is a set of hooks
 * held in the volatile behavior field, with Default as the fallback, and the ViewModel's dispose
 * tears the screen down.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import com.liulishuo.russell.AuthEnv
import com.liulishuo.russell.ui.env
import com.liulishuo.russell.GeeTestCancelledException
import com.liulishuo.russell.LoginCancelled
import com.liulishuo.russell.MaybeAuthenticationResult
import com.liulishuo.russell.ProcessorException
import com.liulishuo.russell.api.predef.PredefApi
import com.hbb20.CountryCodePicker
import com.liulishuo.russell.internal.Either
import com.liulishuo.russell.internal.Left
import com.liulishuo.russell.internal.Right
import com.liulishuo.russell.internal.partial
import com.liulishuo.russell.network.RussellException
import com.liulishuo.russell.internalGetRootCause
import com.liulishuo.russell.ui.HuaweiAuthorization
import com.liulishuo.russell.ui.R
import com.liulishuo.russell.ui.RussellTrackable
import com.liulishuo.russell.wechat.WechatException
import com.liulishuo.russell.weibo.WeiboException
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.WeakHashMap
import kotlin.properties.Delegates
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable settings for one login screen. wechat and qq are shown unless explicitly false, so
 * null means shown. weibo is shown by default, while email and huawei stay hidden unless set. With
 * all defaults the screen has three platform buttons: wechat, qq and weibo.
 */
@Parcelize
data class Login(
    /**
     * An intent for showing eula. Nullable.
     */
    val eulaIntent: Intent? = null,
    /**
     * An intent for showing privacy policy. Nullable.
     */
    val privacyIntent: Intent? = null,

    /**
     * Controls the visibility of the back button.
     */
    val backButtonEnabled: Boolean = false,

    val wechat: Boolean? = null,

    val qq: Boolean? = null,

    val weibo: Boolean = true,

    val email: Boolean = false,

    val huawei: Boolean = false
) : Parcelable {
    /**
     * The platform a confirmed EULA dialog continues with; being Parcelable, it can be held by the
     * dialog's next property. Each entry is a function of the login fragment and a Huawei sign-in
     * action, and only the huawei entry uses that action.
     */
    @Parcelize
    enum class NextType : Parcelable, Function2<PhoneNumberFragment, () -> Unit, Unit> {
        wechat {
            override fun invoke(fragment: PhoneNumberFragment, huawei: () -> Unit) {
                // behavior is read once, before the activity is notified, so the Behavior that
                // handles the click is the one current when the entry was invoked, even if the
                // activity callback replaces it.
                behavior.let {
                    super.invoke(fragment, huawei)
                    with(it) { fragment.onWechatLoginClicked() }
                }
            }
        },
        qq {
            override fun invoke(fragment: PhoneNumberFragment, huawei: () -> Unit) {
                behavior.let {
                    super.invoke(fragment, huawei)
                    with(it) { fragment.onQQLoginClicked() }
                }
            }
        },
        weibo {
            override fun invoke(fragment: PhoneNumberFragment, huawei: () -> Unit) {
                behavior.let {
                    super.invoke(fragment, huawei)
                    with(it) { fragment.onWeiboLoginClicked() }
                }
            }
        },
        email {
            override fun invoke(fragment: PhoneNumberFragment, huawei: () -> Unit) {
                behavior.let {
                    super.invoke(fragment, huawei)
                    with(it) { fragment.onEmailLoginClicked() }
                }
            }
        },
        huawei {
            override fun invoke(fragment: PhoneNumberFragment, huawei: () -> Unit) {
                // Huawei has no Behavior hook: after the activity is notified it runs the action
                // handed in, which EULADialog passes as fragment.loginHuawei().
                super.invoke(fragment, huawei)
                huawei()
            }
        };

        /**
         * Every entry calls this first, so the activity hears the chosen name before the login
         * action starts.
         */
        override fun invoke(fragment: PhoneNumberFragment, huawei: () -> Unit) {
            fragment.activityCallback?.onPlatformSelected(fragment, name)
        }
    }

    class EULADialog
        : AppCompatDialogFragment(),
        RussellTrackable by RussellTrackable.create() {

        // Set in the constructor so the dialog is created without a title bar; the current theme
        // is passed on unchanged.
        init {
            setStyle(DialogFragment.STYLE_NO_TITLE, theme)
        }

        override fun onStart() {
            super.onStart()
            // The window is null before the dialog exists, and then the background is left as it
            // is.
            dialog?.window?.setBackgroundDrawableResource(R.drawable.rs_dialog_background)
        }

        override fun onCancel(dialog: DialogInterface) {
            super.onCancel(dialog)
            // Only a cancel is tracked; the confirm button calls dismiss(), which does not go
            // through onCancel, so it is not counted here.
            tracker.action("policy_notice_cancel")
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            val eula = inflater.inflate(R.layout.fragment_rs_eula_dialog, container, false) as LinearLayout
            eula.findViewById<TextView>(R.id.rs_dialog_msg).apply {
                // turns the link texts of the message into clicks on the eula and the privacy
                // intents; set before the movement method, which re-sets the text through it
                setSpannableFactory(EulaSpannableFactory(this@EULADialog))
                movementMethod = LinkMovementMethod.getInstance()
            }

            // tag is non-null only when the dialog was shown with one, as invoke does with
            // eulaDialogTag; without it the dialog shows just the message and no confirm button.
            tag?.let { tag ->
                listOf(getString(R.string.rs_login_eula_dialog_confirm_button)).forEachIndexed { index, label ->
                    val layout =
                        inflater.inflate(
                            if (index == 0) R.layout.russell_dialog_button_primary_no_bold
                            else R.layout.russell_dialog_button_primary,
                            eula, false
                        )
                    // Each button layout is appended after the message, so buttons stack below it
                    // in list order.
                    eula.addView(layout)
                    layout.findViewById<Button>(R.id.rs_real_name_dialog_button).run {
                        text = label
                        setOnClickListener {
                            // The dialog is dismissed first, then the chosen login continues on
                            // the parent. Nothing continues when the parent is not a
                            // PhoneNumberFragment. Huawei continues with its own sign-in.
                            dismiss()
                            (parentFragment as? PhoneNumberFragment)?.let { fragment ->
                                next?.invoke(fragment) { fragment.loginHuawei() }
                            }
                        }
                    }
                }
            }
            return eula
        }
    }

    /**
     * Interfaces for some behaviors of [PhoneNumberFragment].
     *
     * It can be manipulated through [behavior].
     */
    interface Behavior {
        /**
         * Turns a failed sign-in into one short toast; nothing is shown once the fragment has no
         * activity.
         */
        fun PhoneNumberFragment.onError(throwable: Throwable) {
            activity?.let { activity ->
                val error = (throwable as? ProcessorException)?.let(::internalGetRootCause) ?: throwable
                // A lambda, so it is computed only when the later branches are reached; it unwraps
                // once more in case the root cause is itself a ProcessorException.
                val cause = { (error as? ProcessorException)?.let(::internalGetRootCause) ?: error }
                Toast.makeText(
                    activity,
                    when {
                        // Branches are tried in order: a RussellException with a non-blank msg
                        // wins over every other case, and anything that matches none falls to the
                        // default message.
                        error is RussellException && !error.msg.isNullOrBlank() -> error.msg
                        error is GeeTestCancelledException -> activity.getString(R.string.rs_geetest_cancelled)
                        cause() is LoginCancelled -> activity.getString(R.string.rs_login_cancelled)
                        cause() is WechatException ||
                            cause() is WeiboException ||
                            cause() is WeiboException -> activity.getString(R.string.rs_sns_error)
                        else -> activity.getString(R.string.rs_login_default_error_message)
                    },
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        /**
         * The same pattern holds for the wechat and weibo hooks: getPredefApi is called on this
         * Behavior, so overriding it changes the environment these sign-ins use, and the answer
         * comes back through loginResult tagged with the platform. With no activity nothing
         * starts.
         */
        fun PhoneNumberFragment.onQQLoginClicked() {
            getPredefApi().run {
                activity?.loginQQ(callback = loginResult(NextType.qq))
            }
        }

        fun PhoneNumberFragment.onWechatLoginClicked() {
            getPredefApi().run {
                activity?.loginWechat(callback = loginResult(NextType.wechat))
            }
        }

        fun PhoneNumberFragment.onWeiboLoginClicked() {
            getPredefApi().run {
                activity?.loginWeibo(callback = loginResult(NextType.weibo))
            }
        }

        /**
         * Email starts its own fresh flow on the activity with an empty callback, so its result
         * does not pass through loginResult or this screen's pipeline.
         */
        fun PhoneNumberFragment.onEmailLoginClicked() {
            getPredefApi().run {
                activity?.let {
                    LoginEmail.startFresh(Unit, it) { }.invoke()
                }
            }
        }

        fun Fragment.onEulaClicked(link: String, intent: Intent) {
            startActivity(intent)
        }

        /**
         * A new PredefApi is made on each call, with its AuthEnv delegated to Login.env.
         */
        fun getPredefApi(): PredefApi =
            object : PredefApi, AuthEnv by Login.env {}

        /**
         * Only backButtonEnabled is carried over. Every other Login setting takes its default, so
         * that screen shows wechat, qq and weibo and has no EULA or privacy intent.
         */
        fun createNavigationIntent(context: Context, backButtonEnabled: Boolean): Intent =
            NavigationActivity.Intents.newLoginIntent(
                context,
                Login(backButtonEnabled = backButtonEnabled)
            )

        /**
         * Default implementation of [Behavior]
         */
        companion object Default : Behavior
    }

    /**
     * The companion is itself the factory PhoneNumberFragment calls to build its ViewModel from
     * the fragment, inflater, container and saved state.
     */
    companion object : (PhoneNumberFragment, LayoutInflater, ViewGroup?, Bundle?) -> PhoneNumberFragment.ViewModel {

        /**
         * Volatile, so a Behavior swapped on one thread is seen by later reads on another.
         * NextType entries read it on each click, while invoke hands the value current at that
         * moment to the error handler when the screen is built.
         */
        @Volatile
        var behavior: Behavior = Behavior.Default

        // keeps a single live instance: the previous one is disposed when replaced
        private var globalSingleton: Disposable? by Delegates.observable<Disposable?>(null) { _, old, new ->
            if (old !== new) old?.dispose()
        }

        /**
         * Weakly keyed, so an entry goes away once its fragment is garbage collected.
         */
        private val lifecycleObservers = WeakHashMap<Fragment, InstanceLifecycleObserver>()

        /**
         * The sign-in answers that each login screen consumes, with the platform that gave them.
         */
        private val loginResults = WeakHashMap<Fragment, PublishSubject<Pair<Single<out MaybeAuthenticationResult>, NextType>>>()

        /**
         * Huawei's sign-in, which the host hands in (AuthContextPrelude.loginHuawei), then the
         * account sign-in with its answer, which goes to this login screen.
         */
        internal fun PhoneNumberFragment.loginHuawei() {
            // Without an activity nothing starts and no answer is sent.
            val activity = activity ?: return
            // Built before authorization starts, so both the success path and the failure path
            // deliver to this fragment's subject, tagged huawei.
            val answer = loginResult(NextType.huawei)
            // Success and failure are tracked under "huawei" before being handled. A successful
            // authorization feeds its uid and access token to the account sign-in, while a failure
            // is sent on as a Left, so the pipeline sees it as an error Single.
            LoginInvokeRxApi().toSingle(HuaweiAuthorization, activity, activity)
                .doOnSuccess(TrackAuthorizeSuccess(this, "huawei"))
                .doOnError(TrackAuthorizeFailure<Any>(this, "huawei"))
                .subscribe({ huawei ->
                with(behavior.getPredefApi()) { activity.loginHuawei(huawei.uid, huawei.accessToken, callback = answer) }
            }, { answer(Left(it)) })
        }

        /**
         * The callback of a platform's sign-in: hands its answer to this login screen.
         */
        internal fun PhoneNumberFragment.loginResult(next: NextType): (Either<Throwable, MaybeAuthenticationResult>) -> Unit = { answer ->
            loginResults[this]?.onNext(when (answer) {
                is Left -> Single.error<MaybeAuthenticationResult>(answer.value)
                is Right -> Single.just(answer.value)
            } to next)
        }

        /**
         * Set by invoke from the Login's eulaIntent just before the dialog is shown; null when the
         * Login has none.
         */
        var EULADialog.eulaIntent: Intent? by parcelableArguments()

        var EULADialog.privacyIntent: Intent? by parcelableArguments()

        /**
         * When null, the confirm button only dismisses the dialog; invoke sets it through
         * newEulaDialog before every show.
         */
        var EULADialog.next: NextType? by parcelableArguments()

        /**
         * The login screen: the number entry (country code, number, next) and a button for each
         * sign-in platform this Login enables. A valid number goes to [onNumber], an empty or
         * malformed one is shown in a toast; a platform button goes to [onNext].
         */
        private fun Login.bootstrap(
            inflater: LayoutInflater,
            title: String?,
            backButtonEnabled: Boolean,
            back: () -> Unit,
            onNumber: (CharSequence) -> Unit,
            onNext: (NextType) -> Unit
        ): View = inflater.bootstrap(title, if (backButtonEnabled) back else null) {
            // The fixed layout is inflated into the container first, so the platform buttons added
            // below come after it.
            inflater.inflate(R.layout.fragment_real_name_phone_number, this)
            findViewById<TextView>(R.id.rs_real_name_phone_number_title).setText(R.string.rs_login_title)
            val countryCode = findViewById<CountryCodePicker>(R.id.rs_real_name_phone_number_country_code_picker)
            val input = findViewById<EditText>(R.id.rs_real_name_phone_number_input_edit_text)
            // Validation runs on each press, using the country code with its plus sign and the raw
            // input text. A Left holds the message to toast, and a Right holds the number to pass
            // on.
            findViewById<Button>(R.id.rs_real_name_phone_number_next).setOnClickListener {
                when (val number = context.validatePhoneNumber(countryCode.selectedCountryCodeWithPlus, input.text.toString())) {
                    is Left -> Toast.makeText(context, number.value, Toast.LENGTH_SHORT).show()
                    is Right -> onNumber(number.value)
                }
            }
            // Each entry is ((type, shown), label). The filter keeps the shown ones, and
            // destructuring splits each into the (type, shown) pair and the label. Example:
            // Login(qq = false, email = true) gives wechat, weibo and email buttons, in that
            // order.
            listOf(
                NextType.wechat to (wechat != false) to R.string.rs_login_wechat,
                NextType.qq to (qq != false) to R.string.rs_login_qq,
                NextType.weibo to weibo to R.string.rs_login_weibo,
                NextType.email to email to R.string.rs_login_email,
                NextType.huawei to huawei to R.string.rs_login_huawei
            ).filter { it.first.second }.forEach { (typeShown, label) ->
                addView(Button(context).apply {
                    setText(label)
                    // The click only reports the type; showing the EULA dialog is left to onNext.
                    setOnClickListener { onNext(typeShown.first) }
                })
            }
        }

        /**
         * A lifecycle observer that can be bound to a stream of clicks.
         */
        interface InstanceLifecycleObserver : LifecycleObserver {
            fun bind(clicks: Observable<Unit>)
        }

        /**
         * The tag under which invoke shows EULADialog; the dialog builds its confirm button only
         * when it has a tag.
         */
        const val eulaDialogTag: String = "eulaDialog"

        /**
         * Falls back to a default Login when the fragment carries none. Every subject and
         * disposable made below belongs to this one ViewModel and is released by its dispose.
         */
        override fun invoke(
            fragment: PhoneNumberFragment,
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): PhoneNumberFragment.ViewModel =
            with(fragment.login ?: Login()) {
                // Each platform click gets a new dialog with its NextType already set.
                val newEulaDialog = { next: NextType ->
                    EULADialog().also { it.next = next }
                }
                val disposables = CompositeDisposable()
                val phoneNumberSubject = PublishSubject.create<CharSequence>()
                // Holds only the latest dialog shown, which is the one dispose dismisses.
                var pendingDialog: EULADialog? = null
                val backClickSubject = PublishSubject.create<Unit>()
                // A finished sign-in ends the screen with its result, one that asks to verify a
                // mobile opens that screen, and a failure is shown while the screen stays.
                val results = PublishSubject.create<Pair<Single<out MaybeAuthenticationResult>, NextType>>()
                // Replaces any earlier subject for the same fragment, so answers from loginResult
                // reach only the newest pipeline.
                loginResults[fragment] = results
                // An answer that arrives when downstream has no outstanding demand is dropped
                // rather than queued. doOnError passes a failure to LoginErrorHandler, and retry
                // then resubscribes to results, so one failed sign-in does not end the pipeline;
                // results is a PublishSubject, so nothing already emitted is replayed. The
                // subscription sits in disposables, so dispose stops it.
                disposables.add(
                    results.toFlowable(BackpressureStrategy.DROP)
                        .flatMap(LoginFlowBuilder(LoginInvokeRxApi(), fragment))
                        .doOnError(LoginErrorHandler(behavior, fragment))
                        .retry()
                        .subscribe(LoginResultConsumer(fragment))
                )
                // The back handler is a lambda partially applied to Unit, giving a () -> Unit that
                // pushes Unit into backClickSubject; bootstrap wires it only when the back button
                // is enabled.
                val root = bootstrap(
                    inflater,
                    null,
                    backButtonEnabled,
                    { unit: Unit -> backClickSubject.onNext(unit) } partial Unit,
                    phoneNumberSubject::onNext
                ) { next: NextType ->
                    globalSingleton = disposables
                    // The globalSingleton assignment above first disposes the disposables of
                    // whichever other screen last showed a dialog, so only the latest such
                    // screen's pipeline stays live. this@with gives the dialog this Login's
                    // intents rather than reading its own properties.
                    pendingDialog = newEulaDialog(next).apply {
                        eulaIntent = this@with.eulaIntent
                        privacyIntent = this@with.privacyIntent
                    }.also { it.show(fragment.childFragmentManager, eulaDialogTag) }
                }
                // backClicks and phoneNumbers are the subjects fed by the back button and by the
                // next button after validation.
                object : PhoneNumberFragment.ViewModel {
                    override val root: View = root
                    override val backClicks: Observable<Unit> = backClickSubject
                    override val phoneNumbers: Observable<CharSequence> = phoneNumberSubject
                    /**
                     * Finds the input by id on each call and sets the number with the cursor at
                     * its end.
                     */
                    override fun setPhoneNumber(phoneNumber: CharSequence) {
                        root.findViewById<EditText>(R.id.rs_real_name_phone_number_input_edit_text)
                            .setEditableAndSelectEnd(phoneNumber)
                    }
                    override fun isDisposed(): Boolean = disposables.isDisposed
                    override fun dispose() {
                        // dismissAllowingStateLoss lets this run even after the fragment has saved
                        // its state. The dialog is dismissed before the pipeline is disposed.
                        pendingDialog?.dismissAllowingStateLoss()
                        disposables.dispose()
                    }
                }
            }
    }
}
