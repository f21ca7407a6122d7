/*
 * Builds a vertical screen skeleton in code: a title bar with an optional back icon and an
 * optional centered title, followed by a padded content column that the caller fills. The public
 * bootstrap turns a string resource and an enable flag into a nullable title and a nullable click
 * handler. The middle overload supplies the default arrow drawable. bootstrapWithBackButtonRes
 * builds the views inside withResourcesApi so that dpToPx is in scope for every size. A null title
 * or a null back handler simply leaves that view out.
 */
package com.liulishuo.russell.ui.real_name

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.liulishuo.russell.ui.R

/** Runs [f] with these resources wrapped in a [ResourcesApi]. */
internal inline fun <T> Resources.withResourcesApi(f: ResourcesApi.() -> T): T {
    // The lambda runs with the ResourcesApi as its receiver, and because the function is inline,
    // its result passes straight back as T.
    return f(ResourcesApi(this))
}

fun LayoutInflater.bootstrap(
    @StringRes titleRes: Int?,
    backButtonEnabled: Boolean,
    backButton: () -> Any,
    b: LinearLayout.() -> Unit
): View = bootstrap(
    titleRes?.let { context.getString(it) },
    if (backButtonEnabled) {
        { backButton() }
    } else {
        null
    },
    b
)

internal fun LayoutInflater.bootstrap(
    title: String?,
    backButton: (() -> Unit)?,
    b: LinearLayout.() -> Unit
): View = bootstrapWithBackButtonRes(
    title,
    R.drawable.rs_real_name_arrow_back,
    backButton,
    b
)

internal fun LayoutInflater.bootstrapWithBackButtonRes(
    title: String?,
    @DrawableRes
    backButtonRes: Int,
    backButton: (() -> Unit)?,
    b: LinearLayout.() -> Unit
): View {

    val resources = context.resources
    return resources.withResourcesApi {

        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val titleBar = RelativeLayout(context)
        titleBar.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            44f.dpToPx().toInt()
        )
        root.addView(titleBar)

        titleBar.id = R.id.rs_real_name_title_bar

        if (backButton != null) {
            val iv = ImageView(context)
            iv.setImageResource(backButtonRes)
            // The icon is an 18 by 18 box pinned left and vertically centered, 10 in from the
            // edge; the 1-unit padding on every side shrinks the drawn image inside that box.
            iv.layoutParams = RelativeLayout.LayoutParams(
                18f.dpToPx().toInt(),
                18f.dpToPx().toInt()
            ).also {
                it.addRule(RelativeLayout.CENTER_VERTICAL)
                it.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                it.leftMargin = 10f.dpToPx().toInt()
            }
            iv.setPadding(
                1f.dpToPx().toInt(),
                1f.dpToPx().toInt(),
                1f.dpToPx().toInt(),
                1f.dpToPx().toInt()
            )
            iv.setOnClickListener {
                backButton()
            }
            titleBar.addView(iv)
        }

        if (title != null) {
            // Inflated against titleBar without attaching, so the XML layout params are parsed and
            // then replaced just below.
            val tv =
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_real_name_title, titleBar, false) as TextView
            tv.setText(title, TextView.BufferType.NORMAL)
            tv.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).also {
                it.addRule(RelativeLayout.CENTER_IN_PARENT)
                // Equal 34-unit margins keep the centered title clear of the back icon, which
                // reaches 10 + 18 = 28, while keeping the title symmetric.
                it.leftMargin = 34f.dpToPx().toInt()
                it.rightMargin = 34f.dpToPx().toInt()
            }
            tv.setTextColor(resources.getColor(R.color.russell_black))
            titleBar.addView(tv)
        }

        val child = LinearLayout(context)
        val padding = resources.getDimensionPixelSize(R.dimen.rs_real_name_padding)
        child.orientation = LinearLayout.VERTICAL
        child.setPadding(
            padding, 0,
            padding, 0
        )
        root.addView(child)
        // The builder runs on the padded inner column rather than on root, so its views get the
        // side padding; root is returned without a parent.
        child.b()
        root
    }
}
