/*
 * Turns a view's clicks into an Observable and throttles it, so action runs only for the first
 * click in each window of time milliseconds. Every click, passed or dropped, also goes to two
 * tracking hooks.
 */
package com.liulishuo.sprout.utils

import android.view.View
import com.liulishuo.thanos.user.behavior.HookActionEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.util.concurrent.TimeUnit

object RxView {

  fun setOnClickTime(action: (v: View) -> Unit, view: View, time: Long){
    createClickObservable(view)
        .throttleFirst(time, TimeUnit.MILLISECONDS)
        .subscribe({
          // With time 500, clicks at 0, 200 and 600 ms run action at 0 and 600; the click at 200
          // falls inside the first window.
          action(it)
        }, {

        })
  }

  private fun createClickObservable(view: View): Observable<View> =
      Observable.create(ViewClickOnSubscribe(view))

  private class ViewClickOnSubscribe(private val view: View): ObservableOnSubscribe<View>{
    override fun subscribe(emitter: ObservableEmitter<View>) {
      // Setting the listener on subscribe replaces any click listener the view already had.
      view.setOnClickListener {
        if (!emitter.isDisposed){
          emitter.onNext(this.view)
        }
        HookActionEvent.onViewClick(it)
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
      }
    }

  }
}
