/*
 * Exposes the views of fragment_settings as final fields and holds the SettingsViewModel set
 * through the model variable, for the implementing binding to bind. The constructor receives the
 * views in the alphabetical order of their field names and stores each one in its field. The
 * inflate and bind overloads resolve through ViewDataBinding.inflateInternal or the protected bind
 * with R.layout.fragment_settings, and use DataBindingUtil.getDefaultComponent() when no component
 * is given.
 */
package com.quanerel.whitelabel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.quanerel.whitelabel.R;
import com.quanerel.whitelabel.ui.viewmodel.SettingsViewModel;

/**
 * Data-binding base for fragment_settings, bound to a SettingsViewModel through the model
 * variable.
 */
public abstract class FragmentSettingsBinding extends ViewDataBinding {
  @NonNull
  public final TextView account;

  @NonNull
  public final TextView accountLabel;

  /**
   * A ScrollView may hold only one direct child, so the scrolling settings sit inside a single
   * container view.
   */
  @NonNull
  public final ScrollView content;

  @NonNull
  public final MaterialButton darkMode;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final MaterialButton endUser;

  @NonNull
  public final MaterialButton feedback;

  /**
   * A ConstraintLayout Guideline draws nothing; it only gives other views an edge to constrain
   * against.
   */
  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final MaterialButton licenses;

  @NonNull
  public final MaterialButton logout;

  @NonNull
  public final MaterialButton policy;

  @NonNull
  public final MaterialButton privacy;

  @NonNull
  public final MaterialButton resetPassword;

  /**
   * Like leftGuideline, it is invisible and exists only as a constraint anchor.
   */
  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView version;

  @NonNull
  public final TextView wifiOnlyDescription;

  @NonNull
  public final TextView wifiOnlyLabel;

  /**
   * SwitchMaterial is a CompoundButton, so its state is read and changed through isChecked and
   * setChecked.
   */
  @NonNull
  public final SwitchMaterial wifiOnlySwitch;

  /**
   * Filled by the subclass when a model is set; getModel returns it, and it is null until then.
   */
  protected SettingsViewModel mModel;

  /**
   * Many parameters share a type, so position is the only thing linking each view to its field.
   * The subclass must pass them in this alphabetical order, because swapping two MaterialButtons
   * or TextViews would still compile.
   */
  protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView account, TextView accountLabel, ScrollView content, MaterialButton darkMode,
      View divider, MaterialButton endUser, MaterialButton feedback, Guideline leftGuideline,
      MaterialButton licenses, MaterialButton logout, MaterialButton policy,
      MaterialButton privacy, MaterialButton resetPassword, Guideline rightGuideline,
      TextView title, TextView version, TextView wifiOnlyDescription, TextView wifiOnlyLabel,
      SwitchMaterial wifiOnlySwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.account = account;
    this.accountLabel = accountLabel;
    this.content = content;
    this.darkMode = darkMode;
    this.divider = divider;
    this.endUser = endUser;
    this.feedback = feedback;
    this.leftGuideline = leftGuideline;
    this.licenses = licenses;
    this.logout = logout;
    this.policy = policy;
    this.privacy = privacy;
    this.resetPassword = resetPassword;
    this.rightGuideline = rightGuideline;
    this.title = title;
    this.version = version;
    this.wifiOnlyDescription = wifiOnlyDescription;
    this.wifiOnlyLabel = wifiOnlyLabel;
    this.wifiOnlySwitch = wifiOnlySwitch;
  }

  public abstract void setModel(@Nullable SettingsViewModel model);

  @Nullable
  public SettingsViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root supplies layout params, and the inflated view joins it only when attachToRoot is
    // true.
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching; the caller adds the returned root where it
    // belongs.
    return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, null, false, component);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The runtime looks the binding up by R.layout.fragment_settings, so the cast succeeds only
    // when view is the root of that layout.
    return (FragmentSettingsBinding)bind(component, view, R.layout.fragment_settings);
  }
}
