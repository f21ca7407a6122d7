/*
 * Shows a paged, pull-to-refresh list of classes, filtered by the class state that a subclass
 * returns from getClassState. onViewCreated sets up the swipe refresh and the RecyclerView, then
 * fetchClasses asks the presenter for a page. Results come back through the inner ClassHomeView,
 * which fills the ClassListAdapter and advances the page counter. Scrolling to the end requests
 * the next page. The ids of a launched lesson are kept so checkLessonStatus can later reload that
 * class's state and patch it in place. The isLoading flag is shared by these paths, so only one
 * list request runs at a time.
 */
package com.liulishuo.normandy.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.liulishuo.normandy.MainViewModel
import com.liulishuo.normandy.R
import com.liulishuo.normandy.home.adapter.ClassListAdapter
import com.liulishuo.normandy.home.adapter.OnLaunchGameListener
import com.liulishuo.normandy.home.contract.ClassHomeContract
import com.liulishuo.normandy.home.contract.ClassHomePresenter
import com.liulishuo.sprout.base.BaseFragment
import com.liulishuo.sprout.sensorsdata.SensorsEventHelper
import com.liulishuo.sprout.utils.DensityUtil
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.thanossdk.ThanosFragmentLifeCycle
import com.liulishuo.thanossdk.utils.FragmentUtil
import com.liulishuo.thanossdk.utils.TimeUtils

open class CourseBaseFragment : BaseFragment(), OnLaunchGameListener {
    /**
     * The presenter is built with a new ClassHomeView, so its callbacks reach this fragment's
     * adapter and fields through the inner class.
     */
    private val presenter: ClassHomeContract.Presenter =
        ClassHomePresenter(ClassHomeView()).log()
    private val adapter = ClassListAdapter()
    /**
     * Next page to request, starting at 1. A refresh resets it to 1, and it grows only after a
     * successful response, so a failed load-more retries the same page.
     */
    private var page = 1
    /**
     * Set before each list request and cleared in both showClassList and showError, so
     * fetchClasses drops any call made while a request is running.
     */
    private var isLoading = false
    private var mainViewModel: MainViewModel? = null

    /**
     * While true, the next visible call to onVisibilityChanged clears it and triggers a refresh.
     */
    var firstLoad = true

    companion object {
        const val PAGE_SIZE = 20
        const val TAG = "ClassHomeFragment"

        /**
         * Sends a LearningPageClick analytics event; any optional field left null is sent as the
         * literal "default".
         */
        fun logLearningPageClick(
            lessonType: String,
            lessonId: String,
            lessonStatus: String,
            lessonName: String? = null,
            episodeId: String? = null,
            episodeName: String? = null
        ) {
            SensorsEventHelper
                .createSensorEvent("LearningPageClick")
                .putString("lesson_type", lessonType)
                .putString("lesson_id", lessonId)
                .putString("lesson_status", lessonStatus)
                .putString("lesson_name", lessonName ?: "default")
                .putString("episode_id", episodeId ?: "default")
                .putString("episode_name", episodeName ?: "default")
                .track()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.run {
            inflate(R.layout.fragment_class_layout, container, false)
        }
        // wrap the view for page tracking when enabled
        return if (FragmentUtil.isTrackable( this )) {
            ThanosFragmentLifeCycle.wrapFragmentView( this, TimeUtils.currentTime(), "thanos_random_page_id_fragment_jdoe", v)
        } else v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The MainViewModel is scoped to the activity and shared with its other fragments; with no
        // activity attached it stays null, and the retry path then skips pushCurrentUser.
        this.activity?.let {
            mainViewModel = ViewModelProviders.of(it).get(MainViewModel::class.java)
        }
        // Both init calls look up views through requireView, so they can only run once the view
        // exists.
        initSwipeRefresh()
        initRecyclerView()
        // Initial refresh; if onVisibilityChanged starts its own first refresh while this one is
        // running, the isLoading check drops it.
        fetchClasses(true)
    }

    inner class ClassHomeView : ClassHomeContract.View {

        override lateinit var presenter: ClassHomeContract.Presenter

        /**
         * A refresh replaces the list, or shows the empty state, and sets footer state 2. A
         * load-more appends the page, and a page shorter than PAGE_SIZE sets footer state 3, which
         * stops onLoadMore because it only proceeds from state 2. For example, a load-more
         * returning 12 classes with PAGE_SIZE 20 sets state 3.
         */
        override fun showClassList(response: ClassListResponse, isRefresh: Boolean) {
            isLoading = false
            SproutLog.d(TAG, "get class success ${response.classes}")
            requireView().findViewById<SwipeRefreshLayout>(R.id.srl_class).isRefreshing = false
            if (isRefresh) {
                if (response.classes.isNullOrEmpty()) {
                    adapter.showEmpty()
                } else {
                    adapter.setData(response.classes)
                }
                adapter.setFooterState(2)
            } else {
                adapter.appendData(response.classes)
                if (response.classes.size < PAGE_SIZE) {
                    adapter.setFooterState(3)
                } else {
                    adapter.setFooterState(2)
                }
            }
            adapter.notifyDataSetChanged()
            // Counted after any success, so after a refresh the next load-more asks for page 2.
            page++
        }

        /**
         * Only a refresh failure replaces the list with the error view. A failed load-more keeps
         * the loaded items and puts the footer back to state 2 so scrolling can try again, with
         * page unchanged.
         */
        override fun showError(throwable: Throwable, isRefresh: Boolean) {
            SproutLog.d(TAG, "get class error ${throwable.message}")
            isLoading = false
            requireView().findViewById<SwipeRefreshLayout>(R.id.srl_class).isRefreshing = false
            if (isRefresh) adapter.showError()
            adapter.setFooterState(2)
        }

        override fun showPunchInState(punchInState: PunchInState) {
        }

        /**
         * Acts only if the class matching the stored lesson and episode ids is still in the
         * adapter. State 2 resets the sibling fragments and reloads this list from page 1. Any
         * other state updates that single item in place, and only when hasStateChanged finds a
         * difference.
         */
        override fun showClassState(classState: ClassState) {
            adapter.findClass(currentLessonId, currentEpisodeId)?.let {
                when (classState.classState) {
                    2 -> {
                        parentFragment?.let { parent ->
                            (parent as HomeFragment).resetOtherFragments(this@CourseBaseFragment)
                        }
                        fetchClasses(true)
                    }
                    else -> {
                        if (hasStateChanged(classState, it)) {
                            parentFragment?.let { parent ->
                                (parent as HomeFragment).resetOtherFragments(this@CourseBaseFragment)
                            }
                            adapter.updateClassState(
                                currentLessonId,
                                currentEpisodeId,
                                classState
                            )
                        }
                    }
                }
            }
        }

        override fun setLoadingVisible(visible: Boolean) {
        }
    }

    /**
     * Compares child states position by position, segment practice states first and then phonics
     * episode states, and returns true at the first mismatch. Each pair of lists is compared only
     * when both have the same size.
     */
    private fun hasStateChanged(classState: ClassState, kClass: KClass): Boolean {
        // check whether any child state of the class changed
        if (classState.segmentPracticeStates.size == kClass.segmentPracticeStates.size) {
            classState.segmentPracticeStates.forEachIndexed { index, state ->
                if (state.practiceState != kClass.segmentPracticeStates[index].practiceState) {
                    return true
                }
            }
        }

        if (classState.phonicsEpisodeStates.size == kClass.phonicsEpisodeStates.size) {
            classState.phonicsEpisodeStates.forEachIndexed { index, state ->
                if (state.episodeState != kClass.phonicsEpisodeStates[index].episodeState) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Ids of the last lesson whose game was launched, set by launchGame on the fragment or through
     * the adapter's listener; both must be non-null for checkLessonStatus to send a request.
     */
    private var currentLessonId: String? = null
    private var currentEpisodeId: Int? = null

    /**
     * Does nothing when getClassState returns 2 or when no lesson has been launched yet; otherwise
     * the result of the presenter's state request arrives in showClassState.
     */
    fun checkLessonStatus() {
        val classState = getClassState()
        if (classState != 2) {
            currentLessonId?.let { lessonId ->
                currentEpisodeId?.let { episodeId ->
                    addDisposable(presenter.loadClassState(lessonId, episodeId))
                }
            }
        }
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rv_course).layoutManager =
            LinearLayoutManager(
                context,
                RecyclerView.VERTICAL,
                false
            )
        requireView().findViewById<RecyclerView>(R.id.rv_course).adapter = adapter
        // Retry shows the loading view, asks the shared MainViewModel to push the current user,
        // then refreshes from page 1.
        adapter.setRetryListener {
            adapter.showLoading()
            mainViewModel?.pushCurrentUser()
            fetchClasses(true)
        }
        // The adapter reports launches through this listener, which only records the ids for a
        // later checkLessonStatus.
        adapter.setLaunchGameListener(object : OnLaunchGameListener {
            override fun launchGame(lessonId: String, episodeId: Int) {
                currentLessonId = lessonId
                currentEpisodeId = episodeId
            }
        })
        requireView().findViewById<RecyclerView>(R.id.rv_course)
            .addOnScrollListener(object : EndlessRecyclerOnScrollListener() {
                override fun onLoadMore() {
                    // Footer state 2 is the only state that allows loading more; switching it to 1
                    // first stops repeated scroll events from starting another request.
                    if (adapter.getFooterState() == 2) {
                        if (!isLoading) {
                            adapter.setFooterState(1)
                            fetchClasses(false)
                        }
                    }
                }
            })
    }

    private fun initSwipeRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_class)
            .setColorSchemeResources(R.color.purple_normal)
        // The refresh spinner starts 20dp and ends 100dp from the top, converted to pixels, with
        // scaling on.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_class).setProgressViewOffset(
            true,
            DensityUtil.dip2px(context, 20f),
            DensityUtil.dip2px(context, 100f)
        )
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_class).setOnRefreshListener {
            fetchClasses(true)
        }
    }

    /**
     * Subclasses override this to choose the class state sent with each list request and checked
     * in checkLessonStatus; the base value is 0.
     */
    open fun getClassState(): Int = 0

    private fun fetchClasses(isRefresh: Boolean) {
        if (isLoading) return
        isLoading = true
        // A refresh restarts at page 1; a load-more reuses the page advanced by the last success.
        page = if (isRefresh) 1 else page
        addDisposable(
            presenter.loadClassList(
                PAGE_SIZE,
                page,
                getClassState(),
                isRefresh
            )
        )
    }

    /**
     * Same bookkeeping as the adapter listener set in initRecyclerView.
     */
    override fun launchGame(lessonId: String, episodeId: Int) {
        currentLessonId = lessonId
        currentEpisodeId = episodeId
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // Only the first time the fragment becomes visible triggers a refresh; later visibility
        // changes leave the list as it is.
        if (visible && firstLoad) {
            firstLoad = false
            fetchClasses(true)
        }
    }
}
