/*
 * Wraps the separator cell layout. inflate creates the layout and passes its root to bind. bind
 * checks for the single separatorTitle view and returns a holder for it and the LinearLayout root,
 * or throws with that view's resource name if it is absent.
 */
package com.quanerel.whitelabel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.quanerel.whitelabel.R;

public final class ContentSeparatorLibraryCellBinding {
    @NonNull
    public final TextView separatorTitle;
    private final LinearLayout rootView;

    private ContentSeparatorLibraryCellBinding(@NonNull LinearLayout rootView, @NonNull TextView separatorTitle) {
        this.rootView = rootView;
        this.separatorTitle = separatorTitle;
    }

    @NonNull
    public static ContentSeparatorLibraryCellBinding bind(@NonNull View rootView) {
        int id = R.id.separatorTitle;
        TextView separatorTitle = ViewBindings.findChildViewById(rootView, id);
        if (separatorTitle != null) {
            // The root must be a LinearLayout. Any other root throws ClassCastException here, even
            // though the title was found.
            return new ContentSeparatorLibraryCellBinding((LinearLayout) rootView, separatorTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ContentSeparatorLibraryCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentSeparatorLibraryCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params, and attaching happens in the next step. Passing
        // attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.content_separator_library_cell, parent, false);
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
    public LinearLayout getRootLayout() {
        return rootView;
    }
}
