/*
 * Inflates a course-list row and fills it from an ItemModel.ReadingCourse with a rounded cover
 * loaded through Glide, progress counters, a title and a description line. Clicks on the two
 * action buttons and the left area pass the model to the IReadingCourseViewModel, which picks
 * where to navigate. Which button shows depends on whether all units are completed.
 */
package com.liulishuo.normandy.hongyear.reading.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.liulishuo.normandy.hongyear.R
import com.liulishuo.normandy.hongyear.adapter.ItemModel
import com.liulishuo.sprout.adapter.ItemViewHolder
import com.liulishuo.sprout.utils.DensityUtil
import kotlinx.android.synthetic.main.item_reading_course_list.view.*

class ReadingCourseViewHolder(context: Context, parent: ViewGroup) : ItemViewHolder<IReadingCourseViewModel, ItemModel.ReadingCourse>(LayoutInflater.from(context).inflate(R.layout.item_reading_course_list, parent, false)) {

    // Built once per holder and reused on every bind; the corner radius is 7dp converted to pixels
    // for the device density.
    private val requestOptions = RequestOptions().transform(CenterCrop(), RoundedCorners(DensityUtil.dip2px(context, 7f)))

    override fun bind(context: Context, viewModel: IReadingCourseViewModel, model: ItemModel.ReadingCourse) {
        Glide.with(itemView.cover_view).load(model.course.coverPictureUrl).apply(requestOptions)
                .into(itemView.cover_view)
        // Both buttons share one handler; the view model repeats the completion check to choose
        // the destination.
        itemView.report_btn.setOnClickListener {
            viewModel.onCourseBtnClick(model)
        }
        itemView.reading_btn.setOnClickListener {
            viewModel.onCourseBtnClick(model)
        }
        itemView.left_click_view.setOnClickListener {
            viewModel.onLeftClick(model)
        }
        // Multiplying before the integer division keeps a whole percentage, e.g. 3 of 8 units
        // gives 300 / 8 = 37.
        itemView.progress_view.progress = (model.course.completedUnitNums * 100) / model.course.totalUnitNums

        itemView.current_progress_view.text = model.course.completedUnitNums.toString()
        itemView.total_progress_view.text = "/${model.course.totalUnitNums}单元"
        // Both visibilities are set in each branch so a recycled row never keeps a previous
        // course's button state.
        if (model.course.totalUnitNums == model.course.completedUnitNums) {
            itemView.report_btn.visibility = View.VISIBLE
            itemView.reading_btn.visibility = View.GONE
        } else {
            itemView.reading_btn.visibility = View.VISIBLE
            itemView.report_btn.visibility = View.GONE
        }
        itemView.title_view.text = model.course.title
        // Each non-blank field adds a labelled segment with a trailing space; if all three are
        // null or blank the text is empty.
        itemView.desc_view.text = buildString {
            val author = model.course.author
            if (!author.isNullOrBlank()) {
                append("作者: $author ")
            }
            val translator = model.course.translator
            if (!translator.isNullOrBlank()) {
                append("译者: $translator ")
            }
            val publishingHouse = model.course.publishing
            if (!publishingHouse.isNullOrBlank()) {
                append("出版社: $publishingHouse ")
            }
        }
    }
}
