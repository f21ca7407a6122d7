package com.liulishuo.lingoplayer

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.liulishuo.lingoplayer.utils.UriUtil
import java.io.File
import java.io.FileNotFoundException
import java.time.Duration
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class LingoPlayerTest {

    private val context = RuntimeEnvironment.getApplication()
    private val states = mutableListOf<Int>()
    private val stats = mutableListOf<Stats>()
    private var error: ExoPlaybackException? = null

    private fun player() = LingoVideoPlayer(context).apply {
        addListener(object : PlaybackListener() {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // Repeated callbacks with an unchanged state add nothing, which keeps states
                // comparable to a short list such as BUFFERING, READY, ENDED.
                if (states.lastOrNull() != playbackState) states.add(playbackState)
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                this@LingoPlayerTest.error = error
            }
        })
        setAnalyticsListener { stats.add(it) }
    }

    /** Runs the main looper until the playback thread has answered the prepare. */
    private fun LingoPlayer.awaitPrepared() {
        // Gives up after five seconds without failing, leaving the caller's assertions to report
        // whatever state was reached.
        val deadline = System.currentTimeMillis() + 5000
        while (playbackState == Player.STATE_BUFFERING && System.currentTimeMillis() < deadline) {
            Thread.sleep(5)
            // Each pass sleeps briefly so the playback thread can post its answer, then runs
            // whatever has reached the main looper.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * idleFor moves the main looper's clock forward by ms and runs the tasks that fall due; the
     * position checks expect currentPosition to follow this clock.
     */
    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun playsThroughItsStatesReportingPositionAndStats() {
        val player = player()
        // The duration parameter is in seconds: 0.5 gives the 500 ms reported once the player is
        // prepared.
        player.prepare(Uri.parse("lls://audioPlay?duration=0.5"))
        assertEquals(Player.STATE_BUFFERING, player.playbackState)
        player.awaitPrepared()
        assertEquals(Player.STATE_READY, player.playbackState)
        assertEquals(500, player.duration)
        assertTrue(player.isPlaying)

        advance(200)
        assertEquals(200, player.currentPosition)
        player.pause()
        advance(1000)
        assertEquals(200, player.currentPosition)
        player.seekTo(100)
        player.start()
        // Worked through: 200 ms play, a pause that adds nothing, a seek to 100, then 400 ms
        // reaches the 500 ms end. playDurationMs is 200 + 400 = 600, and the one seek is counted.
        advance(400)

        assertEquals(Player.STATE_ENDED, player.playbackState)
        assertEquals(500, player.currentPosition)
        assertEquals(listOf(Player.STATE_BUFFERING, Player.STATE_READY, Player.STATE_ENDED), states)
        // A single Stats is expected for the whole session once the ENDED state has been reached.
        assertEquals(1, stats.size)
        assertEquals(1, stats[0].seekCount)
        assertEquals(600, stats[0].playDurationMs)
        assertNull(stats[0].error)
        player.release()
    }

    @Test
    fun audioControlBarPreparesPlaysPausesAndReplays() {
        val uri = Uri.parse("lls://audioPlay?duration=0.3")
        val player = player()
        val view = AudioPlayerView(context)
        view.setPlayer(player)
        view.setUri(uri)
        // The first click on play prepares the player through this preparer and starts it, as the
        // assertions after that click show.
        view.setPlaybackPreparer { player.prepare(uri, false) }
        val play = view.findViewById<View>(R.id.exo_play)
        val pause = view.findViewById<View>(R.id.exo_pause)

        play.performClick()
        player.awaitPrepared()
        assertTrue(player.isPlaying)
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(play.visibility, pause.visibility))
        pause.performClick()
        assertEquals(View.VISIBLE, play.visibility)
        play.performClick()
        advance(300)
        assertEquals(Player.STATE_ENDED, player.playbackState)
        assertEquals(View.VISIBLE, play.visibility)
        // Tapping play after the end starts over: the position is back to 0 and the player is
        // playing again.
        play.performClick()
        assertEquals(0, player.currentPosition)
        assertTrue(player.isPlaying)
        player.release()
    }

    @Test
    fun compositeUrisBuildTheMatchingSources() {
        val silence = "lls://audioPlay?duration=1"
        val player = player()
        fun durationOf(uri: Uri): Long {
            player.prepare(uri, false)
            player.awaitPrepared()
            return player.duration
        }
        // Concatenation plays the sources one after another, so durations add up: 1000 + 250 =
        // 1250 ms.
        assertEquals(1250, durationOf(UriUtil.concatUri(silence, "lls://audioPlay?duration=0.25")))
        // Merging plays the sources together, so the longer one sets the duration: 1000 ms.
        assertEquals(1000, durationOf(UriUtil.mergeUri(silence, "lls://audioPlay?duration=0.25")))
        // Clipping bounds are in microseconds, so 200,000 to 700,000 leaves 500 ms.
        assertEquals(500, durationOf(UriUtil.clippingUri(silence, 200_000, 700_000)))
        // A looping source reports no duration, C.TIME_UNSET, as does the subtitle-only source
        // below.
        assertEquals(C.TIME_UNSET, durationOf(UriUtil.loopingUri(silence)))
        val subtitle = UriUtil.subtitleBytesUri("1\n00:00:00,000 --> 00:00:01,000\nHi\n".toByteArray())
        assertEquals(C.TIME_UNSET, durationOf(subtitle))
        assertEquals(Player.STATE_READY, player.playbackState)
        // An unknown lls host is rejected when preparing, and clippingUri refuses a concatenated
        // URI as its source.
        assertThrows(IllegalArgumentException::class.java) { player.prepare(Uri.parse("lls://unknown")) }
        assertThrows(IllegalArgumentException::class.java) { UriUtil.clippingUri(UriUtil.concatUri(silence), 0, 1) }
        player.release()
    }

    @Test
    fun cachedNetworkMediaIsRefusedOnMobileDataOnly() {
        // Reach the local server directly, whatever proxy an earlier test left set.
        System.clearProperty("http.proxyHost")
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("x".repeat(1000)))
        server.start()
        val connectivity = shadowOf(context.getSystemService(ConnectivityManager::class.java))
        // Makes the shadowed ConnectivityManager report a connected active network of the given
        // type.
        fun useNetwork(type: Int) = connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))
        val player = player()
        player.setCacheEnabled(true)
        val uri = Uri.parse(server.url("/lesson.mp4").toString())

        // With caching on, mobile data makes the player refuse the URI: the error's source is a
        // ForbidException and the server receives no request.
        useNetwork(ConnectivityManager.TYPE_MOBILE)
        player.prepare(uri, false)
        player.awaitPrepared()
        assertTrue(error!!.sourceException is ForbidException)
        assertEquals(0, server.requestCount)

        // On Wi-Fi the same URI prepares, and the request reaches the server.
        useNetwork(ConnectivityManager.TYPE_WIFI)
        player.prepare(uri, false)
        player.awaitPrepared()
        assertEquals(Player.STATE_READY, player.playbackState)
        // The player's HTTP requests carry LingoPlayer as User-Agent.
        assertEquals("LingoPlayer", server.takeRequest().getHeader("User-Agent"))
        player.release()
        server.shutdown()
    }

    @Test
    fun unreadableMediaEndsInAnErrorAndItsStats() {
        val player = player()
        // A file in the cache directory that the test never creates, so reading it fails.
        player.prepare(Uri.fromFile(File(context.cacheDir, "missing.mp4")))
        player.awaitPrepared()

        // The failure takes the player back to IDLE with a source-type error, and one Stats is
        // still emitted whose error text names the exception.
        assertEquals(Player.STATE_IDLE, player.playbackState)
        assertEquals(ExoPlaybackException.TYPE_SOURCE, error!!.type)
        assertTrue(error!!.sourceException is FileNotFoundException)
        assertEquals(1, stats.size)
        assertTrue(stats[0].error!!.contains("FileNotFoundException"))
        player.release()
    }
}
