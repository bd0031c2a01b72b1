/*
 * Binds the sleep-timer dialog layout to a SleepTimerViewModel. The view model's selected time
 * checks one of six radio buttons, and its cancel and time-selection handlers are attached to the
 * cancel button and the radio group. Setting the view model, or a change in its selectedTime
 * LiveData, sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes and clears
 * those bits under the lock and updates only the views those bits affect. The listener wrappers
 * are created once, cached in fields and pointed at the current view model on each rebind.
 */
package com.quanerel.whitelabel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.quanerel.whitelabel.R;
import com.quanerel.whitelabel.ui.viewmodel.SleepTimerViewModel;

import androidx.databinding.adapters.RadioGroupBindingAdapter;

public class FragmentSleepDialogBindingImpl extends FragmentSleepDialogBinding {

    /**
     * No included layouts, so null is handed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only speedTitle is located by id, into slot 9 of the bindings array; mapBindings fills
        // slots 0 to 8 from the layout's binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.speedTitle, 9);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // variables
    @Nullable
    private OnClickListenerImpl mViewModelOnCancelAndroidViewViewOnClickListener;
    /**
     * The cached wrapper for onTimeSelected is reused across rebinds, so a view-model change only
     * retargets it instead of allocating a new listener.
     */
    @Nullable
    private OnCheckedChangeListenerImpl mViewModelOnTimeSelectedAndroidWidgetRadioGroupOnCheckedChangeListener;

    /**
     * mapBindings walks the root and collects 10 views into an array, which the private
     * constructor unpacks.
     */
    public FragmentSleepDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentSleepDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 covers the single observed field, selectedTime, registered as id 0.
        // Each slot is cast to the type the base-class field expects, so slot order must match the
        // layout or a cast fails or a field points at the wrong view.
        super(bindingComponent, root, 1
            , (com.google.android.material.radiobutton.MaterialRadioButton) bindings[3]
            , (com.google.android.material.radiobutton.MaterialRadioButton) bindings[4]
            , (com.google.android.material.radiobutton.MaterialRadioButton) bindings[5]
            , (com.google.android.material.radiobutton.MaterialRadioButton) bindings[2]
            , (com.google.android.material.radiobutton.MaterialRadioButton) bindings[6]
            , (Button) bindings[8]
            , (com.google.android.material.radiobutton.MaterialRadioButton) bindings[7]
            , (android.widget.RadioGroup) bindings[1]
            , (TextView) bindings[9]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the binding tags mapBindings used to find the views, so the views carry no
        // leftover tag values.
        this.mboundView0.setTag(null);
        this.sleep15.setTag(null);
        this.sleep30.setTag(null);
        this.sleep45.setTag(null);
        this.sleep5.setTag(null);
        this.sleep60.setTag(null);
        this.sleepCancelButton.setTag(null);
        this.sleepEnd.setTag(null);
        this.sleepGroup.setTag(null);
        // Records this binding on the root view so a later lookup on that root finds it.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills the radio states and attaches
        // both listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 belongs to no field, but it lies inside both masks, 0x7 and 0x6, that
                // executeBindings tests, so it alone refreshes everything. It replaces any earlier
                // bits, since every path is re-run anyway.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 5 is the only one accepted; any other id returns false and leaves the
        // binding untouched.
        if (5 == variableId) {
            setViewModel((SleepTimerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SleepTimerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 enables both the radio block and the listener block, because a new view
            // model means a new selectedTime source and new handler targets.
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that variable 5 changed; requestRebind then schedules
        // executeBindings.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the selectedTime LiveData registered in executeBindings; other ids fall
        // through to false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSelectedTime((MutableLiveData<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSelectedTime(MutableLiveData<Integer> ViewModelSelectedTime, int fieldId) {
        // Only fieldId 0, the whole-value change, marks bit 0x1. Returning true makes the base
        // class schedule a rebind that updates only the radio states, not the listeners.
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
            // Copying and clearing under the lock means a change that arrives while views are
            // being updated sets fresh bits and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer viewModelSelectedTimeGetValue = null;
        boolean viewModelSelectedTime5 = false;
        boolean viewModelSelectedTime6 = false;
        boolean viewModelSelectedTime1 = false;
        boolean viewModelSelectedTime4 = false;
        OnClickListenerImpl viewModelOnCancelAndroidViewViewOnClickListener = null;
        LiveData<java.lang.Integer> viewModelSelectedTime = null;
        OnCheckedChangeListenerImpl viewModelOnTimeSelectedAndroidWidgetRadioGroupOnCheckedChangeListener = null;
        int viewModelSelectedTimeGetValueUnbox = 0;
        SleepTimerViewModel viewModel = mViewModel;
        boolean viewModelSelectedTime2 = false;
        boolean viewModelSelectedTime3 = false;

        if ((dirtyFlags & 0x7L) != 0) {



                    // read viewModel.selectedTime
                    viewModelSelectedTime = viewModel != null ? viewModel.getSelectedTime() : null;
                    // Re-registering under id 0 replaces the previous observer, so switching view
                    // models stops observing the old LiveData. A null view model leaves nothing
                    // observed.
                    updateLiveDataRegistration(0, viewModelSelectedTime);


                    // read safeUnbox(viewModel.selectedTime.getValue())
                    viewModelSelectedTimeGetValue = viewModelSelectedTime != null ? viewModelSelectedTime.getValue() : null;
                    // safeUnbox turns a null value (no view model, or a LiveData with no value
                    // yet) into 0, which matches no button, so all six end up unchecked.
                    viewModelSelectedTimeGetValueUnbox = safeUnbox(viewModelSelectedTimeGetValue);
                    // read viewModel.selectedTime.getValue() == 3
                    viewModelSelectedTime3 = viewModelSelectedTimeGetValueUnbox == 3;
                    // read viewModel.selectedTime.getValue() == 5
                    viewModelSelectedTime5 = viewModelSelectedTimeGetValueUnbox == 5;
                    // read viewModel.selectedTime.getValue() == 1
                    viewModelSelectedTime1 = viewModelSelectedTimeGetValueUnbox == 1;
                    // read (viewModel.selectedTime.getValue()) == (4)
                    viewModelSelectedTime4 = (viewModelSelectedTimeGetValueUnbox) == (4);
                    // read viewModel.selectedTime.getValue() == 6
                    viewModelSelectedTime6 = viewModelSelectedTimeGetValueUnbox == 6;
                    // read (viewModel.selectedTime.getValue()) == (2)
                    viewModelSelectedTime2 = (viewModelSelectedTimeGetValueUnbox) == (2);
                // Listeners are rebuilt only for bit 0x2 or 0x4; a selectedTime change alone
                // leaves the attached listeners as they are.
                if((dirtyFlags & 0x6L) != 0) {
                    // With a null view model both listener locals stay null, so the final block
                    // detaches the handlers from the button and the group.
                    if(viewModel != null) {
                        // read viewModel::onCancel
                        viewModelOnCancelAndroidViewViewOnClickListener = mViewModelOnCancelAndroidViewViewOnClickListener;
                        if (viewModelOnCancelAndroidViewViewOnClickListener == null) {
                            viewModelOnCancelAndroidViewViewOnClickListener = new OnClickListenerImpl();
                            mViewModelOnCancelAndroidViewViewOnClickListener = viewModelOnCancelAndroidViewViewOnClickListener;
                        }
                        // setValue returns the wrapper itself for a non-null view model, so the
                        // cached object is both retargeted and the one attached.
                        viewModelOnCancelAndroidViewViewOnClickListener = viewModelOnCancelAndroidViewViewOnClickListener.setValue(viewModel);
                        // read viewModel::onTimeSelected
                        viewModelOnTimeSelectedAndroidWidgetRadioGroupOnCheckedChangeListener = mViewModelOnTimeSelectedAndroidWidgetRadioGroupOnCheckedChangeListener;
                        if (viewModelOnTimeSelectedAndroidWidgetRadioGroupOnCheckedChangeListener == null) {
                            viewModelOnTimeSelectedAndroidWidgetRadioGroupOnCheckedChangeListener = new OnCheckedChangeListenerImpl();
                            mViewModelOnTimeSelectedAndroidWidgetRadioGroupOnCheckedChangeListener = viewModelOnTimeSelectedAndroidWidgetRadioGroupOnCheckedChangeListener;
                        }
                        viewModelOnTimeSelectedAndroidWidgetRadioGroupOnCheckedChangeListener = viewModelOnTimeSelectedAndroidWidgetRadioGroupOnCheckedChangeListener.setValue(viewModel);
                    }
                }
        }
        // Value-to-button mapping is 1 sleep5, 2 sleep15, 3 sleep30, 4 sleep45, 5 sleep60, 6
        // sleepEnd; any other value leaves every button unchecked.
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.sleep15, viewModelSelectedTime2);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.sleep30, viewModelSelectedTime3);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.sleep45, viewModelSelectedTime4);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.sleep5, viewModelSelectedTime1);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.sleep60, viewModelSelectedTime5);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.sleepEnd, viewModelSelectedTime6);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.sleepCancelButton.setOnClickListener(viewModelOnCancelAndroidViewViewOnClickListener);
            // The null third argument sets no inverse listener, so a user's check reaches the view
            // model only through onTimeSelected and is not written back into selectedTime here.
            RadioGroupBindingAdapter.setListeners(this.sleepGroup, viewModelOnTimeSelectedAndroidWidgetRadioGroupOnCheckedChangeListener, null);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The view model that events are forwarded to; setValue sets it before the listener is
         * attached.
         */
        private SleepTimerViewModel value;
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the view model's onCancel.
            this.value.onCancel(arg0); 
        }

        public OnClickListenerImpl setValue(SleepTimerViewModel value) {
            this.value = value;
            // Returning null for a null view model lets callers attach the result directly, which
            // removes the listener.
            return value == null ? null : this;
        }
    }
    public static class OnCheckedChangeListenerImpl implements android.widget.RadioGroup.OnCheckedChangeListener{
        private SleepTimerViewModel value;
        @Override
        public void onCheckedChanged(android.widget.RadioGroup arg0,int arg1) {
            // Forwards the group and the id of the newly checked button to onTimeSelected.
            this.value.onTimeSelected(arg0,arg1); 
        }

        public OnCheckedChangeListenerImpl setValue(SleepTimerViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.selectedTime
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
