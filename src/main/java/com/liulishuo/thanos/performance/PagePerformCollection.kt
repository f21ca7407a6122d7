/*
 * Measures how long activity and fragment pages take to appear and, for pages that load data, to
 * finish displaying. Lifecycle callbacks create a PagePerformBean per page object, and content
 * views are wrapped in a ThanosRootView whose drawCallBack reports draws back here. The first draw
 * stamps didAppearTime. A page that needs no data is reported at once, while a ThanosDataLoadable
 * page is reported on the first draw after markReady. Fragment page ids are prefixed with their
 * activity's pageId, so the activity's bean must exist first.
 */
package com.liulishuo.thanos.performance

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.liulishuo.thanos.performance.view.ThanosRootView
import com.liulishuo.thanossdk.ThanosActivityLifeCycle
import com.liulishuo.thanossdk.ThanosFragmentLifeCycle
import com.liulishuo.thanossdk.api.api
import com.liulishuo.thanossdk.interfaces.ApplicationStateListener
import com.liulishuo.thanossdk.interfaces.IActivityLifeCycleListener
import com.liulishuo.thanossdk.interfaces.IFragmentLifeCycleListener
import com.liulishuo.thanossdk.interfaces.IRegister
import com.liulishuo.thanossdk.utils.FragmentUtil
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import okio.ByteString
import thanos.Thanos

/**
 *  数据采集服务
 */
object PagePerformCollection : PageHookInterface,
    ApplicationStateListener,
    IActivityLifeCycleListener,
    IFragmentLifeCycleListener,
    IRegister {


    /**
     * Keyed by the Activity or fragment object itself; it holds at most one bean per page, and a
     * later createBean for the same key replaces the earlier one.
     */
    private val beans: MutableMap<Any, PagePerformBean> = mutableMapOf()

    private var collectionHandler: CollectionHandler? = DefaultCollectionHandler()


    /**
     * 用于采集 pageperformbean 的结果
     */
    interface CollectionHandler {
        fun collectionFinish(any: Any, bean: PagePerformBean)
    }

    /**
     * 默认 CollectionHandler
     */
    class DefaultCollectionHandler : CollectionHandler {
        /**
         * The lambda builds a "ClientPagePerformance" Thanos message whose bytes are the encoded
         * bean and returns its encoding.
         */
        override fun collectionFinish(any: Any, bean: PagePerformBean) {
            ThanosSelfLog.e("PagePerformCollection") { "collectionFinish is called, data = $bean" }

            api.setCommonPropertyCallback { commonProperty ->
                Thanos.Builder()
                    .common_property(commonProperty)
                    .message_name("ClientPagePerformance")
                    .message_bytes(
                        ByteString.of(
                        *bean.toClientPagePerformance().encode()
                    )
                    )
                    .build()
                    .encode()
            }
        }
    }
    internal val drawCallBack = object : ThanosRootView.DrawCallBack {
        // Hosts without a bean are ignored. A ThanosDataLoadable page goes through two draws: the
        // first sets didAppearTime, and a draw after markReady sets finishedDisplayTime and
        // reports. A nonzero finishedDisplayTime stops further reports.
        override fun onHostDraw(view: ThanosRootView, host: Any) {
            val pageperformbean = beans.get(host)
            pageperformbean?.apply {
                if (this.didAppearTime == 0L) {
                    recordFirstDraw(host, view, pageperformbean)
                } else if (needLoadData && dataLoaded && finishedDisplayTime == 0L) {
                    recordLayoutDraw(host, view, pageperformbean)
                }
            }
        }
    }

    override fun onActivityCreated(activity: Activity, time: Long, pretty: String?) {
        super.onActivityCreated(activity, time, pretty)
        ThanosSelfLog.e("PagePerformCollection") { "PagePerformCollection.onActivityCreate is called" }
        createBean(activity, time, pretty)
    }

    override fun onActivityDestroyed(activity: Activity, time: Long, pretty: String?) {
        super.onActivityDestroyed(activity, time, pretty)
        // Activity beans stay until this point, because removeBean never drops them.
        beans.remove(activity)
    }

    override fun onFragmentStarted(fragment: Any, time: Long, pretty: String?) {
        super.onFragmentStarted(fragment, time, pretty)
        ThanosSelfLog.e("PagePerformCollection") { "onFragmentCreate is called, fragment is $fragment" }
        val activity = FragmentUtil.getFragmentActivity(fragment)
        // Not overwriting keeps a bean already created in onFragmentCreateView. With activity
        // pageId "Main" and pretty "Home", the id becomes "Main#Home". If the activity has no
        // bean, it becomes "null#Home".
        if (activity != null && !beans.containsKey(fragment)) {
            createBean(fragment, time, "${beans.get(activity)?.pageId}#$pretty")
        }
    }

    override fun onFragmentCreateView(
        fragment: Any,
        time: Long,
        pretty: String?,
        clientView: View?
    ): View? {
        val activity = FragmentUtil.getFragmentActivity(fragment)
        if (activity != null) {
            // Always replaces any existing bean for this fragment, which resets its timings to
            // this createTime.
            createBean(fragment, time, "${beans.get(activity)?.pageId}#$pretty")
        }
        return if (clientView is ThanosRootView) {
            clientView.apply {
                // An already wrapped view only gets the fragment as its host if it has none, so an
                // existing host is kept.
                if (host == null) {
                    host = fragment
                }
            }
        } else {
            var onFragmentCreateView = clientView
            // 如果 view 已被 ThanosRootView 包裹过，先拆掉旧的包裹，避免多次嵌套
            val parent = clientView?.parent
            val grandParent = parent?.parent

            // Without this unwrap, a recreated view that still sits in an old wrapper would be
            // nested twice, or could not be added to the new wrapper.
            if (parent is ThanosRootView) {
                parent.removeView(clientView)
                if (grandParent is ViewGroup) {
                    grandParent.removeView(parent)
                }
            }
            if (clientView != null && beans.containsKey(fragment) && !hasLayoutTag(clientView)) {
                ThanosSelfLog.e("PagePerformCollection") { "onFragmentCreateView view is called" }

                val params = clientView?.layoutParams
                if (clientView is ThanosRootView) {

                } else {
                    val rootView = ThanosRootView(clientView.context, fragment)
                    // The client fills the wrapper (-1 is MATCH_PARENT). The wrapper then takes
                    // over the client's original layout params, so the parent lays it out as it
                    // would have laid out the client.
                    rootView.addView(clientView, FrameLayout.LayoutParams(-1, -1))
                    if (params != null) {
                        rootView.layoutParams = params
                    }
                    onFragmentCreateView = rootView
                }
            }
            onFragmentCreateView
        }

    }

    override fun onFragmentDetached(fragment: Any, time: Long, pretty: String?) {
        super.onFragmentDetached(fragment, time, pretty)
        beans.remove(fragment)
    }


    override fun register() {
        // Nothing is registered unless the config flag is exactly true; a null config counts as
        // disabled.
        if (api.getConfig()?.pagePerformanceEnabled == true) {
            ThanosActivityLifeCycle.addListener(this)
            ThanosFragmentLifeCycle.addListener(this)
            api.addApplicationStateListener(this)
        }
    }

    override fun onAppStateChanged(isForeground: Boolean) {
        if (!isForeground) {
            // Only sets the flag, never clears it, so a page that was backgrounded at any point
            // stays marked.
            beans.values.forEach { it.appOnBackground = true }
        }
    }


    /**
     * Returns false and leaves the activity untouched when it has no bean. Inflating against
     * rootView with attachToRoot false gives the view FrameLayout params without attaching it.
     */
    override fun onSetContentView(activity: Activity, layoutResID: Int): Boolean {
        if (beans.containsKey(activity)) {
            ThanosSelfLog.e("PagePerformCollection") { "onSetContentView layout is called" }

            val rootView = ThanosRootView(activity, activity)
            val clientView = LayoutInflater.from(activity)
                .inflate(layoutResID, rootView, false)
            // Layout-tagged views and views that are already wrappers are set directly, without a
            // second wrapper.
            if (clientView is ThanosRootView || hasLayoutTag(clientView)) {
                activity.setContentView(clientView)
            } else {
                rootView.addView(clientView)
                activity.setContentView(rootView)
            }
            return true

        } else {
            return false
        }
    }

    /**
     * Returns the view the activity should actually show: the wrapper when wrapping applies,
     * otherwise the original view.
     */
    override fun onSetContentView(activity: Activity, clientView: View): View {
        return if (clientView is ThanosRootView) {
            clientView.apply {
                if (host == null) {
                    host = activity
                }
            }
        } else if (beans.containsKey(activity) && !hasLayoutTag(clientView)) {
            ThanosSelfLog.e("PagePerformCollection") { "onSetContentView view is called" }

            val rootView = ThanosRootView(activity, activity)
            rootView.addView(clientView)
            rootView
        } else {
            clientView
        }
    }

    /**
     * Only sets the flag. The report waits for the next draw of the page's root view, and the call
     * has no effect if no bean exists.
     */
    fun markReady(dataLoadable: Any) {
        beans[dataLoadable]?.apply {
            dataLoaded = true
        }
    }

    private fun createBean(
        sourceObject: Any,
        createTime: Long,
        pretty: String?
    ) {
        val bean = PagePerformBean(
            pageId = pretty ?: "",
            createTime = createTime,
            needLoadData = sourceObject is ThanosDataLoadable,
            appOnBackground = !api.isEnabled()
        )
        beans.put(sourceObject, bean)
    }


    private fun recordFirstDraw(
        sourceObjectRoot: Any,
        rootView: ThanosRootView,
        bean: PagePerformBean
    ) {
        bean.apply {
            didAppearTime = currentTimeMicros()
            // 如果不需要loadData，表示首次出现，就是数据loadready的时刻
            if (!needLoadData) {
                rootView.clearDrawCallBack()
                removeBean(sourceObjectRoot)
                collectionHandler?.collectionFinish(sourceObjectRoot, bean)
            }
        }
    }

    private fun recordLayoutDraw(
        sourceObjectRoot: Any,
        rootView: ThanosRootView,
        bean: PagePerformBean
    ) {
        bean.apply {
            finishedDisplayTime = currentTimeMicros()
            rootView.clearDrawCallBack()
            removeBean(sourceObjectRoot)
            collectionHandler?.collectionFinish(sourceObjectRoot, bean)
        }
    }

    /**
     * A view whose String tag starts with "layout", such as "layout/main_0", is never wrapped.
     */
    private fun hasLayoutTag(view: View): Boolean {
        val tag = view.tag
        return tag is String && tag.startsWith("layout")
    }

    private fun removeBean(sourceObject: Any) {
        // Activity beans are kept so that fragments created later can still use the activity's
        // pageId as their prefix.
        if (sourceObject is Activity) {
            return
        }
        beans.remove(sourceObject)
    }

    private fun currentTimeMicros(): Long {
        // Uses millisecond precision scaled to micros, so 1500 ms becomes 1500000.
        return System.currentTimeMillis() * 1000
    }
}
