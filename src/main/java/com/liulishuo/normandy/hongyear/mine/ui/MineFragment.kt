/*
 * Shows the "mine" profile screen: the user's avatar, name, school and learning statistics, plus
 * entries for settings, evaluations and an optional survey banner. The fragment lazily obtains a
 * MineViewModel backed by MineRepository. Once the view exists, a coroutine tied to the view
 * lifecycle collects the view model's state flow and writes each Success state into the views.
 * Click handlers open other screens or toggle the analytics panel, and each one reports the click
 * to both tracking helpers. Each time the page becomes visible again, it asks the view model to
 * load data again.
 */
package com.liulishuo.normandy.hongyear.mine.ui

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.liulishuo.normandy.hongyear.R
import com.liulishuo.normandy.hongyear.mine.MineRepository
import com.liulishuo.normandy.hongyear.mine.MineState
import com.liulishuo.normandy.hongyear.mine.MineViewModel
import com.liulishuo.sprout.base.BaseFragment
import com.liulishuo.sprout.flutter.PageRouter
import com.liulishuo.sprout.mvi.CacheConfig
import com.liulishuo.sprout.setuppage.SetUpActivity
import com.liulishuo.sprout.utils.DensityUtil
import com.liulishuo.sprout.utils.SproutAppConfig
import com.liulishuo.thanos.user.behavior.HookActionEvent
import com.liulishuo.thanossdk.ThanosFragmentLifeCycle
import com.liulishuo.thanossdk.utils.FragmentUtil
import com.liulishuo.thanossdk.utils.TimeUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.fragment_mine.*
import kotlinx.coroutines.flow.collect

class MineFragment : BaseFragment() {
    /**
     * The page id joins the class name and this instance's hash code, so two instances of the
     * fragment get different ids; onCreateView passes it to the lifecycle wrapper.
     */
    private val thanos_random_page_id_fragment_sakurajiang = javaClass.name + "#" + hashCode()

    /**
     * The factory always builds a MineViewModel over MineRepository. The cache config keyed "Mine"
     * for MineState.Success is set once, on the first access to this property.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return MineViewModel(MineRepository) as T
            }
        })[MineViewModel::class.java].apply {
            setCacheConfig(CacheConfig("Mine", MineState.Success::class))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_mine, container, false)
        // The root view is wrapped only when FragmentUtil reports aspect injection for this
        // fragment; otherwise the inflated view is returned unchanged.
        return if (FragmentUtil.isAspectInject(this)) {
            ThanosFragmentLifeCycle.wrapFragmentView(this, TimeUtils.currentTimeMillis(), thanos_random_page_id_fragment_sakurajiang, rootView)
        } else {
            rootView
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setting_view.setOnClickListener {
            val intent = Intent(it.context, SetUpActivity::class.java)
            // The extra is sent as the string "2", not as an int, so the receiver must read it as
            // a string.
            intent.putExtra(
                "SHOW_DAILY_LEARNING_REMIND",
                "2"
            )
            it.context.startActivity(intent)
            // Tracking runs after navigation has started, in the same order as in the other click
            // handlers.
            HookActionEvent.trackViewClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        analytics_expand_view.setOnClickListener {
            // The arrow shows the panel state: 90 degrees when the panel is collapsed, -90 when it
            // is expanded.
            if (analytics_view.visibility == View.VISIBLE) {
                analytics_view.visibility = View.GONE
                expand_arrow_view.rotation = 90f
            } else {
                analytics_view.visibility = View.VISIBLE
                expand_arrow_view.rotation = -90f
            }
            HookActionEvent.trackViewClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        evaluation_view.setOnClickListener {
            // When the fragment is detached, context is null and nothing opens, but the click is
            // still tracked.
            context?.let { c ->
                PageRouter.openNativePage(
                    c,
                    SproutAppConfig.Route.getEvaluationListUrl()
                )
            }
            HookActionEvent.trackViewClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        survey_view.setOnClickListener {
            // A null survey URL makes the banner click do nothing apart from tracking.
            context?.let { c ->
                SproutAppConfig.getSurveyUrl()?.let { path ->
                    PageRouter.openNativePage(c, path)
                }
            }
            HookActionEvent.trackViewClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The survey banner is shown only when an image URL is configured. Its 20dp corner radius
        // is converted to pixels for the current screen density.
        SproutAppConfig.getImageUrl()?.let {
            survey_view.visibility = View.VISIBLE
            Glide.with(survey_view)
                .load(it)
                .apply(
                    RequestOptions().transform(
                        RoundedCorners(
                            DensityUtil.dip2px(
                                context,
                                20f
                            )
                        )
                    )
                )
                .into(survey_view)
        } ?: run {
            survey_view.visibility = View.GONE
        }
        // Collection is tied to the view lifecycle and is suspended while the view is below
        // CREATED.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.container.stateFlow.collect {
                // Only Success states are rendered; any other state leaves the views showing what
                // they had before.
                if (it is MineState.Success) {
                    iv_user_avatar.setImageResource(
                        if (it.isGirl)
                            R.mipmap.icon_mine_girl_head
                        else
                            R.mipmap.icon_mine_boy_head
                    )
                    user_name_view.text = it.userName
                    school_name_view.text = it.schoolName
                    it.userStatistic.let { statistic ->
                        word_count_view.text =
                            SpannableStringBuilder(statistic.formatReadWords + "字")
                                .apply {
                                    // AbsoluteSizeSpan(14, true) sets 14dp on the last character
                                    // only, the unit "字", so the number keeps the larger size from
                                    // the layout.
                                    setSpan(
                                        AbsoluteSizeSpan(14, true),
                                        length - 1,
                                        length,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                                    )
                                }

                        practice_count_view.text =
                            SpannableStringBuilder("${statistic.completedActivityCnt}个")
                                .apply {
                                    setSpan(
                                        AbsoluteSizeSpan(14, true),
                                        length - 1,
                                        length,
                                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                                    )
                                }
                        correct_rate_view.text =
                            if (statistic.objectiveCorrectRate >= 0) {
                                val rate = "%.1f".format(statistic.objectiveCorrectRate)
                                // Whole rates lose their ".0": 85.0 becomes "85", so "85%" differs
                                // from rate and only the "%" is shrunk. For 85.5, "85.5" is
                                // unchanged, so the last three characters ".5%" are shrunk.
                                rate.replace(
                                    ".0",
                                    ""
                                ).let { formatRate ->
                                    SpannableStringBuilder("$formatRate%").apply {
                                        // Keep the decimal part small too when it is shown
                                        if (formatRate == rate)
                                            setSpan(
                                                AbsoluteSizeSpan(
                                                    14,
                                                    true
                                                ),
                                                length - 3,
                                                length,
                                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                                            )
                                        else
                                            setSpan(
                                                AbsoluteSizeSpan(14, true),
                                                length - 1,
                                                length,
                                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                                            )
                                    }
                                }
                            } else
                                "--"
                    }
                }
            }
            viewModel.container.sideEffectFlow.collect {
            }
        }
    }

    override fun onVisibleAgain() {
        super.onVisibleAgain()
        // Passing true asks the view model to load again each time the page becomes visible again.
        viewModel.loadData(true)
    }
}
