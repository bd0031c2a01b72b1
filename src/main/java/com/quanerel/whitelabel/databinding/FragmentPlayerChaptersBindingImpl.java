/*
 * Keeps the chapter RecyclerView's adapter in step with the view model. setViewModel and LiveData
 * changes set bits in mDirtyFlags and request a rebind; executeBindings then takes and clears
 * those bits under the lock, reads viewModel.chapterAdapter and puts its value on the list. The
 * LiveData is registered as local field 0, so onFieldChange routes its changes to
 * onChangeViewModelChapterAdapter. Each bit is tested against the same 0x7 mask, so any one of
 * them causes a full rebind.
 */
package com.quanerel.whitelabel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.quanerel.whitelabel.ui.ChapterAdapter;
import com.quanerel.whitelabel.ui.viewmodel.PlayerChaptersViewModel;

/**
 * Binds the chapter list to a PlayerChaptersViewModel. mDirtyFlags bits: 0x1 means the
 * chapterAdapter LiveData changed, 0x2 means the view model was replaced, and 0x4 means everything
 * must be rebound.
 */
public class FragmentPlayerChaptersBindingImpl extends FragmentPlayerChaptersBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public FragmentPlayerChaptersBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a two-slot array: slot 0 holds the root FrameLayout and slot 1 the
        // RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentPlayerChaptersBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags used to find the views, now that both are mapped to fields.
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Sets the 0x4 bit, so the first executeBindings runs and sets the adapter, which stays
        // null if no view model has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing: 0x4 alone is enough, because executeBindings rebinds
                // on any bit within 0x7.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5 is the BR id for viewModel.
        if (5 == variableId) {
            // A null variable is accepted and clears the view model; a value of any other type
            // fails the cast with ClassCastException.
            setViewModel((PlayerChaptersViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PlayerChaptersViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 marks the view model as replaced, so the next executeBindings re-reads
            // chapterAdapter from the new model and moves the LiveData registration.
            mDirtyFlags |= 0x2L;
        }
        // Notifies property 5, the viewModel BR id, to anyone observing this binding.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the chapterAdapter LiveData registered in executeBindings; the
                // unchecked cast relies on that slot holding nothing else.
                return onChangeViewModelChapterAdapter((MutableLiveData<ChapterAdapter>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelChapterAdapter(MutableLiveData<ChapterAdapter> ViewModelChapterAdapter, int fieldId) {
        // Only fieldId 0 sets bit 0x1 and returns true, which lets the runtime schedule a rebind;
        // any other id returns false and changes nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means that changes arriving during
            // this pass set fresh bits and cause another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MutableLiveData<ChapterAdapter> viewModelChapterAdapter = null;
        ChapterAdapter viewModelChapterAdapterGetValue = null;
        PlayerChaptersViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.chapterAdapter
                    viewModelChapterAdapter = viewModel.getChapterAdapter();
                }
                // Registers the current LiveData in slot 0, or unregisters it when it is null, so
                // a replaced view model's old LiveData is no longer observed.
                updateLiveDataRegistration(0, viewModelChapterAdapter);


                // With a null view model or LiveData the adapter stays null, and setAdapter(null)
                // leaves the list with no adapter.
                if (viewModelChapterAdapter != null) {
                    // read viewModel.chapterAdapter.getValue()
                    viewModelChapterAdapterGetValue = viewModelChapterAdapter.getValue();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            this.recyclerView.setAdapter(viewModelChapterAdapterGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.chapterAdapter
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
