// Stands in for the accessors that the Kotlin Android Extensions plugin generated for layout activity_advanced_setup
// (the plugin ends before Kotlin 1.8): each finds its view by id.
package kotlinx.android.synthetic.main.activity_advanced_setup

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.liulishuo.normandy.R
import com.liulishuo.sprout.view.SwitchView

/**
 * Each getter calls findViewById on every read, with no caching. A view absent from the current
 * content, or of another class than declared, makes the read throw. iv_back is also declared for
 * Activity in other layout packages; the import picks which one, and each resolves R.id.iv_back.
 */
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.tv_reset: TextView get() = findViewById(R.id.tv_reset)
val Activity.view_live_channel: LinearLayout get() = findViewById(R.id.view_live_channel)
/**
 * The group and its three buttons are separate lookups; nothing here checks that the buttons sit
 * inside the group.
 */
val Activity.live_channel_choice: RadioGroup get() = findViewById(R.id.live_channel_choice)
val Activity.live_channel_default: RadioButton get() = findViewById(R.id.live_channel_default)
val Activity.live_channel_local: RadioButton get() = findViewById(R.id.live_channel_local)
val Activity.live_channel_zego: RadioButton get() = findViewById(R.id.live_channel_zego)
/**
 * This getter returns a RadioGroup, unlike the SwitchView getters further down.
 */
val Activity.switch_aix_camera_rotation: RadioGroup get() = findViewById(R.id.switch_aix_camera_rotation)
val Activity.switch_aix_camera_rotation_0: RadioButton get() = findViewById(R.id.switch_aix_camera_rotation_0)
val Activity.switch_aix_camera_rotation_90: RadioButton get() = findViewById(R.id.switch_aix_camera_rotation_90)
val Activity.switch_aix_camera_rotation_180: RadioButton get() = findViewById(R.id.switch_aix_camera_rotation_180)
val Activity.switch_aix_camera_rotation_270: RadioButton get() = findViewById(R.id.switch_aix_camera_rotation_270)
/**
 * These three return the project's SwitchView, so a view of another class under these ids fails at
 * the cast.
 */
val Activity.switch_player_decode: SwitchView get() = findViewById(R.id.switch_player_decode)
val Activity.switch_audio_merging: SwitchView get() = findViewById(R.id.switch_audio_merging)
val Activity.switch_audio_volume_boost: SwitchView get() = findViewById(R.id.switch_audio_volume_boost)
