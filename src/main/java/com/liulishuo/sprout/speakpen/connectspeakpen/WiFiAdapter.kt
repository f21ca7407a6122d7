/*
 * RecyclerView adapter that lists scanned Wi-Fi networks by SSID and forwards row taps to one
 * optional listener. onCreateViewHolder inflates wifi_item_layout into a WifiViewHolder, and
 * onBindViewHolder fills in the name and attaches a click handler. The listener can be set before
 * or after binding, because a click reads the field only at tap time.
 */
package com.liulishuo.sprout.speakpen.connectspeakpen

import android.net.wifi.ScanResult
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.sprout.R

class WiFiAdapter(private var wifiList: List<ScanResult>) : RecyclerView.Adapter<WifiViewHolder>() {

    /**
     * Stays null until setWifiItemClickListener is called; taps on rows do nothing until then.
     */
    private var onWifiItemClickListener: OnWifiItemClickListener? = null

    override fun onBindViewHolder(holder: WifiViewHolder, position: Int) {
        // Removes every double quote, so an SSID wrapped in quotes around Home displays as Home.
        holder.nameView.text = wifiList[position].SSID.replace("\"", "")
        holder.itemLayout.setOnClickListener {
            onWifiItemClickListener?.onWifiItemClick(wifiList[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WifiViewHolder {
        return WifiViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.wifi_item_layout, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return wifiList.size
    }

    fun setWifiItemClickListener(listener: OnWifiItemClickListener) {
        onWifiItemClickListener = listener
    }

}
