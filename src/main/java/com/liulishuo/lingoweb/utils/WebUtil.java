/*
 * Configures a WebView's settings, checks whether a URL's host is a listed host or one of its
 * subdomains, and appends query parameters to a URL without re-encoding its existing parts.
 */
package com.liulishuo.lingoweb.utils;

import android.net.Uri;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.net.URI;
import java.util.List;
import java.util.Map;

public class WebUtil {

  public static void initWebView(WebView webView) {
    WebSettings webSettings = webView.getSettings();
    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    webSettings.setSupportZoom(true);
    webSettings.setDomStorageEnabled(true);
    webSettings.setUseWideViewPort(true);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setBuiltInZoomControls(false);
    webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
    // That setter exists from API 17; false lets media play without a tap.
    if (Build.VERSION.SDK_INT > 16) {
      webSettings.setMediaPlaybackRequiresUserGesture(false);
    }
    webSettings.setTextZoom(100);
  }

  public static boolean isHostInList(String url, List<String> hostList) {
    if (url == null || url.length() <= 0) {
      return false;
    }
    // A malformed URL throws IllegalArgumentException here, and it is not caught.
    URI uri = URI.create(url);
    String host = uri.getHost();
    if (host == null) {
      return false;
    }
    for (String hostItem : hostList) {
      // The leading dot limits suffix matches to whole labels: with "example.com" listed,
      // "m.example.com" matches but "myexample.com" does not.
      if (host.equals(hostItem) || host.endsWith(String.format(".%s", hostItem))) {
        return true;
      }
    }
    return false;
  }

  public static String appendUrl(String url, Map<String, String> queryParams) {
    if (url == null) {
      return null;
    }
    Uri srcUri = Uri.parse(url);
    // Copies each part in encoded form so existing escapes survive; new pairs are encoded and go
    // after the old query, before the fragment.
    Uri.Builder builder = new Uri.Builder();
    builder.scheme(srcUri.getScheme());
    builder.encodedAuthority(srcUri.getEncodedAuthority());
    builder.encodedPath(srcUri.getEncodedPath());
    builder.encodedQuery(srcUri.getEncodedQuery());
    builder.encodedFragment(srcUri.getEncodedFragment());
    for (String key : queryParams.keySet()) {
      builder.appendQueryParameter(key, queryParams.get(key));
    }
    return builder.build().toString();
  }
}
