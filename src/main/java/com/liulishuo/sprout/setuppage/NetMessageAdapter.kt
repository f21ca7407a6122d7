package com.liulishuo.sprout.setuppage

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * One row of text per traced host; result is all rows as one text, for the clipboard.
 */
class NetMessageAdapter(private val context: Context) : RecyclerView.Adapter<NetMessageAdapter.Holder>() {
    private val items = ArrayList<TraceItem>()

    /**
     * Uses each item's toString, the same text as its row.
     */
    val result: String
        get() = items.joinToString("\n")

    fun add(item: TraceItem) {
        // Doesn't notify; the caller must tell the RecyclerView about the new row.
        items.add(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.textView.text = items[position].toString()
    }

    override fun getItemCount() = items.size

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)
}
