/*
 * Holds the views of the dark-mode dialog layout: a RadioGroup, three RadioButtons and a title
 * TextView, under a LinearLayout root. inflate inflates the layout and passes the root to bind.
 * bind looks up the five children in a fixed order. It builds the holder only when all five are
 * found, and otherwise throws with the name of the first missing id.
 */
package com.quanerel.whitelabel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.myaudiobooklibrary.audiobooks.R;

public final class DarkModeDialogBinding {
    @NonNull
    public final RadioGroup darkModeGroup;

    @NonNull
    public final RadioButton defaultMode;

    @NonNull
    public final RadioButton offMode;

    @NonNull
    public final RadioButton onMode;

    @NonNull
    public final TextView title;
    private final LinearLayout rootView;

    private DarkModeDialogBinding(@NonNull LinearLayout rootView, @NonNull RadioGroup darkModeGroup, @NonNull RadioButton defaultMode, @NonNull RadioButton offMode, @NonNull RadioButton onMode, @NonNull TextView title) {
        this.rootView = rootView;
        this.darkModeGroup = darkModeGroup;
        this.defaultMode = defaultMode;
        this.offMode = offMode;
        this.onMode = onMode;
        this.title = title;
    }

    @NonNull
    public static DarkModeDialogBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so the failure message names the view that was
        // actually missing. The lookups stop at the first miss.
        int id = R.id.darkModeGroup;
        RadioGroup darkModeGroup = ViewBindings.findChildViewById(rootView, id);
        if (darkModeGroup != null) {
            id = R.id.defaultMode;
            RadioButton defaultMode = ViewBindings.findChildViewById(rootView, id);
            if (defaultMode != null) {
                id = R.id.offMode;
                RadioButton offMode = ViewBindings.findChildViewById(rootView, id);
                if (offMode != null) {
                    id = R.id.onMode;
                    RadioButton onMode = ViewBindings.findChildViewById(rootView, id);
                    if (onMode != null) {
                        // The title id comes from a third R class, different from both the
                        // layout's R class and the one that supplies the other four ids.
                        id = io.audioengine.mobile.R.id.title;
                        TextView title = ViewBindings.findChildViewById(rootView, id);
                        if (title != null) {
                            // The root must be a LinearLayout; any other type throws
                            // ClassCastException here.
                            return new DarkModeDialogBinding((LinearLayout) rootView, darkModeGroup, defaultMode, offMode, onMode, title);
                        }
                    }
                }
            }
        }
        // getResourceName itself throws Resources.NotFoundException if this id is unknown to the
        // view's resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DarkModeDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DarkModeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout resource comes from com.quanerel.whitelabel.R while most ids come from the
        // imported R class. The ids inside the layout must equal those constants.
        View root = inflater.inflate(com.quanerel.whitelabel.R.layout.dark_mode_dialog, parent, false);
        // attachToParent true requires a non-null parent, because otherwise addView throws
        // NullPointerException.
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
    public LinearLayout getRootLayout() {
        return rootView;
    }
}
