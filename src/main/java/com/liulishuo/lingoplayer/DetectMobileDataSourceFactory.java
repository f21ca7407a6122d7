package com.liulishuo.lingoplayer;

import android.content.Context;

import com.google.android.exoplayer2.upstream.HttpDataSource;

final class DetectMobileDataSourceFactory extends HttpDataSource.BaseFactory {
    private HttpDataSource.BaseFactory upstreamFactory;
    private Context mContext;

    public DetectMobileDataSourceFactory(Context context, HttpDataSource.BaseFactory upstreamFactory) {
        this.upstreamFactory = upstreamFactory;
        this.mContext = context;
    }

    @Override
    protected HttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaultRequestProperties) {
        return new DetectMobileDataSource(mContext, upstreamFactory.createDataSource());
    }
}
