/*
 * Builds the reading page and keeps it in sync with ReadingViewModel. Two RecyclerViews get item
 * view models that share that ViewModel as their container host. Its state flow drives the load
 * view, the evaluation banner, the course list and the PBL list. Its side effect flow opens
 * activities or EvaluationRemindFragment. Clicks either start course list activities or call the
 * ViewModel. Data is reloaded silently on retry and non-silently each time the page becomes
 * visible again.
 */
package com.liulishuo.normandy.hongyear.reading.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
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
import com.liulishuo.normandy.hongyear.reading.ReadingRepository
import com.liulishuo.normandy.hongyear.reading.ReadingSideEffect
import com.liulishuo.normandy.hongyear.reading.ReadingState
import com.liulishuo.normandy.hongyear.reading.ReadingViewModel
import com.liulishuo.normandy.hongyear.reading.courselist.ui.CourseListActivity
import com.liulishuo.normandy.hongyear.reading.pbllist.ui.PBLCourseListActivity
import com.liulishuo.sprout.base.BaseFragment
import com.liulishuo.sprout.mvi.CacheConfig
import com.liulishuo.sprout.mvi.CommonPageState
import com.liulishuo.sprout.mvi.CommonSideEffect
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.thanos.user.behavior.HookActionEvent
import com.liulishuo.thanossdk.ThanosFragmentLifeCycle
import com.liulishuo.thanossdk.utils.FragmentUtil
import com.liulishuo.thanossdk.utils.TimeUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.coroutines.flow.collect

class ReadingFragment : BaseFragment() {
    /**
     * The class name plus this instance's hashCode gives each fragment instance its own page id,
     * which is handed to trackView in onCreateView.
     */
    private val thanosRandomPageId = javaClass.name + "#" + hashCode()

    /**
     * Created on first access. The factory always builds a ReadingViewModel backed by
     * ReadingRepository, whatever modelClass is requested, which is why the result is cast
     * unchecked to T. The apply block runs once per fragment instance. It runs even when the
     * provider hands back a ViewModel it already holds for this owner, so the cache config under
     * key "Reading" for ReadingState.Success is set again on it.
     */
    private val viewModel: ReadingViewModel by lazy {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(
                    modelClass: Class<T>
                ): T {
                    return ReadingViewModel(
                        repository = ReadingRepository
                    ) as T
                }
            }
        ).get(ReadingViewModel::class.java).apply {
            setCacheConfig(CacheConfig(
                cacheKey = "Reading",
                kClazz = ReadingState.Success::class
            ))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(
            R.layout.fragment_reading,
            container,
            false
        )
        // When tracking applies, the fragment's view is whatever trackView returns rather than
        // rootView itself; otherwise the inflated layout is used directly.
        return if (FragmentUtil.isTrackable(this)) {
            ThanosFragmentLifeCycle.trackView(this, TimeUtils.now(), thanosRandomPageId, rootView)
        } else {
            rootView
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Each adapter registers one item view model for its item type. Each item view model gets
        // the page's ReadingViewModel as its container host, so items in both lists work against
        // the same container as the fragment.
        val courseAdapter = ItemAdapter(
            context = requireContext()
        ).apply {
            this.registerViewModel(
                itemType = ItemType.ReadingCourseList,
                viewModel = ReadingCourseViewModel().apply {
                    this.setContainerHost(viewModel)
                }
            )
        }
        val pblCourseAdapter = ItemAdapter(
            context = requireContext()
        ).apply {
            this.registerViewModel(
                itemType = ItemType.PblCourseList,
                viewModel = PBLViewModel().apply {
                    this.setContainerHost(viewModel)
                }
            )
        }

        // recycler_view2 holds the PBL items and recycler_view holds the reading courses. Both are
        // laid out vertically.
        requireView().findViewById<RecyclerView>(R.id.recycler_view2).apply {
            this.adapter = pblCourseAdapter
            this.layoutManager = LinearLayoutManager(this@ReadingFragment.context).apply {
                this.orientation = LinearLayoutManager.VERTICAL
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            this.adapter = courseAdapter
            this.layoutManager = LinearLayoutManager(this@ReadingFragment.context).apply {
                this.orientation = LinearLayoutManager.VERTICAL
            }
        }
        // Inside activity?.let, it is the activity; outside, it is the clicked view. Navigation
        // happens only while an activity is attached, but both tracking calls run on every click.
        requireView().findViewById<LinearLayout>(R.id.course_entrance_view)
            .setOnClickListener {
                activity?.let {
                    CourseListActivity.start(it)
                }
                HookActionEvent.instance.onViewClick(it)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

        requireView().findViewById<LinearLayout>(R.id.pbl_entrance_view)
            .setOnClickListener {
                activity?.let {
                    PBLCourseListActivity.start(it)
                }
                HookActionEvent.instance.onViewClick(it)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

        requireView().findViewById<FrameLayout>(R.id.evaluation_view)
            .setOnClickListener {
                viewModel.onEvaluationClick()
                HookActionEvent.instance.onViewClick(it)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        // A retry from the load view reloads with silenceFetch = true, unlike onVisibleAgain,
        // which passes false.
        requireView().findViewById<CommonLoadView>(R.id.load_view)
            .setOnRefreshClickListener {
                viewModel.loadData(
                    silenceFetch = true
                )
            }
        // Both collectors only run once the lifecycle is at least CREATED; the state collector is
        // cancelled with the view and the side effect collector with the fragment.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // Only three state kinds change the UI: Loading, Success and Failed; any other state
            // is ignored. For example, a Success with evaluation == null and an empty
            // pblCourseList hides the evaluation view and the PBL entrance, and shows only the
            // reading courses.
            viewModel.container.stateFlow.collect { state ->
                if (state is ReadingState.Loading) {
                    requireView().findViewById<CommonLoadView>(R.id.load_view)
                        .setLoadState(CommonLoadView.LoadState.Loading)
                } else if (state is ReadingState.Success) {
                    requireView().findViewById<CommonLoadView>(R.id.load_view)
                        .setLoadState(CommonLoadView.LoadState.Success(false))

                    // When evaluation is non-null, the banner is shown and both of its texts are
                    // replaced. When it is null, the banner is hidden and its texts are left as
                    // they were.
                    val evaluation = state.evaluation
                    if (evaluation != null) {
                        requireView().findViewById<FrameLayout>(R.id.evaluation_view)
                            .visibility = View.VISIBLE

                        // 更新文案
                        requireView().findViewById<TextView>(R.id.evaluation_title_view)
                            .text = evaluation.title
                        requireView().findViewById<TextView>(R.id.evaluation_subtitle_view)
                            .text = evaluation.subTitle
                    } else {
                        requireView().findViewById<FrameLayout>(R.id.evaluation_view)
                            .visibility = View.GONE
                    }

                    // 更新列表数据
                    courseAdapter.submitList(
                        state.courseList.map {
                            ItemModel.ReadingCourse(it)
                        }
                    )
                    // An empty PBL list only hides the entrance. In that case pblCourseAdapter
                    // gets no new list.
                    if (state.pblCourseList.isEmpty()) {
                        requireView().findViewById<LinearLayout>(R.id.pbl_entrance_view)
                            .visibility = View.GONE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.pbl_entrance_view)
                            .visibility = View.VISIBLE
                        pblCourseAdapter.submitList(
                            state.pblCourseList.map {
                                ItemModel.ReadingPbl(it)
                            }
                        )
                    }
                } else if (state is CommonPageState.Failed) {
                    // Failed is a CommonPageState rather than a ReadingState, so it is checked
                    // last, and its reason is passed to the load view.
                    requireView().findViewById<CommonLoadView>(R.id.load_view)
                        .setLoadState(CommonLoadView.LoadState.Failed(state.reason))
                }
            }
        }
        lifecycleScope.launchWhenCreated {
            viewModel.container.sideEffectFlow.collect { sideEffect ->
                SproutLog.d(
                    tag = "ReadingFragment",
                    msg = "collect sideEffect $sideEffect"
                )
                // A CommonSideEffect needs an attached activity, because activity!! throws when
                // the fragment is detached. ShowEvaluationEntrance is dropped silently in that
                // case.
                when (sideEffect) {
                    is CommonSideEffect -> {
                        CommonSideEffect.handle(activity!!, sideEffect)
                    }
                    is ReadingSideEffect.ShowEvaluationEntrance -> {
                        activity?.let {
                            EvaluationRemindFragment.show(
                                activity = it,
                                evaluation = sideEffect.evaluation
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Every return to visibility reloads the page with silenceFetch = false. The retry button is
     * the only caller here that passes true.
     */
    override fun onVisibleAgain() {
        super.onVisibleAgain()
        viewModel.loadData(
            silenceFetch = false
        )
    }
}
