/*
 * Turns page appear and disappear notifications into ClientPageEvent messages once register has
 * added this listener. Attributes stored by putAttribute are kept per page, then attached to the
 * next appear or disappear event of a matching page. They are removed once attached. Page and
 * source ids are joined with their sub ids by '#' before sending. Failures are logged and
 * swallowed.
 */
package com.liulishuo.thanos.user.behavior

import com.liulishuo.thanossdk.utils.ThanosSelfLog
import okio.ByteString
import thanos.ClientPageEvent
import java.util.concurrent.ConcurrentHashMap

object CollectPageEvent : UserBehaviorInterface {

    const val TAG = "CollectPageEvent"

    private var eventBuilder = ClientPageEvent.Builder()
    /**
     * Keys have the form "pageId#key". Being concurrent, the map allows entries to be removed
     * while collectAttributes iterates its keys.
     */
    private val attributeMap = ConcurrentHashMap<String, String>()

    fun register() {
        CollectUserBehavior.addListener(this)
    }

    fun putAttribute(pageId: String?, key: String?, value: String?) {
        if (pageId == null || key == null || value == null) return
        // For example, page "com.a.Main" and key "color" are stored under "com.a.Main#color". A
        // repeated key for the same page overwrites the earlier value.
        attributeMap["${pageId}#$key"] = value
    }

    /**
     * Matches stored entries against pageSubId when one is given, else against pageId. Each split
     * is at the first '#', so for "com.a.Main#color" the page part is "com.a.Main" and the name is
     * "color". An entry matches when the target merely contains its page part, so "com.a.Main"
     * also matches target "com.a.MainTab". Matched entries are removed, so each attribute is sent
     * with at most one event.
     */
    private fun collectAttributes(pageId: String?, pageSubId: String?): HashMap<String, String> {
        var targetPageId: String? = pageId
        if (pageSubId != null) targetPageId = pageSubId

        val resultAttributes = hashMapOf<String, String>()
        attributeMap.keys.forEach {
            val idx = it.indexOf("#")
            val key = it.substring(0, idx)
            val name = it.substring(idx + 1, it.length)
            if (targetPageId?.contains(key) == true) {
                // The "null" fallback covers an entry that was removed between reading the key and
                // reading its value.
                resultAttributes[name] = attributeMap[it] ?: "null"
                attributeMap.remove(it)
            }
        }
        return resultAttributes
    }

    override fun pageWillAppear(timestamp: Long, pageId: String?, pageSubId: String?, sourceId: String?, sourceSubId: String?) {

        try {
            // For example, pageId "Main" with sub id "tab1" becomes "Main#tab1". With no sub id,
            // the id is passed through unchanged.
            val tPageId = if (pageSubId != null) "$pageId#$pageSubId" else pageId
            val tSourceId = if (sourceSubId != null) "$sourceId#$sourceSubId" else sourceId

            eventBuilder.apply {
                status(ClientPageEvent.PageStatus.APPEAR)
                page_id(tPageId)
                source_id(tSourceId)
                // This consumes the matching attributes, so the later disappear event carries only
                // attributes added after the page appeared.
                attributes(collectAttributes(pageId, pageSubId))
                appear_timestamp_usec(timestamp)
            }
            val event = eventBuilder.build()
            CollectUserBehaviorUtils.apply {
                sendUserBehavior("ClientPageEvent", ByteString.of(*event.encode()))
                printUserBehavior("CollectPageEvent", event)
            }
            // The fresh builder keeps the appear timestamp from leaking into the next disappear
            // event, and the disappear timestamp from leaking into the next appear event.
            eventBuilder = ClientPageEvent.Builder()
        } catch (e: Exception) {
            ThanosSelfLog.d("CollectPageEvent") { "e =$e" }
        }
    }

    override fun pageWillDisappear(timestamp: Long, pageId: String?, pageSubId: String?, sourceId: String?, sourceSubId: String?) {

        try {
            val tPageId = if (pageSubId != null) "$pageId#$pageSubId" else pageId
            val tSourceId = if (sourceSubId != null) "$sourceId#$sourceSubId" else sourceId

            eventBuilder.apply {
                status(ClientPageEvent.PageStatus.DISAPPEAR)
                page_id(tPageId)
                source_id(tSourceId)
                attributes(collectAttributes(pageId, pageSubId))
                disappear_timestamp_usec(timestamp)
            }
            val event = eventBuilder.build()
            CollectUserBehaviorUtils.apply {
                sendUserBehavior("ClientPageEvent", ByteString.of(*event.encode()))
                printUserBehavior("CollectPageEvent", event)
            }
            eventBuilder = ClientPageEvent.Builder()
        } catch (e: Exception) {
            ThanosSelfLog.d("CollectPageEvent") { "e =$e" }
        }
    }
}
