package com.liulishuo.normandy.home.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 空视图viewHolder
 */
class EmtpyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
