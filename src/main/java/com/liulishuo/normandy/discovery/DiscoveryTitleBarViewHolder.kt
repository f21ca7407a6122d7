/*
 * Binds a section title row: a left icon, a title and an optional right-hand label with its icon.
 * A tap on the right action area opens the page named by routeName, if there is one.
 */
package com.liulishuo.normandy.discovery

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.normandy.R
import com.liulishuo.sprout.flutter.PageRouter

class DiscoveryTitleBarViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.discovery_item_title_bar, parent, false)
) {

    fun bindTitleBar(model: DiscoverTitleBarModel) {
        itemView.findViewById<ImageView>(R.id.iv_left_title_icon).setImageResource(model.leftIconId)
        itemView.findViewById<TextView>(R.id.tv_title).apply {
            text = model.title
        }
        // Both branches set visibility because holders are recycled, and a row hidden earlier
        // would otherwise stay hidden. A null or empty rightTitle hides the label and its icon
        // together.
        if (TextUtils.isEmpty(model.rightTitle)){
            itemView.findViewById<TextView>(R.id.iv_right_title).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.iv_right_icon).visibility = View.GONE
        }else{
            itemView.findViewById<TextView>(R.id.iv_right_title).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.iv_right_icon).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.iv_right_title).text = model.rightTitle
        }


        // The listener is attached even when the right side is hidden; a null routeName makes the
        // tap do nothing.
        itemView.findViewById<LinearLayout>(R.id.ll_right_action).setOnClickListener {
            model.routeName?.let {routerName ->
                PageRouter.openNativePage(itemView.context, routerName)
            }
        }
    }


}
