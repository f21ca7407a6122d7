/*
 * Binds a list row's refresh text to a retry callback supplied by the caller.
 */
package com.liulishuo.normandy.home.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.normandy.R

class ErrorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val retryView = itemView.findViewById<TextView>(R.id.tv_refresh)

    /**
     * Each call replaces any earlier click listener, so only the latest callback runs.
     */
    fun setRetryListener(onRetry: () -> Unit) {
        retryView.setOnClickListener(View.OnClickListener {
            onRetry()
        })
    }

}
