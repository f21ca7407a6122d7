/*
 * Data binding class for the dialog_home_loading layout that exposes its loading ImageView; each
 * static inflate and bind overload routes to ViewDataBinding with that layout id and either the
 * given binding component or DataBindingUtil's default one.
 */
package com.liulishuo.sprout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.liulishuo.sprout.R;

public abstract class DialogHomeLoadingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView loadingImage;

  /**
   * Subclasses pass in the views found in the inflated layout; loadingImage must be the ImageView
   * mapped from it.
   */
  protected DialogHomeLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView loadingImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingImage = loadingImage;
  }

  @NonNull
  public static DialogHomeLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so a non-null root with attachToRoot true adds the inflated view
    // to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogHomeLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogHomeLoadingBinding>inflateInternal(inflater, R.layout.dialog_home_loading, root, attachToRoot, component);
  }

  @NonNull
  public static DialogHomeLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogHomeLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is inflated unattached and its root layout params are not
    // resolved against any parent.
    return ViewDataBinding.<DialogHomeLoadingBinding>inflateInternal(inflater, R.layout.dialog_home_loading, null, false, component);
  }

  public static DialogHomeLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogHomeLoadingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the binding is looked up with this layout id.
    return (DialogHomeLoadingBinding)bind(component, view, R.layout.dialog_home_loading);
  }
}
