package com.liulishuo.lingoplayer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.List;
import java.util.Map;

/**
 * HttpDataSource wrapper that refuses to open while the active network is mobile data. Every other
 * call goes straight to upstream.
 */
class DetectMobileDataSource implements HttpDataSource {
    private HttpDataSource upstream;
    private Context mContext;

    public DetectMobileDataSource(@NonNull Context context, @NonNull HttpDataSource httpDataSource) {
        this.mContext = context;
        this.upstream = httpDataSource;
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // A dedicated exception type lets callers tell this refusal apart from other
                    // HTTP failures.
                    throw new ForbidException(dataSpec, HttpDataSourceException.TYPE_OPEN);
                }
            }
        }
        return upstream.open(dataSpec);

    }

    @Override
    public void close() throws HttpDataSourceException {
        upstream.close();
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
        return upstream.read(buffer, offset, readLength);
    }

    @Nullable
    @Override
    public Uri getUri() {
        return upstream.getUri();
    }

    @Override
    public void setRequestProperty(String name, String value) {
        upstream.setRequestProperty(name, value);
    }

    @Override
    public void clearRequestProperty(String name) {
        upstream.clearRequestProperty(name);
    }

    @Override
    public void clearAllRequestProperties() {
        upstream.clearAllRequestProperties();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return upstream.getResponseHeaders();
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        upstream.addTransferListener(transferListener);
    }
}
