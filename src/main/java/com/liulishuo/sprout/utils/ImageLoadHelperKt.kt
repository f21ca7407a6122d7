/*
 * Lets an ImageView load a URL through ImageHelper.loadImage, which does nothing when the URL is
 * null.
 */
package com.liulishuo.sprout.utils

import android.widget.ImageView

fun ImageView.setImageUrl(imageUrl: String?) {
    ImageHelper.loadImage(this, imageUrl)
}
