/*
 * Adds analytics page tracking and cancellation to a fragment that is told when it becomes
 * visible. setPageInfo fills a shared params map with the category and page name. reportPageView
 * sends that map each time the fragment turns visible, and the track methods send a copy of it
 * with extra keys for each action. The first visible change only reports the page, while later
 * ones also call onVisibleAgain. Disposables, jobs and cancel actions all go to one Cancelable,
 * which is cancelled in onDestroy.
 */
package com.liulishuo.sprout.base

import android.text.TextUtils
import com.liulishuo.brick.model.NameValueString
import com.liulishuo.sprout.Cancelable
import com.liulishuo.sprout.ICancelable
import com.liulishuo.ums.UmsEvent
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job

open class BaseFragment : BaseVisibilityFragment(), ICancelable {

    private val cancelable = Cancelable()

    private val params: HashMap<String, String> = HashMap()

    private var pageName: String = ""

    private var category: String = ""

    private var isFirstVisible = true

    /**
     * Extra params are written after category and page_name, so an extra named "category" or
     * "page_name" replaces the stored value in the map.
     */
    protected fun setPageInfo(category: String, pageName: String, vararg params: NameValueString) {
        this.category = category
        this.pageName = pageName
        this.params["category"] = category
        this.params["page_name"] = pageName
        params.forEach { this.params[it.name] = it.value }
    }

    fun putParams(vararg params: NameValueString) {
        params.forEach { this.params[it.name] = it.value }
    }

    fun copyParams(): HashMap<String, String> {
        // This is a shallow copy, so the keys each event adds stay out of the shared page map. For
        // example, trackEvent("tap", x=1) sends x once, and the next event does not carry it.
        return params.clone() as HashMap<String, String>
    }

    protected fun reportPageView() {
        // Nothing is sent until setPageInfo has set a non-empty page name.
        if (!TextUtils.isEmpty(pageName)) {
            UmsEvent.trackPage(pageName, category, params)
        }
    }

    fun trackEvent(action: String, vararg params: NameValueString) {
        val allParams = copyParams()
        params.forEach { allParams[it.name] = it.value }
        UmsEvent.trackAction(action, allParams)
    }

    fun trackEventWithMap(action: String, map: Map<String, String>?) {
        val allParams = copyParams()
        // A null or empty map sends only the page params.
        if (map != null && !map.isEmpty()) {
            map.forEach { allParams[it.key] = it.value }
        }
        UmsEvent.trackAction(action, allParams)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            reportPageView()

            // The first visible change counts as the initial display, so onVisibleAgain is not
            // called for it.
            if (isFirstVisible) {
                isFirstVisible = false
                return
            }

            onVisibleAgain()

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

    override fun addDisposable(disposable: Disposable) {
        cancelable.addDisposable(disposable)
    }

    override fun addJob(job: Job) {
        cancelable.addJob(job)
    }

    open fun onVisibleAgain() {

    }

    override fun cancel() {
        cancelable.cancel()
    }

    override fun addCancelAction(func: (() -> Unit)) {
        cancelable.addCancelAction(func)
    }
}
