/*
 * Inflates or wraps the reset-password dialog layout and exposes its root ConstraintLayout, the
 * code field, that field's TextInputLayout wrapper and the new-password field as final references.
 * Both inflate overloads end in bind, and bind can also be called on an existing view. bind looks
 * up each child by id in a fixed order and, on the first lookup that comes back null, throws a
 * NullPointerException naming that id.
 */
package com.quanerel.whitelabel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quanerel.whitelabel.R;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

public final class DialogResetPasswordBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText codeField;

  @NonNull
  public final TextInputLayout codeParent;

  @NonNull
  public final AppCompatEditText newPasswordField;

  private DialogResetPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText codeField, @NonNull TextInputLayout codeParent,
      @NonNull AppCompatEditText newPasswordField) {
    this.rootView = rootView;
    this.codeField = codeField;
    this.codeParent = codeParent;
    this.newPasswordField = newPasswordField;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root is not attached to anything, and attachment cannot
    // be requested later through this overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent; attaching is then done by hand so that bind still receives that root.
    View root = inflater.inflate(R.layout.dialog_reset_password, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogResetPasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block gives every failed lookup one shared error path; falling out of its end is
    // impossible, because the last statement inside returns.
    missingId: {
      id = R.id.codeField;
      AppCompatEditText codeField = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (codeField == null) {
        break missingId;
      }

      id = R.id.codeParent;
      TextInputLayout codeParent = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (codeParent == null) {
        break missingId;
      }

      id = R.id.newPasswordField;
      AppCompatEditText newPasswordField = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (newPasswordField == null) {
        break missingId;
      }

      // The cast requires the layout's top-level view to be a ConstraintLayout; any other root
      // type raises ClassCastException.
      return new DialogResetPasswordBinding((ConstraintLayout) rootView, codeField, codeParent,
          newPasswordField);
    }
    // id still holds the last id tried, which is the one that failed. For example, if codeField is
    // found but codeParent is not, the message names the codeParent resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
