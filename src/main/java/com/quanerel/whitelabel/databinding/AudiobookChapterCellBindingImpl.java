/*
 * Binds a chapter row's three inputs onto its layout: the duration text, the title text and an
 * already-consumed flag. Each setter stores its value, sets one bit in the shared dirty mask and
 * requests a rebind. executeBindings later takes a snapshot of that mask, clears it and writes
 * only the views whose bits are set. Callers can use the typed setters directly or go through
 * setVariable by numeric id. Every read and write of the mask happens inside a block synchronized
 * on this.
 */
package com.quanerel.whitelabel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.quanerel.whitelabel.R;

public class AudiobookChapterCellBindingImpl extends AudiobookChapterCellBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The divider takes slot 3 of the array that mapBindings fills, and the constructor reads
        // slots 0 to 3, so 4 is passed as the count.
        sViewsWithIds.put(R.id.divider, 3);
    }

    private final ConstraintLayout mboundView0;
    // bit 0: durationText, bit 1: titleString, bit 2: alreadyConsumed, bit 3: rebind all
    private long mDirtyFlags = -1L;


    public AudiobookChapterCellBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and returns the four bound views. The private
        // constructor casts slot 0 to the root ConstraintLayout and slot 3 to the divider View.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private AudiobookChapterCellBindingImpl(DataBindingComponent bindingComponent,
                                            View root,
                                            Object[] bindings) {
        super(bindingComponent, root, 0
                , (View) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        this.duration.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);

        setRootTag(root);
        // Marks every value dirty, so the first executeBindings pass writes all three views, even
        // if no setter has run yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value 8 sets only the rebind-all bit. That bit is part of every mask tested in
            // executeBindings (0xc, 0x9 and 0xa), so every view is rewritten.
            mDirtyFlags = 8L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The mask is nonzero whenever a setter or invalidateAll has run since the last
            // executeBindings cleared it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids map to setters as 2 to duration, 4 to title and 1 to alreadyConsumed, and each
        // setter passes the same id to notifyPropertyChanged. An unknown id returns false and
        // changes nothing. A value of the wrong type throws ClassCastException at the cast.
        if (2 == variableId) {
            setDurationText((String) variable);
        } else if (4 == variableId) {
            setTitleString((String) variable);
        } else if (1 == variableId) {
            setAlreadyConsumed((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes a local field count of 0, so no observable fields are tracked and
        // this callback never marks anything dirty.
        return false;
    }

    @Override
    public void setDurationText(@Nullable String DurationText) {
        this.mDurationText = DurationText;
        synchronized (this) {
            // Bit 0 belongs to durationText, so only the duration view is rewritten for this
            // change.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setTitleString(@Nullable String TitleString) {
        this.mTitleString = TitleString;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setAlreadyConsumed(@Nullable Boolean AlreadyConsumed) {
        this.mAlreadyConsumed = AlreadyConsumed;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The mask is copied and zeroed under the lock. A setter that runs during the pass
            // then sets its bit for the next pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String durationText = mDurationText;
        java.lang.String titleString = mTitleString;
        int boxAlreadyConsumedViewSelectedViewAppBackgroudColor = 0;
        java.lang.Boolean alreadyConsumed = mAlreadyConsumed;
        boolean boxAlreadyConsumedValue = false;

        if ((dirtyFlags & 0xcL) != 0) {
            // safeUnbox turns a null Boolean into false. For example, a null or false flag gives
            // R.color.appBackground, and true gives R.color.selected.
            boxAlreadyConsumedValue = ViewDataBinding.safeUnbox(alreadyConsumed);
            if ((dirtyFlags & 0xcL) != 0) {
                if (boxAlreadyConsumedValue) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            boxAlreadyConsumedViewSelectedViewAppBackgroudColor = boxAlreadyConsumedValue ? androidx.databinding.ViewDataBinding.getColorFromResource(this.mboundView0, R.color.selected) : androidx.databinding.ViewDataBinding.getColorFromResource(this.mboundView0, R.color.appBackground);
        }
        // 0x9 covers the durationText bit and the rebind-all bit. For example, after only
        // setTitleString the mask is 2, and 2 & 9 is 0, so the duration text is left untouched.
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.duration, durationText);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // The resolved colour becomes a ColorDrawable that replaces the row's background.
            ViewBindingAdapter.setBackground(this.mboundView0, Converters.convertColorToDrawable(boxAlreadyConsumedViewSelectedViewAppBackgroudColor));
        }
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.title, titleString);
        }
    }
}
