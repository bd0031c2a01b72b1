/*
 * Binds the new-password dialog layout. It exposes two TextInputEditText fields, two
 * TextInputLayouts and a MaterialTextView alongside the ConstraintLayout root. bind looks up the
 * five views in a fixed order and stops at the first one that is missing, throwing with its
 * resource name. inflate inflates the layout and passes the root to bind.
 */
package com.quanerel.whitelabel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.quanerel.whitelabel.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public final class DialogNewPasswordBinding {
    @NonNull
    public final TextInputEditText confirmField;

    @NonNull
    public final TextInputLayout confirmWrapper;

    @NonNull
    public final MaterialTextView errorMessage;

    @NonNull
    public final TextInputEditText passwordField;

    @NonNull
    public final TextInputLayout passwordWrapper;
    private final ConstraintLayout rootView;

    private DialogNewPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull TextInputEditText confirmField, @NonNull TextInputLayout confirmWrapper, @NonNull MaterialTextView errorMessage, @NonNull TextInputEditText passwordField, @NonNull TextInputLayout passwordWrapper) {
        this.rootView = rootView;
        this.confirmField = confirmField;
        this.confirmWrapper = confirmWrapper;
        this.errorMessage = errorMessage;
        this.passwordField = passwordField;
        this.passwordWrapper = passwordWrapper;
    }

    @NonNull
    public static DialogNewPasswordBinding bind(@NonNull View rootView) {
        // The lookup order only affects the error. For example, if both confirmField and
        // passwordWrapper are missing, the message names confirmField, because the search stops at
        // the first miss.
        int id = R.id.confirmField;
        TextInputEditText confirmField = ViewBindings.findChildViewById(rootView, id);
        if (confirmField != null) {
            id = R.id.confirmWrapper;
            TextInputLayout confirmWrapper = ViewBindings.findChildViewById(rootView, id);
            if (confirmWrapper != null) {
                id = R.id.errorMessage;
                MaterialTextView errorMessage = ViewBindings.findChildViewById(rootView, id);
                if (errorMessage != null) {
                    id = R.id.passwordField;
                    TextInputEditText passwordField = ViewBindings.findChildViewById(rootView, id);
                    if (passwordField != null) {
                        id = R.id.passwordWrapper;
                        TextInputLayout passwordWrapper = ViewBindings.findChildViewById(rootView, id);
                        if (passwordWrapper != null) {
                            // A root that is not a ConstraintLayout throws ClassCastException
                            // here, after all five views were found.
                            return new DialogNewPasswordBinding((ConstraintLayout) rootView, confirmField, confirmWrapper, errorMessage, passwordField, passwordWrapper);
                        }
                    }
                }
            }
        }
        // The name comes from the last id assigned before the failed check. getResourceName throws
        // Resources.NotFoundException if the resources don't know that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DialogNewPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogNewPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params, and attaching happens in the next step. Passing
        // attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.dialog_new_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public View getRoot() {
        // Returns the same object as getRootLayout, typed as a plain View.
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }
}
