/*
 * Drives the home tab: it shows the organisation's logo and name from the activity-scoped
 * MainViewModel, a three-page course ViewPager kept in step with a radio sort bar, and a punch-in
 * button whose style and click action follow the state passed in by ClassHomePresenter.
 * onViewCreated sets up the adapter, the user observer and the listeners, all of which need the
 * inflated view. A bus observer registered in onCreate and removed in onDestroy only raises
 * needsRefresh. The refresh itself runs the next time onVisibilityChanged reports the fragment
 * visible. punchInState is written by the inner view callback and read by the click listener.
 */
package com.liulishuo.normandy.home

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.liulishuo.coherence.bus.Bus
import com.liulishuo.normandy.MainViewModel
import com.liulishuo.normandy.R
import com.liulishuo.normandy.dialog.FullTemplateDialog
import com.liulishuo.normandy.home.contract.ClassHomeContract
import com.liulishuo.normandy.home.contract.ClassHomePresenter
import com.liulishuo.sprout.base.BaseFragment
import com.liulishuo.sprout.flutter.PageRouter
import com.liulishuo.sprout.utils.DensityUtil
import com.liulishuo.sprout.utils.ImageHelper
import com.liulishuo.sprout.utils.dismissSafe
import com.liulishuo.sprout.utils.showSafe

class HomeFragment : BaseFragment() {
    private var mainViewModel: MainViewModel? = null
    /**
     * Set by courseUpdateObserver and cleared once the visible course page has rechecked its
     * lessons.
     */
    private var needsRefresh: Boolean = false

    /**
     * Created once per HomeFragment. The list order is the page order: 0 all, 1 uncompleted, 2
     * completed. The radio mapping in bindListeners relies on this order.
     */
    private val courseFragments = listOf(
        AllCourseFragment(),
        UncompleteFragment(),
        CompletedFragment()
    )

    private val presenter: ClassHomeContract.Presenter = ClassHomePresenter(ClassHomeView()).log()
    /**
     * Starts as UNKNOWN, so the punch-in button opens the dialog, not the share page, until the
     * presenter reports another state.
     */
    private var punchInState = PunchInState.UNKNOWN

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the fragment has no activity, mainViewModel stays null and observeOrgInfo registers
        // nothing.
        activity?.let { mainViewModel = ViewModelProviders.of(it).get(MainViewModel::class.java) }

        requireView().findViewById<ViewPager>(R.id.vp_course).adapter =
            CourseFragmentAdapter(childFragmentManager, courseFragments)
        // Starts on the all-courses tab, which matches the pager's default page 0.
        requireView().findViewById<RadioGroup>(R.id.rg_course_sort).check(R.id.rb_all)

        observeOrgInfo()

        bindListeners()
    }

    private fun observeOrgInfo() {
        // The fragment is the lifecycle owner, so updates arrive only while it is started. They
        // rerun the logo, name and width steps for each new user value.
        mainViewModel?.userLiveData?.observe(this, Observer { user ->
            requireView().findViewById<ImageView>(R.id.tv_org_logo).visibility = (fun(): Int {
                if (user.orgInfo?.orgLogo.isNullOrEmpty())
                    return View.GONE
                else
                    return View.VISIBLE
            }).invoke()

            user.orgInfo?.orgLogo?.let {
                // Rounded corners of 4dp, converted to pixels for the current context.
                val options = RequestOptions().run { transform(RoundedCorners(DensityUtil.dip2px(context, 4f))) }
                Glide.with(requireView().findViewById<ImageView>(R.id.tv_org_logo)).load(it).apply(options)
                    .into(requireView().findViewById(R.id.tv_org_logo))
            }

            ImageHelper.loadImage(requireView().findViewById(R.id.tv_org_logo), user.orgInfo?.orgLogo)

            requireView().findViewById<TextView>(R.id.tv_org_name).text = user.orgInfo?.orgName

            // The name gets the screen width minus the logo, the margins and the punch-in button
            val space = DensityUtil.dip2px(context, (if (user.orgInfo?.orgLogo.isNullOrEmpty()) 80 else 20) + 48)
            // For example, with a logo the reserved space is 20 + 48 = 68dp, or 80 + 48 = 128dp
            // without one. That value is converted to pixels and the current punch-in button width
            // is added.
            val othersWidth = space + requireView().findViewById<LinearLayout>(R.id.ll_punch_in_bg).width
            requireView().findViewById<TextView>(R.id.tv_org_name).width =
                (DensityUtil.getScreenWidth(context) - othersWidth)
        })
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            // The disposable is handed to the base fragment, and the punch-in state is reloaded
            // every time the tab becomes visible.
            addDisposable(presenter.loadPunchInState())
            if (needsRefresh) {
                needsRefresh = false
                // Only the page the pager is currently showing is rechecked. The other pages are
                // not touched here.
                courseFragments[requireView().findViewById<ViewPager>(R.id.vp_course).currentItem].checkLessonStatus()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // observeForever is not tied to a lifecycle, so the matching removeObserver in onDestroy
        // is needed to stop the observer outliving the fragment.
        Bus.getInstance().with("update_course").observeForever(courseUpdateObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.getInstance().with("update_course").removeObserver(courseUpdateObserver)
    }

    /**
     * Sets firstLoad = true on every course fragment except the one passed in, compared by
     * equality.
     */
    fun resetOtherFragments(currentFragment: CourseBaseFragment) {
        return courseFragments.forEach {
            if (it != currentFragment)
                it.firstLoad = true
        }
    }

    private fun bindListeners() {
        requireView().findViewById<LinearLayout>(R.id.ll_punch_in_bg).setOnClickListener {
            // Any known state, punched or not, opens the native "/punchin/share" page. Only
            // UNKNOWN shows the dialog.
            if (punchInState != PunchInState.UNKNOWN) {
                PageRouter.openNativePage(requireView().findViewById<LinearLayout>(R.id.ll_punch_in_bg).context, "/punchin/share")
            } else {
                createCannotPunchInDialog()
            }
        }
        requireView().findViewById<RadioGroup>(R.id.rg_course_sort).setOnCheckedChangeListener { _, checkedId ->
            requireView().findViewById<ViewPager>(R.id.vp_course).currentItem =
                    when (checkedId) {
                        // Maps each radio id to its pager index. Any id not listed, including
                        // rb_all, goes to page 0.
                        R.id.rb_uncomplete -> 1
                        R.id.rb_completed -> 2
                        else -> 0
                    }
        }

        requireView().findViewById<ViewPager>(R.id.vp_course).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The pager position is used as a RadioGroup child index, so the group's children
                // must follow the page order. The inequality check avoids re-checking the button
                // already selected, which would fire the checked-change listener again.
                if (requireView().findViewById<RadioGroup>(R.id.rg_course_sort).checkedRadioButtonId !=
                    requireView().findViewById<RadioGroup>(R.id.rg_course_sort).getChildAt(position).id
                )
                    requireView().findViewById<RadioGroup>(R.id.rg_course_sort).check(
                        requireView().findViewById<RadioGroup>(R.id.rg_course_sort).getChildAt(position).id
                    )
            }

        })
    }

    /**
     * Returns null when the fragment is not attached to an activity. Otherwise it shows the dialog
     * on the activity's fragment manager under the tag "NotInClassDialog" and returns it.
     */
    fun createNotInClassDialog(): FullTemplateDialog? =
        activity?.let { fragmentActivity ->
            FullTemplateDialog(
                layoutResId = R.layout.dialog_title_button
            ) {
                // The dialog is the receiver of this block
                this.requireView().findViewById<TextView>(R.id.tv_confirm_title).text =
                    "\u5f53\u524d\u8d26\u53f7\u4e0d\u5728\u73ed\u7ea7\u4e2d\uff0c\n\u8bf7\u8054\u7cfb\u673a\u6784\u52a0\u5165\u73ed\u7ea7\u89e3\u9501\u8bfe\u7a0b\u3002"
                this.requireView().findViewById<TextView>(R.id.tv_confirm).text =
                    "\u6211\u77e5\u9053\u4e86"

                this.requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
                    // The confirm button only closes the dialog.
                    this.dismissSafe()
                }
            }.also { it.showSafe(fragmentActivity.supportFragmentManager, "NotInClassDialog") }
        }

    /**
     * Shown when the punch-in button is tapped in the UNKNOWN state. Its confirm button only
     * closes it.
     */
    private fun createCannotPunchInDialog(): FullTemplateDialog? =
        activity?.let { fragmentActivity ->
            FullTemplateDialog(
                layoutResId = R.layout.dialog_title_button
            ) {

                this.requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
                    this.dismissSafe()
                }
            }.also { it.showSafe(fragmentActivity.supportFragmentManager, "CannotPunchInDialog") }
        }

    /**
     * Fires on every "update_course" event, even while the fragment is hidden, and only sets the
     * flag, leaving the work to onVisibilityChanged.
     */
    private val courseUpdateObserver = Observer<Any> {
        needsRefresh = true
    }

    /**
     * Inner class, so its callbacks write the fragment's punchInState and reach its views
     * directly.
     */
    inner class ClassHomeView : ClassHomeContract.View {
        override lateinit var presenter: ClassHomeContract.Presenter

        override fun showClassList(response: ClassListResponse, isLoadMoreOperation: Boolean) {}

        override fun showClassState(state: ClassState) {}

        override fun setLoadingVisible(visible: Boolean) {}

        override fun showError(error: Throwable, isLoadMoreOperation: Boolean) {}

        override fun showPunchInState(state: PunchInState) {
            // The state is stored before the views change, so a later tap routes by the newest
            // state.
            punchInState = state
            when (state) {
                // UNKNOWN and PUNCHED share the #788295 text colour, right arrow and background.
                // Only the label string differs.
                PunchInState.UNKNOWN -> {
                    requireView().findViewById<LinearLayout>(R.id.ll_punch_in_bg).setBackgroundResource(R.drawable.bg_corner_35dp_f1f3f9)
                    requireView().findViewById<ImageView>(R.id.iv_punch_in_arrow).setImageResource(R.drawable.sub_arrow_right)
                    requireView().findViewById<TextView>(R.id.tv_punch_in_state).setTextColor(Color.parseColor("#788295"))
                    requireView().findViewById<TextView>(R.id.tv_punch_in_state).text = getString(R.string.study_punch_in)
                }
                PunchInState.PUNCHED -> {
                    requireView().findViewById<LinearLayout>(R.id.ll_punch_in_bg).setBackgroundResource(R.drawable.bg_corner_35dp_f1f3f9)
                    requireView().findViewById<ImageView>(R.id.iv_punch_in_arrow).setImageResource(R.drawable.sub_arrow_right)
                    requireView().findViewById<TextView>(R.id.tv_punch_in_state).setTextColor(Color.parseColor("#788295"))
                    requireView().findViewById<TextView>(R.id.tv_punch_in_state).text = getString(R.string.repeat_punch_in)
                }
                else -> {
                    // Any other state gets the bg_corner_35dp_ffb400 background, a different arrow
                    // and white text, with the same label as UNKNOWN.
                    requireView().findViewById<LinearLayout>(R.id.ll_punch_in_bg).setBackgroundResource(R.drawable.bg_corner_35dp_ffb400)
                    requireView().findViewById<ImageView>(R.id.iv_punch_in_arrow).setImageResource(R.drawable.write_arrow_ridht)
                    requireView().findViewById<TextView>(R.id.tv_punch_in_state).setTextColor(Color.parseColor("#ffffff"))
                    requireView().findViewById<TextView>(R.id.tv_punch_in_state).text = getString(R.string.study_punch_in)
                }
            }


        }
    }

}
