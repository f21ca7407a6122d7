/*
 * Binds one video card: it loads the cover through Glide with a loading placeholder, sets the
 * title and builds a subtitle from the first theme and first difficulty. A tap opens a native
 * video page. That page gets the whole list of sibling videos as JSON plus the id of this one, so
 * it can start at the tapped video.
 */
package com.liulishuo.normandy.discovery

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.liulishuo.normandy.R
import com.liulishuo.sprout.flutter.PageRouter

class DiscoveryMoldovaHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.discovery_item_daily_video,parent,false)
){

    fun bindVideos(list: List<Video>, model:Video){
        val options = RequestOptions()
            .placeholder(R.mipmap.icon_open_course_loading)
        Glide.with(itemView.context)
            .load(model.coverImageUrl)
            .apply(options)
            .into(itemView.findViewById<ImageView>(R.id.iv_cover))

        itemView.findViewById<TextView>(R.id.tv_video_title).apply {
            text = model.title
        }
        itemView.findViewById<TextView>(R.id.tv_video_sub_title).apply {
            visibility = View.VISIBLE
            // A null or empty theme or difficulty list gives an empty string here.
            val theme = model.category.theme?.firstOrNull() ?: ""
            val difficulty = model.category.difficulty?.firstOrNull() ?: ""
            // With theme "Animals" and difficulty "Easy" the subtitle is "Animals | Easy"; if only
            // one is present it is shown alone, and if both are empty the text is empty.
            val category  = when{
                TextUtils.isEmpty(theme) -> difficulty
                TextUtils.isEmpty(difficulty) -> theme
                else -> "$theme | $difficulty"
            }
            text = category
        }


        // The listener is set on every bind, so a recycled view opens its current model; the list
        // is serialized to JSON only when the card is tapped.
        itemView.setOnClickListener {
            PageRouter.openNativePage(
                itemView.context,
                "/LingoKids/Moldova/Video",
                mapOf(Pair("videoList", Gson().toJson(list)), Pair("currentVideoId", model.id))
            )
        }
    }
}
