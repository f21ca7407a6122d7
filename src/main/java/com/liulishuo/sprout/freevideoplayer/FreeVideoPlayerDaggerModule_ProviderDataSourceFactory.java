/*
 * Dagger factory for the data source: each get resolves the activity from its provider and calls
 * the module's static provideDataSource, rejecting a null result.
 */
package com.liulishuo.sprout.freevideoplayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FreeVideoPlayerDaggerModule_ProviderDataSourceFactory implements Factory<FreeVideoPlayerContract.DataSource> {
  private final Provider<FreeLessonVideoPlayerActivity> activityProvider;

  public FreeVideoPlayerDaggerModule_ProviderDataSourceFactory(
      Provider<FreeLessonVideoPlayerActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public FreeVideoPlayerContract.DataSource get() {
    return provideDataSource();
  }

  public FreeVideoPlayerContract.DataSource provideDataSource() {
    // A null result throws NullPointerException with this message because the provider method is
    // not marked @Nullable.
    return Preconditions.checkNotNull(FreeVideoPlayerDaggerModule
        .provideDataSource(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FreeVideoPlayerContract.DataSource> create(
      Provider<FreeLessonVideoPlayerActivity> activityProvider) {
    // Only stores the provider; nothing is resolved until get is called.
    return new FreeVideoPlayerDaggerModule_ProviderDataSourceFactory(activityProvider);
  }
}
