/*
 * Singleton root Dagger component combining Android support injection, AppModule and
 * ActivityModule. Its builder needs an AppModule before build, and inject fills
 * SproutApplication's fields.
 */
package com.liulishuo.sprout.base

import com.liulishuo.sprout.SproutApplication
import dagger.Component
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton

@Singleton
@Component(modules = [
    AndroidSupportInjectionModule::class,
    AppModule::class,
    ActivityModule::class
])
@Suppress("UNUSED")
interface AppComponent {

    fun inject(application: SproutApplication)

    @Component.Builder
    interface Builder {

        fun appModule(appModule: AppModule): Builder

        fun build(): AppComponent
    }
}
