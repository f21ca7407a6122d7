/*
 * Static, process-wide settings read by players and renderer factories: codec type, global cache
 * provider, audio processor provider and HTTP data source factory. Codec type is read only in
 * player constructors, so changing it affects only players built afterwards. The cache provider is
 * used only when a player has none of its own, and the audio processor provider only when a
 * renderers factory was given none.
 */
package com.liulishuo.lingoplayer;

import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;

public class LingoPlayerConfig {

  public enum CodecType {
    Default, Hardware, SoftWare
  }

  private static CodecType codecType = CodecType.Default;

  /**
   * Returns a new empty array on each call, so no audio processors are added.
   */
  public static AudioProcessorProvider defaultProcessorsProvider = new AudioProcessorProvider() {
    @Override
    public AudioProcessor[] getAudioProcessors() {
      return new AudioProcessor[]{};
    }
  };

  private static AudioProcessorProvider audioProcessorProvider = defaultProcessorsProvider;

  /**
   * Null until set; getHttpDataSourceFactory then returns null, while getDataSourceFactory
   * supplies a default.
   */
  private static HttpDataSource.BaseFactory httpDataSourceFactory;
  private static CacheProvider cacheProvider;

  public static void setHttpDataSourceFactory(HttpDataSource.BaseFactory factory) {
    httpDataSourceFactory = factory;
  }

  public static HttpDataSource.BaseFactory getHttpDataSourceFactory() {
    return httpDataSourceFactory;
  }

  /**
   * The network factory that media is read through: the one set here, else the player's default.
   */
  public static HttpDataSource.BaseFactory getDataSourceFactory() {
    // When nothing is set, a new default factory with the user agent "LingoPlayer" is made on
    // every call.
    return httpDataSourceFactory != null ? httpDataSourceFactory : new DefaultHttpDataSourceFactory("LingoPlayer");
  }

  public static void setCodecType(CodecType codec) {
    codecType = codec;
  }

  public static CodecType getCodecType() {
    return codecType;
  }

  static CacheProvider getCacheProvider() {
    return cacheProvider;
  }

  public static void setCacheProvider(CacheProvider cacheProvider) {
    LingoPlayerConfig.cacheProvider = cacheProvider;
  }

  public static void setAudioProcessorProvider(AudioProcessorProvider audioProcessorProvider) {
    LingoPlayerConfig.audioProcessorProvider = audioProcessorProvider;
  }

  static AudioProcessorProvider getAudioProcessorProvider() {
    return audioProcessorProvider;
  }

}
