package com.quanerel.whitelabel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.quanerel.whitelabel.R;

import java.util.Objects;

/**
 * A view binding class for the promo_view.xml layout file.
 */
public final class PromoViewBinding {

    /**
     * The root view of this layout
     */
    private final ConstraintLayout rootView;


    /**
     * Constuctor
     * @param rootView The root view of this layout
     */
    private PromoViewBinding(@NonNull ConstraintLayout rootView) {
        // Holds only the root; the layout has no child views with ids that this binding exposes.
        this.rootView = rootView;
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
    public static PromoViewBinding bind(@NonNull View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        // The cast fails with ClassCastException if the root of the view is not a
        // ConstraintLayout.
        return new PromoViewBinding((ConstraintLayout) rootView);
    }

    /**
     * Inflates this layout.
     * @param inflater The LayoutInflator to use
     * @return The binding for the inflated view
     */
    @NonNull
    public static PromoViewBinding inflate(@NonNull LayoutInflater inflater) {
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
    public static PromoViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // Always inflates without attaching, then adds the view by hand, so the root's layout
        // params come from parent while attachment stays optional.
        View root = inflater.inflate(R.layout.promo_view, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true, otherwise this throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

}
