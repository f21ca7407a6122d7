/*
 * Exercises three cross-boundary call mechanisms: interface calls between processes through a
 * bound service and messengers, calls marshalled onto a Looper thread, and an in-process bus with
 * tagged targets and named channels. In the first test this JVM plays both processes; MAIN is set
 * up through MultiProcessHelper, while GAME is hand-assembled from receivers whose binders are
 * registered with the service. Calls travel as stub data bundles, and each hop is made visible by
 * idling the main looper.
 */
package com.liulishuo.coherence

import org.robolectric.annotation.Config
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import com.liulishuo.coherence.base.Stub
import com.liulishuo.coherence.base.StubPostHead
import com.liulishuo.coherence.base.ThreadReceiver
import com.liulishuo.coherence.bus.Bus
import com.liulishuo.coherence.handler.ThreadStub
import com.liulishuo.coherence.messenger.MessengerReceiver
import com.liulishuo.coherence.messenger.MessengerSender
import com.liulishuo.coherence.process.CallService
import com.liulishuo.coherence.process.CoherenceService
import com.liulishuo.coherence.process.ControlChannel
import com.liulishuo.coherence.process.MultiProcessHelper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the library alone, without the app's start
class CoherenceTest {

    /**
     * Proxied interface; each call is carried as stub data holding the method and its arguments.
     */
    interface Ping {
        fun ping(text: String, count: Int)
    }

    interface Steps {
        fun step(name: String)

        /**
         * Marks a call that goes to the head of the target's queue instead of the tail, as the
         * ordering assertion in the second test shows.
         */
        @StubPostHead
        fun urgent(name: String)
    }

    private fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun interfaceCallCrossesToTheOtherProcessAndBack() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric does not bind services by itself, so the service's binder is created
        // directly and registered for the component MAIN binds to.
        val serviceBinder = Robolectric.setupService(CoherenceService::class.java).onBind(Intent())!!
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, CoherenceService::class.java), serviceBinder)
        var ready = false
        // The callback runs once the process is connected, which needs the main looper to be
        // idled.
        MultiProcessHelper.initProcess(app, "MAIN") { ready = true }
        idleMain()
        assertTrue(ready)

        // a second process registers with the service and gets MAIN's message binder
        val gameReceived = mutableListOf<String>()
        var mainBinder: IBinder? = null
        // GAME's control receiver keeps MAIN's binder from the map the service pushes to every
        // registered process.
        val gameControl = MessengerReceiver(ControlChannel::class.java, object : ControlChannel {
            override fun updateBinders(binders: HashMap<String, IBinder>) { mainBinder = binders["MAIN"] }
        })
        val gamePing = ThreadReceiver(Ping::class.java, object : Ping {
            override fun ping(text: String, count: Int) { gameReceived += "$text x$count" }
        })
        // Incoming messages carry the interface class, and only Ping data is decoded and handed to
        // GAME's receiver.
        val gameMessages = MessengerReceiver(MultiProcessHelper.MainChannel::class.java, object : MultiProcessHelper.MainChannel {
            override fun onMessage(fromProcessName: String, interfaceClass: Class<*>, stubData: Bundle, broadcast: Boolean) {
                if (interfaceClass == Ping::class.java) gamePing.receive(Stub.StubData(stubData))
            }
        })
        // Registers GAME by name with its control and message binders; afterwards MAIN can create
        // senders addressed to "GAME".
        MessengerSender(CallService::class.java, serviceBinder).asInterface()
            .registerProcess("GAME", gameControl.sendBinder, gameMessages.sendBinder)
        idleMain()
        assertTrue(MultiProcessHelper.hasSender("GAME"))

        // The count argument survives the trip, so the result is "to game x2".
        MultiProcessHelper.createSender("GAME", Ping::class.java).ping("to game", 2)
        idleMain()
        assertEquals(listOf("to game x2"), gameReceived)

        val mainReceived = mutableListOf<String>()
        MultiProcessHelper.registerChannel("GAME", Ping::class.java, object : Ping {
            override fun ping(text: String, count: Int) { mainReceived += "$text x$count" }
        })
        // Sends from GAME to MAIN by calling MAIN's message binder directly, naming GAME as the
        // source so the channel registered for "GAME" receives it.
        val pingFromGame = object : com.liulishuo.coherence.base.StubSender<Ping>(Ping::class.java) {
            override fun send(stubData: Stub.StubData) {
                MessengerSender(MultiProcessHelper.MainChannel::class.java, mainBinder!!).asInterface()
                    .onMessage("GAME", Ping::class.java, stubData.bundle, false)
            }
        }
        pingFromGame.asInterface().ping("to main", 3)
        idleMain()
        assertEquals(listOf("to main x3"), mainReceived)
    }

    @Test
    fun threadStubRunsCallsOnTheLooperAndPostHeadGoesFirst() {
        val thread = HandlerThread("stub-test").apply { start() }
        val seen = mutableListOf<String>()
        val started = CountDownLatch(1)
        val gate = CountDownLatch(1)
        val done = CountDownLatch(3)
        val steps = ThreadStub.createInterface(Steps::class.java, thread.looper, object : Steps {
            override fun step(name: String) {
                // The first call blocks the looper thread on a gate, so the next two calls are
                // queued behind it.
                if (name == "block") { started.countDown(); gate.await(5, TimeUnit.SECONDS) }
                seen += "$name@${Thread.currentThread().name}"; done.countDown()
            }
            override fun urgent(name: String) { seen += "$name@${Thread.currentThread().name}"; done.countDown() }
        })
        steps.step("block")
        // "block" holds the looper before the others are queued, so "urgent" can only jump "later"
        assertTrue(started.await(5, TimeUnit.SECONDS))
        steps.step("later")
        steps.urgent("urgent")
        gate.countDown()
        assertTrue(done.await(5, TimeUnit.SECONDS))
        // Every call runs on the stub-test thread, and the head-posted call overtakes "later",
        // which was queued first.
        assertEquals(listOf("block@stub-test", "urgent@stub-test", "later@stub-test"), seen)
        thread.quit()
    }

    @Test
    fun busSenderReachesRegisteredTargetsOfItsTagOnly() {
        val got = mutableListOf<String>()
        // Two targets under different tags; a sender for "a" must reach only the first.
        Bus.getInstance().register("a", Ping::class.java, object : Ping {
            override fun ping(text: String, count: Int) { got += "a:$text" }
        })
        Bus.getInstance().register("b", Ping::class.java, object : Ping {
            override fun ping(text: String, count: Int) { got += "b:$text" }
        })
        Bus.getInstance().getSender("a", Ping::class.java).ping("hello", 1)
        // A channel and with() under the same name share one value, so setValue is seen by the
        // forever observer.
        Bus.getDefault().getChannel("update_course").observeForever { got += "channel:$it" }
        Bus.getInstance().with("update_course").setValue(true)
        assertEquals(listOf("a:hello", "channel:true"), got)
    }
}
