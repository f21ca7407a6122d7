/*
 * Shows a paged list of reading courses for one grade band, driven by a CourseListViewModel that a
 * fragment-scoped factory builds over CourseListRepository. States from the view model's stateFlow
 * drive a load view, a grade selector label and the RecyclerView adapter, and its sideEffectFlow
 * can ask for a scroll to the top. User actions go back into the view model: reaching the list end
 * calls loadMore, picking a grade calls onItemSelected, and retry calls setUp. A "finish_course"
 * bus event only sets a flag, and the refresh runs later in onVisibleAgain. The selector's text
 * also serves as state, because its label is parsed back into a 0-based grade index.
 */
package com.liulishuo.normandy.hongyear.reading.courselist.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.normandy.hongyear.CommonLoadView
import com.liulishuo.normandy.hongyear.R
import com.liulishuo.normandy.hongyear.adapter.ItemAdapter
import com.liulishuo.normandy.hongyear.adapter.ItemModel
import com.liulishuo.normandy.hongyear.adapter.ItemType
import com.liulishuo.normandy.hongyear.reading.courselist.CourseListRepository
import com.liulishuo.normandy.hongyear.reading.courselist.CourseListState
import com.liulishuo.normandy.hongyear.reading.courselist.CourseListViewModel
import com.liulishuo.normandy.hongyear.reading.courselist.CourseSideEffect
import com.liulishuo.normandy.hongyear.reading.ui.GradeChooseFragment
import com.liulishuo.normandy.hongyear.reading.ui.ReadingCourseViewModel
import com.liulishuo.normandy.hongyear.util.identityString
import com.liulishuo.sprout.base.BaseFragment
import com.liulishuo.sprout.eventbus.EventBus
import com.liulishuo.sprout.eventbus.Listener
import com.liulishuo.sprout.mvi.CommonPageState
import com.liulishuo.sprout.mvi.CommonSideEffect
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.sprout.utils.showSafe
import kotlinx.coroutines.flow.collect

class CourseListFragment : BaseFragment(), Listener {

    companion object {
        private const val TAG = "CourseListFragment"
    }

    /**
     * The factory ignores modelClass and always builds CourseListViewModel; the unchecked cast
     * holds because get asks only for that class.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return CourseListViewModel(CourseListRepository) as T
                }
            }
        ).get(CourseListViewModel::class.java)
    }

    /**
     * Set by onEvent and consumed in onVisibleAgain, so the refresh runs once the page is shown
     * again rather than at event time.
     */
    private var pendingRefresh = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unsubscribe in onDestroy, so the bus refers to this fragment only
        // between these two callbacks.
        EventBus.subscribe("finish_course", this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.unsubscribe("finish_course", this)
    }

    override fun onVisibleAgain() {
        super.onVisibleAgain()
        // Clearing the flag after refreshing means several events received while away still cause
        // a single refresh.
        if (pendingRefresh) {
            viewModel.refreshPage()
            pendingRefresh = false
        }
    }

    /**
     * eventId is not checked because "finish_course" is the only id this fragment subscribes to;
     * other values leave the flag unchanged.
     */
    override fun onEvent(eventId: String, value: String) {
        // 完课后回到本页时刷新课程
        if (value == "wholebook") {
            pendingRefresh = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_reading_course_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val itemAdapter = ItemAdapter(requireContext()).apply {
            // Each course row's item view model is linked to the page view model through
            // setContainerHost.
            registerViewModel(
                ItemType.ReadingCourseList,
                ReadingCourseViewModel().apply { setContainerHost(viewModel) }
            )
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_view).also {
            it.adapter = itemAdapter
            it.layoutManager = LinearLayoutManager(context).apply {
                orientation = RecyclerView.VERTICAL
            }
        }

        // Checks on every scroll callback whether the last item is fully visible.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).setOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val manager = recyclerView.layoutManager as LinearLayoutManager
                    val totalItemCount = manager.itemCount
                    val lastVisibleItem = manager.findLastCompletelyVisibleItemPosition()
                    // With 10 items, loadMore fires whenever position 9 is fully visible, on every
                    // scroll event. For an empty list, the position is -1 (NO_POSITION), which
                    // equals 0 - 1, so it fires then too.
                    if (lastVisibleItem == totalItemCount - 1) {
                        viewModel.loadMore()
                    }
                }
            }
        )

        requireView().findViewById<TextView>(R.id.grade_selector).also {
            it.setOnClickListener {
                val gradeChooseFragment = GradeChooseFragment()
                // The current label is read back to preselect the dialog; an unknown or blank
                // label falls back to index 0.
                gradeChooseFragment.setSelection(parseGradeIndex(requireView().findViewById(R.id.grade_selector)))
                gradeChooseFragment.setOnSelectListener(object : GradeChooseFragment.OnSelectListener {
                    override fun onSelect(index: Int) {
                        // The dialog index is 0-based and the view model takes the 1-based
                        // segment, so picking "3-5年级" (index 1) sends 2; the label changes right
                        // away, without waiting for a Success state.
                        viewModel.onItemSelected(index + 1)
                        bindGradeText(requireView().findViewById(R.id.grade_selector), index)
                    }
                })
                // The dialog is shown only while the fragment has an activity whose
                // supportFragmentManager can host it.
                activity?.let {
                    gradeChooseFragment.showSafe(
                        fragmentManager = it.supportFragmentManager,
                        tag = "GradeChooseFragment"
                    )
                }
            }
        }

        requireView().findViewById<ImageView>(R.id.back_btn).also {
            it.setOnClickListener {
                activity?.finish()
            }
        }

        requireView().findViewById<CommonLoadView>(R.id.load_view).also {
            it.setOnRefreshClickListener {
                // Retry reruns setUp, not the refreshPage used after a finished course.
                viewModel.setUp()
            }
        }

        // Collecting in the view lifecycle's scope ends collection when the view is destroyed, so
        // the requireView calls inside run only while a view exists.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.container.stateFlow.collect { pageState ->
                SproutLog.d(TAG, "pageState ${pageState.identityString()} page collect")
                when (pageState) {
                    is CourseListState.Loading -> {
                        requireView().findViewById<CommonLoadView>(R.id.load_view)
                            .setLoadState(CommonLoadView.LoadState.Loading)
                    }
                    is CourseListState.Success -> {
                        requireView().findViewById<CommonLoadView>(R.id.load_view)
                            .setLoadState(CommonLoadView.LoadState.Success(pageState.courseList.isEmpty()))

                        requireView().findViewById<TextView>(R.id.grade_selector)
                            .also {
                                // ageSegmentType is 1-based, so subtracting 1 gives
                                // bindGradeText's index: 3 shows "6-9年级", and values outside 1..3
                                // hide the selector.
                                bindGradeText(it, pageState.ageSegmentType - 1)
                            }

                        // Each course is wrapped as an ItemModel.ReadingCourse row before the new
                        // list is handed to the adapter.
                        itemAdapter.submitList(pageState.courseList.map { ItemModel.ReadingCourse(it) })
                    }
                    is CommonPageState.Failed -> {
                        requireView().findViewById<CommonLoadView>(R.id.load_view)
                            .setLoadState(CommonLoadView.LoadState.Failed(pageState.reason))
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.container.sideEffectFlow.collect { sideEffect ->
                SproutLog.d(TAG, "collect sideEffect $sideEffect")
                when (sideEffect) {
                    is CommonSideEffect -> {
                        CommonSideEffect.handle(activity!!, sideEffect)
                    }
                    is CourseSideEffect.ScrollToTop -> {
                        // The jump to the top happens without animation.
                        requireView().findViewById<RecyclerView>(R.id.recycler_view)
                            .scrollToPosition(0)
                    }
                }
            }
        }
    }

    /**
     * Inverse of bindGradeText for its three labels, so a label that bindGradeText shows maps back
     * to the same index.
     */
    private fun parseGradeIndex(selector: TextView): Int {
        return when (selector.text.toString()) {
            "1-2年级" -> 0
            "3-5年级" -> 1
            "6-9年级" -> 2
            else -> 0
        }
    }

    /**
     * Expects a 0-based index. Any value outside 0..2 makes the selector INVISIBLE, so it still
     * takes its layout space, and its old text stays in place.
     */
    private fun bindGradeText(selector: TextView, ageSegmentIndex: Int) {
        when (ageSegmentIndex) {
            0 -> {
                selector.visibility = View.VISIBLE
                selector.text = "1-2年级"
            }
            1 -> {
                selector.visibility = View.VISIBLE
                selector.text = "3-5年级"
            }
            2 -> {
                selector.visibility = View.VISIBLE
                selector.text = "6-9年级"
            }
            else -> {
                selector.visibility = View.INVISIBLE
            }
        }
    }
}
