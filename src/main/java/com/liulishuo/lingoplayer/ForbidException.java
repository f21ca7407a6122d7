package com.liulishuo.lingoplayer;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

/**
 * Thrown by DetectMobileDataSource when the active network is mobile data.
 */
public class ForbidException extends HttpDataSource.HttpDataSourceException {
    public ForbidException(DataSpec dataSpec, int type) {
        super(dataSpec, type);
    }
}
