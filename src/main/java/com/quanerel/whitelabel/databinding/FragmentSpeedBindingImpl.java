/*
 * Binds the playback-speed screen to a SpeedViewModel. The current speed is formatted into the
 * speed text and its content description, and the lower and raise buttons call onSpeedDown and
 * onSpeedUp. The view model's playbackSpeed StateFlow is observed as local field 0: a new value
 * sets bit 0x1, setting the view model sets 0x2, and each requests a rebind. executeBindings takes
 * and clears the bits under the lock and refreshes the text for any bit. It replaces the click
 * listeners only when the view model changed or everything was invalidated.
 */
package com.quanerel.whitelabel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanerel.whitelabel.R;
import com.quanerel.whitelabel.ui.viewmodel.SpeedViewModel;
import com.google.android.material.button.MaterialButton;

import kotlinx.coroutines.flow.StateFlow;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class FragmentSpeedBindingImpl extends FragmentSpeedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // speedTitle and dismissButton are located by id into slots 4 and 5; slots 0 to 3 come
        // from the layout's binding tags.
        sViewsWithIds.put(R.id.speedTitle, 4);
        sViewsWithIds.put(com.myaudiobooklibrary.audiobooks.R.id.dismissButton, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // variables
    @Nullable
    private OnClickListenerImpl mViewModelOnSpeedDownAndroidViewViewOnClickListener;
    /**
     * Two wrapper classes are needed because each forwards to a different view-model method; both
     * are cached and retargeted on rebinds.
     */
    @Nullable
    private OnClickListenerImpl1 mViewModelOnSpeedUpAndroidViewViewOnClickListener;

    public FragmentSpeedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects six views: the root, the two speed buttons, the speed value and the two
        // id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentSpeedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 covers the playbackSpeed flow. The slot casts must match the
        // layout's order or they fail.
        super(bindingComponent, root, 1
            , (MaterialButton) bindings[5]
            , (AppCompatButton) bindings[1]
            , (AppCompatButton) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            );
        // Only the four tagged views have tags to clear; speedTitle and dismissButton were found
        // by id.
        this.lowerSpeedButton.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.raiseSpeedButton.setTag(null);
        this.speedValue.setTag(null);
        setRootTag(root);
        // The initial full invalidation makes the first pass set the text and attach both
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 belongs to no field, but it lies in both masks, 0x7 and 0x6, so it alone
                // refreshes the text and the listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 5 is accepted; other ids return false without changing anything.
        if (5 == variableId) {
            setViewModel((SpeedViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SpeedViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 triggers both the text refresh and the listener rebuild.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the StateFlow registered in executeBindings.
                return onChangeViewModelPlaybackSpeed((StateFlow<Float>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPlaybackSpeed(StateFlow<Float> ViewModelPlaybackSpeed, int fieldId) {
        // Bit 0x1 falls only inside mask 0x7, so a new speed value updates the texts but keeps the
        // current listeners.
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
            // Taking and clearing under the lock lets an emission during the update schedule a
            // further pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String stringFormatSpeedMultiplierViewModelPlaybackSpeedGetValue = null;
        StateFlow<java.lang.Float> viewModelPlaybackSpeed = null;
        java.lang.String stringFormatCurrentSpeedDescriptionViewModelPlaybackSpeedGetValue = null;
        OnClickListenerImpl viewModelOnSpeedDownAndroidViewViewOnClickListener = null;
        java.lang.Float viewModelPlaybackSpeedGetValue = null;
        OnClickListenerImpl1 viewModelOnSpeedUpAndroidViewViewOnClickListener = null;
        SpeedViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {


            // Listener wrappers are retargeted only for bits 0x2 or 0x4, and only when a view
            // model exists; otherwise both locals stay null and the buttons lose their listeners.
            if((dirtyFlags & 0x6L) != 0) {
                if(viewModel != null) {
                    // read viewModel::onSpeedDown
                    viewModelOnSpeedDownAndroidViewViewOnClickListener = mViewModelOnSpeedDownAndroidViewViewOnClickListener;
                    if (viewModelOnSpeedDownAndroidViewViewOnClickListener == null) {
                        viewModelOnSpeedDownAndroidViewViewOnClickListener = new OnClickListenerImpl();
                        mViewModelOnSpeedDownAndroidViewViewOnClickListener = viewModelOnSpeedDownAndroidViewViewOnClickListener;
                    }
                    // setValue returns the cached wrapper itself here because viewModel is
                    // non-null.
                    viewModelOnSpeedDownAndroidViewViewOnClickListener = viewModelOnSpeedDownAndroidViewViewOnClickListener.setValue(viewModel);
                    // read viewModel::onSpeedUp
                    viewModelOnSpeedUpAndroidViewViewOnClickListener = mViewModelOnSpeedUpAndroidViewViewOnClickListener;
                    if (viewModelOnSpeedUpAndroidViewViewOnClickListener == null) {
                        viewModelOnSpeedUpAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                        mViewModelOnSpeedUpAndroidViewViewOnClickListener = viewModelOnSpeedUpAndroidViewViewOnClickListener;
                    }
                    viewModelOnSpeedUpAndroidViewViewOnClickListener = viewModelOnSpeedUpAndroidViewViewOnClickListener.setValue(viewModel);
                }
            }


                // read viewModel.playbackSpeed
                viewModelPlaybackSpeed = viewModel != null ? viewModel.getPlaybackSpeed() : null;
                // Re-registering under id 0 drops the observation of any previous flow. The flow's
                // current value, null without a view model, then becomes the single format
                // argument of both the speed_multiplier text and the current_speed_description
                // text.
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelPlaybackSpeed);


                // read viewModel.playbackSpeed.getValue()
                viewModelPlaybackSpeedGetValue = viewModelPlaybackSpeed != null ? viewModelPlaybackSpeed.getValue() : null;
                // read @string/current_speed_description
                stringFormatCurrentSpeedDescriptionViewModelPlaybackSpeedGetValue = speedValue.getResources().getString(R.string.current_speed_description, viewModelPlaybackSpeedGetValue);
                // read @string/speed_multiplier
                stringFormatSpeedMultiplierViewModelPlaybackSpeedGetValue = speedValue.getResources().getString(R.string.speed_multiplier, viewModelPlaybackSpeedGetValue);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Lower maps to onSpeedDown and raise to onSpeedUp; a null local removes that button's
            // listener.
            this.lowerSpeedButton.setOnClickListener(viewModelOnSpeedDownAndroidViewViewOnClickListener);
            this.raiseSpeedButton.setOnClickListener(viewModelOnSpeedUpAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The content description is only set when the build SDK level is at least 4, while
            // the visible text is set in every case.
            if (getBuildSdkInt() >= 4) {
                this.speedValue.setContentDescription(stringFormatCurrentSpeedDescriptionViewModelPlaybackSpeedGetValue);
            }
            // TextViewBindingAdapter.setText leaves the view alone when the new text equals the
            // current one.
            TextViewBindingAdapter.setText(this.speedValue, stringFormatSpeedMultiplierViewModelPlaybackSpeedGetValue);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The view model clicks are forwarded to; set by setValue before attachment.
         */
        private SpeedViewModel value;
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to onSpeedDown.
            this.value.onSpeedDown(arg0); 
        }

        public OnClickListenerImpl setValue(SpeedViewModel value) {
            this.value = value;
            // Returns null for a null view model so the caller's assignment detaches the listener.
            return value == null ? null : this;
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private SpeedViewModel value;
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to onSpeedUp.
            this.value.onSpeedUp(arg0); 
        }

        public OnClickListenerImpl1 setValue(SpeedViewModel value) {
            this.value = value;
            // Same null rule as the speed-down wrapper.
            return value == null ? null : this;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.playbackSpeed
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
