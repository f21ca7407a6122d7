/*
 * Defines one-off events a page can emit (a toast, three kinds of analytics tracking, and native
 * page navigation) and a companion handler that carries them out against an Activity.
 */
package com.liulishuo.sprout.mvi

import android.app.Activity
import android.widget.Toast
import com.liulishuo.sprout.flutter.PageRouter
import com.liulishuo.sprout.sensorsdata.event.SensorEvent
import com.liulishuo.sprout.sensorsdata.event.SensorsDevaEvent
import com.liulishuo.sprout.sensorsdata.event.SensorsPositionEvent

sealed class CommonSideEffect : SideEffect() {
	data class ShowToast(val message: String) : CommonSideEffect()
	sealed class Track : CommonSideEffect() {
		data class Sensor(val event: SensorEvent) : Track()

		data class SensorDeva(val event: SensorsDevaEvent) : Track()

		data class SensorPosition(val event: SensorsPositionEvent) : Track()
	}

	data class NavigateToPageRouter(
		val url: String,
		val params: Map<String, Any>? = null,
		val requestCode: Int? = 0
	) : CommonSideEffect()

	companion object {
		/**
		 * The when covers every sealed subclass, and Track is matched again so that each event
		 * kind calls its own track().
		 */
		fun handle(activity: Activity, sideEffect: CommonSideEffect): Boolean {
			when (sideEffect) {
				is ShowToast -> Toast.makeText(activity, sideEffect.message, Toast.LENGTH_SHORT).show()
				is Track -> when (sideEffect) {
					is Track.Sensor -> {
						sideEffect.event.track()
					}
					is Track.SensorDeva -> sideEffect.event.track()
					is Track.SensorPosition -> sideEffect.event.track()
				}
				is CommonSideEffect.NavigateToPageRouter -> {
					// apply makes url, params and requestCode available as receiver properties for
					// the router call.
					sideEffect.apply { PageRouter.openNativePage(activity, url, params, requestCode) }
				}
			}
			// Always reports the effect as handled, whatever its kind.
			return true
		}
	}
}
