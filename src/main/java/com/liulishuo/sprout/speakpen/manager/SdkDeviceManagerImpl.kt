/*
 * Adapts callback methods of the SDK device DeviceManager into RxJava Observables, with one SDK
 * call per subscription. The query methods share a pattern: take the "data" model from the
 * ResultSupport, turn it into a string, parse it with Gson into an app type and emit it. A null
 * support, a parse error, an empty list and an SDK error all become a bare Exception with no
 * message. None of the streams call onComplete, so subscribers see one item or an error.
 */
package com.liulishuo.sprout.speakpen.manager

import com.lanvara.appcommon.util.GsonUtils
import com.lanvara.basic.bean.ResultSupport
import com.lanvara.basic.net.ResultListener
import com.lanvara.sdk.device.DeviceManager
import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.speakpen.DeviceDetail
import com.liulishuo.sprout.speakpen.DeviceListData
import com.liulishuo.sprout.speakpen.SpeakPenHardwareInfoModel
import com.liulishuo.sprout.speakpen.SpeakPenInfoItem
import io.reactivex.Observable

class SdkDeviceManagerImpl : ISdkDeviceManager {

    private var sdkDeviceManager: DeviceManager

    init {
        sdkDeviceManager = DeviceManager(SproutApplication.instance.applicationContext)
    }

    /**
     * Each subscription calls deleteDevice and passes its ResultSupport through unparsed.
     */
    override fun getResultSupport(): Observable<ResultSupport> {
        return Observable.create { emitter ->
            sdkDeviceManager?.deleteDevice(object : ResultListener() {
                override fun onSuccess(resultSupport: ResultSupport) {
                    emitter.onNext(resultSupport)
                }

                override fun onError(code: Int, message: String) {
                    // The code and message are discarded, so subscribers get an Exception with no
                    // message.
                    emitter.onError(Exception())
                }

            })
        }
    }

    override fun getDeviceDetail(): Observable<DeviceDetail> {
        return Observable.create { emitter ->
            sdkDeviceManager?.getDeviceDetail(object : ResultListener() {
                override fun onSuccess(support: ResultSupport?) {
                    try {
                        val deviceDetail: DeviceDetail =
                            GsonUtils.getGson().fromJson(support!!.getModel("data").toString(), DeviceDetail::class.java)
                        emitter.onNext(deviceDetail)
                    } catch (t: Throwable) {
                        emitter.onError(Exception())
                    }
                }

                override fun onError(code: Int, message: String?) {
                    emitter.onError(Exception())
                }

            })
        }
    }

    override fun getSpeakPenInfoItems(): Observable<List<SpeakPenInfoItem>> {
        return Observable.create { emitter ->
            sdkDeviceManager?.getDeviceHardwareInfo(object : ResultListener() {
                override fun onSuccess(support: ResultSupport?) {
                    try {
                        val hardwareList: SpeakPenHardwareInfoModel = GsonUtils.getGson().fromJson(support!!.getModel("data").toString(), SpeakPenHardwareInfoModel::class.java)
                        // A list field that Gson leaves null and an empty list both end in
                        // onError, never in an empty emission.
                        if (!hardwareList.list.isNullOrEmpty()) {
                                emitter.onNext(hardwareList.list)
                        } else {
                            emitter.onError(Exception())
                        }
                    } catch (t: Throwable) {
                        emitter.onError(Exception())
                    }
                }

                override fun onError(code: Int, message: String?) {
                    emitter.onError(Exception())
                }
            })
        }
    }

    override fun getDeviceDetails(): Observable<List<DeviceDetail>> {
        return Observable.create { emitter ->
            sdkDeviceManager?.getDeviceList(true, object : ResultListener() {
                override fun onSuccess(support: ResultSupport?) {
                    try {
                        val deviceList: DeviceListData = GsonUtils.getGson().fromJson(support!!.getModel("data").toString(), DeviceListData::class.java)
                        // The devices come from the mcids field. An absent or empty one is
                        // reported as an error, so having no devices never reaches subscribers as
                        // an empty list.
                        if (!deviceList.mcids.isNullOrEmpty()) {
                            emitter.onNext(deviceList.mcids)
                        } else {
                            emitter.onError(Exception())
                        }
                    } catch (t: Throwable) {
                        // This catch covers a null support from the !! above as well as Gson parse
                        // errors.
                        emitter.onError(Exception())
                    }
                }

                override fun onError(code: Int, message: String?) {
                    emitter.onError(Exception())
                }
            })
        }
    }
}
