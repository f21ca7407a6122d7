/*
 * Dagger module whose ContributesAndroidInjector generates an ActivityScope subcomponent for
 * FreeLessonVideoPlayerActivity, installing FreeVideoPlayerDaggerModule bindings in it.
 */
package com.liulishuo.sprout.base

import com.liulishuo.sprout.freevideoplayer.FreeLessonVideoPlayerActivity
import com.liulishuo.sprout.freevideoplayer.FreeVideoPlayerDaggerModule
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Suppress("UNUSED")
@Module
abstract class ActivityModule {

    @ActivityScope
    @ContributesAndroidInjector(modules = [FreeVideoPlayerDaggerModule::class])
    abstract fun bindFreeLessonVideoPlayerActivity(): FreeLessonVideoPlayerActivity
}
