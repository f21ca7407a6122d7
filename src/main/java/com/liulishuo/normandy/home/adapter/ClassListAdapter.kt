package com.liulishuo.normandy.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.normandy.R
import com.liulishuo.normandy.home.ClassState
import com.liulishuo.normandy.home.Empty
import com.liulishuo.normandy.home.Error
import com.liulishuo.normandy.home.KClass
import com.liulishuo.normandy.home.Loading
import com.liulishuo.normandy.home.ViewType

/**
 * Home页面课程adapter
 */
class ClassListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  // 视图类型
  companion object {
    const val typeClass: Int = 1
    const val typeHomework: Int = 2
    const val typeTraining: Int = 3
  }

  // 启动游戏监听
  private var launchGameListener: OnLaunchGameListener? = null
  // 分页加载
  private val items: MutableList<ViewType> = mutableListOf()
  // 重试
  private var retryListener: () -> Unit = {}

  /**
   * Passed unchanged to FootViewHolder on every footer bind. setFooterState redraws the whole list
   * so the footer picks up the new value.
   */
  private var footerState: Int = 2

  /**
   * One lazy instance of each placeholder is reused, so showEmpty, showError and showLoading add
   * the same object every time.
   */
  private val emptyItem: Empty by lazy { Empty() }
  private val errorItem: Error by lazy { Error() }
  private val loadingItem: Loading by lazy { Loading() }

  fun setRetryListener(listener: () -> Unit) {
    this.retryListener = listener
  }

  fun setLaunchGameListener(listener: OnLaunchGameListener?) {
    this.launchGameListener = listener
  }

  fun setData(data: List<KClass>) {
    items.clear()
    items.addAll(data)
  }

  fun appendData(data: List<KClass>) {
    items.addAll(data)
  }

  fun updateClassState(lessonId: String?, classType: Int?, classState: ClassState) {
    if (lessonId == null || classType == null) {
      return
    }
    // Every item matching both lessonId and classType is updated in place, and each is redrawn by
    // its own index. Since items precede the footer, the list index equals the adapter position.
    items.forEachIndexed { index, kClass ->
      if (kClass is KClass &&
          kClass.lessonId == lessonId &&
          kClass.classType == classType) {
        kClass.classState = classState.classState
        kClass.reportGenerated = classState.reportGenerated
        kClass.segmentPracticeStates = classState.segmentPracticeStates
        kClass.phonicsEpisodeStates = classState.phonicsEpisodeStates
        kClass.aihomeworkScore = classState.aihomeworkScore
        notifyItemChanged(index)
      }
    }
  }

  fun findClass(lessonId: String?, classType: Int?) : KClass? {
    if (lessonId == null || classType == null) {
      return null
    }
    // Only the first match is returned, even when several items share lessonId and classType.
    return items.filterIsInstance<KClass>().firstOrNull { it.lessonId == lessonId && it.classType == classType }
  }

  fun showEmpty() {
    items.clear()
    items.add(getEmptyItem())
  }

  fun showError() {
    items.clear()
    items.add(getErrorItem())
  }

  fun showLoading() {
    items.clear()
    items.add(getLoadingItem())
    notifyDataSetChanged()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    when(viewType) {
      typeClass -> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.home_class_item_layout, parent, false)
        // The listener is captured when the holder is created. Setting a new one later does not
        // reach holders that already exist.
        return ClassViewHolder(view, launchGameListener)
      }

      typeHomework -> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.home_homework_item_layout, parent, false)
        return HomeworkViewHolder(view, launchGameListener)
      }

      typeTraining -> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.home_training_item_layout, parent, false)
        return TrainingViewHolder(view, launchGameListener)
      }

      // 自然拼读
      9 -> {
        // Phonics rows reuse the training layout but bind through their own holder.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.home_training_item_layout, parent, false)
        return PhonicsCourseViewHolder(view, launchGameListener)
      }

      // 错误
      6 -> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.home_error_item, parent, false)
        // The retry callback is captured at creation, like the game listener.
        return ErrorViewHolder(view).apply { setRetryListener(retryListener) }
      }

      // 加载中
      7 -> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.home_loading_item, parent, false)
        return LoadingViewHolder(view)
      }

      // 底部
      8 -> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_refresh_footer, parent, false)
        return FootViewHolder(view)
      }
    }

    // 其余类型显示空视图
    val view = LayoutInflater.from(parent.context).inflate(R.layout.home_empty_item, parent, false)
    return EmtpyViewHolder(view)
  }

  // TODO: itemCount 应该有一个兜底逻辑，保证不会出现非预期管道(例如: items.size = 0)，应该提供一个至少有一项的常量
  override fun getItemCount(): Int {
    // One extra row beyond items is always the footer, so the count is never zero. With no items
    // the list shows only the footer.
    return items.size + 1
  }

  /**
   * Error, loading and empty holders need no binding. The casts assume content holders only sit at
   * positions holding KClass.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when(holder) {
      is ClassViewHolder -> holder.bind(items[position] as KClass)
      is HomeworkViewHolder -> holder.setData(items[position] as KClass)
      is TrainingViewHolder -> holder.setData(items[position] as KClass)
      is PhonicsCourseViewHolder -> holder.setData(items[position] as KClass)
      is FootViewHolder -> holder.setFootState(footerState)
    }
  }

  override fun getItemViewType(position: Int): Int {
    // TODO: itemViewType 应该有一个兜底逻辑，防止出现非常规情况，数据有误，例如: items.size = 0
    return if (position + 1 == itemCount) {
      8
    } else {
      // The cast-free lookup relies on each ViewType reporting a type that onCreateViewHolder
      // knows. Unknown types fall through to the empty layout.
      items[position].getViewType()
    }
  }

  fun setFooterState(footerState: Int) {
    this.footerState = footerState
    notifyDataSetChanged()
  }

  fun getFooterState(): Int {
    return this.footerState
  }

  private fun getEmptyItem() = emptyItem

  private fun getErrorItem() = errorItem

  private fun getLoadingItem() = loadingItem
}
