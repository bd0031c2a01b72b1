/*
 * Declares the binding for the loading_view_holder layout: an error message text view and a
 * content-loading progress bar, with no bound variables. Static inflate and bind methods fill in
 * DataBindingUtil's default component when none is given and return the binding created for that
 * layout.
 */
package com.quanerel.whitelabel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quanerel.whitelabel.R;
import com.google.android.material.textview.MaterialTextView;

public abstract class LoadingViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final MaterialTextView errorMsg;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  /**
   * The local field count goes to ViewDataBinding; the concrete class passes 0 because it observes
   * nothing.
   */
  protected LoadingViewHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialTextView errorMsg, ContentLoadingProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorMsg = errorMsg;
    this.progressBar = progressBar;
  }

  @NonNull
  public static LoadingViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the component overload, which inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LoadingViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Attaches the new view to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LoadingViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates loading_view_holder with the given component and returns its
    // binding.
    return ViewDataBinding.<LoadingViewHolderBinding>inflateInternal(inflater, R.layout.loading_view_holder, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LoadingViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LoadingViewHolderBinding>inflateInternal(inflater, R.layout.loading_view_holder, null, false, component);
  }

  @NonNull
  public static LoadingViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LoadingViewHolderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from loading_view_holder.
    return (LoadingViewHolderBinding)ViewDataBinding.bind(component, view, R.layout.loading_view_holder);
  }
}
