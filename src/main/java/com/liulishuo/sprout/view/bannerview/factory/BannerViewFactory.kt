/*
 * Builds each banner page as a rounded, thinly bordered image view, and Glide fills it from the
 * item's image URL, showing the placeholder resource until the image loads.
 */
package com.liulishuo.sprout.view.bannerview.factory

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.liulishuo.sprout.parentcenter.RoundCornerImageView
import com.liulishuo.sprout.utils.DensityUtil
import com.liulishuo.sprout.view.bannerview.BannerView
import com.liulishuo.sprout.view.bannerview.model.BannerContent

class BannerViewFactory(private var placeholderRes: Int = 0) :
    BannerView.ViewFactory {

    override fun createView(
        item: Any, position: Int, container: ViewGroup
    ): View {
        // Items must be BannerContent, and any other type makes this cast throw
        // ClassCastException.
        val data = item as BannerContent
        val returnView: RoundCornerImageView = RoundCornerImageView(container.context)
        returnView.setScaleType(ImageView.ScaleType.FIT_XY)
        // The border and corner sizes are given in dp and converted to whole device pixels.
        returnView.borderWidth = DensityUtil.dip2px(container.context, 0.4f).toFloat()
        returnView.radius = DensityUtil.dip2px(container.context, 12f).toFloat()
        // DATA stores only the original downloaded image in the disk cache, not resized copies.
        val options = RequestOptions().placeholder(placeholderRes)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
        // Using the application context ties the load to the app's lifecycle rather than the
        // hosting screen's.
        Glide.with(container.context.applicationContext)
            .load(data.imageUrl)
            .apply(options)
            .into(returnView)
        return returnView
    }
}
