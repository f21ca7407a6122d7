/*
 * Shows the signed-in user's avatar, name, school, coin count and class statistics, and opens the
 * related settings and web pages. The fragment builds a presenter around an inner view object.
 * Each time the fragment becomes visible it asks that presenter for fresh coin and statistics
 * data, and the inner view writes the results into the layout. Name and school widths are
 * recomputed whenever the coin text may change width. Every click handler opens its target first
 * and then reports the click to both tracking helpers.
 */
package com.liulishuo.normandy.personalcenter

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.liulishuo.normandy.R
import com.liulishuo.normandy.personalcenter.contract.PersonalCenterContract
import com.liulishuo.normandy.personalcenter.contract.PersonalCenterPresenter
import com.liulishuo.sprout.UserManager
import com.liulishuo.sprout.base.BaseFragment
import com.liulishuo.sprout.setuppage.SetUpActivity
import com.liulishuo.sprout.utils.DensityUtil
import com.liulishuo.sprout.utils.SproutAppConfig
import com.liulishuo.sprout.web.WebActivityHelper
import com.liulishuo.thanos.user.behavior.HookActionEvent
import com.liulishuo.thanossdk.ThanosFragmentLifeCycle
import com.liulishuo.thanossdk.utils.FragmentUtil
import com.liulishuo.thanossdk.utils.TimeUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class PersonCenterFragment : BaseFragment() {

    /**
     * The inner view is created before this fragment has a view, and its methods call
     * requireView(), so the presenter must only call back while the view exists (after
     * onViewCreated and before it is destroyed).
     */
    private val presenter: PersonalCenterContract.Presenter =
            PersonalCenterPresenter(PersonalCenterView().log()).log()

    /**
     * A per-instance page id such as "…PersonCenterFragment#12345", built from the class name and
     * hashCode, passed to the lifecycle tracker in onCreateView.
     */
    private val thanos_random_page_id_fragment_sakurajiang = javaClass.name + "#" + hashCode()

    private var firstShow = true

    private val TAG = "PersonCenterFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView =  inflater.inflate(R.layout.fragment_personal_center,container,false)
        // When the fragment is trackable, the view returned by the tracker is used as the
        // fragment's view instead of the plain inflated layout.
        return if (FragmentUtil.isTrackable(this)){
            ThanosFragmentLifeCycle.trackCreateView(this,TimeUtils.currentTimeMillis(),thanos_random_page_id_fragment_sakurajiang,rootView)
        }else{
            rootView
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // Both loads run on every change to visible, not just the first, so the coin count and
        // statistics refresh each time the page is shown; their disposables go to addDisposable.
        if (visible) {
            addDisposable(presenter.loadCoin())
            addDisposable(presenter.loadClassStatistics())
        }
        if (visible){
            firstShow = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initListeners()
    }

    //设置用户头像、姓名和学校
    private fun initData() {
        // The cached user may be null: then the avatar falls back to the boy icon, and name and
        // school become empty strings; any gender other than exactly "female" also gets the boy
        // icon.
        val user = UserManager.getCachedUser()
        requireView().findViewById<ImageView>(R.id.iv_user_avatar).setImageResource(
                if ("female" == user?.gender) R.mipmap.icon_mine_girl_head
                else R.mipmap.icon_mine_boy_head)
        requireView().findViewById<TextView>(R.id.tv_user_name).text = user?.cnName ?: ""
        requireView().findViewById<TextView>(R.id.tv_user_school).text = user?.orgInfo?.orgName
                ?: ""
        adjustTextWidths()
    }

    private fun initListeners() {
        //设置点击监听器
        requireView().findViewById<RelativeLayout>(R.id.rl_settings).setOnClickListener {
            // The String extra "2" is passed under SHOW_DAILY_LEARNING_REMIND for SetUpActivity to
            // read.
            it.context.startActivity(Intent(it.context, SetUpActivity::class.java).apply {
                putExtra("SHOW_DAILY_LEARNING_REMIND", "2")
            })
            HookActionEvent.recordClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        //学习周报点击监听器
        requireView().findViewById<RelativeLayout>(R.id.rl_study_weekly_report).setOnClickListener {
            //点击进入学习周报页面
            val url = SproutAppConfig.Route.getStudyWeeklyReportUrl()
            WebActivityHelper.launch(url, it.context)
            HookActionEvent.recordClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        //排行榜点击监听器
        requireView().findViewById<RelativeLayout>(R.id.rl_ranking).setOnClickListener {
            //点击进入排行榜
            val url = SproutAppConfig.Route.getRankingListUrl()
            WebActivityHelper.launch(url, it.context)
            HookActionEvent.recordClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        //获取平均发语音分数的方式和点击监听器
        requireView().findViewById<ImageView>(R.id.iv_average_doubt).setOnClickListener {
            //获取平均发语音分数的方式
            Toast(it.context).apply {
                // Centres the toast, shifted by 24 px horizontally and 14 px vertically, and shows
                // a custom layout instead of text.
                setGravity(Gravity.CENTER, 24, 14)
                view = LayoutInflater.from(it.context).inflate(R.layout.layout_average_doubt, null, false)
                show()
            }
            HookActionEvent.recordClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }


    //Adjust the text width of Fragment personal center
    private fun adjustTextWidths() = requireView().findViewById<TextView>(R.id.tv_diamond_count).post {
        // Posting defers this until the coin text has been laid out, so its width is real rather
        // than 0; e.g. if dip2px gives 384, the coin text is 60 px wide and the screen is 1080 px,
        // then rightPadding is 444 and name and school each get 636 px.
        val rightPadding = DensityUtil.dip2px(context, 128) + requireView().findViewById<TextView>(R.id.tv_diamond_count).width
        requireView().findViewById<TextView>(R.id.tv_user_name).setWidth(DensityUtil.getScreenWidth(context) - rightPadding)
        requireView().findViewById<TextView>(R.id.tv_user_school).setWidth(DensityUtil.getScreenWidth(context) - rightPadding)
    }

    inner class PersonalCenterView : PersonalCenterContract.View {

        override lateinit var presenter: PersonalCenterContract.Presenter

        override fun setLoadingVisible(visible: Boolean) {
        }

        override fun showCoin(coin: Coin) {
            requireView().findViewById<TextView>(R.id.tv_diamond_count).text = coin.coin.toString()
            // The coin value is both displayed and stored through UserManager.setUserState; widths
            // are then recomputed because a longer coin number widens tv_diamond_count and shrinks
            // the space left for name and school.
            UserManager.setUserState(coin.coin)
            adjustTextWidths()
        }


        override fun showClassStatistics(classStatisticsResponse: ClassStatisticsResponse) {
            requireView().findViewById<TextView>(R.id.tv_finished_course).text = classStatisticsResponse.completedClassCnt.toString()
            requireView().findViewById<TextView>(R.id.tv_average_score).text = classStatisticsResponse.avgPronunciationScore.toString()
            requireView().findViewById<TextView>(R.id.tv_choose_score).text = classStatisticsResponse.avgChoiceScore.toString()
        }
    }
}
