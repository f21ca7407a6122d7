/*
 * Uploads one recording with QiniuUploader against a local server whose state JSON records what
 * was stored: first with no user set, then after a user is saved. uploads and objects read that
 * state while holding its lock. idleFor pumps the main looper for a fixed time where the test
 * expects nothing to happen, and await pumps it until a condition holds or 15 s pass. The order
 * matters: the failed attempt must leave the file in place so that resumeUserAudioUploads can find
 * it and upload it.
 */
package com.liulishuo.sprout.qiniuhelper

import android.net.Uri
import android.os.Looper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.liulishuo.sprout.User
import com.liulishuo.sprout.UserManager
import com.liulishuo.sprout.api.Api
import java.util.Base64
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * A user's recording goes to qiniu through the stand-in client and the server stand-in; one that could not go up
 * is kept and goes up when the uploads are resumed.
 */
@RunWith(RobolectricTestRunner::class)
class QiniuUploaderTest {
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // A new server for each test, so its state holds no objects at the start.
        server = StubServer.start().pointJvmAtIt()
        // The app's API clients, built at its start, are built again to trust the stand-in's certificate.
        Api.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        server.close()
    }

    @Test
    fun recordingThatFailedToGoUpIsUploadedWhenUploadsResume() {
        val context = RuntimeEnvironment.getApplication()
        // 40,000 bytes in a repeating pattern, so the decoded upload can be compared byte for
        // byte.
        val bytes = ByteArray(40_000) { (it % 251).toByte() }
        val audio = folder.newFile("take1.ogg").apply { writeBytes(bytes) }
        val meta = JsonParser.parseString(
            """{"score": {"overall": 80}, "spokenText": "hello", "durationSec": 1.5, "resourceId": "42", "resourceKind": 1, "activityType": 1}"""
        ).asJsonObject

        // No user yet: the upload fails and the recording stays.
        QiniuUploader.uploadUserAudio(context, Uri.fromFile(audio), meta)
        // There is no condition to wait on here, so the looper is pumped for half a second before
        // checking that nothing was stored.
        idleFor(500)
        assertTrue(audio.exists())
        assertEquals(0, objects().size())

        // The user's second field, "1001", is the number that shows up in the stored key below.
        UserManager.updateUser(User("7", "1001", "token-7", null, null, "", null, null, "", null, null, null, null))
        QiniuUploader.resumeUserAudioUploads(context)
        // Success is seen through the local recording being deleted.
        await { !audio.exists() }

        val stored = objects().entrySet().single()
        // Key built from the user's "1001", the meta's resourceId "42" and a run of digits, e.g.
        // normandy-audio/production-1001-42-<digits>.ogg.
        assertTrue(stored.key, stored.key.matches(Regex("normandy-audio/production-1001-42-\\d+\\.ogg")))
        // The server keeps the body Base64-encoded under "data"; decoded, it must equal the
        // original bytes.
        assertArrayEquals(bytes, Base64.getDecoder().decode(stored.value.asJsonObject.get("data").asString))
        // One meta entry was recorded for the one recording.
        assertEquals(1, uploads().getAsJsonArray("userAudioMeta").size())

        // Nothing is left to resume.
        QiniuUploader.resumeUserAudioUploads(context)
        idleFor(500)
        // Still one object: the second resume found nothing to upload.
        assertEquals(1, objects().size())
    }

    /**
     * Holds the lock on the state object while reading, so the read does not interleave with other
     * code that locks it.
     */
    private fun uploads(): JsonObject = synchronized(server.state) {
        // When nothing has been uploaded there is no "uploads" object; an empty one is used
        // instead so that size() is 0.
        server.state.getAsJsonObject("uploads") ?: JsonObject()
    }

    private fun objects(): JsonObject = uploads().getAsJsonObject("objects") ?: JsonObject()

    private fun idleFor(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
