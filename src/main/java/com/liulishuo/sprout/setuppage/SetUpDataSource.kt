/*
 * Wraps the settings screen's remote calls as Rx streams. Join codes come from one service,
 * session deletion from another, and the daily study reminder is read and written through the
 * common service. Logout also clears local user state through the injected user manager, so
 * callers only subscribe and react to completion or error.
 */
package com.liulishuo.sprout.setuppage

import com.liulishuo.sprout.IUserManager
import com.liulishuo.sprout.UserManager
import com.liulishuo.sprout.api.Api
import com.liulishuo.sprout.base.CommonApi
import io.reactivex.Completable
import io.reactivex.Single

class SetUpDataSource(
    val setUpApi: SetUpApi = Api.createService(SetUpApi::class.java),
    val commonApi: CommonApi = Api.createService(CommonApi::class.java),
    val joinCodeApi: JoinCodeApi = Api.createQuaternaryService(JoinCodeApi::class.java),
    val userManager: IUserManager = UserManager
) : SetUpContract.DataSource {

    override fun fetchJoinCodes(): Single<JoinCodeApi.JoinCodesResponse> {
        // Only the request's default field values are used, and they are passed to the service as
        // separate arguments.
        val request = JoinCodeApi.JoinCodesRequest()
        return joinCodeApi.fetchJoinCodes(
            request.limit, request.courseTypes, request.isExpired
        )
    }

    override fun deleteSessions(): Completable {
        // The local session is cleared whether or not the server call succeeds
        return setUpApi.deleteSessions().andThen(Completable.fromRunnable {
            userManager.logout()
        }).doOnError {
            userManager.logout()
        }
    }

    override fun saveStudyNotification(optState: Boolean): Single<CommonApi.StudyNotificationResponse> {
        // A true optState is sent as studyAlarm 1 and false as 0.
        return commonApi.postStudyNotification(
            CommonApi.StudyNotification(
                CommonApi.StudyAlarm(if (optState) 1 else 0)
            )
        )
    }

    override fun fetchStudyNotification(): Single<CommonApi.StudyNotification> {
        return commonApi.getStudyNotification()
    }
}
