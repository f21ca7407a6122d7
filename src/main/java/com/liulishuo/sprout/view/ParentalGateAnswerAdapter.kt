/*
 * Lists integer answers as text, reusing recycled item views through a ViewHolder stored in each
 * view's tag.
 */
package com.liulishuo.sprout.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.liulishuo.sprout.R

class ParentalGateAnswerAdapter(private val mContext: Context, private val mList: ArrayList<Int>) : BaseAdapter() {
    override fun getCount(): Int = mList.size

    override fun getItem(position: Int): Any = mList[position]

    /**
     * Item ids are positions, so they do not stay stable when the list changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val itemView: View
        val holder: ViewHolder
        if (convertView == null) {
            itemView = View.inflate(mContext, R.layout.item_parental_gate, null)
            holder = ViewHolder()
            holder.textView = itemView.findViewById(R.id.tv_item_answer)
            itemView.tag = holder
        } else {
            itemView = convertView
            // A recycled view carries the holder set when it was inflated, so this cast holds.
            holder = convertView.tag as ViewHolder
        }
        holder.textView!!.text = "${mList[position]}"
        return itemView

    }


    inner class ViewHolder {
        var textView: TextView? = null
    }
}
