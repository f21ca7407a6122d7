/*
 * Looks up the Wi-Fi name text and the row layout once per inflated row, so WiFiAdapter can rebind
 * text and click handlers without repeating those lookups.
 */
package com.liulishuo.sprout.speakpen.connectspeakpen

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.sprout.R

class WifiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var nameView: TextView = itemView.findViewById(R.id.tv_wifi_name)
    var itemLayout: LinearLayout = itemView.findViewById(R.id.ll_wifi_item)
}
