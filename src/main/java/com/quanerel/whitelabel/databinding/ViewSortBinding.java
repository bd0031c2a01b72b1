package com.quanerel.whitelabel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.quanerel.whitelabel.R;

/**
 * A view binding class for the view_sort.xml layout file.
 */
public final class ViewSortBinding {

    /**
     * The root view of this layout
     */
    private final ConstraintLayout rootView;

    /**
     * The image view that contains the caret
     */
    public final ImageView chevron;

    /**
     * Constuctor
     * @param rootView The root view of this layout
     * @param chevron The image view that contains the caret
     */
    private ViewSortBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView chevron) {
        this.rootView = rootView;
        this.chevron = chevron;
    }

    @NonNull
    public View getRoot() {
        return getRootView();
    }

    /**
     * Get the root view of this layout.
     * @return the root view
     */
    @NonNull
    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    /**
     * Bind this class to the root view object.
     * @param rootView The root view of this layout
     * @return An instance of the BindClass
     */
    @NonNull
    public static ViewSortBinding bind(@NonNull View rootView) {
        int id;
        // Same pattern as the larger bindings: id holds the last looked-up id, so the error names
        // the view that was not found.
        missingId:
        {
            id = R.id.chevron;
            ImageView chevron = ViewBindings.findChildViewById(rootView, id);
            if (chevron == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws.
            return new ViewSortBinding((ConstraintLayout) rootView, chevron);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates this layout.
     * @param inflater The LayoutInflator to use
     * @return The binding for the inflated view
     */
    @NonNull
    public static ViewSortBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates this layout.
     * @param inflater The LayoutInflator to use
     * @param parent the parent for the inflated view
     * @param attachToParent Flag indicating whether the inflated layout should be attached to the parent view
     * @return The binding for the inflated view
     */
    @NonNull
    public static ViewSortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_sort, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

}
