/*
 * Declares SDK device calls as Observables: a raw ResultSupport, one DeviceDetail, a list of
 * SpeakPenInfoItem and a list of DeviceDetail.
 */
package com.liulishuo.sprout.speakpen.manager

import com.lanvara.basic.bean.ResultSupport
import com.liulishuo.sprout.speakpen.DeviceDetail
import com.liulishuo.sprout.speakpen.SpeakPenInfoItem
import io.reactivex.Observable

interface ISdkDeviceManager {

    fun getResultSupport(): Observable<ResultSupport>

    fun getDeviceDetail(): Observable<DeviceDetail>

    fun getSpeakPenInfoItems(): Observable<List<SpeakPenInfoItem>>

    fun getDeviceDetails():Observable<List<DeviceDetail>>

}
