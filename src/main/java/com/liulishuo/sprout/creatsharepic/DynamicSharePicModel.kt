package com.liulishuo.sprout.creatsharepic

import android.graphics.drawable.Drawable
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.liulishuo.sprout.R
import com.liulishuo.sprout.jsbridge.GraphInfo
import com.liulishuo.sprout.view.ShapedImageView

class DynamicSharePicModel(rootView: ViewGroup) : GenerateModel(rootView) {
    var graphInfo: GraphInfo? = null

    private var contentView: View? = null
    /**
     * Default canvas of 750 by 1334 is used when graphInfo is null.
     */
    private var canvasHeight = 1334
    private var canvasWidth = 750
    var fileName: String = "${System.currentTimeMillis()}.png"

    override fun getView(): View? = contentView

    override fun getFileName(): String = fileName

    override fun getHeight(): Int = canvasHeight

    override fun getWidth(): Int = canvasWidth

    override fun doGenerate(listener: GeneratePictureManager.OnGenerateListener) {
        // Inflated with attachToRoot false; the view is only handed out through getView.
        contentView =
            LayoutInflater.from(mContext).inflate(R.layout.layout_dynamic_share_pic, parent, false)
        val rlContent = contentView!!.findViewById<RelativeLayout>(R.id.rl_content)
        graphInfo?.let { graphInfo ->
            canvasHeight = graphInfo.canvas.size.height
            canvasWidth = graphInfo.canvas.size.width
            rlContent.layoutParams = RelativeLayout.LayoutParams(canvasWidth, canvasHeight)
            graphInfo.layers.forEach {
                val frame = it.frame

                if (it.type == "text") {
                    val textView = TextView(mContext)
                    val content = it.content
                    // The font tag is renamed to myfont so the custom handler receives it; Html
                    // would otherwise treat font as a built-in tag. The leading <a> gives the
                    // parser a wrapping element.
                    textView.text = Html.fromHtml(
                        "<a>${content?.replace("font","myfont")}",
                        null,
                        CustomHtmlTagHandler("myfont")
                    )
                    textView.includeFontPadding = false
                    textView.typeface =
                        ResourcesCompat.getFont(mContext, R.font.square_and_round)
                    // Wrapped through MarginLayoutParams so width and margins carry over into
                    // RelativeLayout params, which rlContent requires; left and top margins
                    // position the view absolutely.
                    textView.layoutParams = LinearLayout.LayoutParams(
                        frame.width,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    (textView.layoutParams as LinearLayout.LayoutParams).apply {
                        val marginLayoutParams = ViewGroup.MarginLayoutParams(this)
                        marginLayoutParams.leftMargin = frame.left
                        marginLayoutParams.topMargin = frame.top
                        textView.layoutParams = RelativeLayout.LayoutParams(marginLayoutParams)
                    }
                    val align = it.align
                    if (!align.isNullOrEmpty()){
                        // Unknown or left values keep the default gravity.
                        when(align){
                            "left" -> {}
                            "center" -> textView.gravity = Gravity.CENTER
                            "right" -> textView.gravity = Gravity.RIGHT
                        }
                    }
                    rlContent.addView(textView)
                } else if (it.type == "image") {
                    val imageView = ShapedImageView(mContext)
                    // createFromPath returns null for a missing or unreadable file, leaving the
                    // image empty.
                    imageView.setImageDrawable(Drawable.createFromPath(it.filePath))
                    imageView.setShapeMode(1)
                    it.radius?.let { radius ->
                        imageView.setShapeRadius(radius.toInt().toFloat())
                    }

                    imageView.layoutParams = LinearLayout.LayoutParams(
                        frame.width,
                        frame.height
                    )
                    (imageView.layoutParams as LinearLayout.LayoutParams).apply {
                        val marginLayoutParams = ViewGroup.MarginLayoutParams(this)
                        marginLayoutParams.leftMargin = frame.left
                        marginLayoutParams.topMargin = frame.top
                        val layoutParams = RelativeLayout.LayoutParams(marginLayoutParams)
                        // Width and height are set again after copying so the final params carry
                        // the frame size.
                        layoutParams.height = frame.height
                        layoutParams.width = frame.width
                        imageView.layoutParams = layoutParams
                    }

                    rlContent.addView(imageView)
                }
            }
        }

        // Called even when graphInfo is null, producing the empty default canvas.
        generate(listener)
    }
}
