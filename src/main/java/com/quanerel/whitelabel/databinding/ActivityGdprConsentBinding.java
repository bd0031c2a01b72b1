/*
 * Declares the abstract data-binding class for the activity_gdpr_consent layout, with public
 * fields for the consent button, header, privacy-policy link, anonymous-crash checkbox and privacy
 * text, plus a bindable GDPRViewModel. Every inflate and bind overload ends in a ViewDataBinding
 * inflateInternal or bind helper with this layout's ID. When no component is given, the default
 * binding component is used. setViewModel is abstract, so the concrete subclass decides how a new
 * view model is stored and pushed to the views; getViewModel only returns the last stored value.
 */
package com.quanerel.whitelabel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quanerel.whitelabel.R;
import com.quanerel.whitelabel.ui.viewmodel.GDPRViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

public abstract class ActivityGdprConsentBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton consentButton;

  @NonNull
  public final TextView header;

  @NonNull
  public final Button privacyPolicyLink;

  @NonNull
  public final MaterialCheckBox privacyPreferenceAnonymousCrash;

  @NonNull
  public final TextView privacyText;

  @Bindable
  protected GDPRViewModel mViewModel;

  protected ActivityGdprConsentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton consentButton, TextView header, Button privacyPolicyLink,
      MaterialCheckBox privacyPreferenceAnonymousCrash, TextView privacyText) {
    // _localFieldCount tells the base class how many observable fields it must track for this
    // layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.consentButton = consentButton;
    this.header = header;
    this.privacyPolicyLink = privacyPolicyLink;
    this.privacyPreferenceAnonymousCrash = privacyPreferenceAnonymousCrash;
    this.privacyText = privacyText;
  }

  public abstract void setViewModel(@Nullable GDPRViewModel viewModel);

  @Nullable
  public GDPRViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityGdprConsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGdprConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGdprConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityGdprConsentBinding>inflateInternal(inflater, R.layout.activity_gdpr_consent, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityGdprConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityGdprConsentBinding>inflateInternal(inflater, R.layout.activity_gdpr_consent, null, false, component);
  }

  public static ActivityGdprConsentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGdprConsentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view was inflated from activity_gdpr_consent, because the base helper
    // picks the binding class from the layout ID.
    return (ActivityGdprConsentBinding)bind(component, view, R.layout.activity_gdpr_consent);
  }
}
