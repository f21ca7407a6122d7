/*
 * Dagger module for the free video player screen: binds the presenter and the activity to their
 * contract interfaces in activity scope, and builds the data source from the activity's launch
 * intent.
 */
package com.liulishuo.sprout.freevideoplayer;

import android.content.Intent;

import com.liulishuo.sprout.base.ActivityScope;
import com.liulishuo.sprout.base.CommonApi;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

@Module
public abstract class FreeVideoPlayerDaggerModule {

  @ActivityScope
  @Binds
  public abstract FreeVideoPlayerContract.Presenter bindPresenter(
      FreeVideoPlayerPresenter presenter);

  @ActivityScope
  @Binds
  public abstract FreeVideoPlayerContract.View bindView(FreeLessonVideoPlayerActivity activity);


  @Provides
  public static FreeVideoPlayerContract.DataSource provideDataSource(
      FreeLessonVideoPlayerActivity activity) {
    // The lambda defers reading the intent until the supplier is invoked.
    return new FreeVideoDataSource(() -> getVideoInfo(activity));
  }

  private static CommonApi.VideoInfo getVideoInfo(FreeLessonVideoPlayerActivity activity) {
    Intent intent = activity.getIntent();
    CommonApi.VideoInfo videoInfo = (CommonApi.VideoInfo) intent
        .getSerializableExtra("videoInfo");
    return videoInfo;
  }

}
