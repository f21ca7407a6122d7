/*
 * Maps the one data-bound layout, dialog_home_loading, to its binding class and back. A view's
 * binding is made only when its root tag matches the layout's tag, and the tag string also turns
 * back into the layout id.
 */
package com.liulishuo.sprout;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.sprout.databinding.DialogHomeLoadingBindingImpl;

/**
 * Maps the app's data-bound layouts to their bindings, as the data binding compiler generates it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final String TAG_DIALOG_HOME_LOADING = "layout/dialog_home_loading_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.dialog_home_loading) {
            Object tag = view.getTag();
            // A view inflated from dialog_home_loading must carry this exact tag; any other tag,
            // null included, is an error rather than a null result.
            if (TAG_DIALOG_HOME_LOADING.equals(tag)) {
                return new DialogHomeLoadingBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for dialog_home_loading is invalid. Received: " + tag);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // An unknown tag gives 0, meaning no layout.
        return TAG_DIALOG_HOME_LOADING.equals(tag) ? R.layout.dialog_home_loading : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0, the catch-all "_all", has a name.
        return localId == 0 ? "_all" : null;
    }
}
