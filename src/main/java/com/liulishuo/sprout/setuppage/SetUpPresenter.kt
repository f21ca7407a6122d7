/*
 * Drives the settings screen. Each call to the data source is subscribed on the IO scheduler, and
 * its results are delivered on the main scheduler. The presenter turns those results into view
 * calls for the loading indicator, error messages and the reminder switch state. Each
 * subscription's disposable goes to the base presenter's autoDispose, either from onSubscribe or
 * by wrapping the disposable that subscribe returns.
 */
package com.liulishuo.sprout.setuppage

import com.liulishuo.sprout.AbstractPresenter
import com.liulishuo.sprout.R
import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.base.AppSchedulerProvider
import com.liulishuo.sprout.base.CommonApi
import com.liulishuo.sprout.base.SchedulerProvider
import io.reactivex.CompletableObserver
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class SetUpPresenter(
        val setUpData: SetUpContract.DataSource,
        val setUpView: SetUpContract.View,
        val schedulerProvider: SchedulerProvider = AppSchedulerProvider()
) : AbstractPresenter(setUpView), SetUpContract.Presenter {

    override fun logout() {
        setUpData.deleteSessions()
                .observeOn(schedulerProvider.mainScheduler)
                .subscribeOn(schedulerProvider.ioScheduler)
                .subscribe(object : CompletableObserver {
                    // Loading is shown when the call starts and hidden in both onComplete and
                    // onError, so neither outcome leaves it on.
                    override fun onSubscribe(d: Disposable) {
                        autoDispose(d)
                        setUpView.setLoadingVisible(true)
                    }

                    override fun onComplete() {
                        setUpView.setLoadingVisible(false)
                    }

                    override fun onError(e: Throwable) {
                        setUpView.setLoadingVisible(false)
                        setUpView.showMessage(SproutApplication.context?.getString(R.string.logout_failed).toString())
                    }
                })
    }

    override fun saveDailyRemind(optState: Boolean) {
        setUpData.saveStudyNotification(optState)
                .observeOn(schedulerProvider.mainScheduler)
                .subscribeOn(schedulerProvider.ioScheduler)
                .subscribe(object : SingleObserver<CommonApi.StudyNotificationResponse> {
                    // The response content is not read; only the fact that the save succeeded
                    // matters here.
                    override fun onSuccess(studyNotification: CommonApi.StudyNotificationResponse) {
                        handleResponse(studyNotification)
                    }

                    override fun onSubscribe(d: Disposable) {
                        autoDispose(d)
                    }

                    override fun onError(e: Throwable) {
                        // A failed save moves the switch to the hidden state rather than to open
                        // or closed.
                        setUpView.onStudyAlarmStateChanged(SetUpActivity.StudyAlarmState.STUDY_ALARM_STATE_HIDE)
                    }

                    // The new state comes from the optState the caller requested, so saving true
                    // shows open and saving false shows closed.
                    fun handleResponse(studyNotification: CommonApi.StudyNotificationResponse) {
                        if (optState) {
                            setUpView.onStudyAlarmStateChanged(SetUpActivity.StudyAlarmState.STUDY_ALARM_STATE_OPEN)
                        }else{
                            setUpView.onStudyAlarmStateChanged(SetUpActivity.StudyAlarmState.STUDY_ALARM_STATE_CLOSE)
                        }
                    }
                })
    }

    override fun start() {
        // The server's reminder state, which the switch shows and syncDailyRemind compares against.
        autoDispose(setUpData.fetchStudyNotification()
                .observeOn(schedulerProvider.mainScheduler)
                .subscribeOn(schedulerProvider.ioScheduler)
                .subscribe({
                    // Only studyAlarm equal to 1 means open, and 0 or any other value shows
                    // closed. Errors go to the empty handler, so the view gets no call when the
                    // fetch fails.
                    setUpView.onStudyAlarmStateChanged(if (it.notifications.studyAlarm == 1) SetUpActivity.StudyAlarmState.STUDY_ALARM_STATE_OPEN else SetUpActivity.StudyAlarmState.STUDY_ALARM_STATE_CLOSE)
                }, {}))
    }
}
