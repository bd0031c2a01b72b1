/*
 * Binds the email-code dialog layout. inflate creates the ConstraintLayout root and passes it to
 * bind. bind requires the emailField edit text inside the root and throws with its id name if it
 * is absent. The holder exposes that field and the root.
 */
package com.quanerel.whitelabel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.quanerel.whitelabel.R;

public final class DialogEnterEmailCodeBinding {
    @NonNull
    public final AppCompatEditText emailField;
    private final ConstraintLayout rootView;

    private DialogEnterEmailCodeBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatEditText emailField) {
        this.rootView = rootView;
        this.emailField = emailField;
    }

    @NonNull
    public static DialogEnterEmailCodeBinding bind(@NonNull View rootView) {
        // This is the only required view, so a failure message always names emailField's resource.
        int id = R.id.emailField;
        AppCompatEditText emailField = ViewBindings.findChildViewById(rootView, id);
        if (emailField != null) {
            // A root that is not a ConstraintLayout throws ClassCastException here.
            return new DialogEnterEmailCodeBinding((ConstraintLayout) rootView, emailField);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DialogEnterEmailCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEnterEmailCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params. attachToParent true with a null parent throws at
        // addView.
        View root = inflater.inflate(R.layout.dialog_enter_email_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }
}
