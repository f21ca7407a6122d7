/*
 * Extends ScrollView to tell one optional listener about every scroll position change; the
 * listener learns only that a scroll happened, not the offsets.
 */
package com.liulishuo.sprout.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewEx extends ScrollView {

    private onScrollListener scrollListener;

    public ScrollViewEx(Context context) {
        super(context);
    }

    public ScrollViewEx(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public ScrollViewEx(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener runs after the superclass has handled the change; with no listener set,
        // nothing more happens.
        if( scrollListener != null )
        {
            scrollListener.onScrolled();
        }
    }

    public onScrollListener getOnScrollListener()
    {
        return scrollListener;
    }

    public void setOnScrollListener( onScrollListener l )
    {
        scrollListener = l;
    }

    public static interface onScrollListener {
        void onScrolled();
    }
}
