/*
 * Shows the list footer in one of three states by switching the visibility of a progress bar, its
 * text and an end layout.
 */
package com.liulishuo.normandy.home.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.normandy.R

class FootViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var loadingBar = itemView.findViewById<View>(R.id.pb_loading) as ProgressBar

    private var loadingText = itemView.findViewById<View>(R.id.tv_loading) as TextView

    private var endLayout = itemView.findViewById<View>(R.id.ll_end) as LinearLayout

    /**
     * Any value other than 1, 2 or 3 changes nothing, so a recycled holder keeps whatever state it
     * last showed.
     */
    fun setFootState(state: Int) {
        when(state) {
            // loading
            1 -> {
                loadingBar.visibility = View.VISIBLE
                loadingText.visibility = View.VISIBLE
                endLayout.visibility = View.GONE
            }
            // Uses INVISIBLE rather than GONE, so the loading views keep their layout space while
            // nothing is shown.
            2 -> {
                loadingBar.visibility = View.INVISIBLE
                loadingText.visibility = View.INVISIBLE
                endLayout.visibility = View.GONE
            }
            // end
            3 -> {
                loadingBar.visibility = View.GONE
                loadingText.visibility = View.GONE
                endLayout.visibility = View.VISIBLE
            }
        }
    }

}
