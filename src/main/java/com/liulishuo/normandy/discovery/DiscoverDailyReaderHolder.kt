/*
 * Fills one recycler row from a DailyReaderLesson with its cover image and title, and makes a tap
 * open the reading detail page for that lesson.
 */
package com.liulishuo.normandy.discovery

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.liulishuo.normandy.R
import com.liulishuo.sprout.flutter.PageRouter
import com.liulishuo.sprout.utils.setOnClick500

/**
 * Inflates the row layout without attaching it to parent, because RecyclerView attaches item views
 * itself.
 */
class DiscoverDailyReaderHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.discover_item_daily_reader,
            parent,
            false
        )
    ) {
    fun bind(model: DailyReaderLesson) {
        // The loading icon is shown while the cover image loads.
        val options = RequestOptions()
            .placeholder(R.mipmap.icon_kids_read_loading)
        Glide.with(itemView.context)
            .load(model.lessonMetadata.coverUrl)
            .apply(options)
            .into(itemView.findViewById<ImageView>(R.id.iv_reader_cover))
        itemView.findViewById<TextView>(R.id.tv_reader_title).text = model.lessonMetadata.title
        // The handler captures the model from this bind call, so the route receives the id of the
        // lesson bound here.
        itemView.setOnClick500 {
            PageRouter.openNativePage(
                itemView.context,
                "/LingoKids/ReadingDetail",
                mapOf("lessonId" to model.id)
            )
        }
    }
}
