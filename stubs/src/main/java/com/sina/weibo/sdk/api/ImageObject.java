// Stand-in for the Weibo 4.x Android SDK (com.sina.weibo.sdk), which no registry serves at that API: only the members
// the project calls.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    private Bitmap bitmap;

    public void setImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
