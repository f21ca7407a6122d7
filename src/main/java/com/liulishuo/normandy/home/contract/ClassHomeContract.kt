/*
 * Defines the three roles of the class home screen: a View that renders results, a Presenter whose
 * load calls each return a Disposable, and a DataSource that supplies each result as an RxJava
 * Observable. A presenter subscribes to a fetch and hands the outcome to the view.
 */
package com.liulishuo.normandy.home.contract

import com.liulishuo.normandy.home.ClassListResponse
import com.liulishuo.normandy.home.ClassState
import com.liulishuo.normandy.home.PunchInState
import com.liulishuo.normandy.home.PunchInStateResponse
import com.liulishuo.sprout.base.BasePresenter
import com.liulishuo.sprout.base.BaseView
import com.liulishuo.sprout.base.Loggable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

interface ClassHomeContract {

    interface View: BaseView<Presenter>, Loggable<View> {
        fun showPunchInState(state: PunchInState)
        fun showClassList(response: ClassListResponse, isLoadMoreOperation: Boolean)
        fun showError(error: Throwable, isLoadMoreOperation: Boolean)
        fun showClassState(state: ClassState)
    }

    interface Presenter : BasePresenter, Loggable<Presenter> {
        /**
         * Returns the subscription so the caller can dispose of it, for example when the screen
         * goes away.
         */
        fun loadClassList(
            page: Int,
            pageSize: Int,
            type: Int,
            isRefresh: Boolean
        ): Disposable
        fun loadPunchInState(): Disposable
        fun loadClassState(lessonId: String, index: Int): Disposable
    }

    interface DataSource: Loggable<DataSource> {
        fun fetchClassList(page: Int, pageSize: Int, type: Int): Observable<ClassListResponse>
        fun fetchPunchInState(): Observable<PunchInStateResponse>
        fun fetchClassState(lessonId: String, index: Int): Observable<ClassState>
    }
}
