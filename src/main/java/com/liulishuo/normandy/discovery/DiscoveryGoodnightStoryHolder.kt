/*
 * Binds a goodnight story lesson to a list row. It fills in the cover image with a loading
 * placeholder, the title, the intro and the tags. The click handler opens the story detail page
 * with the lesson id and title, then reports the click to both tracking helpers. The holder
 * inflates its own layout from the parent without attaching it.
 */
package com.liulishuo.normandy.discovery

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.liulishuo.normandy.R
import com.liulishuo.sprout.flutter.PageRouter
import com.liulishuo.thanos.user.behavior.HookActionEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.discovery_item_goodnight_story.view.*

class DiscoveryGoodnightStoryHolder(parent: ViewGroup): RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.discovery_item_goodnight_story,
        parent, false)) {
    fun bind(model: GoodnightstoryLesson) {
        // The placeholder shows until the cover URL loads.
        Glide.with(itemView.context)
            .load(model.lessonMetadata.coverUrl).apply(
                RequestOptions().placeholder(
                    R.mipmap.icon_open_course_loading
                )
            ).into(itemView.iv_goodnight_history_cover)
        itemView.tv_goodnight_history_title.text = model.lessonMetadata.title
        itemView.tv_goodnight_history_subtitle.text = model.lessonMetadata.intro
        // Null tags set the text to null; ["a","b"] becomes "a | b".
        itemView.tv_tags.text = model.lessonMetadata.tags?.joinToString(" | ")
        // Each bind replaces the listener, so a recycled row opens the lesson it currently shows.
        itemView.setOnClickListener {
            PageRouter.openNativePage(itemView.context, "/GoodNightStory/Detail", mapOf("lessonId" to model.id,
                "lessonName" to model.lessonMetadata.title))
            HookActionEvent.trackViewClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
