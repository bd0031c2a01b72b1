/*
 * Declares the binding for the playback-speed layout. It keeps final references to the dismiss,
 * lower and raise buttons and to the title and value text views, plus the SpeedViewModel variable.
 * Each static factory without a component argument fills in DataBindingUtil's default component
 * and forwards to the overload that takes one.
 */
package com.quanerel.whitelabel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quanerel.whitelabel.R;
import com.quanerel.whitelabel.ui.viewmodel.SpeedViewModel;
import com.google.android.material.button.MaterialButton;

public abstract class FragmentSpeedBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton dismissButton;

  @NonNull
  public final AppCompatButton lowerSpeedButton;

  @NonNull
  public final AppCompatButton raiseSpeedButton;

  @NonNull
  public final TextView speedTitle;

  @NonNull
  public final TextView speedValue;

  /**
   * The subclass's setViewModel sets this, and getViewModel returns it as is, so it is null until
   * a view model is given.
   */
  protected SpeedViewModel mViewModel;

  protected FragmentSpeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton dismissButton, AppCompatButton lowerSpeedButton,
      AppCompatButton raiseSpeedButton, TextView speedTitle, TextView speedValue) {
    // _localFieldCount tells the base class how many observable fields the subclass watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.dismissButton = dismissButton;
    this.lowerSpeedButton = lowerSpeedButton;
    this.raiseSpeedButton = raiseSpeedButton;
    this.speedTitle = speedTitle;
    this.speedValue = speedValue;
  }

  /**
   * The subclass stores the model, marks the binding dirty and requests a rebind.
   */
  public abstract void setViewModel(@Nullable SpeedViewModel viewModel);

  @Nullable
  public SpeedViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the component overload, which inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_speed and returns the binding created for it.
    return ViewDataBinding.<FragmentSpeedBinding>inflateInternal(inflater, R.layout.fragment_speed, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSpeedBinding>inflateInternal(inflater, R.layout.fragment_speed, null, false, component);
  }

  @NonNull
  public static FragmentSpeedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSpeedBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_speed.
    return (FragmentSpeedBinding)ViewDataBinding.bind(component, view, R.layout.fragment_speed);
  }
}
