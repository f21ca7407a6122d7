/*
 * A RecyclerView list adapter that uses each ItemModel's itemType to choose the view holder and
 * the IViewModel that binds it. getItemViewType sends the enum ordinal as the view type,
 * onCreateViewHolder turns it back into an ItemType and builds a holder from it, and
 * onBindViewHolder passes the registered view model and the item to that holder. registerViewModel
 * must be called for every type in the list before binding.
 */
package com.liulishuo.normandy.hongyear.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.liulishuo.sprout.adapter.IViewModel
import com.liulishuo.sprout.adapter.ItemViewHolder

class ItemAdapter(private val context: Context) : ListAdapter<ItemModel, ItemViewHolder<IViewModel, ItemModel>>(object : DiffUtil.ItemCallback<ItemModel>() {
    /**
     * Equality is the identity test, so an item whose data changed counts as one removal plus one
     * insertion, not as an in-place change.
     */
    override fun areItemsTheSame(oldData: ItemModel, newData: ItemModel): Boolean {
        return oldData == newData
    }

    override fun areContentsTheSame(oldData: ItemModel, newData: ItemModel): Boolean {
        return oldData == newData
    }
}) {
    private val viewModels = hashMapOf<ItemType, IViewModel>()

    fun registerViewModel(itemType: ItemType, viewModel: IViewModel) {
        // Registering a type again replaces its earlier view model.
        viewModels[itemType] = viewModel
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<IViewModel, ItemModel> {
        // viewType is the ordinal from getItemViewType, so indexing values() gives back the same
        // ItemType.
        return ItemType.values()[viewType].viewHolder(
                context, parent
        ) as ItemViewHolder<IViewModel, ItemModel>
    }

    override fun onBindViewHolder(holder: ItemViewHolder<IViewModel, ItemModel>, position: Int) {
        val item = getItem(position)
        val itemType = item.itemType
        // Binding an item whose type has no registered view model throws.
        holder.bind(context, viewModels[itemType] ?: throw RuntimeException("type $itemType no viewModel attached"), item)
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).itemType.ordinal
    }
}
