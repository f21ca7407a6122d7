/*
 * Runs the signed-in user's server-side data against the shared core stub server that
 * `CoreServerBase` provides, logging in first in each test. Writes go out with `commitAsync`, and
 * `awaitDone` blocks until they finish. The cloud store tests check that values round-trip through
 * the server. The level test ends only after the page's updates have reached the server, so no
 * request is still in flight for the next test. The last two tests check that `BaseSingleRequest`
 * runs again on an uncached call and sends a failure only to its caller.
 */
package com.liulishuo.sprout

import android.widget.TextView
import com.liulishuo.sprout.cloud.CloudSetting
import com.liulishuo.sprout.cloud.cloudSetting
import com.liulishuo.sprout.jsbridge.Storage
import com.liulishuo.sprout.jsbridge.StorageJsBridge
import com.liulishuo.sprout.setuppage.AppInfoActivity
import com.liulishuo.sprout.utils.BaseSingleRequest
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The signed-in user's data that the app keeps on the server (app:K): the cloud key-value store, the phonics
 * levels and the child's package.
 */
@RunWith(RobolectricTestRunner::class)
class UserDataTest : CoreServerBase() {

    /**
     * Waits until the completable has either completed or failed, then asserts completion, so a
     * server error fails the test instead of passing quietly.
     */
    private fun Completable.awaitDone() {
        val observer = test()
        await { observer.completions() + observer.errorCount() > 0 }
        observer.assertComplete()
    }

    @Test
    fun cloudValuesSavedOnOneDeviceAreReadOnAnother() {
        logInAs("child-1001")
        UserExtra.getCloud().edit().putString("lastUnit", "unit-3").putInt("stars", 12).commitAsync().awaitDone()

        // A second store on the same path under another device id stands in for a second device;
        // it reads only what the server holds.
        val another = app.cloudSetting("/sprout/native/user_record", "another-device", CloudSetting.CloudType.Private)
        // Before its own commit the second store has nothing locally, so the default comes back.
        assertEquals("", another.getString("lastUnit", ""))
        // Committing syncs with the server, after which the first device's values are readable
        // here.
        another.commitAsync().awaitDone()
        assertEquals("unit-3", another.getString("lastUnit", ""))
        assertEquals(12, another.getInt("stars", -1))
    }

    @Test
    fun aLongSavedInTheCloudStoreIsReadBackWhole() {
        logInAs("child-1001")
        // The value is larger than an `Int` can hold, so reading it back equal shows that no
        // digits were cut off.
        UserExtra.getCloud().edit().putLong("lastPlayedAt", 1700000000123L).commitAsync().awaitDone()
        assertEquals(1700000000123L, UserExtra.getCloud().getLong("lastPlayedAt", -1))
    }

    @Test
    fun theLevelFollowsTheServerUntilAPageSetsIt() {
        logInAs("child-1001")
        // level 1 done, 2 open, 3 and 4 locked
        assertEquals(2, LevelsManager.getCurrentLevel().blockingGet())
        assertEquals(2, LevelsManager.getMaxLevel().blockingGet())

        // A page's phonics update sets level 3, and `getCurrentLevel` reflects it at once, before
        // the server has replied.
        Storage(app).updateChildInfo(StorageJsBridge.UpdateChildInfoParam.Phonics(3, null, null, null))
        assertEquals(3, LevelsManager.getCurrentLevel().blockingGet())
        // the level and the page's child info each go up in the background; the test ends once both have reached the
        // server, so no request of the app's is still on its way when the next test starts
        await { server.requests.count { it.method == "POST" && it.text().contains("fromVersion") } == 2 }
    }

    @Test
    fun theAppInfoScreenShowsThePackagesValidity() {
        logInAs("child-1001")
        val info = Robolectric.buildActivity(AppInfoActivity::class.java).setup().get()
        val phonics = info.findViewById<TextView>(R.id.app_info_phonics_validity)
        // The validity text is filled in asynchronously, so the test waits until it is non-empty
        // before checking it.
        await { phonics.text.isNotEmpty() }
        assertTrue(phonics.text.toString(), phonics.text.contains("2030-01-01"))
        assertEquals("AI 课有效期 : 剩余 3 天，剩余 5 次", info.findViewById<TextView>(R.id.app_info_aix_validity).text.toString())
    }

    @Test
    fun aRequestAnsweredDuringSubscribeRunsAgainForTheNextUncachedCall() {
        var runs = 0
        val request = object : BaseSingleRequest<Int>() {
            override fun createSingle(): Single<Int> = Single.fromCallable { ++runs }
        }
        // Each call with `true` runs `createSingle` again, so the counter gives 1 and then 2
        // instead of a cached 1.
        request.getData(true).test().assertValue(1)
        request.getData(true).test().assertValue(2)
    }

    @Test
    fun aFailedRequestReachesOnlyItsCaller() {
        val unhandled = mutableListOf<Throwable>()
        // Errors that no subscriber takes go to this handler, so an empty list means the failure
        // reached only the test observer.
        RxJavaPlugins.setErrorHandler { unhandled.add(it) }
        try {
            val request = object : BaseSingleRequest<Int>() {
                override fun createSingle(): Single<Int> = Single.error(IOException("offline"))
            }
            request.getData().test().assertError(IOException::class.java)
            assertEquals(emptyList<Throwable>(), unhandled)
        } finally {
            // Resets the global Rx hooks even when an assertion fails.
            RxJavaPlugins.reset()
        }
    }
}
