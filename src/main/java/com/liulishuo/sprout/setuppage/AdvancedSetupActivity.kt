/*
 * Lets the user toggle player decoding, audio merging and volume boost, choose a camera rotation
 * and a live channel, and reset to defaults. Each choice is saved at once in the common shared
 * preferences and read back from them when the screen loads. The preference keys are therefore the
 * state shared between this screen and other readers such as isVolumeBoostEnable. Switches report
 * through onCheckedChanged and buttons through onClick, while the two radio groups use lambdas
 * registered in initData.
 */
package com.liulishuo.sprout.setuppage

import android.view.View
import com.liulishuo.lingoplayer.LingoPlayerConfig
import com.liulishuo.sprout.R
import com.liulishuo.sprout.base.BaseActivity
import com.liulishuo.sprout.utils.SproutAppConfig
import com.liulishuo.sprout.utils.ToastUtil
import com.liulishuo.sprout.utils.getCommonSp
import com.liulishuo.sprout.view.SwitchView
import com.liulishuo.thanos.user.behavior.HookActionEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.activity_advanced_setup.*

class AdvancedSetupActivity : BaseActivity(), View.OnClickListener, SwitchView.OnCheckedChangeListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_advanced_setup
    }

    override fun initView() {
        super.initView()

        switch_player_decode.setOnCheckedChangeListener(this)
        switch_audio_merging.setOnCheckedChangeListener(this)
        switch_audio_volume_boost.setOnCheckedChangeListener(this)
        tv_reset.setOnClickListener(this)
        iv_back.setOnClickListener(this)
    }

    // Each init step restores its views from preferences, and the live channel and camera rotation
    // steps also register their group listeners.
    override fun initData() {
        super.initData()

        initPlayerDecode()
        initAudioMerging()
        initVolumeBoost()
        initLiveChannel()
        initCameraRotation()
    }

    private fun initCameraRotation() {
        // Only 0, 90, 180 and 270 check a button; any other stored value leaves the group as the
        // layout sets it.
        when (context.getCommonSp().getInt("aix_camera_rotation", 0)) {
            0 -> switch_aix_camera_rotation_0.isChecked = true
            90 -> switch_aix_camera_rotation_90.isChecked = true
            180 -> switch_aix_camera_rotation_180.isChecked = true
            270 -> switch_aix_camera_rotation_270.isChecked = true
        }

        // The listener is registered after the saved button is checked, so restoring the state
        // neither writes it back nor sends a tracking event.
        switch_aix_camera_rotation.setOnCheckedChangeListener { group, checkedId ->
            val rotation = when (checkedId) {
                R.id.switch_aix_camera_rotation_0 -> 0
                R.id.switch_aix_camera_rotation_90 -> 90
                R.id.switch_aix_camera_rotation_180 -> 180
                R.id.switch_aix_camera_rotation_270 -> 270
                else -> 0
            }
            context.getCommonSp().edit().putInt("aix_camera_rotation", rotation).apply()
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
        }
    }

    private fun initLiveChannel() {
        // The group is shown only in the Show mode of the AIX channel config, but the stored
        // choice is still restored when it is hidden.
        if (SproutAppConfig.getAixChannelConfigMode() == SproutAppConfig.AixChannelConfigMode.Show) {
            view_live_channel.visibility = View.VISIBLE
        } else {
            view_live_channel.visibility = View.GONE
        }
        // A stored 1 selects local and 2 selects zego, and any other value selects the default
        // button.
        when (context.getCommonSp().getInt("LIVE_CHANNEL_CHOICE", 0)) {
            1 -> live_channel_local.isChecked = true
            2 -> live_channel_zego.isChecked = true
            else -> live_channel_default.isChecked = true
        }
        live_channel_choice.setOnCheckedChangeListener { group, checkedId ->
            val choice = when (checkedId) {
                R.id.live_channel_local -> 1
                R.id.live_channel_zego -> 2
                else -> 0
            }
            context.getCommonSp().edit().putInt("LIVE_CHANNEL_CHOICE", choice).apply()
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
        }
    }

    private fun initPlayerDecode() {
        val status = context.getCommonSp().getBoolean("player_decode_status", false)
        // This method only updates the switch and sets no codec type itself.
        switch_player_decode.setChecked(status)
    }

    private fun initAudioMerging() {
        val status = context.getCommonSp().getBoolean("audio_merging_status", false)
        switch_audio_merging.setChecked(status)
    }

    private fun initVolumeBoost() {
        // Reads the same key that onCheckedChanged and reset write, through the extension in
        // AdvancedSetupActivityKt.
        val enable = context.isVolumeBoostEnable()
        switch_audio_volume_boost.setChecked(enable)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            // Writes false for the three switches and 0 for camera rotation, then sets the views
            // to those defaults and selects the default live channel button before the toast.
            R.id.tv_reset -> {
                context.getCommonSp().edit().putBoolean("player_decode_status", false).apply()
                context.getCommonSp().edit().putBoolean("audio_merging_status", false).apply()
                context.getCommonSp().edit().putBoolean("audio_volume_boost_status", false).apply()
                context.getCommonSp().edit().putInt("aix_camera_rotation", 0).apply()
                switch_aix_camera_rotation_0.isChecked = true
                switch_player_decode.setChecked(false)
                switch_audio_merging.setChecked(false)
                switch_audio_volume_boost.setChecked(false)
                live_channel_default.isChecked = true
                ToastUtil.showToast(this, getString(R.string.have_restore_default))
            }
        }
        // Runs for every click, including back, after the branch above.
        HookActionEvent.onViewClick(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onCheckedChanged(view: SwitchView?, isChecked: Boolean) {
        when (view?.id) {
            R.id.switch_player_decode -> {
                // The preference is saved before the codec type is set, and initPlayerDecode reads
                // it on the next visit.
                context.getCommonSp().edit().putBoolean("player_decode_status", isChecked).apply()
                if (isChecked) {
                    // On selects software decoding and off selects hardware decoding, each with
                    // its own toast.
                    LingoPlayerConfig.setCodecType(LingoPlayerConfig.CodecType.SoftWare)
                    ToastUtil.showToast(this, getString(R.string.app_player_soft_decode_open))
                } else{
                    LingoPlayerConfig.setCodecType(LingoPlayerConfig.CodecType.Hardware)
                    ToastUtil.showToast(this, getString(R.string.app_player_soft_decode_close))
                }
            }
            R.id.switch_audio_merging -> {
                context.getCommonSp().edit().putBoolean("audio_merging_status", isChecked).apply()
            }
            R.id.switch_audio_volume_boost -> {
                context.getCommonSp().edit().putBoolean("audio_volume_boost_status", isChecked).apply()
            }
        }
    }
}
