/*
 * Loads images into ImageViews with Glide. Three of the methods also serve as data-binding
 * adapters for the imageUrl, imageCornerUrl and android:src attributes. The URL loaders return
 * without touching the view when the URL is null, except loadCircleImage, which then shows its
 * placeholder resource. loadCornerImage and loadRoundedCornerImage build the same options: a
 * banner placeholder and corners of 10 dp, converted to pixels by DensityUtil.
 */
package com.liulishuo.sprout.utils

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.liulishuo.sprout.R

object ImageHelper {
    @JvmStatic
    @BindingAdapter(value = ["imageUrl"])
    fun loadImage(iv: ImageView, imageUrl: String?) {
        if (imageUrl == null) return
        Glide.with(iv.context)
                .load(imageUrl)
                .into(iv)
    }

    @JvmStatic
    @BindingAdapter(value = ["imageCornerUrl"])
    fun loadCornerImage(iv: ImageView, imageUrl: String?) {
        if (imageUrl == null) return
        val options = RequestOptions()
        options.placeholder(R.mipmap.img_banner_placeholder)
        options.transform(
                RoundedCorners(DensityUtil.dip2px(iv.context, 10f))
        )
        Glide.with(iv.context)
                .load(imageUrl)
                .apply(options)
                .into(iv)
    }

    /**
     * Binding an Int to android:src passes it straight to setImageResource.
     */
    @JvmStatic
    @BindingAdapter(value = ["android:src"])
    fun setImageSrc(imageView: ImageView, i: Int) {
        imageView.setImageResource(i)
    }

    fun loadRoundedCornerImage(iv: ImageView, imageUrl: String?) {
        if (imageUrl == null) return
        val options = RequestOptions()
        options.placeholder(R.mipmap.img_banner_placeholder)
        options.transform(
                RoundedCorners(DensityUtil.dip2px(iv.context, 10f))
        )
        Glide.with(iv.context).load(imageUrl).apply(options).into(iv)
    }

    fun loadCircleImage(iv: ImageView, imageUrl: String?, placeholderRes: Int) {
        if (imageUrl == null) {
            iv.setImageResource(placeholderRes)
            return
        }
        // Crops the image to a circle and shows the given placeholder while loading.
        val options = RequestOptions.circleCropTransform().placeholder(placeholderRes)
        Glide.with(iv.context)
                .load(imageUrl)
                .apply(options)
                .into(iv)

    }
}
