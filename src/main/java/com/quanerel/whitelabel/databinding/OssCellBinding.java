/*
 * Declares the binding for the oss_cell layout: a title text view, a divider view and a String
 * variable, titleString, kept in mTitleString. setTitleString is left to a subclass. Static
 * inflate and bind methods supply DataBindingUtil's default component when none is passed and
 * return the binding for oss_cell.
 */
package com.quanerel.whitelabel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quanerel.whitelabel.R;

public abstract class OssCellBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final TextView title;

  /**
   * getTitleString returns this as is; it may be null.
   */
  protected String mTitleString;

  protected OssCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, TextView title) {
    // The local field count goes to ViewDataBinding unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.title = title;
  }

  public abstract void setTitleString(@Nullable String titleString);

  @Nullable
  public String getTitleString() {
    return mTitleString;
  }

  @NonNull
  public static OssCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the component overload, which inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OssCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fills in the default component, then inflates, attaching only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OssCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates oss_cell with the given component and returns its binding.
    return ViewDataBinding.<OssCellBinding>inflateInternal(inflater, R.layout.oss_cell, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static OssCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<OssCellBinding>inflateInternal(inflater, R.layout.oss_cell, null, false, component);
  }

  @NonNull
  public static OssCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OssCellBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires the view to come from oss_cell.
    return (OssCellBinding)ViewDataBinding.bind(component, view, R.layout.oss_cell);
  }
}
