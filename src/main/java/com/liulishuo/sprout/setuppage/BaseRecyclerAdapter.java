/*
 * Base RecyclerView adapter that keeps its items in a list and wires optional click and long-click
 * listeners onto each bound row. Subclasses supply the view holders and call
 * super.onBindViewHolder so the listeners get attached. The item mutators change the list and then
 * call the onDataChanged hook. Listeners receive the holder's adapter position as read at click
 * time, not the position the row was bound at.
 */
package com.liulishuo.sprout.setuppage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.thanos.user.behavior.HookActionEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
  protected Context mContext;
  /**
   * Backing list that getItemCount reads its size from. getDataList hands out this same list, so
   * changes made through it skip onDataChanged.
   */
  protected List<T> items;
  protected final LayoutInflater mLayoutInflater;

  public OnItemClickListener itemClickListener;
  public OnItemLongClickListener itemLongClickListener;

  public BaseRecyclerAdapter(Context context) {
    mContext = context;
    items = new ArrayList<>();
    mLayoutInflater = LayoutInflater.from(context);
  }

  /**
   * Listeners are attached only if they were set before this bind; a listener set later takes
   * effect on rows bound after that. Reading getAdapterPosition inside the callback keeps the
   * index right after inserts or removals that moved the row without rebinding it.
   */
  @Override public void onBindViewHolder(final VH holder, int position) {
    if (null != itemClickListener && null != holder.itemView) {
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
          int adapterPosition = holder.getAdapterPosition();
          if (RecyclerView.NO_POSITION != adapterPosition) {
            itemClickListener.onItemClick(adapterPosition);
          }

          HookActionEvent.INSTANCE.onViewClick(v);
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      });
    }
    if (null != itemLongClickListener && null != holder.itemView) {
      holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override public boolean onLongClick(View v) {
          int adapterPosition = holder.getAdapterPosition();
          if (RecyclerView.NO_POSITION != adapterPosition) {
            itemLongClickListener.onItemLongClick(adapterPosition);
            // Consumes the long press only for a valid position. Returning false for a detached
            // row lets the event fall through.
            return true;
          }
          return false;
        }
      });
    }
  }

  public T getItemAt(int position) {
    return items.get(position);
  }

  public int getDataCount() {
    return items.size();
  }

  public List<T> getDataList() {
    return items;
  }

  /**
   * Bounds-checked form of getItemAt: with 3 items, position 3 or -1 yields null instead of
   * throwing.
   */
  public T getItem(int position) {
    if (0 <= position && position < getDataCount()) {
      return getItemAt(position);
    }
    return null;
  }

  @Override public int getItemCount() {
    return getDataCount();
  }

  public void add(T item) {
    items.add(item);
    onDataChanged();
  }

  public void add(int pos, T item) {
    items.add(pos, item);
    onDataChanged();
  }

  public void addAll(List<T> lists) {
    if (lists != null) {
      items.addAll(lists);
      onDataChanged();
    }
  }

  public void remove(T item) {
    items.remove(item);
    onDataChanged();
  }

  public void clear() {
    items.clear();
    onDataChanged();
  }

  /**
   * Empty here, so add, remove and clear don't refresh the RecyclerView by themselves; a subclass
   * overrides this to notify it.
   */
  protected void onDataChanged() {

  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    itemClickListener = listener;
  }

  public void setOnItemLongClickListener(OnItemLongClickListener listener) {
    itemLongClickListener = listener;
  }

  public int getAdjustedPosition(int position) {
    return position;
  }

  public interface OnItemClickListener {
    void onItemClick(final int position);
  }

  public interface OnItemLongClickListener {
    void onItemLongClick(final int position);
  }


}
