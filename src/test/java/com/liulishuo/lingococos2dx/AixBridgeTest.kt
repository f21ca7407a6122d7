/*
 * Checks that a scorer-recorder bridge obtained from the static factory wraps the app's recorder,
 * announces it to registered event handlers, and forwards setters to it. The test installs a
 * factory returning a fake recorder, registers an event that collects bound recorders, creates a
 * bridge, drives it with native-style calls, and removes the event at the end.
 */
package com.liulishuo.lingococos2dx

import com.liulishuo.lingococos2dx.aix.AixEventHandler
import com.liulishuo.lingococos2dx.aix.bridge.IScorerRecorder
import com.liulishuo.lingococos2dx.aix.bridge.ScorerRecorderBridge
import io.reactivex.Completable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AixBridgeTest {

    /**
     * Fake recorder that only keeps the two values the test inspects; every other method returns a
     * neutral value or does nothing.
     */
    private class Recorder : IScorerRecorder {
        var maxDuration = 0
        var selectedInput: IScorerRecorder.InputType? = null
        override fun maxRecordDuration() = maxDuration
        override fun setMaxRecordDuration(duration: Int) { maxDuration = duration }
        override fun autoCuttingConfig() = ""
        override fun setAutoCuttingConfig(config: String) {}
        override fun start(evaluationId: String, fileId: String, sourceText: String) {}
        override fun setListener(listener: IScorerRecorder.RecorderCallback) {}
        override fun setInputType(type: IScorerRecorder.InputType) { selectedInput = type }
        override fun init(): Completable = Completable.complete()
        override fun stop() {}
        override fun pause() {}
        override fun resume() {}
        override fun voiceRecordVolume() = 0f
    }

    @Test
    fun factoryHandsOutBridgesThatAnnounceAndDriveTheAppsRecorder() {
        val recorder = Recorder()
        // The factory is a static slot, so the bridge created below takes its recorder from here.
        IScorerRecorder.Factory.factory = object : IScorerRecorder.Factory {
            override fun createRecorder(): IScorerRecorder = recorder
        }
        val bound = mutableListOf<IScorerRecorder>()
        // Collects every recorder handed out, to prove creation announces it exactly once.
        val event = object : AixEventHandler.Event {
            override fun bindScorerRecorder(score: IScorerRecorder) {
                bound.add(score)
            }
        }
        AixEventHandler.addEvent(event)

        val bridge = ScorerRecorderBridge.create()
        bridge.setMaxRecordDuration(15)
        // Integer form of the input type as a native caller passes it; 1 must map to OutSourcePCM.
        bridge.setInputTypeNative(1)

        // The bridge announces the app's recorder instance itself, not a copy or a wrapper.
        assertSame(recorder, bound.single())
        // The duration set through the bridge is read back through it, from the recorder's stored
        // value.
        assertEquals(15, bridge.maxRecordDuration())
        assertEquals(IScorerRecorder.InputType.OutSourcePCM, recorder.selectedInput)
        // The event list is static, so leaving the handler registered would leak into other tests.
        AixEventHandler.removeEvent(event)
    }
}
