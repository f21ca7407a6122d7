/*
 * Routes interface calls between Android processes through a bound service. initProcess binds to
 * CoherenceService and registers this process's control and message binders; the service then
 * pushes the binders of other processes through the control channel, which fills the senders map.
 * Sender hands each stub bundle to the target process's MainChannel binder, or straight to the
 * local listener when the target is this process. On arrival, point-to-point messages go to
 * receivers registered per source process and class, and broadcasts go to receivers keyed by class
 * alone. initProcess must run before any send, because Sender reads the process name.
 */
package com.liulishuo.coherence.process

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import com.liulishuo.coherence.base.CoherenceLog
import com.liulishuo.coherence.base.Stub
import com.liulishuo.coherence.base.StubSender
import com.liulishuo.coherence.base.ThreadReceiver
import com.liulishuo.coherence.messenger.MessengerReceiver
import com.liulishuo.coherence.messenger.MessengerSender
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.ArrayList
import java.util.HashMap

object MultiProcessHelper {

    const val TAG = "MultiProcessHelper"

    /**
     * Binder proxies keyed by process name, filled only by updateBinders; a later update for the
     * same name replaces the earlier proxy.
     */
    private val senders = HashMap<String, MainChannel>()

    /**
     * Lazy, so it is built on first use in onServiceConnected; incoming messages are dispatched
     * through the main-thread scheduler.
     */
    private val messageReceiver: MessengerReceiver<MainChannel> by lazy {
        MessengerReceiver(MainChannel::class.java, messageListener, AndroidSchedulers.mainThread())
    }

    private val controlReceiver: MessengerReceiver<ControlChannel> by lazy {
        MessengerReceiver(ControlChannel::class.java, controlListener, AndroidSchedulers.mainThread())
    }

    /**
     * Point-to-point receivers keyed first by the sending process name, then by interface class;
     * each pair holds one receiver, and registering again replaces it.
     */
    private val receiverMap =
        HashMap<String, HashMap<Class<*>, Receiver<*>>>()

    /**
     * Broadcast receivers keyed by class only, so a broadcast from any process reaches the same
     * receiver.
     */
    private val localReceivers =
        HashMap<Class<*>, Receiver<*>>()

    /**
     * Set by initProcess. Sending before that throws, because Sender reads it.
     */
    private lateinit var mProcessName: String

    private var callService: CallService? = null

    private var processChangeCallback: ((String) -> Unit)? = null

    /**
     * Set before the bind completes, so a second initProcess returns at once even if the first
     * connection has not been made yet.
     */
    private var registered = false

    fun isRegistered() = registered

    /**
     * The callback runs in onServiceConnected, after registerProcess, not when this method
     * returns.
     */
    fun initProcess(context: Context, name: String, function: (() -> Unit)?) {
        if (registered) {
            return
        }
        registered = true
        mProcessName = name
        context.bindService(
            Intent(context, CoherenceService::class.java),
            object : ServiceConnection {
                override fun onServiceDisconnected(name: ComponentName) {
                    CoherenceLog.i(TAG, "onServiceDisconnected $name")
                }

                override fun onServiceConnected(name: ComponentName, service: IBinder) {
                    // Wraps the service binder so that registerProcess crosses into the service's
                    // process.
                    callService = MessengerSender(CallService::class.java, service).asInterface()
                    callService!!.registerProcess(
                        mProcessName,
                        controlReceiver.sendBinder,
                        messageReceiver.sendBinder
                    )
                    function?.invoke()
                    CoherenceLog.i(TAG, "bindService succeed $mProcessName")
                }
            },
            Context.BIND_AUTO_CREATE or Context.BIND_ABOVE_CLIENT
        )
        CoherenceLog.i(TAG, "register process $name")
    }

    /**
     * True only after the service has reported that process's binder through updateBinders.
     */
    fun hasSender(processName: String): Boolean {
        return senders[processName] != null
    }

    fun setProcessChangeListener(callback: (String) -> Unit) {
        this.processChangeCallback = callback
    }

    fun <T> registerBroadcast(clazz: Class<T>, interfaceImpl: T, scheduler: Scheduler? = null) {
        localReceivers[clazz] = Receiver(clazz, interfaceImpl, scheduler)
    }

    /**
     * Builds one broadcast Sender per name up front; each call on the returned proxy is replayed
     * on every one of them in array order, and the proxy itself returns null.
     */
    fun <T> broadcastProcess(
        processNames: Array<String>,
        clazz: Class<T>
    ): T {
        val senderList = ArrayList<T>()
        processNames.forEach { targetProcess ->
            Sender(targetProcess, true, clazz).asInterface().let { senderList.add(it) }
        }
        val sender =
            Proxy.newProxyInstance(
                clazz.classLoader,
                arrayOf<Class<*>>(clazz),
                object : InvocationHandler {
                    @Throws(Throwable::class)
                    override fun invoke(
                        proxy: Any,
                        method: Method,
                        args: Array<Any>?
                    ): Any? {
                        senderList.forEach { itemSender ->
                            CoherenceLog.i(TAG, "method.invoke  method: $method $args")
                            args?.forEach {
                                CoherenceLog.i(TAG, "method.invoke params $it")
                            }
                            // A null args means a no-argument method, so an empty array is spread
                            // instead.
                            method.invoke(itemSender, *(args ?: arrayOf()))
                        }
                        return null
                    }
                }
            ) as T
        return sender
    }

    /**
     * Unlike broadcastProcess, the targets are read from senders at each call, so processes that
     * connect later are included; a new Sender is built for every target on every call.
     */
    fun <T> createBroadcastSender(clazz: Class<T>): T {
        val sender =
            Proxy.newProxyInstance(
                clazz.classLoader,
                arrayOf<Class<*>>(clazz),
                object : InvocationHandler {
                    @Throws(Throwable::class)
                    override fun invoke(
                        proxy: Any,
                        method: Method,
                        args: Array<Any>?
                    ): Any? {
                        // Copies the keys to an array before sending.
                        senders.map { it.key }.toTypedArray().forEach { name ->
                            CoherenceLog.i(TAG, "method.invoke  method: $method $args")
                            args?.forEach {
                                CoherenceLog.i(TAG, "method.invoke params $it")
                            }
                            Sender(name, true, clazz).asInterface().let {
                                method.invoke(
                                    it,
                                    *(args ?: arrayOf())
                                )
                            }
                        }
                        // Always null, as in broadcastProcess.
                        return null
                    }
                }
            ) as T
        return sender
    }

    /**
     * Non-broadcast: in the target process, the message goes to the receiver registered under this
     * process's name. For example, createSender("b", Foo) called in process "a" reaches
     * receiverMap["a"][Foo] in "b".
     */
    fun <T> createSender(
        toProcessName: String,
        clazz: Class<T>
    ): T {
        return Sender(toProcessName, false, clazz).asInterface()
    }

    fun <T> registerChannel(
        processName: String,
        clazz: Class<T>,
        interfaceImpl: T,
        scheduler: Scheduler? = null
    ) {
        // Creates the inner map the first time a channel is registered for that process.
        if (receiverMap[processName] == null) {
            receiverMap[processName] = HashMap()
        }
        receiverMap[processName]!![clazz] =
            Receiver(clazz, interfaceImpl, scheduler)
    }

    fun <T> unregisterReceiver(processName: String, clazz: Class<T>) {
        // Does nothing if the process or class was never registered.
        receiverMap[processName]?.remove(clazz)
    }

    private val controlListener =
        object : ControlChannel {

            // Each entry replaces that process's proxy and fires processChangeCallback once for
            // its name.
            override fun updateBinders(data: HashMap<String, IBinder>) {
                data.forEach {
                    senders[it.key] = MessengerSender(MainChannel::class.java, it.value).asInterface()
                    processChangeCallback?.invoke(it.key)
                    CoherenceLog.i(
                        TAG,
                        "onProcessBinderChange binder process is ${it.key} current process $mProcessName"
                    )
                }
            }
        }

    private val messageListener =
        object : MainChannel {
            override fun onMessage(
                fromProcessName: String,
                clazz: Class<*>,
                stubData: Bundle,
                broadcast: Boolean
            ) {
                // Rebuilds the stub from the bundle that crossed the process boundary.
                val stub = Stub.StubData(stubData)
                if (broadcast) {
                    // With no receiver for the class, the message is dropped and only the log
                    // records it.
                    localReceivers[clazz]?.receive(stub)
                    CoherenceLog.i(
                        TAG,
                        "BroadCast onMessage from $fromProcessName class is $clazz " +
                                " and isReady ${localReceivers[clazz] != null}" +
                                " current process $mProcessName"
                    )
                } else {
                    // Looks up by the sender's process name, so only receivers registered for that
                    // source process get the message.
                    receiverMap[fromProcessName]?.get(clazz)?.receive(stub)
                    CoherenceLog.i(
                        TAG,
                        "onMessage from $fromProcessName class is $clazz " +
                                " and isReady ${receiverMap[fromProcessName]?.get(clazz) != null}" +
                                "current process $mProcessName"
                    )
                }
            }
        }

    /**
     * The broadcast flag travels with each message and makes the receiving side use localReceivers
     * instead of receiverMap.
     */
    class Sender<T>(
        private val toProcessName: String,
        private val broadcast: Boolean,
        interfaceClass: Class<T>
    ) : StubSender<T>(interfaceClass) {

        override fun send(stubData: Stub.StubData) {
            CoherenceLog.i(TAG, "send to $toProcessName  $targetClass  current process $mProcessName")
            // Messages for the current process go straight to the local listener
            val sender = if (toProcessName == mProcessName) messageListener else senders[toProcessName]
            // If the target's binder has not arrived yet, the message is not queued; it is dropped
            // with a warning.
            sender?.onMessage(mProcessName, targetClass, stubData.bundle, broadcast) ?: CoherenceLog.w(
                TAG,
                "unready  process binder $toProcessName $mProcessName"
            )
        }
    }

    /**
     * Adds nothing to ThreadReceiver; the scheduler, when given, controls which thread the
     * implementation is called on.
     */
    class Receiver<T>(interfaceClass: Class<T>, interfaceImpl: T, scheduler: Scheduler?) :
        ThreadReceiver<T>(interfaceClass, interfaceImpl, scheduler)

    /**
     * Each process exposes this through messageReceiver; the sender's name and the interface class
     * let the receiving side choose the receiver.
     */
    interface MainChannel {

        fun onMessage(
            fromProcessName: String,
            interfaceClass: Class<*>,
            stubData: Bundle,
            broadcast: Boolean
        )
    }
}
