/*
 * Shows a mixed list of discovery models in a grid, picking a view holder and a span width from
 * each model's itemType. The item type's ordinal serves as the view type, so onCreateViewHolder
 * and getItemViewType must stay in step with the ItemType enum. onBindViewHolder casts each model
 * to the class its holder expects. submitList only swaps the backing list, and the span lookup
 * reads that same list.
 */
package com.liulishuo.normandy.discovery

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class DiscoveryListAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var models: List<DiscoveryBaseModel> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the Moldova, GoodnightStory and DailyReader ordinals get their own holder; TitleBar
        // and any other ordinal fall through to the title bar holder.
        return when (viewType) {
            ItemType.Moldova.ordinal -> DiscoveryMoldovaHolder(parent)
            ItemType.GoodnightStory.ordinal -> DiscoveryGoodnightStoryHolder(parent)
            ItemType.DailyReader.ordinal -> DiscoverDailyReaderHolder(parent)
            else -> DiscoveryTitleBarViewHolder(parent)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return models[position].itemType.ordinal
    }


    override fun getItemCount(): Int {
        return models.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = models[position]
        when (holder) {
            is DiscoveryTitleBarViewHolder -> {
                holder.bindTitleBar(item as DiscoverTitleBarModel)
            }
            is DiscoveryMoldovaHolder -> {
                // Every Moldova model is passed in list order, so a tapped video can open
                // alongside its siblings; each one must actually be a Video or the cast throws.
                val videos = models
                    .filter { it.itemType == ItemType.Moldova }
                    .map { it as Video }
                holder.bindVideos(videos, item as Video)
            }
            is DiscoveryGoodnightStoryHolder -> {
                holder.bind(item as GoodnightstoryLesson)
            }
            is DiscoverDailyReaderHolder -> {
                holder.bind(item as DailyReaderLesson)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The RecyclerView needs a GridLayoutManager before this adapter is attached; any other
        // manager, or none, makes this cast throw.
        val layoutManager = recyclerView.layoutManager as GridLayoutManager
        layoutManager.run {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // With spanCount 6, title bars and stories fill the row, Moldova takes 3 (two
                    // per row) and DailyReader takes 2 (three per row); with spanCount 4, integer
                    // division gives DailyReader 1.
                    return when (models[position].itemType) {
                        ItemType.TitleBar -> spanCount
                        ItemType.Moldova -> spanCount / 2
                        ItemType.GoodnightStory -> spanCount
                        ItemType.DailyReader -> spanCount / 3
                    }
                }
            }
        }
    }

    /**
     * No notify call is made here, so the caller must refresh the RecyclerView after submitting.
     */
    fun submitList(listData: List<DiscoveryBaseModel>) {
        models = listData
    }
}
