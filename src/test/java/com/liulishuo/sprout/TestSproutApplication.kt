package com.liulishuo.sprout

import android.content.ComponentName
import android.content.Intent
import android.os.IBinder
import com.liulishuo.coherence.process.CoherenceService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric runs this in place of SproutApplication (its Test<Name> convention), so every test starts the app as
 * the manifest does; the only addition is the binding of the coherence service, which a device makes by itself.
 */
class TestSproutApplication : SproutApplication() {
    override fun onCreate() {
        // Created and registered before super.onCreate, so any bind made while the app starts
        // already finds this binder. The `!!` stops the start here if onBind returns null.
        coherenceBinder = Robolectric.setupService(CoherenceService::class.java).onBind(Intent())!!
        shadowOf(this).setComponentNameAndServiceForBindService(ComponentName(this, CoherenceService::class.java), coherenceBinder)
        super.onCreate()
    }

    companion object {
        /** The binder of the coherence service that this process registered with at start. */
        lateinit var coherenceBinder: IBinder
    }
}
