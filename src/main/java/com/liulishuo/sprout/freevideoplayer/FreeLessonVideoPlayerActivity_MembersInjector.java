/*
 * Dagger members injector that fills the activity's presenter field from a provider; injectMembers
 * delegates to injectPresenter, which asks the provider for a presenter on every call.
 */
package com.liulishuo.sprout.freevideoplayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FreeLessonVideoPlayerActivity_MembersInjector implements MembersInjector<FreeLessonVideoPlayerActivity> {
  private final Provider<FreeVideoPlayerContract.Presenter> presenterProvider;

  public FreeLessonVideoPlayerActivity_MembersInjector(
      Provider<FreeVideoPlayerContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FreeLessonVideoPlayerActivity> create(
      Provider<FreeVideoPlayerContract.Presenter> presenterProvider) {
    return new FreeLessonVideoPlayerActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FreeLessonVideoPlayerActivity instance) {
    injectPresenter(instance);
  }

  public void injectPresenter(FreeLessonVideoPlayerActivity instance) {
    // A null activity fails fast with an explicit NullPointerException before the provider is
    // asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
