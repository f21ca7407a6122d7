/*
 * Runs a bound service through which processes register and receive each other's message binders.
 * onBind wraps one shared CallService listener in a MessengerReceiver with the main-thread
 * scheduler. Each registerProcess stores a ControlChannel proxy and a message binder under the
 * process name, then pushes binders both ways, so earlier processes learn of later ones by push.
 */
package com.liulishuo.coherence.process

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.liulishuo.coherence.base.CoherenceLog
import com.liulishuo.coherence.messenger.MessengerReceiver
import com.liulishuo.coherence.messenger.MessengerSender
import io.reactivex.android.schedulers.AndroidSchedulers

class CoherenceService : Service() {

    /**
     * Keyed by process name; registering the same name again replaces its entry.
     */
    private val controlChannels = HashMap<String, ControlChannel>()
    private val messageBinders = HashMap<String, IBinder>()

    override fun onBind(intent: Intent): IBinder? {
        return MessengerReceiver<CallService>(
                CallService::class.java,
                listener,
                AndroidSchedulers.mainThread()
        ).sendBinder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        CoherenceLog.i("MultiProcessHelper", "CoherenceService onStartCommand")
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onCreate() {
        super.onCreate()
        CoherenceLog.i("MultiProcessHelper", "CoherenceService create")
    }

    override fun onDestroy() {
        super.onDestroy()
        CoherenceLog.i("MultiProcessHelper", "CoherenceService onDestroy")
    }

    private val listener = object : CallService {
        override fun registerProcess(name: String, controlBinder: IBinder, messageBinder: IBinder) {
            controlChannels[name] = MessengerSender<ControlChannel>(
                    ControlChannel::class.java,
                    controlBinder).asInterface()
            messageBinders[name] = messageBinder
            CoherenceLog.i("MultiProcessHelper", "CoherenceService registerProcess $name")
            // Must follow both map writes, since exchangeBinders reads this name's entries with
            // !!.
            exchangeBinders(name)
        }
    }

    // 把新进程的消息 Binder 发给其他进程，再把其他进程的消息 Binder 发给新进程
    private fun exchangeBinders(name: String) {
        for (entry in controlChannels.entries) {
            if (entry.key == name) {
                continue
            }
            // Earlier processes get only the newcomer's binder, as a one-entry map.
            entry.value.updateBinders(hashMapOf(Pair(name, messageBinders[name]!!)))
        }

        // The newcomer gets a copy of all other binders, which is empty if it registered first.
        controlChannels[name]!!.updateBinders(HashMap(messageBinders.filter { it.key != name }))
    }

}
