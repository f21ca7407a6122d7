/*
 * Custom resolver MediaSourceBuilder consults first; returning null uses built-in handling.
 */
package com.liulishuo.lingoplayer;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;

public interface UriHandler {
  MediaSource resolve(Uri uri);
}
