/*
 * Drives the card-to-mini-player flow under Robolectric, from an NFC tag intent on a Flutter page
 * to playback, the media notification and the mini player. The music service's binder is
 * registered for its component, so a bind from the app reaches it, and the test also keeps it as
 * the player whose state it reads. Each check re-inflates the posted notification's RemoteViews,
 * so it reads what is posted now. After each button click the test hands every recorded service
 * start to the service itself. A story tag must change nothing; a song tag plays, and pause, stop
 * and a Flutter status call act on that playback.
 */
package com.liulishuo.sprout

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.idlefish.flutterboost.FlutterBoost
import com.liulishuo.lingococos2dx.aix.bridge.IVideoPlayerLocal
import com.liulishuo.sprout.flutter.FlutterChannelsTest
import com.liulishuo.sprout.flutter.SproutBoostFlutterActivity
import com.liulishuo.sprout.music_player.MusicPlayerService
import com.liulishuo.sprout.view.MusicalNoteLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A children's-song card read by NFC on a Flutter page plays in the mini player, with its media notification. */
@RunWith(RobolectricTestRunner::class)
class SongPlayerTest : CoreServerBase() {
    /** A tag as the system hands it to the page that has NFC on. */
    private fun tag(type: String) = Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, arrayOf(NdefMessage(
        NdefRecord.createTextRecord("en", """{"type":"$type","url":"https://update-server.example/public/file/raw?volume=songs&path=/dd/twinkle.mp3","thumbUrl":"","title":"Twinkle","uuid":"s-1"}"""))))

    @Test
    fun aSongCardPlaysAndTheNotificationAndFlutterControlIt() {
        // the player service, bound as a device binds it
        val service = Robolectric.buildService(MusicPlayerService::class.java).create()
        // The binder is taken from the created service once and shared: it is registered below for
        // binding and cast to read the player's state.
        val binder = service.get().onBind(Intent())!!
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MusicPlayerService::class.java), binder)
        val player = binder as IVideoPlayerLocal
        // A lambda, so each call builds a new container on the same NFC route.
        val flutterPage = { Robolectric.buildActivity(SproutBoostFlutterActivity::class.java, SproutBoostFlutterActivity.builder().pageName("/LingoKids/Nfc").build(app)).setup() }
        flutterPage().pause().stop() // a page below, hidden by the one that reads the tags
        val page = flutterPage()
        val content = page.get().findViewById<ViewGroup>(android.R.id.content)
        // Only direct children of the content frame are checked, so a MusicalNoteLayout nested
        // deeper would read as not shown.
        val miniPlayerShown = { (0 until content.childCount).any { content.getChildAt(it) is MusicalNoteLayout } }
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // singleOrNull gives null when there is no notification or more than one, so two posted
        // notifications read as none; each call inflates the content view into a new FrameLayout.
        val notification = { notifications.allNotifications.singleOrNull()?.contentView?.apply(app, FrameLayout(app)) }
        // Both must hold: the binder reports playing and the notification shows its pause button.
        val playing = { player.isPlaying() && notification()?.findViewById<View>(R.id.notify_pause)?.visibility == View.VISIBLE }
        fun click(button: Int) {
            // Throws if nothing is posted, so a click is only valid while the notification exists.
            notification()!!.findViewById<View>(button).performClick()
            // the service gets each start it was sent: the player's own, then the button's
            generateSequence { shadowOf(app).nextStartedService }.forEach { service.withIntent(it).startCommand(0, 1) }
        }

        // A tag whose type is not the song type must leave no notification and no mini player.
        page.newIntent(tag("sprout_lingokids_story"))
        // Idling runs whatever the tag posted before the check below, so a late reaction would
        // still be seen.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(notifications.allNotifications.isEmpty() && !miniPlayerShown())

        page.newIntent(tag("sprout_lingokids_dds_song"))
        // Polls until the player plays and the pause button shows.
        await(playing)
        assertEquals("Twinkle", notification()!!.findViewById<TextView>(R.id.music_title).text.toString())
        assertTrue(miniPlayerShown())
        // The song's URL must have been fetched from the test server with its path and volume
        // parameter.
        assertTrue(server.requests.any { it.path == "/public/file/raw" && it.param("volume") == "songs" })

        // Pause keeps the notification and the mini player but swaps its button to play.
        click(R.id.notify_pause)
        await { notification()?.findViewById<View>(R.id.notify_play)?.visibility == View.VISIBLE }
        assertTrue(!player.isPlaying() && miniPlayerShown())
        // Stop removes both the notification and the mini player.
        click(R.id.notify_stop)
        await { notifications.allNotifications.isEmpty() && !miniPlayerShown() }

        // played again, a Flutter page stops it
        page.newIntent(tag("sprout_lingokids_dds_song"))
        await { playing() && miniPlayerShown() }
        val answer = FlutterChannelsTest.Answer()
        // Status 1 on the mini player channel must stop playback and clear both; a non-null
        // success shows the handler replied.
        FlutterBoost.instance().engineProvider().dartExecutor.invokeFromPage("com.liulishuo.sprout.miniplayer", "set_status", """{"status":1}""", answer)
        await { notifications.allNotifications.isEmpty() && !miniPlayerShown() }
        assertTrue(!player.isPlaying() && answer.success != null)
    }
}
