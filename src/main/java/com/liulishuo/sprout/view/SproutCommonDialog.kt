/*
 * Shows a full-screen message dialog whose images, texts and buttons come from values stored by
 * setters on one shared instance. The companion hands out that instance. Callers set its fields
 * and then show it. onViewCreated turns the stored values into view state and wires the buttons.
 * Each button dismisses the dialog first and then reports the click to the stored listener.
 */
package com.liulishuo.sprout.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment

import com.liulishuo.sprout.R
import com.liulishuo.sprout.utils.dismissSafe

/**
 * Full-screen dialog with an image pair, title, content, a main button and optional sub and close
 * buttons. Setters only store values; onViewCreated reads them, so they must be called before the
 * view is created. A dialog the fragment manager recreates has lost them and its listener, so it
 * closes itself.
 */
class SproutCommonDialog : DialogFragment() {

    /**
     * Chooses which pair of upper and lower images onViewCreated loads; defaults to the smile
     * pair.
     */
    private var imageType = ImageType.SmileType
    private var buttonClickedListener: ButtonClickedInterface? = null
    private var title: String? = null
    private var content: String? = null
    /**
     * Takes priority over plain content when shown. It is overwritten whenever highlightWords is
     * set and content is not empty.
     */
    private var spannableContent: SpannableStringBuilder? = null
    /**
     * Non-null switches content into span mode, even when the list is empty.
     */
    private var highlightWords: List<String>? = null
    private var mainButtonText: String? = null
    private var subButtonText: String? = null
    private var showCloseButton = false

    enum class ImageType {
        SmileType, CryType, LaughType
    }

    interface ButtonClickedInterface {
        fun onMainButtonClicked()
        fun onSubButtonClicked()
        fun onCloseButtonClicked()
    }

    fun setImageType(type: ImageType) {
        imageType = type
    }

    fun setButtonClickedListener(btnClickedListener: ButtonClickedInterface?) {
        buttonClickedListener = btnClickedListener
    }

    fun setShowCloseButton(show: Boolean) {
        showCloseButton = show
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setContent(content: String?) {
        this.content = content
    }

    fun setSpannableContent(content: SpannableStringBuilder?) {
        spannableContent = content
    }

    fun setHighlightWords(words: List<String>?) {
        highlightWords = words
    }

    fun setMainButtonText(text: String?) {
        mainButtonText = text
    }

    fun setSubButtonText(text: String?) {
        subButtonText = text
    }

    /**
     * The window is resized to fill the screen and dimmed with a translucent black background.
     * Outside taps are turned off so that only the buttons or back handling can close the dialog.
     */
    override fun onStart() {
        super.onStart()
        requireDialog().window!!.apply {
            attributes = attributes.apply {
                gravity = Gravity.CENTER
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.black_30)))
        }
        requireDialog().setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the reference to the caller's listener so the shared instance does not hold it
        // after this dialog ends.
        buttonClickedListener = null
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Window features can only be requested before content is added, so this happens before
        // the layout is returned to the dialog.
        requireDialog().requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(R.layout.dialog_sprout_common, container, false)
        startFadeInAnimation(view)
        return view
    }

    private fun startFadeInAnimation(view: View) {
        // Fades the whole layout from fully transparent to opaque over 500 ms.
        val fadeInAnimation = AlphaAnimation(0f, 1f)
        fadeInAnimation.duration = 500
        view.startAnimation(fadeInAnimation)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each image type sets both the upper and the lower image view, so the two halves always
        // come from the same pair.
        when (imageType) {
            ImageType.SmileType -> {
                requireView().findViewById<ImageView>(R.id.iv_dialog_up_section)
                        .setImageResource(R.mipmap.icon_dialog_smile_up)
                requireView().findViewById<ImageView>(R.id.iv_dialog_down_section)
                        .setImageResource(R.mipmap.icon_dialog_smile_down)
            }
            ImageType.CryType -> {
                requireView().findViewById<ImageView>(R.id.iv_dialog_up_section)
                        .setImageResource(R.mipmap.icon_dialog_cry_up)
                requireView().findViewById<ImageView>(R.id.iv_dialog_down_section)
                        .setImageResource(R.mipmap.icon_dialog_cry_down)
            }
            ImageType.LaughType -> {
                requireView().findViewById<ImageView>(R.id.iv_dialog_up_section)
                        .setImageResource(R.mipmap.img_dialog_happy_up)
                requireView().findViewById<ImageView>(R.id.iv_dialog_down_section)
                        .setImageResource(R.mipmap.img_dialog_happy_down)
            }
        }

        // The click listener is attached only when the button is visible, so a hidden close button
        // never reports clicks.
        if (showCloseButton) {
            requireView().apply {
                findViewById<ImageView>(R.id.iv_close_dialog).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_close_dialog).setOnClickListener {
                    this@SproutCommonDialog.dismissSafe()
                    buttonClickedListener?.onCloseButtonClicked()
                }
            }
        } else {
            requireView().findViewById<ImageView>(R.id.iv_close_dialog).visibility = View.GONE
        }

        // An empty or null title leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            requireView().findViewById<TextView>(R.id.tv_dialog_title).text = title
        }

        if (!TextUtils.isEmpty(content)) {
            // Content is copied into a new builder and each word's first occurrence is coloured.
            // For example, content "go to go" with word "go" colours only indices 0 to 2.
            if (highlightWords != null) {
                spannableContent = SpannableStringBuilder()
                spannableContent?.append(content)
                for (word in highlightWords!!) {
                    val colorSpan = ForegroundColorSpan(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.orange_ffb400,
                            null
                        )
                    )
                    // indexOf finds only the first match, so later repeats of a word stay
                    // uncoloured.
                    val startIndex = content?.indexOf(word)
                    // A word the content does not contain is left uncoloured.
                    if (startIndex == null || startIndex < 0) continue
                    // EXCLUSIVE_INCLUSIVE lets text inserted at the span's end take the highlight
                    // colour, but text inserted at its start does not.
                    spannableContent?.setSpan(
                        colorSpan, startIndex!!,
                        startIndex + word.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }
            } else {
                requireView().findViewById<TextView>(R.id.tv_dialog_content).text = content
            }
        }

        // Runs after the plain-content branch, so a spannable value replaces any plain text set
        // above. LinkMovementMethod makes clickable spans react to taps. The transparent highlight
        // colour hides the tap flash.
        if (spannableContent != null) {
            requireView().findViewById<TextView>(R.id.tv_dialog_content).text =
                spannableContent
            requireView().findViewById<TextView>(R.id.tv_dialog_content).highlightColor =
                Color.TRANSPARENT
            requireView().findViewById<TextView>(R.id.tv_dialog_content).movementMethod =
                LinkMovementMethod.getInstance()
        }

        // The content view is hidden only when neither plain nor spannable content exists.
        if (TextUtils.isEmpty(content) && spannableContent == null) {
            requireView().findViewById<TextView>(R.id.tv_dialog_content).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_dialog_content).visibility =
                View.VISIBLE
        }

        if (!TextUtils.isEmpty(mainButtonText)) {
            requireView().findViewById<TextView>(R.id.tv_main_button).text = mainButtonText
        }

        // As with the close button, the sub button gets a listener only when it has text and is
        // shown.
        if (!TextUtils.isEmpty(subButtonText)) {
            requireView().apply {
                findViewById<TextView>(R.id.tv_sub_button).text = subButtonText
                findViewById<TextView>(R.id.tv_sub_button).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_sub_button).setOnClickListener {
                    this@SproutCommonDialog.dismissSafe()
                    buttonClickedListener?.onSubButtonClicked()
                }
            }
        } else requireView().findViewById<TextView>(R.id.tv_sub_button).visibility =
            View.GONE

        // The main button is always wired, whether or not its text was set.
        requireView().findViewById<TextView>(R.id.tv_main_button).setOnClickListener {
            dismissSafe()
            buttonClickedListener?.onMainButtonClicked()
        }

        // Consume the first back key press so the dialog is not closed by it
        requireDialog().setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The down and up events of a normal press both have a repeat count of 0 and are
                // consumed. Only auto-repeated events of a held key fall through to default
                // handling.
                if (event.repeatCount == 0) {
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }
    }

    companion object {
        /**
         * One shared instance is kept in a static field. getInstance returns the same object every
         * time, so settings from an earlier use stay until they are overwritten. The button
         * listener is cleared when the dialog is destroyed and must be set again before reuse.
         */
        private var instance: SproutCommonDialog? = null

        private fun setInstance(dialog: SproutCommonDialog) {
            instance = dialog
        }

        /**
         * Creates the instance lazily on first use. After that the field is never reset to null,
         * which is why getInstance can assert non-null.
         */
        private fun getOrCreateInstance(): SproutCommonDialog? {
            if (instance == null) {
                setInstance(SproutCommonDialog())
            }
            return instance
        }

        fun getInstance(): SproutCommonDialog {
            return getOrCreateInstance()!!
        }
    }
}
