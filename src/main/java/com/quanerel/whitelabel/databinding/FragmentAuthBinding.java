/*
 * Declares the views of the auth screen layout as public final fields and holds the AuthViewModel
 * variable that a subclass renders into them. Each overload without a component argument forwards
 * to the matching overload that takes one, passing DataBindingUtil's default component. Those
 * overloads hand the fragment_auth layout to ViewDataBinding's inflateInternal or bind and type
 * the result as this abstract class. setModel is left abstract so that the subclass can mark its
 * bindings dirty and schedule a rebind whenever the model is replaced.
 */
package com.quanerel.whitelabel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quanerel.whitelabel.R;
import com.quanerel.whitelabel.ui.viewmodel.AuthViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentAuthBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final AppCompatEditText firstField;

  @NonNull
  public final TextInputLayout firstFieldWrapper;

  @NonNull
  public final Button forgotPasswordButton;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final EditText secondField;

  @NonNull
  public final TextInputLayout secondFieldWrapper;

  /**
   * mModel stays null until setModel is called, and getModel returns it unchanged, so callers must
   * expect null before a model is set.
   */
  @Bindable
  protected AuthViewModel mModel;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks;
   * FragmentAuthBindingImpl passes 4, one per StateFlow. Views are assigned positionally, so the
   * subclass must pass them in exactly this parameter order.
   */
  protected FragmentAuthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton actionButton, AppCompatEditText firstField, TextInputLayout firstFieldWrapper,
      Button forgotPasswordButton, Guideline leftGuideline, ProgressBar loadingIndicator,
      ImageView logo, Guideline rightGuideline, EditText secondField,
      TextInputLayout secondFieldWrapper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.firstField = firstField;
    this.firstFieldWrapper = firstFieldWrapper;
    this.forgotPasswordButton = forgotPasswordButton;
    this.leftGuideline = leftGuideline;
    this.loadingIndicator = loadingIndicator;
    this.logo = logo;
    this.rightGuideline = rightGuideline;
    this.secondField = secondField;
    this.secondFieldWrapper = secondFieldWrapper;
  }

  /**
   * Null is accepted. In FragmentAuthBindingImpl a null model makes the next bind disable the
   * inputs, zero both alphas and clear the text and click listeners.
   */
  public abstract void setModel(@Nullable AuthViewModel model);

  @Nullable
  public AuthViewModel getModel() {
    return mModel;
  }

  @NonNull
  public static FragmentAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards with DataBindingUtil's default component, so this path and the component-taking
    // overload produce the same binding.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller adds getRoot() to the hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAuthBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot goes straight to inflateInternal, so attaching is left to the inflater rather
    // than done with addView.
    return ViewDataBinding.<FragmentAuthBinding>inflateInternal(inflater, R.layout.fragment_auth, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAuthBinding>inflateInternal(inflater, R.layout.fragment_auth, null, false, component);
  }

  @Deprecated
  @NonNull
  public static FragmentAuthBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from the fragment_auth layout.
    return (FragmentAuthBinding)bind(component, view, R.layout.fragment_auth);
  }
}
