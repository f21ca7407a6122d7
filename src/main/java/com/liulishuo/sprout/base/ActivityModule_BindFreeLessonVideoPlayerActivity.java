/*
 * Registers an injector for FreeLessonVideoPlayerActivity. The binding puts the subcomponent's
 * builder in Dagger's activity-injector map, keyed by the class. Each injection builds a fresh
 * ActivityScope subcomponent with FreeVideoPlayerDaggerModule.
 */
package com.liulishuo.sprout.base;

import android.app.Activity;
import com.liulishuo.sprout.freevideoplayer.FreeLessonVideoPlayerActivity;
import com.liulishuo.sprout.freevideoplayer.FreeVideoPlayerDaggerModule;
import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents =
      ActivityModule_BindFreeLessonVideoPlayerActivity.FreeLessonVideoPlayerActivitySubcomponent
          .class
)
public abstract class ActivityModule_BindFreeLessonVideoPlayerActivity {
  private ActivityModule_BindFreeLessonVideoPlayerActivity() {}

  /**
   * The map key is the activity class, so only one binding per activity class may exist.
   */
  @Binds
  @IntoMap
  @ActivityKey(FreeLessonVideoPlayerActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      FreeLessonVideoPlayerActivitySubcomponent.Builder builder);

  /**
   * Each injected activity gets its own instance of this subcomponent, and scoped objects live as
   * long as it.
   */
  @Subcomponent(modules = FreeVideoPlayerDaggerModule.class)
  @ActivityScope
  public interface FreeLessonVideoPlayerActivitySubcomponent
      extends AndroidInjector<FreeLessonVideoPlayerActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FreeLessonVideoPlayerActivity> {}
  }
}
