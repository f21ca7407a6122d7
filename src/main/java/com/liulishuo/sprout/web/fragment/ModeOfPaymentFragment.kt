/*
 * Shows a bottom-anchored dialog that lets the user pick WeChat Pay or Alipay for one product and
 * then tap pay. A caller takes the shared instance from obtain(), chains withContext, withBundle
 * and withListener, and then calls show. onViewCreated fills in the title and price from the
 * bundle, paints the two selection icons and wires up the clicks. The choice lives in
 * wechatSelected and is reset to WeChat each time the view is created; each tap on a pay way
 * updates it and reports it through onPayWayChanged, and the pay button passes it to onPayClicked.
 * onDestroy drops the listener and the context but keeps the bundle.
 */
package com.liulishuo.sprout.web.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.liulishuo.sprout.R
import com.liulishuo.sprout.utils.StringUtil
import com.liulishuo.sprout.utils.setClickWithTrigger
import com.liulishuo.sprout.view.UnderLineTextView
import com.liulishuo.sprout.web.ElectronicTransactionActivity
import com.liulishuo.sprout.web.mvp.WebApi

class ModeOfPaymentFragment : DialogFragment(), View.OnClickListener {

    private var listener: modeOfPayInterface? = null
    /**
     * Used to format the price text and to start the agreement screen. While it is null the price
     * text is set to null and the agreement screen does not open.
     */
    private var mContext: Context? = null
    /**
     * Read only in bindProductInfo during onViewCreated, so it must be set before show. When it is
     * null the title and price views keep their layout text.
     */
    private var bundle: WebApi.Bundle? = null
    /**
     * true selects WeChat Pay and false selects Alipay; both callbacks and updatePayWayStatus read
     * it this way.
     */
    private var wechatSelected: Boolean = true

    override fun onStart() {
        super.onStart()
        val window: Window = requireDialog().window!!
        val lp = window.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = lp
        // With a transparent window background, only the inflated layout is drawn, at the bottom
        // edge.
        val color = ContextCompat.getColor(requireActivity(), android.R.color.transparent)
        window.setBackgroundDrawable(ColorDrawable(color))
        requireDialog().setCanceledOnTouchOutside(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Resetting here means every new view starts on WeChat, even if the shared instance had
        // Alipay chosen the last time it was shown.
        wechatSelected = true
        val view = inflater.inflate(R.layout.dialog_mode_of_payment, container, false)
        slideUpView(view)
        return view!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindProductInfo()
        updatePayWayStatus()
        requireView().findViewById<UnderLineTextView>(R.id.tv_agreement).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_pay).setClickWithTrigger(1000L) {
            listener?.onPayClicked(wechatSelected)
        }
        requireView().findViewById<View>(R.id.v_wechat_pay).setOnClickListener(this)
        requireView().findViewById<View>(R.id.v_alipay).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        manager ?: return
        tag ?: return
        super.show(manager, tag)
        // Like the parent's show, this only requests the transaction, so onShown runs before the
        // view exists.
        listener?.onShown()
    }

    private fun bindProductInfo() {
        val p = bundle ?: return
        // Only the first variation's quantity is shown; first() throws NoSuchElementException when
        // product_variations is empty.
        val productNum = p.product_variations.first().quantity.toString()
        requireView().findViewById<TextView>(R.id.tv_title).text = bundle?.name
        // The result of formatPrice(price_cents, 100) and the quantity fill the two arguments of
        // mode_of_payment_content.
        requireView().findViewById<TextView>(R.id.tv_price).text = mContext?.getString(
            R.string.mode_of_payment_content,
            StringUtil.formatPrice(p.price_cents, 100),
            productNum
        )
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_agreement -> {
                // The listener hears about the agreement tap even when no context is set; only
                // opening the activity depends on mContext.
                listener?.onAgreementClicked()
                mContext ?: return
                mContext?.startActivity(Intent(mContext, ElectronicTransactionActivity::class.java))
            }
            // Close does not dismiss the dialog here; it only notifies the listener.
            R.id.iv_close -> listener?.onCloseClicked()
            R.id.v_wechat_pay -> {
                // Tapping the way that is already selected still repaints the icons and notifies
                // the listener again.
                wechatSelected = true
                updatePayWayStatus()
                listener?.onPayWayChanged(wechatSelected)
            }
            R.id.v_alipay -> {
                wechatSelected = false
                updatePayWayStatus()
                listener?.onPayWayChanged(wechatSelected)
            }
        }
    }

    /**
     * The two icons are always set opposite to each other: the selected way gets
     * icon_payway_choose and the other gets icon_payway_unchoose.
     */
    private fun updatePayWayStatus() {
        requireView().findViewById<ImageView>(R.id.iv_wechat_pay_status).background =
                if (wechatSelected) resources.getDrawable(R.mipmap.icon_payway_choose) else resources.getDrawable(R.mipmap.icon_payway_unchoose)
        requireView().findViewById<ImageView>(R.id.iv_alipay_status).background =
                if (wechatSelected) resources.getDrawable(R.mipmap.icon_payway_unchoose) else resources.getDrawable(R.mipmap.icon_payway_choose)
    }


    private fun slideUpView(view: View) {
        // A from-Y of 1f relative to self starts the view one full height below its place, and it
        // slides up to offset 0 over 400 ms.
        val trans = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF,
            0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f
        )
        trans.duration = 400
        // fillAfter keeps the final position once the animation ends.
        trans.fillAfter = true
        trans.isFillEnabled = true
        view.startAnimation(trans)
    }

    fun withListener(dialogInterface: modeOfPayInterface) : ModeOfPaymentFragment {
        listener = dialogInterface
        return this@ModeOfPaymentFragment
    }


    fun withBundle(bundle: WebApi.Bundle) : ModeOfPaymentFragment {
        this.bundle = bundle
        return this@ModeOfPaymentFragment
    }

    fun withContext(context: Context) : ModeOfPaymentFragment {
        mContext = context
        return this@ModeOfPaymentFragment
    }

    /**
     * The bundle survives destruction, so a later show without withBundle displays the previous
     * product.
     */
    override fun onDestroy() {
        super.onDestroy()
        listener = null
        mContext = null
    }

    interface modeOfPayInterface {
        fun onShown()

        fun onCloseClicked()

        fun onAgreementClicked()

        fun onPayClicked(wechatSelected: Boolean)

        fun onPayWayChanged(wechatSelected: Boolean)
    }

    companion object {
        // shared instance, created on first access
        @SuppressLint("StaticFieldLeak")
        private var instance: ModeOfPaymentFragment? = null
            get() {
                // The fragment object stays in the companion across dismissals, so every show
                // reuses it along with any state left on it, such as the bundle.
                if (field == null) {
                    field = ModeOfPaymentFragment()
                }
                return field
            }

        fun obtain(): ModeOfPaymentFragment {
            return instance!!
        }
    }
}
