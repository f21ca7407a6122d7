/*
 * Reports user actions on views as ClientActionEvent messages. After register, page-appear
 * notifications keep the current page id. putAttribute collects key/value pairs until the next
 * action. actionEventBeInvoked then merges the timestamp, the view path and those pairs into one
 * event. It sends and logs that event and starts a new attribute map.
 */
package com.liulishuo.thanos.user.behavior

import android.view.View
import com.liulishuo.thanossdk.utils.ThanosSelfLog
import com.liulishuo.thanossdk.utils.TimeUtils
import okio.ByteString
import thanos.ClientActionEvent

object CollectActionEvent : UserBehaviorInterface {

    private val TAG = "CollectActionEvent"

    /**
     * Pending attributes are attached only to the next action event. Null keys or values are
     * dropped by putAttribute.
     */
    private var attributes = HashMap<String, String>()
    private var eventBuilder = ClientActionEvent.Builder()
    /**
     * Only pageWillAppear sets this, so it stays null until register has run and a page has
     * appeared.
     */
    private var currentPageId: String? = null //这个保存当前PageId

    fun register() {
        CollectUserBehavior.addListener(this)
    }

    override fun pageWillAppear(timestamp: Long, pageId: String?, pageSubId: String?, sourceId: String?, sourceSubId: String?) {
        currentPageId = pageId
    }

    override fun pageWillDisappear(timestamp: Long, pageId: String?, pageSubId: String?, sourceId: String?, sourceSubId: String?) {
    }

    fun putAttribute(key: String?, value: String?) {
        if (key == null || value == null) return
        attributes[key] = value
    }

    fun actionEventBeInvoked(view: View?) {
        view ?: return
        try {

            val timestamp = TimeUtils.currentTimeUsec()
            val pair = ViewUtils.describePath(view)
            // For example, page "Main" with path suffix "list" gives "Main#list". With no page
            // seen yet, the same suffix gives "null#list".
            val pageId =
                if (pair.second == null) currentPageId else "$currentPageId#${pair.second}"
            eventBuilder.apply {
                action_timestamp_usec(timestamp)
                attributes(this@CollectActionEvent.attributes)
                page_id(pageId)
                action_view_id(pair.first)
            }
            val event = eventBuilder.build()
            CollectUserBehaviorUtils.apply {
                sendUserBehavior("ClientActionEvent", ByteString.of(*event.encode()))
                printUserBehavior(this@CollectActionEvent.TAG, event)
            }
            // This is reached only after a successful send, so when an exception occurs the
            // attributes carry over to the next action.
            attributes = HashMap()
        } catch (e: Exception) {
            ThanosSelfLog.d(TAG) { "e =$e" }
        }
    }
}
