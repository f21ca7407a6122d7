/*
 * Dagger module that exposes the application passed to its constructor. It also provides the
 * shared video player, built through LingoPlayerFactory, and the NetWatchdog singleton as
 * INetWatchDog.
 */
package com.liulishuo.sprout.base

import com.liulishuo.sprout.SproutApplication
import com.liulishuo.sprout.freevideoplayer.IVideoPlayer
import com.liulishuo.sprout.freevideoplayer.LingoPlayerFactory
import com.liulishuo.sprout.freevideoplayer.StaticVideoPlayer
import com.liulishuo.sprout.utils.INetWatchDog
import com.liulishuo.sprout.utils.NetWatchdog
import dagger.Module
import dagger.Provides

@Module
class AppModule(private val application: SproutApplication) {

    @Provides
    @Suppress("UNUSED")
    fun provideApplication(): SproutApplication = application

    /**
     * Carries no scope annotation, so Dagger calls this method for every injection request rather
     * than caching its result.
     */
    @Provides
    @Suppress("UNUSED")
    fun provideVideoPlayer(): IVideoPlayer {
        // The first call creates the shared player with this application; later calls reuse it.
        StaticVideoPlayer.init(LingoPlayerFactory(application))
        return StaticVideoPlayer.INSTANCE
    }

    @Provides
    @Suppress("UNUSED")
    fun provideNetWatchDog(): INetWatchDog = NetWatchdog.getInstance()
}
