/*
 * Hosts the speak-pen connection flow in one container and swaps in a fragment for each step
 * published by SpeakPenConnectViewModel. initView gets the activity-scoped ViewModel, seeds it
 * with CONNECT_BLU, then observes stepLiveData. Each later setConnectStep call therefore replaces
 * the content fragment with the one for that step.
 */
package com.liulishuo.sprout.speakpen.connectspeakpen

import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.liulishuo.sprout.R
import com.liulishuo.sprout.base.BaseActivity
import com.liulishuo.sprout.speakpen.ConnectStep

class SpeakPenConnectActivity : BaseActivity() {

    private lateinit var viewModel: SpeakPenConnectViewModel

    override fun getLayoutId(): Int = R.layout.activity_speakpen_connect

    override fun initView() {
        viewModel = ViewModelProviders.of(this).get(SpeakPenConnectViewModel::class.java)
        // This is set before observing, and LiveData hands its latest value to an observer once it
        // becomes active, so the Bluetooth fragment is the first one shown.
        viewModel.setConnectStep(ConnectStep.CONNECT_BLU)
        viewModel.stepLiveData.observe(this, Observer {
            it?.run {
                // Used as an expression, the when must cover every ConnectStep value, so all four
                // steps map to a fragment.
                val fragment = when (this) {
                    ConnectStep.CONNECT_BLU -> BlueBoothConnectFragment.newInstance()
                    ConnectStep.FIND_DEVICE -> LookUpDevicesFragment.newInstance()
                    ConnectStep.SELECT_WIFI -> SelectWiFiFragment.newInstance()
                    ConnectStep.CONNECT_NETWORK -> ConnectNetworkFragment.newInstance()
                }
                // Every step change builds a fresh fragment instance, even when the same step is
                // posted twice.
                replaceFragment(fragment)
            }
        })

        findViewById<RelativeLayout>(R.id.rl_speak_pen_back).setOnClickListener { finish() }
    }

    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager?.let {
            // commitAllowingStateLoss lets the swap run after state is saved, at the cost of this
            // change being lost if the activity is restored.
            it.beginTransaction()
                .setCustomAnimations(R.anim.in_anim, R.anim.out_anim)
                .replace(R.id.speakpen_fragment_content, fragment)
                .commitAllowingStateLoss()
        }
    }
}
