/*
 * Holds direct references to the views of the content library cell layout, so callers don't have
 * to look them up again. inflate inflates the layout and passes the root to bind. bind finds each
 * required child by id and either builds the holder or throws with the name of the first id it
 * could not find. The root must be a ConstraintLayout, and it is stored both as the private
 * rootView and as the public constraintLayout field.
 */
package com.quanerel.whitelabel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.quanerel.whitelabel.R;

public final class ContentLibraryCellBinding {
    @NonNull
    public final TextView author;

    @NonNull
    public final View bottomLine;

    /**
     * This is the same object as the root view, because bind casts the root itself rather than
     * looking up a child.
     */
    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final ProgressBar consumptionProgress;

    @NonNull
    public final ImageView cover;

    @NonNull
    public final CardView coverCard;

    @NonNull
    public final ImageButton listenButton;

    @NonNull
    public final TextView series;

    @NonNull
    public final TextView timeLeft;

    @NonNull
    public final TextView timeRemaining;

    @NonNull
    public final TextView title;
    private final ConstraintLayout rootView;

    private ContentLibraryCellBinding(@NonNull ConstraintLayout rootView, @NonNull TextView author, @NonNull View bottomLine, @NonNull ConstraintLayout constraintLayout, @NonNull ProgressBar consumptionProgress, @NonNull ImageView cover, @NonNull CardView coverCard, @NonNull ImageButton listenButton, @NonNull TextView series, @NonNull TextView timeLeft, @NonNull TextView timeRemaining, @NonNull TextView title) {
        this.rootView = rootView;
        this.author = author;
        this.bottomLine = bottomLine;
        this.constraintLayout = constraintLayout;
        this.consumptionProgress = consumptionProgress;
        this.cover = cover;
        this.coverCard = coverCard;
        this.listenButton = listenButton;
        this.series = series;
        this.timeLeft = timeLeft;
        this.timeRemaining = timeRemaining;
        this.title = title;
    }

    @NonNull
    public static ContentLibraryCellBinding bind(@NonNull View rootView) {
        // id always holds the id currently being looked up. When a check fails, control falls out
        // of the nested ifs with id still set, so the exception names exactly that view, and the
        // later lookups never run.
        int id = R.id.author;
        TextView author = ViewBindings.findChildViewById(rootView, id);
        if (author != null) {
            id = R.id.bottomLine;
            View bottomLine = ViewBindings.findChildViewById(rootView, id);
            if (bottomLine != null) {
                // A root of any other type throws ClassCastException here, before the remaining
                // lookups run.
                ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                id = R.id.consumptionProgress;
                ProgressBar consumptionProgress = ViewBindings.findChildViewById(rootView, id);
                if (consumptionProgress != null) {
                    id = R.id.cover;
                    ImageView cover = ViewBindings.findChildViewById(rootView, id);
                    if (cover != null) {
                        id = R.id.coverCard;
                        CardView coverCard = ViewBindings.findChildViewById(rootView, id);
                        if (coverCard != null) {
                            // The listenButton and title ids come from different R classes than
                            // the layout. The views in the layout must carry exactly those id
                            // values, or bind throws.
                            id = com.myaudiobooklibrary.audiobooks.R.id.listenButton;
                            ImageButton listenButton = ViewBindings.findChildViewById(rootView, id);
                            if (listenButton != null) {
                                id = R.id.series;
                                TextView series = ViewBindings.findChildViewById(rootView, id);
                                if (series != null) {
                                    id = R.id.timeLeft;
                                    TextView timeLeft = ViewBindings.findChildViewById(rootView, id);
                                    if (timeLeft != null) {
                                        id = R.id.timeRemaining;
                                        TextView timeRemaining = ViewBindings.findChildViewById(rootView, id);
                                        if (timeRemaining != null) {
                                            id = io.audioengine.mobile.R.id.title;
                                            TextView title = ViewBindings.findChildViewById(rootView, id);
                                            if (title != null) {
                                                return new ContentLibraryCellBinding((ConstraintLayout) rootView, author, bottomLine, constraintLayout, consumptionProgress, cover, coverCard, listenButton, series, timeLeft, timeRemaining, title);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/name string for the message.
        // It throws Resources.NotFoundException if the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ContentLibraryCellBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attach, so the inflated root gets no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentLibraryCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed with attachToRoot false, so the root gets layout params from parent but
        // is returned unattached. Attaching happens only in the next step. If attachToParent is
        // true with a null parent, addView throws NullPointerException.
        View root = inflater.inflate(R.layout.content_library_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public View getRoot() {
        // getRoot and getRootLayout return the same object, but getRootLayout keeps the
        // ConstraintLayout type.
        return getRootLayout();
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootView;
    }
}
