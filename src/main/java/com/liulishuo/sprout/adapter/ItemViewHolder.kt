/*
 * Base RecyclerView view holder whose subclasses fill the item view from a view model and an item
 * model.
 */
package com.liulishuo.sprout.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.normandy.hongyear.adapter.ItemModel

abstract class  ItemViewHolder<T : IViewModel, K: ItemModel>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(context: Context, viewModel: T, model: K)
}
