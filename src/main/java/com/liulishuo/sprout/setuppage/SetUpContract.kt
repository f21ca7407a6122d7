/*
 * Defines the settings screen's view, presenter and data-source contracts. Each extends Loggable
 * of its own type, which lets SetUpActivity wrap each one with log().
 */
package com.liulishuo.sprout.setuppage

import com.liulishuo.sprout.base.BasePresenter
import com.liulishuo.sprout.base.BaseView
import com.liulishuo.sprout.base.CommonApi
import com.liulishuo.sprout.base.Loggable

import io.reactivex.Completable
import io.reactivex.Single

interface SetUpContract {
    interface View : BaseView<Presenter>, Loggable<View>{
        /**
         * SetUpActivity's view treats HIDE as a failed change and OPEN or CLOSE as the new stored
         * state.
         */
        fun onStudyAlarmStateChanged(state: SetUpActivity.StudyAlarmState)
        fun showMessage(msg: String)
    }

    interface Presenter : BasePresenter, Loggable<Presenter>{
        fun saveDailyRemind(isChecked: Boolean)
        fun logout()
    }

    interface DataSource : Loggable<DataSource>{
        fun saveStudyNotification(sign: Boolean): Single<CommonApi.StudyNotificationResponse>
        fun fetchStudyNotification(): Single<CommonApi.StudyNotification>
        fun fetchJoinCodes(): Single<JoinCodeApi.JoinCodesResponse>
        fun deleteSessions(): Completable
    }
}
