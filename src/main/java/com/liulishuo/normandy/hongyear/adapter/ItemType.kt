/*
 * Maps each list item kind to the view holder that displays it; each constant overrides viewHolder
 * to build its own holder from the context and parent.
 */
package com.liulishuo.normandy.hongyear.adapter

import android.content.Context
import android.view.ViewGroup
import com.liulishuo.normandy.hongyear.reading.ui.PBLViewHolder
import com.liulishuo.normandy.hongyear.reading.ui.ReadingCourseViewHolder
import com.liulishuo.sprout.adapter.ItemViewHolder

enum class ItemType {
    ReadingCourseList {
        override fun viewHolder(context: Context, parent: ViewGroup): ReadingCourseViewHolder {
            return ReadingCourseViewHolder(context, parent)
        }
    },
    PblCourseList {
        override fun viewHolder(context: Context, parent: ViewGroup): PBLViewHolder {
            return PBLViewHolder(context, parent)
        }
    };

    /**
     * Each override narrows this wildcard return type to its concrete holder class.
     */
    abstract fun viewHolder(context: Context, parent: ViewGroup): ItemViewHolder<*, *>
}
