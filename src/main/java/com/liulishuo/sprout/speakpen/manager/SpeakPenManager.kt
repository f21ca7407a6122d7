/*
 * Exposes the pen's account, login, device-setup and SDK-device operations through one
 * process-wide object by passing each call to a private helper instance, and adds three server
 * calls (login sign, bind, unbind) made through an API service. init sets up the vendor SDK once
 * and picks its environment. None of the forwarding methods check whether init has run. The
 * Observables come straight from the service or the helpers, with no scheduler applied here, so
 * callers choose the threads.
 */
package com.liulishuo.sprout.speakpen.manager

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.lanvara.basic.bean.ResultSupport
import com.lanvara.bean.Result
import com.lanvara.jssdk.StpSDK
import com.lanvara.sdk.SDKConfig
import com.lanvara.sdk.account.bean.LoginData
import com.esp.iot.blufi.communiation.BlufiConfigureParams
import com.liulishuo.sprout.api.Api
import com.liulishuo.sprout.speakpen.BindSpeakPenModel
import com.liulishuo.sprout.speakpen.BindSpeakPenRequest
import com.liulishuo.sprout.speakpen.DeviceDetail
import com.liulishuo.sprout.speakpen.SpeakPenApi
import com.liulishuo.sprout.speakpen.SpeakPenInfoItem
import com.liulishuo.sprout.speakpen.SpeakPenLoginInfo
import com.liulishuo.sprout.speakpen.UnbindSpeakPenModel
import com.liulishuo.sprout.utils.Config
import io.reactivex.Observable

object SpeakPenManager: IAccountManager,
    IJssdkDeviceManager,
    ILoginManager,
    ISdkDeviceManager {
    /**
     * Makes init idempotent, so later calls skip the SDK setup and the environment choice.
     */
    private var initialized = false
    /**
     * Public mutable flag; this object only stores it and never reads or changes it itself.
     */
    var isPairingActive = false

    /**
     * Built on the object's first access and shared by the three server calls below.
     */
    private val speakPenApi: SpeakPenApi = Api.createService(SpeakPenApi::class.java)

    private val accountManager = AccountManagerImpl()

    private val loginManager = LoginManagerImpl()

    private val jssdkDeviceManager = JssdkDeviceManagerImpl()

    private val sdkDeviceManager = SdkDeviceManagerImpl()

    fun init(context: Context) {
        if (initialized) return
        initialized = true
        StpSDK.getInstance().init(context, "YOUR_APP_ID")
        // Selects SDK environment 2 for production builds and 1 otherwise, after the SDK init call
        // above.
        SDKConfig.chooseEnvCfg(if (Config.isProduction()) 2 else 1)
    }

    fun getLoginInfo(): Observable<SpeakPenLoginInfo> = speakPenApi.getLoginSign()

    fun unbindSpeakPen(): Observable<UnbindSpeakPenModel> = speakPenApi.unbind()

    fun bindSpeakPen(request: BindSpeakPenRequest): Observable<BindSpeakPenModel> = speakPenApi.bind(request)

    /**
     * Bluetooth-based setup of the pen's network parameters, handled entirely by the
     * device-configuration helper.
     */
    override fun configureDevice(
        context: Context,
        bluetoothDevice: BluetoothDevice,
        configureParams: BlufiConfigureParams
    ): Observable<Result> = jssdkDeviceManager.configureDevice(context, bluetoothDevice, configureParams)

    override fun login(phoneSign: String, loginSign: String): Observable<LoginData> = loginManager.login(phoneSign, loginSign)

    override fun setUserInfo(userId: String, token: String) = accountManager.setUserInfo(userId, token)

    override fun getResultSupport(): Observable<ResultSupport> = sdkDeviceManager.getResultSupport()

    override fun getDeviceDetail(): Observable<DeviceDetail> = sdkDeviceManager.getDeviceDetail()

    override fun getSpeakPenInfoItems(): Observable<List<SpeakPenInfoItem>> = sdkDeviceManager.getSpeakPenInfoItems()

    override fun getDeviceDetails(): Observable<List<DeviceDetail>> = sdkDeviceManager.getDeviceDetails()

    override fun setDeviceId(deviceId: String) = accountManager.setDeviceId(deviceId)
}
