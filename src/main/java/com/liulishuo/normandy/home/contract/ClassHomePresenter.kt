/*
 * Drives the class home screen: each load method subscribes to one DataSource fetch on the I/O
 * scheduler, switches to the main scheduler, and passes the result or error to the view. The
 * returned Disposable belongs to the caller to dispose. The data source and scheduler provider are
 * constructor parameters with defaults, so they can be replaced. start does nothing, so nothing
 * loads until a load method is called.
 */
package com.liulishuo.normandy.home.contract

import com.liulishuo.normandy.home.ClassState
import com.liulishuo.normandy.home.PunchInState
import com.liulishuo.sprout.AbstractPresenter
import com.liulishuo.sprout.base.AppSchedulerProvider
import com.liulishuo.sprout.base.SchedulerProvider
import com.liulishuo.sprout.utils.SproutLog
import io.reactivex.disposables.Disposable

class ClassHomePresenter(
    private val classHomeView: ClassHomeContract.View,
    private val classHomeDataSource: ClassHomeContract.DataSource = ClassHomeDataSource().log(),
    private val schedulerProvider: SchedulerProvider = AppSchedulerProvider()
) : AbstractPresenter(classHomeView), ClassHomeContract.Presenter {

    private val TAG = "ClassHomePresenter"

    /**
     * On failure, only a log entry is written and the view gets no call, so it keeps whatever
     * class state it showed before.
     */
    override fun loadClassState(lessonId: String, index: Int): Disposable {
        return classHomeDataSource.fetchClassState(lessonId, index)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)
            .subscribe({ response: ClassState -> classHomeView.showClassState(response) }, { error: Throwable ->
                SproutLog.e(
                    TAG,
                    "loadClassState",
                    error
                )
            })
    }
    override fun loadClassList(
        page: Int,
        pageSize: Int,
        type: Int,
        isRefresh: Boolean
    ): Disposable {
        // Both outcomes forward isRefresh as the view's second argument, so success and error
        // handling see the same flag.
        return classHomeDataSource.fetchClassList(page, pageSize, type)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)
            .subscribe({ response ->
                classHomeView.showClassList(
                    response,
                    isRefresh
                )
            }, { error: Throwable ->
                SproutLog.e(
                    TAG,
                    "getPunchInState",
                    error
                )
                // Unlike the other two loads, a failed list load reaches the view as well as the
                // log.
                classHomeView.showError(
                    error,
                    isRefresh
                )
            })
    }

    override fun loadPunchInState(): Disposable {
        return classHomeDataSource.fetchPunchInState()
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)
            .subscribe({ response ->
                SproutLog.d(
                    TAG,
                    "getPunchInState success: ${response.punchInState}"
                )
                // server codes: 1 = can punch in, 2 = already punched in
                classHomeView.showPunchInState(
                    when (response.punchInState) {
                        // Any value other than 1 or 2, such as 0 or 3, maps to UNKNOWN.
                        1 -> PunchInState.PUNCH_IN
                        2 -> PunchInState.PUNCHED
                        else -> PunchInState.UNKNOWN
                    }
                )
            }, {
                // Errors are logged at debug level only and the view is not told, so the punch-in
                // display stays unchanged.
                SproutLog.d(
                    TAG,
                    "getPunchInState error: ${it.message}"
                )
            })
    }

    override fun start() {
    }
}
