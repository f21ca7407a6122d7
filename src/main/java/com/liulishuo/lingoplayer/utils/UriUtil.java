package com.liulishuo.lingoplayer.utils;

import android.net.Uri;
import android.util.Base64;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

public class UriUtil {
    public static Uri fromString(@NonNull String uri) {
        return Uri.parse(uri);
    }

    /**
     * 返回一个字幕的 uri
     */
    public static Uri subtitleUri(@NonNull Uri subtitleUri) {
        // The inner URI is encoded whole, so its own ? and & do not break the outer query.
        return Uri.parse(String.format("lls://subtitle?uri=%s", Uri.encode(subtitleUri.toString())));
    }

    /**
     * 返回一个 assets 目录下文件的 uri
     */
    public static Uri assetUri(@NonNull String assetPath) {
        return Uri.parse(String.format("asset:///%s", assetPath));
    }

    /**
     * 返回一个字幕的 uri
     */
    public static Uri subtitleBytesUri(@NonNull byte[] bytes) {
        String base64 = Base64.encodeToString(bytes, Base64.URL_SAFE);
        return Uri.parse(String.format("lls://subtitle?uri=%s", Uri.encode(String.format("lls://bytes?data=%s", base64))));
    }

    /**
     * 连接地址
     * @param uris 可以是content的地址、asset地址或网络地址
     */
    public static Uri concatUri(String... uris) {
        return concatUri(Arrays.asList(uris));
    }

    /**
     * 连接地址
     * @param uriList 可以是content的地址、asset地址或网络地址
     */
    public static Uri concatUri(@NonNull List<String> uriList) {
        StringBuilder builder = new StringBuilder();
        // Addresses are joined with commas before encoding; an empty list gives an empty urls
        // value.
        for (int i = 0; i < uriList.size(); i++) {
            if (i > 0) {
                builder.append(",");
            }
            String uri = uriList.get(i);
            builder.append(uri);
        }
        return Uri.parse(String.format("lls://concat?urls=%s", Uri.encode(builder.toString())));
    }

    /**
     * 合并地址
     * @param uris 可以是content的地址、asset地址或网络地址
     */
    public static Uri mergeUri(String... uris) {
        return mergeUri(Arrays.asList(uris));
    }

    /**
     * 合并地址
     * @param uriList 可以是content的地址、asset地址或网络地址
     */
    public static Uri mergeUri(@NonNull List<String> uriList) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < uriList.size(); i++) {
            if (i > 0) {
                builder.append(",");
            }
            String uri = uriList.get(i);
            builder.append(uri);
        }
        // Same comma-joined encoding as concatUri, differing only in the merge host.
        return Uri.parse(String.format("lls://merge?urls=%s", Uri.encode(builder.toString())));
    }

    /**
     * 选择时间段
     * @param sourceUri 原video地址,可以是content的地址、asset地址或网络地址
     * @param startTimeUs 开始时间
     * @param endTimeUs 结束时间
     */
    public static Uri clippingUri(@NonNull String sourceUri, long startTimeUs, long endTimeUs) {
        // Concat URIs are rejected with IllegalArgumentException; the check is a plain prefix
        // match on the string.
        if (sourceUri.startsWith("lls://concat")) {
            throw new IllegalArgumentException("not support clipping concat uri");
        }
        return Uri.parse(String.format("lls://clipping/%d/%d?url=%s",
                startTimeUs, endTimeUs, Uri.encode(sourceUri)));
    }

    /**
     * 选择时间段
     * @param sourceUri 原video地址,可以是content的地址、asset地址或网络地址
     * @param startTimeUs 开始时间
     * @param endTimeUs 结束时间
     */
    public static Uri clippingUri(@NonNull Uri sourceUri, long startTimeUs, long endTimeUs) {
        return clippingUri(sourceUri.toString(), startTimeUs, endTimeUs);
    }

    /**
     * 视频单曲循环
     * @param uri 可以是content的地址、asset地址或网络地址
     */
    public static Uri loopingUri(@NonNull String uri) {
        return Uri.parse(String.format("lls://looping?url=%s", Uri.encode(uri)));
    }

    /**
     * 视频单曲循环
     * @param uri 可以是content的地址、asset地址或网络地址
     */
    public static Uri loopingUri(@NonNull Uri uri) {
        return loopingUri(uri.toString());
    }
}
