/*
 * Drives the cover ImageView from a PlayerViewModel. setViewModel stores the model and marks it
 * dirty. During executeBindings, the model's two LiveData are registered as observed slots 0 and
 * 1, and their change callbacks set dirty bits for later passes. Each pass takes a snapshot of the
 * mask and clears it. It then reloads the image from the cover URL value when the URL or model
 * changed. It rebuilds the content description from the audiobook title when the audiobook or
 * model changed.
 */
package com.quanerel.whitelabel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.quanerel.whitelabel.R;
import com.quanerel.whitelabel.model.ContentModel;
import com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel;

public class CoverViewBindingImpl extends CoverViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // There are no ids or includes, because the only bound view is the root ImageView, which
        // is slot 0 of the one-element array.
        sViewsWithIds = null;
    }

    // bit 0: viewModel.audiobook, bit 1: viewModel.coverURL, bit 2: viewModel, bit 3: rebind all
    private long mDirtyFlags = -1L;


    public CoverViewBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private CoverViewBindingImpl(DataBindingComponent bindingComponent,
                                 View root,
                                 Object[] bindings) {
        // There are two local fields: slot 0 holds viewModel.audiobook and slot 1 holds
        // viewModel.coverURL, matching the updateLiveDataRegistration calls in executeBindings.
        super(bindingComponent, root, 2
                , (ImageView) bindings[0]
        );
        this.cover.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 is the rebind-all bit. It is part of both 0xd and 0xe, so the image and the
            // description are both recomputed.
            mDirtyFlags = 8L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 5 is handled, which is the same id setViewModel passes to notifyPropertyChanged.
        // Any other id returns false.
        if (5 == variableId) {
            setViewModel((com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number used in updateLiveDataRegistration. The cast depends on
        // which LiveData was registered in that slot.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelAudiobook((LiveData<ContentModel.AudiobookWithChapters>) object, fieldId);
            case 1:
                return onChangeViewModelCoverURL((LiveData<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelAudiobook(LiveData<ContentModel.AudiobookWithChapters> object, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0, a change of the LiveData's value, sets bit 0 and returns true.
            // Returning true lets the base class schedule a rebind.
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeViewModelCoverURL(LiveData<String> object, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 2L;
                }
                return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable PlayerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 2 is in both 0xd and 0xe, so a new model recomputes both outputs and
            // re-registers both LiveData slots.
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel viewModel = mViewModel;
        java.lang.String coverContentDescriptionViewResourcesGetStringRTitle = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelCoverURL = null;
        java.lang.String viewModelCoverURLGetValue = null;
        com.quanerel.whitelabel.model.ContentModel.AudiobookWithChapters viewModelAudiobookGetValue = null;
        androidx.lifecycle.LiveData<com.quanerel.whitelabel.model.ContentModel.AudiobookWithChapters> viewModelAudiobook = null;

        // 0xf covers all four bits. When nothing is dirty, nothing is read from the model.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd covers the audiobook, viewModel and rebind-all bits. For example, after only a
            // cover URL change the mask is 2, and 2 & 0xd is 0, so the title is not read.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.audiobook
                        viewModelAudiobook = viewModel.getAudiobook();
                    }
                    // This runs even when viewModelAudiobook is null, so slot 0 is replaced and
                    // stops following a previous model's LiveData.
                    updateLiveDataRegistration(0, viewModelAudiobook);


                    if (viewModelAudiobook != null) {
                        // read viewModel.audiobook.getValue()
                        viewModelAudiobookGetValue = viewModelAudiobook.getValue();
                    }


                    java.lang.String viewModelAudiobookGetValueTitle = null;
                    if (viewModelAudiobookGetValue != null) {
                        // read viewModel.audiobook.getValue().getTitle()
                        viewModelAudiobookGetValueTitle = viewModelAudiobookGetValue.getTitle();
                    }


                    // format the cover description with the title
                    coverContentDescriptionViewResourcesGetStringRTitle = cover.getResources().getString(R.string.mini_cover_description, viewModelAudiobookGetValueTitle);
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.coverURL
                        viewModelCoverURL = viewModel.getCoverURL();
                    }
                    // As with slot 0, this replaces slot 1 even when there is no LiveData.
                    updateLiveDataRegistration(1, viewModelCoverURL);


                    if (viewModelCoverURL != null) {
                        // read viewModel.coverURL.getValue()
                        viewModelCoverURLGetValue = viewModelCoverURL.getValue();
                    }
            }
        }
        if ((0xeL & dirtyFlags) != 0) {
            // loadCover receives null when the model, the LiveData or its value is missing.
            com.quanerel.whitelabel.util.BindingAdaptersKt.loadCover(this.cover, viewModelCoverURLGetValue);
        }
        // The description is written only on the 0xd path, so a change to the cover URL alone
        // keeps the previous description.
        if ((dirtyFlags & 0xdL) != 0) {
            if (getBuildSdkInt() >= 4) {
                this.cover.setContentDescription(coverContentDescriptionViewResourcesGetStringRTitle);
            }
        }
    }
}
