/*
 * Keeps one pool per RecyclerAbleData subclass, and inside each pool a LinkedList of idle objects
 * per tag string. Objects come back through recycle, normally called from RecyclerAbleData.close.
 * They go out through poll, pollMatching or acquire, and each of these clears the released flag so
 * the object can be closed again. Every instance method is synchronized on the pool and getPool is
 * synchronized on the companion, so all callers asking for one class share a single pool.
 */
package com.liulishuo.lingococos2dx.aix.utils

import java.util.LinkedList

class RecycleDataPool<T : RecyclerAbleData>() {

    companion object {
        /**
         * Recycle trims before it adds, so a tag's list can hold maxPoolSize + 1 items: at 30
         * nothing is removed, and the 31st is added.
         */
        private const val maxPoolSize = 30
        private val pools = hashMapOf<Class<*>, RecycleDataPool<*>>()

        @Synchronized
        fun <T : RecyclerAbleData> getPool(tClass: Class<T>): RecycleDataPool<T> {
            return if (pools.containsKey(tClass)) {
                pools[tClass] as RecycleDataPool<T>
            } else {
                pools.put(tClass, RecycleDataPool<T>())
                pools.get(tClass) as RecycleDataPool<T>
            }
        }
    }

    private val dataByTag = hashMapOf<String, LinkedList<T>>()

    @Synchronized
    fun clearAll() {
        dataByTag.keys.forEach {
            dataByTag[it]?.clear()
        }
    }

    @Synchronized
    fun consumeAll(block: (data: T) -> Unit) {
        dataByTag.keys.forEach {
            dataByTag[it]?.forEach(block)
            dataByTag[it]?.clear()
        }
    }

    @Synchronized
    fun getCount(): Int {
        var size = 0
        dataByTag.keys.forEach {
            size += (dataByTag[it]?.size ?: 0)
        }
        return size
    }

    @Synchronized
    fun poll(tag: String): T? {
        return pollMatching(tag, null)
    }

    @Synchronized
    fun acquire(tag: String, builder: () -> T, resetData: (T) -> Unit): T {
        return poll(tag)?.let {
            try {
                resetData.invoke(it)
                it
            } catch (e: Exception) {
                e.printStackTrace()
                builder()
            }
        } ?: builder()
    }

    @Synchronized
    fun pollMatching(tag: String, function: ((T) -> Boolean)?): T? {
        val list = getOrCreateList(tag)

        val itr = list.iterator()
        while (itr.hasNext()) {
            val elem = itr.next()
            if (null == function || function.invoke(elem)) {
                itr.remove()
                elem.reset()
                return elem
            }
        }

        return null
    }

    @Synchronized
    fun recycle(data: T) {
        val list = getOrCreateList(data.getPoolTag())
        while (list.size > maxPoolSize) {
            list.removeLast()
        }

        // New items go to the head and trimming drops from the tail, so polling returns the most
        // recently recycled item first.
        list.addFirst(data)
    }

    @Synchronized
    private fun getOrCreateList(tag: String): LinkedList<T> {
        return dataByTag[tag] ?: run {
            val list = LinkedList<T>()
            dataByTag[tag] = list
            list
        }
    }

}
