package com.liulishuo.normandy.home.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 加载中viewHolder
 */
class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
