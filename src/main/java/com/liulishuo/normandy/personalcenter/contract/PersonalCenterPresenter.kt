/*
 * Connects the personal-center view to its data source. Each load subscribes to a fetch on the I/O
 * scheduler and delivers the result to the view on the main scheduler. Nothing loads in start, so
 * callers must invoke loadCoin or loadClassStatistics themselves, and the returned Disposable is
 * the only way to cancel a request. Failures are only logged with their stack trace, so the view
 * gets no callback on error.
 */
package com.liulishuo.normandy.personalcenter.contract

import com.liulishuo.sprout.AbstractPresenter
import com.liulishuo.sprout.base.AppSchedulerProvider
import com.liulishuo.sprout.utils.SproutLog
import io.reactivex.disposables.Disposable

class PersonalCenterPresenter(
    private val personalCenterView: PersonalCenterContract.View,
    private val appSchedulerProvider: AppSchedulerProvider = AppSchedulerProvider(),
    private val dateSource: PersonalCenterContract.DataSource = PersonalCenterDataSource().log()
) : AbstractPresenter(personalCenterView), PersonalCenterContract.Presenter {
    private val TAG = "PersonalCenterPresenter"
    override fun start() {
    }

    override fun loadCoin(): Disposable {
        return dateSource.fetchCoin().subscribeOn(appSchedulerProvider.ioScheduler)
            .observeOn(appSchedulerProvider.mainScheduler)
            .subscribe({
                personalCenterView.showCoin(it)
            }) { e ->
                SproutLog.debug(TAG, "getCoin error: ${e.stackTrace.contentToString()}")
            }
    }

    override fun loadClassStatistics(): Disposable {
        return dateSource.fetchClassStatistics().subscribeOn(appSchedulerProvider.ioScheduler)
            .observeOn(appSchedulerProvider.mainScheduler).subscribe({ response ->
                personalCenterView.showClassStatistics(response)
            }) { e ->
                SproutLog.debug(TAG, "getClassStatistics error: ${e.stackTrace.contentToString()}")
            }
    }
}
