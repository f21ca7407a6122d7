/*
 * Checks the conditions for connecting a speak pen: Bluetooth LE support, an enabled Bluetooth
 * adapter, an active location provider and coarse location permission. When the view is created,
 * the fragment registers a broadcast receiver and sets two text views from the current adapter
 * state. The listener on that receiver then swaps the same two views whenever it reports Bluetooth
 * as on or off. Tapping the next view checks location providers first and then requests
 * permission; only full grant moves the shared view model to FIND_DEVICE. The receiver registered
 * in onViewCreated is unregistered in onDestroyView, so the two calls must stay paired.
 */
package com.liulishuo.sprout.speakpen.connectspeakpen

import android.Manifest
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.liulishuo.sprout.R
import com.liulishuo.sprout.base.BaseFragment
import com.liulishuo.sprout.speakpen.ConnectStep
import com.liulishuo.sprout.speakpen.receiver.BluetoothStateBroadcastReceiver
import com.liulishuo.sprout.speakpen.receiver.BluetoothStateChangeListener
import com.liulishuo.sprout.utils.PermissionHelper
import com.liulishuo.sprout.utils.ToastUtil

class BlueBoothConnectFragment : BaseFragment() {

    /**
     * Obtained from the activity's ViewModelProviders scope, so it is shared with the host
     * activity; it stays null if no activity is attached.
     */
    private var connectViewModel: SpeakPenConnectViewModel? = null
    /**
     * Created in registerBluetoothReceiver and kept until onDestroyView, which needs this same
     * instance to unregister it.
     */
    private var bluetoothReceiver: BluetoothStateBroadcastReceiver? = null

    companion object {
        /**
         * Request code passed to startActivityForResult when the location settings screen is
         * opened.
         */
        const val REQUEST_CODE_LOCATION_SETTINGS = 10

        fun newInstance(): BlueBoothConnectFragment {
            val fragment = BlueBoothConnectFragment()
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_blue_booth_connect, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.let {
            connectViewModel = ViewModelProviders.of(it).get(SpeakPenConnectViewModel::class.java)
        }

        // The receiver covers later Bluetooth changes, while updateBluetoothState sets the views
        // for the state at creation time.
        registerBluetoothReceiver()

        updateBluetoothState()

        view.findViewById<TextView>(R.id.tv_condition_next)
                .setOnClickListener {
                    // ensureLocationEnabled returns false right after showing its dialog, so
                    // permission is requested only when a provider is on or the API level is below
                    // 23.
                    if (ensureLocationEnabled()) {
                        requestLocationPermission()
                    }
                }
    }

    private fun registerBluetoothReceiver() {
        bluetoothReceiver = BluetoothStateBroadcastReceiver()
        val bluetoothFilter = IntentFilter()
        bluetoothFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        bluetoothFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        bluetoothFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        bluetoothFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF")
        bluetoothFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON")

        context?.registerReceiver(bluetoothReceiver, bluetoothFilter)
        // Bluetooth on hides the condition label and shows next; off does the reverse, matching
        // the enabled branch of updateBluetoothState.
        bluetoothReceiver?.setBluetoothStateListener(object : BluetoothStateChangeListener {
            override fun onBluetoothStateChanged(bluetoothEnabled: Boolean) {
                requireView().findViewById<TextView>(R.id.tv_condition_btn).visibility = if (bluetoothEnabled) View.GONE else View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_condition_next).visibility = if (bluetoothEnabled) View.VISIBLE else View.GONE
            }
        })
    }

    private fun requestLocationPermission() {
        activity?.let {
            // Uses request code 1 and asks only for coarse location. Denial is ignored, so the
            // user stays on this step and can tap next again.
            PermissionHelper.requestPermissions(it, 1, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
                    object : PermissionHelper.CallBack {
                        override fun onAllGranted() {
                            connectViewModel?.setConnectStep(ConnectStep.FIND_DEVICE)
                        }

                        override fun onDenied(deniedResults: Array<PermissionHelper.PermissionResult>) {
                        }
                    })
        }
    }

    private fun updateBluetoothState() {
        val context = this.context ?: return
        // Without BLE, the next view stays hidden and the user is told by both the label and a
        // toast; the adapter is not checked.
        if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            requireView().findViewById<TextView>(R.id.tv_condition_btn).apply {
                visibility = View.VISIBLE
                text = context.getString(R.string.not_support_ble)
            }
            requireView().findViewById<TextView>(R.id.tv_condition_next).visibility = View.GONE
            ToastUtil.showToast(context, context.getString(R.string.not_support_ble))
            return
        }

        val bluetoothAdapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // When the adapter is off, next is hidden and a dialog offers to turn it on.
        if (!bluetoothAdapter.isEnabled) {
            requireView().findViewById<TextView>(R.id.tv_condition_btn).apply {
                visibility = View.VISIBLE
                text = context.getString(R.string.ble_not_open)
            }
            requireView().findViewById<TextView>(R.id.tv_condition_next).visibility = View.GONE
            showOpenBlueToothDialog()
        } else {
            requireView().findViewById<TextView>(R.id.tv_condition_btn).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_condition_next).visibility = View.VISIBLE
        }
    }

    private fun ensureLocationEnabled(): Boolean {
        // Below API 23 no location check runs and the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val locationManager = context!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

            // Either provider is enough; for example, GPS off with network on skips the dialog and
            // returns true.
            if (!gpsProvider && !networkProvider) {
                showOpenLocationDialog()
                return false
            }
        }

        return true
    }

    private fun showOpenBlueToothDialog() {
        val context = this.context ?: return
        val builder = AlertDialog.Builder(context)
        builder.setMessage(context.getString(R.string.need_bluetooth_to_connect))
        // The positive button calls enable() directly; the resulting state broadcast, not this
        // dialog, is what updates the views.
        builder.setPositiveButton(context.getString(R.string.settings)) { _, _ ->
            val bluetoothAdapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            bluetoothAdapter.enable()
        }

        builder.setNeutralButton(context.getString(R.string.close)) { dialog, _ ->
            dialog.dismiss()
        }

        builder.create().show()
    }


    private fun showOpenLocationDialog() {
        val context = this.context ?: return
        AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.config_network_need_location))
                .setPositiveButton(context.getString(R.string.open)) { _, _ ->
                    val intent = Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    // Opens the system location source settings with
                    // REQUEST_CODE_LOCATION_SETTINGS.
                    startActivityForResult(intent, REQUEST_CODE_LOCATION_SETTINGS)
                }
                .setNeutralButton(context.getString(R.string.close)) { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
                .show()
    }


    override fun onDestroyView() {
        super.onDestroyView()

        // Mirrors the registration in onViewCreated, so a recreated view registers a fresh
        // receiver rather than keeping the old one.
        context?.unregisterReceiver(bluetoothReceiver)

        // Drops the receiver, whose listener refers to this fragment's views.
        bluetoothReceiver = null
    }
}
