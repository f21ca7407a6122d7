/*
 * Runs a network check screen: for each target host it resolves an address, times the DNS lookup
 * and a TCP connect, and lists one row per host in a RecyclerView. Each host becomes its own
 * Single that runs on the IO scheduler and delivers on the main thread, so rows appear in the
 * order hosts finish, not in list order. The copy button puts the adapter's result text on the
 * clipboard.
 */
package com.liulishuo.sprout.setuppage

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.sprout.R
import com.liulishuo.sprout.base.AppSchedulerProvider
import com.liulishuo.sprout.base.BaseActivity
import com.liulishuo.sprout.utils.ClipboardManagerUtil
import com.liulishuo.sprout.utils.Config
import com.liulishuo.sprout.utils.SproutLog
import com.liulishuo.thanos.user.behavior.HookActionEvent
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import io.reactivex.Single
import io.reactivex.observers.DisposableSingleObserver
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket

class DebugNetworkActivity : BaseActivity() {

    companion object {
        /**
         * Timeout in milliseconds, passed to Socket.connect.
         */
        const val CONNECT_TIMEOUT = 5_000

        private val targetHosts = listOf(
            "cdn.assets.example",
            "cc-b.assets.example",
            "cc-ali.assets.example",
            Config.normandyHost.split("/")[2],
            Config.tradeApiHost.split("/")[2],
            Config.schrodingerHost.split("/")[2],
            Config.payHost.split("/")[2],
            "www.company.example",
            "aliyun-hz.company.example",
            "aliyun-hn1.company.example",
            "aliyun-hb2.company.example",
            "www.baidu.com",
            "www.taobao.com",
            "www.weibo.com"
        )
    }

    override fun getLayoutId(): Int = R.layout.activity_debug_network

    override fun initData() {
        super.initData()
        val recyclerView = this.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val adapter = NetMessageAdapter(this)
        recyclerView.adapter = adapter
        val copyView = this.findViewById<View>(R.id.copy_view)
        copyView.setOnClickListener {
            ClipboardManagerUtil
                .copyToClipboard(adapter.result, this@DebugNetworkActivity)
            HookActionEvent.onViewClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val progressView = this.findViewById<View>(R.id.progress_view)
        // Called before any Single is subscribed, so it runs before the lookups below call dns().
        LingoDnsProvider.init(applicationContext)
        // Creation is lazy: no lookup runs until the subscription below, and an exception thrown
        // inside create goes to onError rather than crashing.
        val hostSingleList = targetHosts.map { host ->
            Single.create<TraceItem> {
                val sample = ArrayList<IpResult>()

                // Measures the TCP connect time to port 80, or -1 when it fails
                fun InetAddress?.traceRoute(): Long {
                    if (this == null) return -1
                    try {
                        // use closes the socket on both return paths, and the measured time also
                        // covers writing and flushing one byte after the connect.
                        Socket().use { socket ->
                            socket.tcpNoDelay = true
                            val start = System.currentTimeMillis()
                            socket.connect(InetSocketAddress(this, 80), CONNECT_TIMEOUT)
                            socket.getOutputStream().write(0)
                            socket.getOutputStream().flush()
                            return System.currentTimeMillis() - start
                        }
                    } catch (e: Exception) {
                        return -1
                    }
                }

                val start = System.currentTimeMillis()
                // Only the first resolved address is tested; an empty result gives null, which
                // traceRoute turns into -1.
                val address = LingoDnsProvider.dns().lookup(host).firstOrNull()
                // Covers only the lookup: a start of 1000 and an end of 1040 gives 40 ms.
                val dnsRequestTime = System.currentTimeMillis() - start
                val connectTime = address.traceRoute()
                var traceRouteMessage: String? = null
                if (connectTime == -1L) {
                    traceRouteMessage = "can't support traceroute ${address?.hostAddress}"
                }
                sample.add(
                    IpResult(
                        address?.hostAddress,
                        dnsRequestTime,
                        connectTime,
                        traceRouteMessage
                    )
                )
                it.onSuccess(
                    TraceItem(
                        host,
                        sample
                    )
                )
            }
        }
        // All hosts are started at once, not one after another.
        hostSingleList.forEach {
            addDisposable(
                it.subscribeOn(AppSchedulerProvider().ioScheduler)
                    .observeOn(AppSchedulerProvider().mainScheduler)
                    .subscribeWith(object : DisposableSingleObserver<TraceItem>() {
                        override fun onSuccess(t: TraceItem) {
                            adapter.add(t)
                            adapter.notifyDataSetChanged()
                            // Progress is hidden when the first host finishes, not when all are
                            // done, and the copy view appears only after a success.
                            copyView.visibility = View.VISIBLE
                            progressView.visibility = View.GONE
                        }

                        override fun onError(e: Throwable) {
                            // A failed host adds a row with no samples and no host name, and
                            // leaves the copy view as it was.
                            adapter.add(TraceItem(" Cannot connect to the address", null))
                            adapter.notifyDataSetChanged()
                            SproutLog.e(DebugNetworkActivity::class.toString(), "network debug error", e)
                            progressView.visibility = View.GONE
                        }
                    })
            )
        }
    }
}
