/*
 * Scans for Bluetooth LE devices whose name starts with one of two prefixes, shows the finding,
 * found or timed-out state, and hands the chosen device to a view model shared with the activity.
 * onViewCreated gets that view model, attaches a video player, sets up the button and then calls
 * startScanning. startScanning shows FINDING, plays a loading video, schedules a 30-second timeout
 * and starts the scan. The first matching result cancels the timer, stops the scan and shows
 * FOUND, while the timeout stops the scan and shows TIME_OUT. The bottom button's text decides
 * whether a click moves on to Wi-Fi selection or scans again.
 */
package com.liulishuo.sprout.speakpen.connectspeakpen

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.liulishuo.lingoplayer.LingoVideoPlayer
import com.liulishuo.lingoplayer.utils.UriUtil
import com.liulishuo.lingoplayer.view.LingoVideoView
import com.liulishuo.sprout.R
import com.liulishuo.sprout.base.BaseFragment
import com.liulishuo.sprout.speakpen.ConnectStep
import com.liulishuo.sprout.speakpen.DeviceFindState
import com.liulishuo.sprout.utils.SproutLog

import java.util.Timer
import java.util.TimerTask

class LookUpDevicesFragment : BaseFragment() {
    private var viewModel: SpeakPenConnectViewModel? = null
    /**
     * The first matching device, or null while none has been found; the scan callback only stores
     * a device while this is still null.
     */
    private var bluetoothDevice: BluetoothDevice? = null
    private lateinit var bluetoothAdapter: BluetoothAdapter
    /**
     * Shared by startScanning, which schedules the timeout here, and by the scan callback and
     * onDestroyView, which cancel it.
     */
    private val timer = Timer()
    private var leScanCallback: BluetoothAdapter.LeScanCallback? = object : BluetoothAdapter.LeScanCallback {
        // Synchronized on the callback object, so the null check and the assignment of
        // bluetoothDevice happen together and only the first matching result takes effect.
        @Synchronized
        override fun onLeScan(device: BluetoothDevice, rssi: Int, scanRecord: ByteArray) {
            val deviceName = device.name
            SproutLog.d("LookUpDevicesFragment", "device:$deviceName")
            // The device name can be null, and such devices are skipped; a name that starts with
            // either BLUFI_PREFIX or BLUFI_NAME counts as a match.
            if (deviceName != null && (deviceName.startsWith(BLUFI_PREFIX) || deviceName.startsWith(BLUFI_NAME))) {
                if (bluetoothDevice == null) {
                    timer.cancel()
                    bluetoothDevice = device
                    bluetoothAdapter.stopLeScan(this)
                    // updateUiState switches to the UI thread itself, so this call is valid from
                    // the scan callback's thread.
                    updateUiState(DeviceFindState.FOUND)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView=inflater.inflate(R.layout.fragment_look_up_devices, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so the device and step set later are seen by whatever else reads
        // this view model.
        activity?.let {
            val factory = ViewModelProviders.of(it)
            viewModel = factory.get(SpeakPenConnectViewModel::class.java)
        }
        val lvvFindLoading = requireView().findViewById<LingoVideoView>(R.id.lvv_find_loading)
        // Binding the player to the fragment lifecycle lets it follow the fragment's lifecycle
        // events; startScanning later prepares it through the view.
        LingoVideoPlayer(context).run {
            bindToLifecycle(lifecycle)
            lvvFindLoading.player = this
        }
        val bluetoothManager = BluetoothAdapter.getDefaultAdapter()
        bluetoothAdapter = bluetoothManager
        initView()
        startScanning()

    }

    /**
     * Derives every visibility from the state. For example, TIME_OUT shows the timeout image and
     * the enabled button and hides the finding and success views. Views are looked up on the
     * activity, and nothing happens once the fragment is detached.
     */
    private fun updateUiState(state: DeviceFindState) {
        activity?.let { activity ->
            activity.runOnUiThread {
                //ui控件
                val rlDeviceFinding = activity.findViewById<RelativeLayout>(R.id.rl_device_finding)
                rlDeviceFinding.visibility = if (state == DeviceFindState.FINDING) View.VISIBLE else View.GONE

                val ivFindTimeOut = activity.findViewById<ImageView>(R.id.iv_find_timeout)
                ivFindTimeOut.visibility = if (state == DeviceFindState.TIME_OUT) View.VISIBLE else View.GONE

                val llFindSuccess = activity.findViewById<LinearLayout>(R.id.ll_find_success)
                llFindSuccess.visibility = if (state == DeviceFindState.FOUND) View.VISIBLE else View.GONE
                val tvFindEnable = activity.findViewById<TextView>(R.id.tv_find_device_next_enable)
                tvFindEnable.visibility = if (state == DeviceFindState.FINDING) View.GONE else View.VISIBLE

                val tvFindDisable = activity.findViewById<TextView>(R.id.tv_find_device_next_disable)
                tvFindDisable.visibility = if (state == DeviceFindState.FINDING) View.VISIBLE else View.GONE

                when (state) {
                    DeviceFindState.FINDING -> {
                        val tvLookupDeviceMain = activity.findViewById<TextView>(R.id.tv_lookup_device_main)
                        tvLookupDeviceMain.text = activity.getString(R.string.looking_for_device)
                        val tvLookupDeviceSub = activity.findViewById<TextView>(R.id.tv_lookup_device_sub)
                        tvLookupDeviceSub.text = activity.getString(R.string.please_keep_ble_enabled)
                    }
                    // Reads bluetoothDevice's name, so the device must be stored before FOUND is
                    // posted, which is the order the scan callback uses.
                    DeviceFindState.FOUND -> {
                        val tvFindEnable = activity.findViewById<TextView>(R.id.tv_find_device_next_enable)
                        tvFindEnable.text = activity.getString(R.string.btn_next)
                        val tvHasFindDevice = activity.findViewById<TextView>(R.id.tv_has_find_device_ble)
                        tvHasFindDevice.text = bluetoothDevice?.name
                        val tvLookupDeviceMain = activity.findViewById<TextView>(R.id.tv_lookup_device_main)
                        tvLookupDeviceMain.text = activity.getString(R.string.please_add_device)
                        val tvLookupDeviceSub = activity.findViewById<TextView>(R.id.tv_lookup_device_sub)
                        tvLookupDeviceSub.text = activity.getString(R.string.please_select_to_link, bluetoothDevice?.name)
                    }
                    DeviceFindState.TIME_OUT -> {
                        val tvFindEnable = activity.findViewById<TextView>(R.id.tv_find_device_next_enable)
                        // Any text other than btn_next makes the click handler in initView call
                        // startScanning again.
                        tvFindEnable.text = activity.getString(R.string.btn_research)
                        val tvLookupDeviceMain = activity.findViewById<TextView>(R.id.tv_lookup_device_main)
                        tvLookupDeviceMain.text = activity.getString(R.string.not_find_pen)
                        val tvLookupDeviceSub = activity.findViewById<TextView>(R.id.tv_lookup_device_sub)
                        tvLookupDeviceSub.text = activity.getString(R.string.please_keep_is_netwok_mode)
                    }
                }

            }
        }
    }

    private fun startScanning() {
        updateUiState(DeviceFindState.FINDING)
        requireView().findViewById<LingoVideoView>(R.id.lvv_find_loading).run {
            player.prepare(UriUtil.assetUri("speak_pen_loading.mp4"))
        }
        // Give up scanning after 30 seconds
        timer.schedule(object : TimerTask() {
            // Runs on the Timer's own thread. It stops the scan with the same callback instance,
            // stops the video on the UI thread, and then shows TIME_OUT.
            override fun run() {
                bluetoothAdapter.stopLeScan(leScanCallback)
                activity?.runOnUiThread {
                    val lvvFindLoading = this@LookUpDevicesFragment.view?.findViewById<LingoVideoView>(R.id.lvv_find_loading)
                    lvvFindLoading?.player?.stop()
                }
                updateUiState(DeviceFindState.TIME_OUT)
            }
        }, 30000)
        // Scanning starts after the timeout is scheduled. stopLeScan elsewhere must receive this
        // same callback instance.
        bluetoothAdapter.startLeScan(leScanCallback)
    }

    /**
     * Until the first state update, the disabled button shows and the enabled one stays hidden.
     */
    private fun initView() {
        val tvFindEnable = requireView().findViewById<TextView>(R.id.tv_find_device_next_enable)
        tvFindEnable.visibility = View.GONE
        val tvFindDisable = requireView().findViewById<TextView>(R.id.tv_find_device_next_disable)
        tvFindDisable.visibility = View.VISIBLE
        val tvEnable = requireView().findViewById<TextView>(R.id.tv_find_device_next_enable)
        tvEnable.setOnClickListener {
            val tvFindEnable = requireView().findViewById<TextView>(R.id.tv_find_device_next_enable)
            // The branch depends on the displayed text: btn_next passes the found device on and
            // sets the SELECT_WIFI step, and anything else rescans.
            if (tvFindEnable.text == getString(R.string.btn_next)) {
                viewModel?.let {
                    bluetoothDevice?.let { bluetoothDevice ->
                        it.setDevice(bluetoothDevice)
                        it.setConnectStep(ConnectStep.SELECT_WIFI)
                    }
                }
            } else {
                startScanning()
            }
        }
    }

    /**
     * Releases the player, cancels the timeout and stops the scan, then drops the callback
     * reference.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val lvvFindLoading = requireView().findViewById<LingoVideoView>(R.id.lvv_find_loading)
        lvvFindLoading.player.release()
        timer.cancel()
        bluetoothAdapter.stopLeScan(leScanCallback)
        leScanCallback = null
    }

    companion object {
        /**
         * Both constants are matched with startsWith in onLeScan.
         */
        const val BLUFI_PREFIX = "TalkyPen"
        const val BLUFI_NAME = "BLUFI"

        fun newInstance(): LookUpDevicesFragment {
            return LookUpDevicesFragment()
        }
    }
}
