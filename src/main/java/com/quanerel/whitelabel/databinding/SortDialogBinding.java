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

import com.google.android.material.button.MaterialButton;
import com.myaudiobooklibrary.audiobooks.R;

/**
 * Binding class for the sort_dialog.xml layout file.
 */
public final class SortDialogBinding {

    /**
     * Root linear layout
     */
    private final LinearLayout rootView;

    /**
     * Dismiss button to dismiss the dialog
     */
    public final MaterialButton dismissButton;

    /**
     * Sort by author
     */
    public final RadioButton sortByAuthor;

    /**
     * Sort by date added
     */
    public final RadioButton sortByDateAdded;

    /**
     * Sort by expiration date
     */
    public final RadioButton sortByExpirationDate;

    /**
     * Sort by genre
     */
    public final RadioButton sortByGenre;

    /**
     * Sort by series
     */
    public final RadioButton sortBySeries;

    /**
     * Sort by title
     */
    public final RadioButton sortByTitle;

    /**
     * Sort by use
     */
    public final RadioButton sortByUse;

    /**
     * Radio group containing all the sort chocies
     */
    public final RadioGroup sortGroup;

    /**
     * The text view with the title of the sort menu
     */
    public final TextView speedTitle;

    /**
     * Constructor
     *
     * @param rootView             The root LinearLayout
     * @param dismissButton        The dismiss button
     * @param sortByAuthor         Sort by author option
     * @param sortByDateAdded      Sort by date added option
     * @param sortByExpirationDate Sort by expiration date option
     * @param sortByGenre          Sort by genre option
     * @param sortBySeries         Sort by series option
     * @param sortByTitle          Sort by title option
     * @param sortByUse            Sort by use option
     * @param sortGroup            Radio group containing all the sort options
     * @param speedTitle           The title text view
     */
    private SortDialogBinding(@NonNull LinearLayout rootView,
                              @NonNull MaterialButton dismissButton, @NonNull RadioButton sortByAuthor,
                              @NonNull RadioButton sortByDateAdded, @NonNull RadioButton sortByExpirationDate,
                              @NonNull RadioButton sortByGenre, @NonNull RadioButton sortBySeries,
                              @NonNull RadioButton sortByTitle, @NonNull RadioButton sortByUse,
                              @NonNull RadioGroup sortGroup, @NonNull TextView speedTitle) {
        this.rootView = rootView;
        this.dismissButton = dismissButton;
        this.sortByAuthor = sortByAuthor;
        this.sortByDateAdded = sortByDateAdded;
        this.sortByExpirationDate = sortByExpirationDate;
        this.sortByGenre = sortByGenre;
        this.sortBySeries = sortBySeries;
        this.sortByTitle = sortByTitle;
        this.sortByUse = sortByUse;
        this.sortGroup = sortGroup;
        this.speedTitle = speedTitle;
    }

    /**
     * Returns the root LinearLayout
     *
     * @return the root LinearLayout
     */
    @NonNull
    public LinearLayout getRootView() {
        return this.rootView;
    }

    /**
     * Returns the root LinearLayout
     *
     * @return the root LinearLayout
     */
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Inflates the SortDialogBinding class from the given LayoutInflator
     *
     * @param inflater The LayoutInflator to use
     * @return An instance of the SortDialogBinding class
     */
    @NonNull
    public static SortDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * @param inflater     The LayoutInflator to use
     * @param parent       The parent view to attach to
     * @param attachToRoot Flag indicating whether the layout should be attached to the view
     * @return An instance of the SortDialogBinding class
     */
    @NonNull
    public static SortDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToRoot) {
        // The layout comes from the whitelabel R class while most child ids below come from the
        // audiobooks R class; both must resolve to the same ids in the merged resources.
        View root = inflater.inflate(com.quanerel.whitelabel.R.layout.sort_dialog, parent, false);
        if (attachToRoot) {
            // A null parent with attachToRoot true throws a NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the SortDialogBinding class attached to the given view
     *
     * @param rootView The root view of the sort dialog layout
     * @return An instance of the SortDialogBinding class
     */
    @NonNull
    public static SortDialogBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before checking, so a break out of this block leaves id
        // pointing at the first view that is missing.
        missingId:
        {
            id = R.id.dismissButton;
            MaterialButton dismissButton = ViewBindings.findChildViewById(rootView, id);
            if (dismissButton == null) {
                break missingId;
            }

            id = R.id.sortByAuthor;
            RadioButton sortByAuthor = ViewBindings.findChildViewById(rootView, id);
            if (sortByAuthor == null) {
                break missingId;
            }

            id = R.id.sortByDateAdded;
            RadioButton sortByDateAdded = ViewBindings.findChildViewById(rootView, id);
            if (sortByDateAdded == null) {
                break missingId;
            }

            id = R.id.sortByExpirationDate;
            RadioButton sortByExpirationDate = ViewBindings.findChildViewById(rootView, id);
            if (sortByExpirationDate == null) {
                break missingId;
            }

            id = R.id.sortByGenre;
            RadioButton sortByGenre = ViewBindings.findChildViewById(rootView, id);
            if (sortByGenre == null) {
                break missingId;
            }

            id = R.id.sortBySeries;
            RadioButton sortBySeries = ViewBindings.findChildViewById(rootView, id);
            if (sortBySeries == null) {
                break missingId;
            }

            id = R.id.sortByTitle;
            RadioButton sortByTitle = ViewBindings.findChildViewById(rootView, id);
            if (sortByTitle == null) {
                break missingId;
            }

            id = R.id.sortByUse;
            RadioButton sortByUse = ViewBindings.findChildViewById(rootView, id);
            if (sortByUse == null) {
                break missingId;
            }

            id = R.id.sortGroup;
            RadioGroup sortGroup = ViewBindings.findChildViewById(rootView, id);
            if (sortGroup == null) {
                break missingId;
            }

            // This id is read from the whitelabel R class, unlike the other ids in this method.
            id = com.quanerel.whitelabel.R.id.speedTitle;
            TextView speedTitle = ViewBindings.findChildViewById(rootView, id);
            if (speedTitle == null) {
                break missingId;
            }

            // Reached only when all ten views were found; the root must be a LinearLayout or the
            // cast throws.
            return new SortDialogBinding((LinearLayout) rootView, dismissButton, sortByAuthor,
                    sortByDateAdded, sortByExpirationDate, sortByGenre, sortBySeries, sortByTitle,
                    sortByUse, sortGroup, speedTitle);
        }
        // Turns the failing numeric id into its resource name so the exception says which view the
        // layout is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
