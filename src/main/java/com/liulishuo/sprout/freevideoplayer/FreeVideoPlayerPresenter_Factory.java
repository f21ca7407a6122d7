/*
 * Dagger factory that builds a new FreeVideoPlayerPresenter on every get: it pulls the data
 * source, network watchdog, video player and view from their providers in constructor order, then
 * runs the members injector on the new instance before returning it.
 */
package com.liulishuo.sprout.freevideoplayer;

import com.liulishuo.sprout.utils.INetWatchDog;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class FreeVideoPlayerPresenter_Factory implements Factory<FreeVideoPlayerPresenter> {
  /**
   * Applied after construction to fill any injected fields or methods of the presenter.
   */
  private final MembersInjector<FreeVideoPlayerPresenter> membersInjector;

  private final Provider<FreeVideoPlayerContract.DataSource> dataSourceProvider;

  private final Provider<INetWatchDog> netWatchDogProvider;

  private final Provider<IVideoPlayer> videoPlayerProvider;

  private final Provider<FreeVideoPlayerContract.View> viewProvider;

  public FreeVideoPlayerPresenter_Factory(
      MembersInjector<FreeVideoPlayerPresenter> membersInjector,
      Provider<FreeVideoPlayerContract.DataSource> dataSourceProvider,
      Provider<INetWatchDog> netWatchDogProvider,
      Provider<IVideoPlayer> videoPlayerProvider,
      Provider<FreeVideoPlayerContract.View> viewProvider) {
    this.membersInjector = membersInjector;
    this.dataSourceProvider = dataSourceProvider;
    this.netWatchDogProvider = netWatchDogProvider;
    this.videoPlayerProvider = videoPlayerProvider;
    this.viewProvider = viewProvider;
  }

  @Override
  public FreeVideoPlayerPresenter get() {
    return createPresenter();
  }

  public FreeVideoPlayerPresenter createPresenter() {
    // Each provider's get runs once per presenter, in argument order: data source, net watchdog,
    // video player, view.
    return MembersInjectors.injectMembers(membersInjector, new FreeVideoPlayerPresenter(dataSourceProvider.get(),
            netWatchDogProvider.get(), videoPlayerProvider.get(), viewProvider.get()));
  }

  public static Factory<FreeVideoPlayerPresenter> create(
      MembersInjector<FreeVideoPlayerPresenter> membersInjector,
      Provider<FreeVideoPlayerContract.DataSource> dataSourceProvider,
      Provider<INetWatchDog> netWatchDogProvider,
      Provider<IVideoPlayer> videoPlayerProvider,
      Provider<FreeVideoPlayerContract.View> viewProvider) {
    // Static entry point taking the same five providers; building the factory stores them without
    // calling get.
    return new FreeVideoPlayerPresenter_Factory(membersInjector, dataSourceProvider, netWatchDogProvider, videoPlayerProvider, viewProvider);
  }
}
