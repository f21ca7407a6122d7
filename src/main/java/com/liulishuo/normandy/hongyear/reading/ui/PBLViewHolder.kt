/*
 * Binds one PBL reading course row: it loads the cover image, shows unit progress as a bar and as
 * counts, and shows either the study or the report button depending on completion. Every clickable
 * area forwards the row's model to an IPBLViewModel, which decides where to navigate. Each click
 * also reports the view to HookActionEvent and the Sensors auto-track helper. Views are looked up
 * on every bind, and listeners are replaced each time, so a recycled row always acts on the model
 * it was last bound to.
 */
package com.liulishuo.normandy.hongyear.reading.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.liulishuo.normandy.hongyear.R
import com.liulishuo.normandy.hongyear.adapter.ItemModel
import com.liulishuo.sprout.adapter.ItemViewHolder
import com.liulishuo.sprout.utils.DensityUtil
import com.liulishuo.thanos.user.behavior.HookActionEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class PBLViewHolder(context: Context, parent: ViewGroup) :
    ItemViewHolder<IPBLViewModel, ItemModel.ReadingPbl>(
        LayoutInflater.from(context).inflate(
            R.layout.item_reading_pbl_list, parent, false
        )
    ) {
    /**
     * Built once per holder rather than per bind. The 20dp radius is converted to pixels with the
     * context's density, and the corners are rounded after the center crop, so they are cut from
     * the cropped image.
     */
    private val roundedOptions = RequestOptions().transform(
        CenterCrop(),
        RoundedCorners(DensityUtil.dip2px(context, 20F))
    )

    override fun bind(context: Context, viewModel: IPBLViewModel, model: ItemModel.ReadingPbl) {
        val coverView = itemView.findViewById<ImageView>(R.id.cover_view)
        Glide.with(coverView)
            .load(model.course.coverUrl)
            .apply(roundedOptions)
            .placeholder(R.drawable.bg_loading_image)
            .into(coverView)

        val progressView = itemView.findViewById<ProgressBar>(R.id.progress_view)
        // Integer percentage: multiplying before dividing keeps precision, so 3 of 8 units gives
        // 300 / 8 = 37 instead of 3 / 8 = 0 times 100.
        progressView.setProgress((model.course.completedUnitNums * 100) / model.course.totalUnitNums)

        val reportBtn = itemView.findViewById<TextView>(R.id.report_btn)
        // Both buttons make the same view model call. The view model repeats the completion test
        // used below, so the visible button matches its destination.
        reportBtn.setOnClickListener {
            viewModel.onCourseBtnClick(model)
            // The tracking calls run after the view model call and receive the clicked view.
            HookActionEvent.instance.onViewClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        val studyBtn = itemView.findViewById<TextView>(R.id.study_btn)
        studyBtn.setOnClickListener {
            viewModel.onCourseBtnClick(model)
            HookActionEvent.instance.onViewClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        val leftClickView = itemView.findViewById<View>(R.id.left_click_view)
        // This area goes through onLeftClick, which opens the unit list even when the course is
        // finished.
        leftClickView.setOnClickListener {
            viewModel.onLeftClick(model)
            HookActionEvent.instance.onViewClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        val currentProgressView = itemView.findViewById<TextView>(R.id.current_progress_view)
        currentProgressView.setText(model.course.completedUnitNums.toString())

        val totalProgressView = itemView.findViewById<TextView>(R.id.total_progress_view)
        // With 8 total units, this shows "/8" plus the unit word next to the completed count, for
        // example "3".
        totalProgressView.setText("/${model.course.totalUnitNums}单元")

        // A finished course shows the report button instead of the study button
        if (model.course.totalUnitNums == model.course.completedUnitNums) {
            reportBtn.visibility = View.VISIBLE
            studyBtn.visibility = View.GONE
        } else {
            studyBtn.visibility = View.VISIBLE
            reportBtn.visibility = View.GONE
        }

        val titleView = itemView.findViewById<TextView>(R.id.title_view)
        titleView.setText(model.course.title)

        val descView = itemView.findViewById<TextView>(R.id.desc_view)
        descView.setText(model.course.className)
    }
}
