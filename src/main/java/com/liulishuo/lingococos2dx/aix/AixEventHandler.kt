/*
 * Keeps a registry of Event receivers and exposes one Event object, multiEvents, whose calls fan
 * out to every registered receiver. Receivers join and leave through addEvent and removeEvent. The
 * fan-out object is a reflective proxy built once over the live set, so receivers added later
 * still get calls. Event methods all have empty defaults, so a receiver overrides only the calls
 * it needs.
 */
package com.liulishuo.lingococos2dx.aix

import com.liulishuo.lingococos2dx.aix.bridge.IBackgroundAudioPlayer
import com.liulishuo.lingococos2dx.aix.bridge.IRoomManager
import com.liulishuo.lingococos2dx.aix.bridge.IScorerRecorder
import com.liulishuo.lingococos2dx.aix.bridge.IVideoPlayerLocal
import com.liulishuo.lingococos2dx.aix.bridge.IVideoPlayerStudent
import com.liulishuo.lingococos2dx.aix.bridge.IVideoPlayerTeacher
import com.liulishuo.lingococos2dx.aix.media.IMediaOperate
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

object AixEventHandler {

    /**
     * Hash set, so registering the same receiver twice keeps one entry and it is called once per
     * dispatch. It is declared above the init block so it already exists when the proxy captures
     * it.
     */
    private val events = hashSetOf<Event>()

    private val multiEvent: Event

    fun addEvent(event: Event) {
        events.add(event)
    }

    fun removeEvent(event: Event) {
        events.remove(event)
    }

    // Builds a proxy that forwards every call to all registered receivers
    private fun <T> transToMulti(c: Class<T>, set: Set<T>): T {
        // Every call on the proxy is replayed with the same arguments on each receiver. The proxy
        // then returns null, which fits Event because its methods return Unit.
        return Proxy.newProxyInstance(c.classLoader, arrayOf(c),
            object : InvocationHandler {
                override fun invoke(proxy: Any?, method: Method, args: Array<out Any>?): Any? {
                    dispatchToAll(method, args, set)
                    return null
                }

                private fun dispatchToAll(method: Method, args: Array<out Any>?, set: Set<T>) {
                    // iterate over a copy so receivers may unregister while being notified
                    set.toList().forEach {
                        // A receiver that throws ends the loop, so later receivers miss that call.
                        method.invoke(it, *(args ?: arrayOf()))
                    }
                }
            }) as T
    }

    init {
        multiEvent = transToMulti(Event::class.java, events)
    }

    interface Event {
        /**
         *初始化
         */
        fun onEnter() {}

        /**
         * 析构
         */
        fun onExit() {}

        fun bindLocalPlayer(media: IMediaOperate, player: IVideoPlayerLocal) {}

        fun bindRoomManager(room: IRoomManager) {}

        fun bindStudentPlayer(media: IMediaOperate, student: IVideoPlayerStudent) {}

        fun bindTeacherPlayer(media: IMediaOperate, teacher: IVideoPlayerTeacher) {}

        fun bindScorerRecorder(score: IScorerRecorder) {}

        fun bindBackgroundAudioPlayer(player: IBackgroundAudioPlayer) {}

        fun unbindRoomManager(room: IRoomManager) {}

        fun unbindLocalPlayer(media: IMediaOperate, player: IVideoPlayerLocal) {}

        fun unbindStudentPlayer(media: IMediaOperate, student: IVideoPlayerStudent) {}

        fun unbindTeacherPlayer(media: IMediaOperate, teacher: IVideoPlayerTeacher) {}
    }

    val multiEvents: Event
        get() = multiEvent

}
