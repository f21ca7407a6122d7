/*
 * Lets the user choose a Wi-Fi network name and password, then hands them to an activity-scoped
 * view model to start the network connection step. On view creation it gets the WifiManager,
 * registers a receiver that asks for a rescan when Wi-Fi turns on, fills the name field with the
 * current SSID, and registers a one-shot scan-results receiver before starting a scan. Scan
 * results are reduced to one per SSID in wifiList. That list backs the expandable picker and is
 * also passed to SpeakPenUtils.buildConfigureParams. Both receivers are released in onDestroyView.
 */
package com.liulishuo.sprout.speakpen.connectspeakpen

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.BitmapDrawable
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.sprout.R
import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.base.BaseFragment
import com.liulishuo.sprout.speakpen.ConnectStep
import com.liulishuo.sprout.speakpen.SpeakPenUtils
import com.liulishuo.sprout.speakpen.receiver.WifiStateBroadcastReceiver
import com.liulishuo.sprout.speakpen.receiver.WifiStateChangeListener
import com.liulishuo.sprout.utils.NetworkUtil
import com.liulishuo.sprout.utils.SproutLog

class SelectWiFiFragment: BaseFragment() {

    companion object {

        fun newInstance(): SelectWiFiFragment {
            return SelectWiFiFragment()
        }

    }

    /**
     * Assigned in onViewCreated before either receiver is registered, so both receiver callbacks
     * can use it.
     */
    private lateinit var wifiManager: WifiManager

    /**
     * Kept so onDestroyView can clear the listener and unregister this same instance.
     */
    private var wifiStateReceiver: WifiStateBroadcastReceiver? = null

    /**
     * Scoped to the activity, so other fragments of that activity share it; it stays null if the
     * fragment has no activity in onViewCreated, and connectWifi then does nothing.
     */
    private var viewModel: SpeakPenConnectViewModel? = null

    /**
     * Cleared and refilled by collectScanResults; the same list instance is handed to WiFiAdapter
     * and to buildConfigureParams.
     */
    private var wifiList = mutableListOf<ScanResult>()

    /**
     * True while the network list is shown; toggled by header clicks and by picking an item.
     */
    private var expanded = false



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_connect_wifi, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            viewModel = ViewModelProviders.of(it)[SpeakPenConnectViewModel::class.java]
        }
        wifiManager = SproutApplication.getInstance().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        // Must follow the wifiManager assignment, because the listener calls
        // wifiManager.startScan.
        registerWifiStateReceiver()

        initView()
        initData()
        startWifiScan()
    }

    private fun registerWifiStateReceiver() {
        wifiStateReceiver = WifiStateBroadcastReceiver()
        wifiStateReceiver?.setWifiStateListener(object :
            WifiStateChangeListener {
            // Only requests a scan; its results reach collectScanResults only while
            // broadcastReceiver is still registered, that is, before the first results arrive.
            override fun onWifiStateChanged(isEnabled: Boolean) {
                SproutLog.debug("SelectWiFiFragment", "isEnabled:${isEnabled}")
                if (isEnabled) {
                    wifiManager.startScan()
                }
            }
        })
        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        context?.registerReceiver(wifiStateReceiver, intentFilter)
    }

    /**
     * The receiver is registered before startScan so the results broadcast from this scan is not
     * missed; the settings dialog is offered only when Wi-Fi is off.
     */
    private fun startWifiScan() {
        SproutApplication.getInstance().applicationContext.registerReceiver(broadcastReceiver,
            IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        wifiManager.startScan()
        if (!wifiManager.isWifiEnabled) {
            showOpenWifiDialog()
        }
    }

    /**
     * Unregisters itself on the first scan-results broadcast, so each registration collects
     * results once.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            SproutLog.debug("SelectWiFiFragment", "onReceive:${intent?.action}")
            if (intent?.action == WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) {
                context.unregisterReceiver(this)
                collectScanResults()
            }
        }
    }


    private fun initData() {
        // Double quotes are stripped, so a value such as "Home" in quotes becomes Home in the
        // field.
        val currentWifiName = NetworkUtil.getConnectWifiSsid(requireContext()).replace("\"","")
        requireView().findViewById<EditText>(R.id.tv_current_wifi_name).setText(currentWifiName)

    }

    private fun initView() {
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.rv_connect_wifi).layoutManager = linearLayoutManager

        // With an empty wifiList a click does nothing and the list stays collapsed.
        requireView().findViewById<RelativeLayout>(R.id.rl_wifi_show_controller).setOnClickListener {
            if (wifiList.isNotEmpty()) {
                expanded = !expanded
                updateWifiListView()
            }
        }

        requireView().findViewById<TextView>(R.id.tv_connect_wifi_enable).setOnClickListener {
            val currentWifi = requireView().findViewById<EditText>(R.id.tv_current_wifi_name).text.toString()
            // Matching is a plain substring test: "Home_5G" and "Net5g2" show the warning popup,
            // while "Home" goes straight to connectWifi.
            if (currentWifi.contains("5G") || currentWifi.contains("5g")) {
                show5GWifiDialog()
            } else {
                connectWifi()
            }
        }

        requireView().findViewById<EditText>(R.id.et_wifi_password).addTextChangedListener(object :
                TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // no-op
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // no-op
            }

            // Counts the untrimmed text: 7 characters shows the disabled button, and 8 or more
            // shows the enabled one. connectWifi trims the password, so "  abcdef  " enables the
            // button but sends "abcdef".
            override fun afterTextChanged(et: Editable?) {
                if (et == null || et.toString().length < 8) {
                    requireView().findViewById<TextView>(R.id.tv_connect_wifi_disable).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_connect_wifi_enable).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.tv_connect_wifi_disable).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_connect_wifi_enable).visibility = View.VISIBLE
                }

            }

        })

        requireView().findViewById<EditText>(R.id.tv_current_wifi_name).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // no-op
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // no-op
            }

            // Typing a name only redraws the arrow from the current expanded state; it does not
            // change expanded.
            override fun afterTextChanged(et: Editable?) {
                requireView().findViewById<ImageView>(R.id.iv_connect_wifi_dir).setImageResource(if (expanded) R.drawable.connet_wifi_arrow_up else R.drawable.connect_wifi_arrow_down)
            }

        })
    }

    /**
     * The params are stored first and the step is set afterwards. The whole wifiList is passed
     * along with the trimmed name and password.
     */
    private fun connectWifi() {
        viewModel?.let {
            val wifiName = requireView().findViewById<EditText>(R.id.tv_current_wifi_name).text.toString().trim()
            val wifiPassword = requireView().findViewById<EditText>(R.id.et_wifi_password).text.toString().trim()
            val params = SpeakPenUtils.buildConfigureParams(SproutApplication.getInstance().applicationContext,
                it.bluetoothDevice, wifiList, wifiName, wifiPassword)
            SproutLog.debug("SelectWiFiFragment", "wifi name is $wifiName")
            it.setConfigureParams(params)
            it.setConnectStep(ConnectStep.CONNECT_NETWORK)
        }

    }





    /**
     * Locks on the fragment instance, so concurrent callers cannot interleave the clear and refill
     * of wifiList.
     */
    @Synchronized
    private fun collectScanResults() {
        val scanResultList = wifiManager.scanResults
        wifiList.clear()
        // A null result list leaves wifiList empty, so the header click keeps the list collapsed.
        if (scanResultList == null) {
            return
        }
        // one result per SSID; a later duplicate replaces the stored one unless it is on 5G
        val allResult: MutableMap<String,ScanResult> = HashMap(scanResultList.size)
        for (result in scanResultList) {
            // Results with an empty SSID are skipped and never offered in the list.
            if (TextUtils.isEmpty(result.SSID)) {
                continue
            }
            // Example: with "Home" on 2.4 GHz then "Home" on 5 GHz, the 2.4 GHz entry is kept. In
            // the reverse order the 5 GHz entry is stored first and then replaced by the 2.4 GHz
            // one. A network seen only on 5 GHz keeps its first entry.
            if (allResult[result.SSID] == null) {
                allResult[result.SSID] = result
                continue
            }
            if (NetworkUtil.is5GFrequency(result.frequency)) {
                continue
            }
            allResult[result.SSID] = result
        }
        // HashMap values come back in no defined order, so the list order need not match scan
        // order.
        wifiList.addAll(allResult.values)
    }


    /**
     * A new adapter is built on each expansion. Picking an item fills the name field without
     * quotes, flips expanded to false and re-enters this method, which takes the collapsed branch
     * and hides the list.
     */
    private fun updateWifiListView() {
        if (expanded) {
            if (wifiList.isNotEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.rv_connect_wifi).visibility = View.VISIBLE
                val adapter = WiFiAdapter(wifiList)
                requireView().findViewById<RecyclerView>(R.id.rv_connect_wifi).adapter = adapter
                adapter.setWifiItemClickListener(object : OnWifiItemClickListener {
                    override fun onWifiItemClick(wifiData: ScanResult) {
                        requireView().findViewById<EditText>(R.id.tv_current_wifi_name).setText(wifiData.SSID.replace("\"",""))
                        expanded = !expanded
                        updateWifiListView()
                    }
                })
            } else {
                requireView().findViewById<RecyclerView>(R.id.rv_connect_wifi).visibility = View.GONE
            }
        } else {
            requireView().findViewById<RecyclerView>(R.id.rv_connect_wifi).visibility = View.GONE
        }

        requireView().findViewById<ImageView>(R.id.iv_connect_wifi_dir).setImageResource(if (expanded) R.drawable.connet_wifi_arrow_up else R.drawable.connect_wifi_arrow_down)

    }



    /**
     * The state receiver is unregistered through the fragment context it was registered with. The
     * scan receiver is unregistered through the application context it was registered with.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        wifiStateReceiver?.clearWifiStateListener()
        context?.unregisterReceiver(wifiStateReceiver)
        try {
            SproutApplication.getInstance().applicationContext.unregisterReceiver(broadcastReceiver)
        } catch (e: IllegalArgumentException) {
            // already unregistered when the first scan results arrived
        }
    }

    /**
     * Shows a full-screen popup. The continue button runs connectWifi and then dismisses it. The
     * other button only dismisses it, leaving the user on this screen to change the network.
     */
    private fun show5GWifiDialog() {
        activity?.let {
            val rootView = LayoutInflater.from(it).inflate(R.layout.layout_speakpen_dialog, null)
            val popupWindow = PopupWindow(rootView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            popupWindow.setBackgroundDrawable(BitmapDrawable())
            popupWindow.isOutsideTouchable = true
            popupWindow.isFocusable = true
            popupWindow.showAtLocation(it.window.decorView, Gravity.CENTER, 0, 0)
            val continueStil = rootView.findViewById<TextView>(R.id.tv_continue_stil)
            continueStil.setOnClickListener {
                connectWifi()

                popupWindow.dismiss()
            }
            val repeatConfig = rootView.findViewById<TextView>(R.id.tv_repeat_config)
            repeatConfig.setOnClickListener {
                popupWindow.dismiss()
            }
        }
    }

    /**
     * The positive button opens the system Wi-Fi settings. If Wi-Fi is turned on there, the state
     * receiver asks for a new scan. The neutral button only closes the dialog.
     */
    private fun showOpenWifiDialog() {
        activity?.let {
            val builder = AlertDialog.Builder(it)
            builder.setMessage(it.getString(R.string.if_open_wifi))

            builder.setPositiveButton(it.getString(R.string.open)) { dialog, which ->
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                dialog.dismiss()
            }

            builder.setNeutralButton(it.getString(R.string.not_open)) { dialog, which ->

                dialog.dismiss()

            }

            val dialog = builder.create()
            dialog.show()
        }

    }

}
