package com.liulishuo.share.model;

import java.io.Serializable;

/**
 * What is shared. getShareWay picks how a manager sends it: 1 text, 2 image, 3 webpage, 4 music,
 * 5 video, 6 mini program. Serializable, because WeiboActionActivity receives it as an extra.
 */
public abstract class ShareContent implements Serializable {
    public abstract int getShareWay();

    public abstract String getTitle();

    public abstract String getContent();

    public abstract String getURL();

    public abstract String getImageUrl();

    public abstract String getMusicUrl();

    public abstract String getMiniProgramId();

    public abstract String getMiniProgramPath();

    public abstract int getMiniProgramType();
}
