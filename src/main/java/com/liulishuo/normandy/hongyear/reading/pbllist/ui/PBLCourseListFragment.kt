/*
 * Shows a paged list of PBL courses and keeps it in step with a PBLCourseListViewModel. The view
 * model's state flow drives the load view and the list adapter, and its side-effect flow handles
 * common effects and scrolling to the top. Scrolling to the last item asks for more data. A
 * "finish_course" event with value "pbl" sets needsReload, and the next onResume consumes that
 * flag by calling setUp again.
 */
package com.liulishuo.normandy.hongyear.reading.pbllist.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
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
import com.liulishuo.normandy.hongyear.reading.courselist.PBLCourseListSideEffect
import com.liulishuo.normandy.hongyear.reading.courselist.PBLCourseListState
import com.liulishuo.normandy.hongyear.reading.courselist.PBLCourseListViewModel
import com.liulishuo.normandy.hongyear.reading.ui.PBLViewModel
import com.liulishuo.normandy.hongyear.util.identityString
import com.liulishuo.sprout.base.BaseFragment
import com.liulishuo.sprout.eventbus.EventBus
import com.liulishuo.sprout.eventbus.Listener
import com.liulishuo.sprout.mvi.CommonPageState
import com.liulishuo.sprout.mvi.CommonSideEffect
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.thanos.user.behavior.HookActionEvent
import com.liulishuo.thanossdk.ThanosFragmentLifeCycle
import com.liulishuo.thanossdk.utils.FragmentUtil
import com.liulishuo.thanossdk.utils.TimeUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.coroutines.flow.collect

class PBLCourseListFragment : BaseFragment(), Listener {

    companion object {
        private const val TAG = "PBLCourseListFragment"
    }

    /**
     * The factory ignores modelClass and always builds a PBLCourseListViewModel. Scoping it to
     * this fragment means the lazy property returns the one stored instance.
     */
    private val viewModel: PBLCourseListViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return PBLCourseListViewModel() as T
            }

        }).get(PBLCourseListViewModel::class.java)
    }

    // 当前页面是否有从其他页面返回的刷新事件待处理
    private var needsReload = false
    /**
     * Built once per fragment instance from the class name and hashCode, so two instances get
     * different ids. It is only passed to wrapView.
     */
    private val thanos_random_page_id_fragment_sakurajiang = javaClass.name + "#" + hashCode()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribed from onCreate to onDestroy rather than for the view's lifetime, so an event
        // that arrives while the view is gone still sets needsReload.
        EventBus.subscribe("finish_course", this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.unsubscribe("finish_course", this)
    }

    override fun onResume() {
        super.onResume()
        // The reload waits until the page is resumed instead of running in onEvent. Clearing the
        // flag stops later resumes from reloading again.
        if (needsReload) {
            viewModel.setUp()
            needsReload = false
        }
    }

    /**
     * eventId is not checked, and only value "pbl" counts. Several events before a resume still
     * cause a single reload.
     */
    override fun onEvent(eventId: String, value: String) {
        if ("pbl" == value) {
            needsReload = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v: View = inflater.inflate(R.layout.fragment_pbl_course_list, container, false)
        // The view is wrapped only when FragmentUtil reports the fragment as trackable. Otherwise
        // the inflated view is returned unchanged.
        return if (FragmentUtil.isTrackable(this)) {
            ThanosFragmentLifeCycle.wrapView(this,
                TimeUtils.currentTime(),
                thanos_random_page_id_fragment_sakurajiang,
                v
            )
        } else v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()

        val adapter = ItemAdapter(context)
        // The item view model receives this fragment's viewModel through setContainerHost, so list
        // items are tied to the same container collected below.
        adapter.registerViewModel(ItemType.PblCourseList, PBLViewModel().apply {
            setContainerHost(viewModel)
        })

        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .adapter = adapter

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .layoutManager = layoutManager

        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .setOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val manager = recyclerView.layoutManager as LinearLayoutManager
                    val itemCount = manager.itemCount
                    val lastPosition = manager.findLastCompletelyVisibleItemPosition()
                    // With 10 items, loadMore fires once position 9 is fully visible. It runs on
                    // every scroll callback that meets this test.
                    if (lastPosition == itemCount - 1) {
                        viewModel.loadMore()
                    }
                }
            })

        requireView().findViewById<ImageView>(R.id.back_btn)
            .setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View) {
                    // The activity is finished first, and then both tracking calls receive the
                    // clicked view.
                    activity?.finish()
                    HookActionEvent.onViewClicked(v)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
        requireView().findViewById<CommonLoadView>(R.id.load_view)
            .setOnRefreshClickListener {
                // The retry button on the load view runs the same setUp used for reloads.
                viewModel.setUp()
            }

        // 从 viewModel 接收状态更新，并同步到 view
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.container
                .stateFlow
                .collect {
                    SproutLog.debug(TAG, "pageState ${it.identityString()} page collect")
                    // A state matching none of these branches is ignored. A Success with an empty
                    // list passes true to the load view's Success state.
                    if (it is PBLCourseListState.Loading) {
                        requireView().findViewById<CommonLoadView>(R.id.load_view)
                            .setLoadState(CommonLoadView.LoadState.Loading)
                    } else if (it is PBLCourseListState.Success) {
                        requireView().findViewById<CommonLoadView>(R.id.load_view)
                            .setLoadState(CommonLoadView.LoadState.Success(it.courseList.isEmpty()))
                        val items = it.courseList
                            .map { model ->
                                ItemModel.ReadingPbl(model)
                            }
                        // Each Success replaces the whole list with the mapped items.
                        adapter.submitList(items)
                    } else if (it is CommonPageState.Failed) {
                        requireView().findViewById<CommonLoadView>(R.id.load_view)
                            .setLoadState(CommonLoadView.LoadState.Failed(it.reason))
                    }
                }
        }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.container
                .sideEffectFlow
                .collect {
                    SproutLog.debug(TAG, "collect sideEffect $it")
                    if (it is CommonSideEffect) {
                        // Common side effects are handed to the shared handler along with the host
                        // activity.
                        CommonSideEffect.handle(activity!!, it)
                    } else if (it is PBLCourseListSideEffect.ScrollToTop) {
                        // Jumps to the first item without animation.
                        requireView().findViewById<RecyclerView>(R.id.recycler_view)
                            .scrollToPosition(0)
                    }
                }
        }
    }

}
