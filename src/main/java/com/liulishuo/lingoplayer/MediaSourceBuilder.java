/*
 * Turns a Uri into an ExoPlayer MediaSource. An optional UriHandler gets the first chance at each
 * URI. Otherwise the scheme and host pick the branch. http and https go through a layered HTTP
 * data source factory. file, asset and schemeless URIs go through local data sources. The custom
 * "lls" scheme builds subtitle, clipping, looping, concatenated, merged and silent sources, often
 * by recursing on URIs nested in query parameters. The setters only store state that each later
 * build reads, so they must run before build to take effect.
 */
package com.liulishuo.lingoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SilenceMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ByteArrayDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.util.MimeTypes;

final class MediaSourceBuilder {
  /**
   * When non-null, HTTP sources read through this cache.
   */
  private Cache cache;
  private UriHandler uriHandler;
  /**
   * When true, the HTTP factory is wrapped in DetectMobileDataSourceFactory before any cache layer
   * is added.
   */
  private boolean detectMobile;

  protected Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * Each setter returns this so calls can be chained, for example new
   * MediaSourceBuilder().setCache(c).setDetectMobile(true).build(uri, ctx).
   */
  public MediaSourceBuilder setCache(Cache cache) {
    this.cache = cache;
    return this;
  }

  public MediaSourceBuilder setUriHandler(UriHandler uriHandler) {
    this.uriHandler = uriHandler;
    return this;
  }

  public MediaSourceBuilder setDetectMobile(boolean detectMobile) {
    this.detectMobile = detectMobile;
    return this;
  }

  public MediaSource build(Uri uri, final Context context) {
    return buildMediaSource(uri, context);
  }

  /**
   * Nested lls URIs call back into this method, so the UriHandler is also consulted for every
   * child URI, not only the outermost one.
   */
  private MediaSource buildMediaSource(Uri uri, final Context context) {
    MediaSource mediaSource = null;
    if (uriHandler != null) {
      mediaSource = uriHandler.resolve(uri);
    }
    // A null result from the handler, or no handler at all, falls through to the built-in scheme
    // handling below.
    if (mediaSource == null) {
      // A fresh main-thread handler is created per call and passed to the extractor sources as
      // their event handler.
      Handler mainHandler = new Handler(Looper.getMainLooper());
      if ("http".equals(uri.getScheme()) ||
          "https".equals(uri.getScheme())) {
        DataSource.Factory dataSourceFactory = createHttpDataSourceFactory(context);
        mediaSource = new ExtractorMediaSource(uri, dataSourceFactory,
            new DefaultExtractorsFactory(), mainHandler, null, null);
      } else if (uri.getScheme() == null ||
          "file".equals(uri.getScheme()) ||
          ("asset").equals(uri.getScheme())) {
        // A missing scheme is treated like a file path, so a bare "/sdcard/a.mp3" is read with
        // FileDataSource.
        DataSource.Factory dataSourceFactory = createDataSourceFactory(uri, context);
        mediaSource = new ExtractorMediaSource(uri, dataSourceFactory,
            new DefaultExtractorsFactory(), mainHandler, null);
      } else if ("lls".equals(uri.getScheme()) &&
          "subtitle".equals(uri.getHost())) {
        Format subtitleFormat = Format.createTextSampleFormat(null, MimeTypes.APPLICATION_SUBRIP,
            C.SELECTION_FLAG_DEFAULT, null);
        Uri subtitleUri = Uri.parse(uri.getQueryParameter("uri"));
        mediaSource = new SingleSampleMediaSource(subtitleUri, createDataSourceFactory(subtitleUri, context),
            subtitleFormat, C.TIME_UNSET);
      } else if ("lls".equals(uri.getScheme()) &&
          "clipping".equals(uri.getHost()) &&
          uri.getPathSegments().size() == 2) {
        long start = Long.parseLong(uri.getPathSegments().get(0));
        long end = Long.parseLong(uri.getPathSegments().get(1));
        Uri playUri = Uri.parse(uri.getQueryParameter("url"));
        mediaSource = new ClippingMediaSource(buildMediaSource(playUri, context), start, end);
      } else if ("lls".equals(uri.getScheme()) &&
          "looping".equals(uri.getHost())) {
        Uri playUri = Uri.parse(uri.getQueryParameter("url"));
        // The child is wrapped in LoopingMediaSource without a loop count.
        mediaSource = new LoopingMediaSource(buildMediaSource(playUri, context));
      } else if (uri.getScheme() != null &&
          "lls".equals(uri.getScheme()) &&
          "concat".equals(uri.getHost())) {
        String[] sources = uri.getQueryParameter("urls").split(",");
        MediaSource[] mediaSources = new MediaSource[sources.length];
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0; i < sources.length; i++) {
          mediaSources[i] = buildMediaSource(Uri.parse(sources[i]), context);
        }
        mediaSource = new ConcatenatingMediaSource(mediaSources);
      } else if (uri.getScheme() != null &&
          "lls".equals(uri.getScheme()) &&
          "merge".equals(uri.getHost())) {
        // Uses the same comma splitting as concat. MergingMediaSource plays the children's tracks
        // side by side instead of one after another.
        String[] sources = uri.getQueryParameter("urls").split(",");
        MediaSource[] mediaSources = new MediaSource[sources.length];
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0; i < sources.length; i++) {
          mediaSources[i] = buildMediaSource(Uri.parse(sources[i]), context);
        }
        mediaSource = new MergingMediaSource(mediaSources);
      } else if (uri.getScheme() != null &&
          "lls".equals(uri.getScheme()) &&
          "audioPlay".equals(uri.getHost())) {
        // duration is in seconds and is converted to microseconds. For example, 2.5 gives
        // 2,500,000, and the cast drops any fraction below one microsecond.
        double duration = Double.parseDouble(uri.getQueryParameter("duration"));
        mediaSource = new SilenceMediaSource((long) (duration * 1e6));
      } else {
        // Reached by any other scheme, and by lls URIs with an unrecognised host.
        throw new IllegalArgumentException("uri is not supported");
      }
    }
    return mediaSource;
  }

  /**
   * The returned factory captures the uri and picks the data source type each time
   * createDataSource is called.
   */
  private DataSource.Factory createDataSourceFactory(final Uri uri,
                                                     final Context context) {
    return new DataSource.Factory() {
      @Override
      public DataSource createDataSource() {
        if (uri.getScheme() == null ||
            "file".equals(uri.getScheme())) {
          return new FileDataSource();
        } else if ("asset".equals(uri.getScheme())) {
          return new AssetDataSource(context);
        } else if ("lls".equals(uri.getScheme()) && "bytes".equals(uri.getHost())) {
          byte[] b = Base64.decode(uri.getQueryParameter("data"), Base64.URL_SAFE);
          return new ByteArrayDataSource(b);
        }
        return null;
      }
    };
  }

  /**
   * Builds the factory in layers. The base is the factory from LingoPlayerConfig, or else
   * DefaultHttpDataSourceFactory with user agent "LingoPlayer". The mobile-detection wrapper goes
   * on top of that, and the cache goes outermost.
   */
  private DataSource.Factory createHttpDataSourceFactory(final Context context) {
    //noinspection deprecation
    HttpDataSource.BaseFactory baseFactory =
        LingoPlayerConfig.getHttpDataSourceFactory();
    baseFactory = baseFactory == null ?
        new DefaultHttpDataSourceFactory("LingoPlayer") : baseFactory;
    // Because this wrapper sits below the cache, it only sees requests that miss the cache.
    if (detectMobile) {
      baseFactory = new DetectMobileDataSourceFactory(context, baseFactory);
    }
    if (cache != null) {
      // FLAG_BLOCK_ON_CACHE makes a read wait while another reader holds the same cache span,
      // rather than bypassing the cache.
      return new CacheDataSourceFactory(
          cache, baseFactory, CacheDataSource.FLAG_BLOCK_ON_CACHE);
    }
    return baseFactory;
  }
}
