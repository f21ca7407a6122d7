package com.liulishuo.share.model;

import java.io.Serializable;

/**
 * What is shared. getShareWay picks how a manager sends it: 1 text, 2 image, 3 webpage, 4 music,
 * 5 video, 6 mini program. Serializable, because WeiboActionActivity receives it as an extra.
 */
public abstract class ShareContent implements Serializable {
    /**
     * Managers choose how to send the content from this number, so a new kind of content needs a
     * number of its own.
     */
    public abstract int getShareWay();

    public abstract String getTitle();

    public abstract String getContent();

    public abstract String getURL();

    public abstract String getImageUrl();

    /** Null unless the content is music. */
    public String getMusicUrl() {
        // Subclasses override these defaults only for the kind of content the value belongs to.
        return null;
    }

    /** The mini-program's id, path and type: null, null and 0 unless the content is a mini program. */
    public String getMiniProgramId() {
        return null;
    }

    public String getMiniProgramPath() {
        return null;
    }

    public int getMiniProgramType() {
        return 0;
    }
}
