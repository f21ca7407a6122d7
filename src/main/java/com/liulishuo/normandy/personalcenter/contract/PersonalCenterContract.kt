/*
 * Defines the personal-center roles. A presenter's load call reads a DataSource Observable and
 * passes the result to the matching View show method. Each load returns a Disposable, which is the
 * handle for cancelling that request. All three roles are Loggable.
 */
package com.liulishuo.normandy.personalcenter.contract

import com.liulishuo.normandy.personalcenter.ClassStatisticsResponse
import com.liulishuo.normandy.personalcenter.Coin
import com.liulishuo.sprout.base.BasePresenter
import com.liulishuo.sprout.base.BaseView
import com.liulishuo.sprout.base.Loggable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

interface PersonalCenterContract {
    interface Presenter : BasePresenter, Loggable<Presenter> {
        fun loadCoin(): Disposable
        fun loadClassStatistics(): Disposable
    }

    interface View : BaseView<Presenter>, Loggable<View> {
        fun showCoin(coin: Coin)
        fun showClassStatistics(response: ClassStatisticsResponse)
    }

    interface DataSource : Loggable<DataSource> {
        fun fetchCoin(): Observable<Coin>
        fun fetchClassStatistics(): Observable<ClassStatisticsResponse>
    }
}
