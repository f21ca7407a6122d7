/*
 * Shows the about screen: a version line and two links that open bundled HTML pages for the
 * service agreement and the privacy policy in the web activity. Page info is set in initData and
 * click listeners in initView. Each click, including back, is reported to HookActionEvent and
 * SensorsDataAutoTrackHelper after the page-specific handling.
 */
package com.liulishuo.sprout.setuppage

import android.view.View
import com.liulishuo.sprout.R
import com.liulishuo.sprout.base.BaseActivity
import com.liulishuo.sprout.web.WebActivityHelper
import com.liulishuo.thanos.user.behavior.HookActionEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun initData() {
        super.initData()

        setPageInfoWithParams("setting", "about")
    }

    override fun initView() {
        super.initView()

        // The version argument is the fixed text "1.0", formatted into the app_version_name
        // string.
        tv_version_name.text = getString(R.string.app_version_name, "1.0")

        iv_back.setOnClickListener(this)
        tv_service_usage_agreement.setOnClickListener(this)
        tv_privacy_policy.setOnClickListener(this)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_service_usage_agreement -> {
                // The event is tracked before the page opens.
                trackEventWithParams("show_service_protocol")
                WebActivityHelper.launch("file:///android_asset/userDeal.html", this)
            }
            R.id.tv_privacy_policy -> {
                trackEventWithParams("show_privacy_policy")
                WebActivityHelper.launch("file:///android_asset/privacyPolicy.html", this)
            }
        }
        HookActionEvent.onViewClick(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
