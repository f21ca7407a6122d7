package com.liulishuo.lingococos2dx.aix.utils

/**
 * A bounded queue that drops entries instead of blocking when it is full; each dropped entry goes
 * to the drop listener, and so does each entry removed by clear.
 */
interface IDropDataQueue<T> {

    interface OnDropListener {
        fun onDrop(data: Any?)
    }

    fun setOnDropListener(listener: OnDropListener)

    fun offer(data: T)

    fun poll(): T?

    fun getSize(): Int

    fun clear()
}

/**
 * Base of the drop queues: keeps at most capacity entries and leaves to subclasses which entries
 * make room.
 */
abstract class BaseDropDataQueue<T>(protected val capacity: Int) : IDropDataQueue<T> {
    protected val items = ArrayDeque<T>()
    private var listener: IDropDataQueue.OnDropListener? = null

    override fun setOnDropListener(listener: IDropDataQueue.OnDropListener) {
        this.listener = listener
    }

    @Synchronized
    override fun offer(data: T) {
        // Room is made before the add, so after an offer the size stays at most capacity as long
        // as makeRoom removes at least one entry.
        if (items.size >= capacity) {
            makeRoom()
        }
        items.addLast(data)
    }

    protected abstract fun makeRoom()

    /**
     * Called from offer and clear while the queue's lock is held, so the listener runs on the
     * offering or clearing thread.
     */
    protected fun drop(data: T) {
        listener?.onDrop(data)
    }

    @Synchronized
    override fun poll(): T? = items.removeFirstOrNull()

    @Synchronized
    override fun getSize(): Int = items.size

    @Synchronized
    override fun clear() {
        while (items.isNotEmpty()) {
            drop(items.removeFirst())
        }
    }
}

/**
 * When full, drops everything queued, so the consumer jumps to the newest data.
 */
class FullDropDataQueue<T>(capacity: Int) : BaseDropDataQueue<T>(capacity) {
    override fun makeRoom() {
        while (items.isNotEmpty()) {
            drop(items.removeFirst())
        }
    }
}

/**
 * When full, drops the older half of the queue.
 */
class HalfDropDataQueue<T>(capacity: Int) : BaseDropDataQueue<T>(capacity) {
    override fun makeRoom() {
        // (size + 1) / 2 rounds up: with 5 queued the 3 oldest go and 2 stay; with 1 queued it
        // goes.
        repeat((items.size + 1) / 2) {
            drop(items.removeFirst())
        }
    }
}
