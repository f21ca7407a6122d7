/*
 * Contract for sending content by a numeric way code and reporting results to a ShareListener.
 */
package com.liulishuo.share.model;

import com.liulishuo.share.util.ShareListener;

public interface IShareManager {
    void share(ShareContent content, int shareWay);

    void setShareListener(ShareListener listener);
}
