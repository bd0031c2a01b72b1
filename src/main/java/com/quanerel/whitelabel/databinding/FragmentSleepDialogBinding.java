/*
 * Holds typed references to the sleep dialog's views and a slot for its SleepTimerViewModel.
 * Static methods create the binding, either by inflating fragment_sleep_dialog or by attaching to
 * an already inflated view. The overloads without a component pass the default data binding
 * component on to the deprecated overloads that take one explicitly. setViewModel is left to a
 * subclass, while getViewModel returns the protected field as it is.
 */
package com.quanerel.whitelabel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quanerel.whitelabel.ui.viewmodel.SleepTimerViewModel;

public abstract class FragmentSleepDialogBinding extends ViewDataBinding {

    public final com.google.android.material.radiobutton.MaterialRadioButton sleep15;

    public final com.google.android.material.radiobutton.MaterialRadioButton sleep30;

    public final com.google.android.material.radiobutton.MaterialRadioButton sleep45;

    public final com.google.android.material.radiobutton.MaterialRadioButton sleep5;

    public final com.google.android.material.radiobutton.MaterialRadioButton sleep60;

    public final android.widget.Button sleepCancelButton;

    public final com.google.android.material.radiobutton.MaterialRadioButton sleepEnd;

    public final android.widget.RadioGroup sleepGroup;

    public final android.widget.TextView speedTitle;

    /**
     * Nothing in this class assigns the field, so it stays null until a subclass's setViewModel
     * stores a model.
     */
    protected SleepTimerViewModel mViewModel;

    /**
     * _localFieldCount goes to the base class as the number of observable slots. The views are
     * stored exactly as passed, so callers must supply them in this parameter order.
     */
    protected FragmentSleepDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.radiobutton.MaterialRadioButton sleep15
        , com.google.android.material.radiobutton.MaterialRadioButton sleep30
        , com.google.android.material.radiobutton.MaterialRadioButton sleep45
        , com.google.android.material.radiobutton.MaterialRadioButton sleep5
        , com.google.android.material.radiobutton.MaterialRadioButton sleep60
        , android.widget.Button sleepCancelButton
        , com.google.android.material.radiobutton.MaterialRadioButton sleepEnd
        , android.widget.RadioGroup sleepGroup
        , android.widget.TextView speedTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sleep15 = sleep15;
        this.sleep30 = sleep30;
        this.sleep45 = sleep45;
        this.sleep5 = sleep5;
        this.sleep60 = sleep60;
        this.sleepCancelButton = sleepCancelButton;
        this.sleepEnd = sleepEnd;
        this.sleepGroup = sleepGroup;
        this.speedTitle = speedTitle;
    }

    public abstract void setViewModel(@Nullable SleepTimerViewModel viewModel);

    @Nullable
    public SleepTimerViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentSleepDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default component; when attachToRoot is
        // false, root only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSleepDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a hierarchy itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSleepDialogBinding bind(@NonNull View view) {
        // For a view already inflated from fragment_sleep_dialog, bound with the default
        // component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentSleepDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns the binding created for it, typed to
        // this class.
        return ViewDataBinding.<FragmentSleepDialogBinding>inflateInternal(inflater, com.quanerel.whitelabel.R.layout.fragment_sleep_dialog, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static FragmentSleepDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentSleepDialogBinding>inflateInternal(inflater, com.quanerel.whitelabel.R.layout.fragment_sleep_dialog, null, false, component);
    }
    @NonNull
    @Deprecated
    public static FragmentSleepDialogBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the binding that the base class finds or creates for this view and layout id.
        return (FragmentSleepDialogBinding)bind(component, view, com.quanerel.whitelabel.R.layout.fragment_sleep_dialog);
    }
}
