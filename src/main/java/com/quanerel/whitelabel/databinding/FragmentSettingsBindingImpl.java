/*
 * Connects the settings screen's views to a SettingsViewModel. Setting the model, or a change in
 * the model's isWifiOnly LiveData, sets a bit in a dirty mask and requests a rebind.
 * executeBindings later takes that mask and, depending on which bits are set, reapplies text,
 * visibility, the switch state and click listeners. One cached listener object per click handler
 * forwards clicks to the current model, and a single observed LiveData slot keeps the switch in
 * step with the model. Every read and write of the mask happens inside synchronized(this), so
 * changes made from other threads are collected into the next pass.
 */
package com.quanerel.whitelabel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quanerel.whitelabel.R;

/**
 * Bit 0x1 marks an isWifiOnly change, 0x2 a new model and 0x4 a full invalidation. executeBindings
 * tests these bits with mask 0x7 (any change) and mask 0x6 (a new model or a full invalidation).
 */
public class FragmentSettingsBindingImpl extends FragmentSettingsBinding  {

    /**
     * Left null because no included layouts need their own bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the ids of views that carry no binding expression to slots 13 to 18 of the 19-entry
        // array that the public constructor builds. The title id comes from a different R class
        // than the other ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.leftGuideline, 13);
        sViewsWithIds.put(R.id.rightGuideline, 14);
        sViewsWithIds.put(io.audioengine.mobile.R.id.title, 15);
        sViewsWithIds.put(R.id.accountLabel, 16);
        sViewsWithIds.put(R.id.wifiOnlyLabel, 17);
        sViewsWithIds.put(R.id.divider, 18);
    }
    // variables
    @Nullable
    private OnClickListenerImpl5 mModelOnDarkModeAndroidViewViewOnClickListener;
    /**
     * Each listener field is created the first time a non-null model is bound. On later passes it
     * is reused, and only the model it holds is replaced.
     */
    @Nullable
    private OnClickListenerImpl7 mModelOnEulaAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl6 mModelOnFeedbackAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl8 mModelOnLicensesAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl3 mModelOnLogoutAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl2 mModelOnPolicyAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl mModelOnPrivacyAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl4 mModelOnResetAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl1 mModelOnWifiOnlyAndroidViewViewOnClickListener;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x4 before
     * any binding runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks the inflated root and fills an array of 19 views. Indices 0 to 12 hold the
     * views the layout marks for binding, and indices 13 to 18 come from sViewsWithIds.
     */
    public FragmentSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, slot 0, which executeBindings uses for the
        // isWifiOnly LiveData. Each array index is cast to the view type of the matching
        // superclass parameter, so the index order here must match that parameter order.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ScrollView) bindings[0]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (android.view.View) bindings[18]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (com.google.android.material.button.MaterialButton) bindings[10]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[17]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[4]
            );
        // Clears the tag on each view that takes a binding expression once mapBindings has located
        // it, so those views don't keep the layout's tags.
        this.account.setTag(null);
        this.content.setTag(null);
        this.darkMode.setTag(null);
        this.endUser.setTag(null);
        this.feedback.setTag(null);
        this.licenses.setTag(null);
        this.logout.setTag(null);
        this.policy.setTag(null);
        this.privacy.setTag(null);
        this.resetPassword.setTag(null);
        this.version.setTag(null);
        this.wifiOnlyDescription.setTag(null);
        this.wifiOnlySwitch.setTag(null);
        // Records this binding on the root view; invalidateAll then schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns instead of ORing, so any earlier bits are dropped. 0x4 alone still passes both
        // masks in executeBindings (0x4 & 0x7 = 4 and 0x4 & 0x6 = 4), so every view is rebound.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while any bit is set, from construction until a pass zeroes the mask.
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
        // Only id 3 is accepted, the same id setModel reports through notifyPropertyChanged. A
        // value of another type for that id fails the cast with ClassCastException. Any other id
        // returns false and changes nothing.
        if (3 == variableId) {
            setModel((com.quanerel.whitelabel.ui.viewmodel.SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.quanerel.whitelabel.ui.viewmodel.SettingsViewModel Model) {
        // The field is written before the flag so that the pass triggered below reads the new
        // model. A null model is allowed: the next pass then removes all listeners, sets null
        // text, leaves feedback at visibility 0 (View.VISIBLE) and unchecks the switch.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, registered by updateLiveDataRegistration in
        // executeBindings. A true result tells the base class to request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModelIsWifiOnly((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelIsWifiOnly(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ModelIsWifiOnly, int fieldId) {
        // Only fieldId 0 sets bit 0x1; any other id returns false, so no rebind follows.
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
        // The mask is copied and zeroed under the lock. A change that arrives while the views are
        // being updated therefore sets fresh bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what gets applied when the model is null: null texts, visibility 0
        // and null listeners.
        java.lang.String modelUsernameText = null;
        java.lang.String modelVersion = null;
        int modelFeedbackVisibility = 0;
        com.quanerel.whitelabel.ui.viewmodel.SettingsViewModel model = mModel;
        java.lang.Boolean modelIsWifiOnlyGetValue = null;
        boolean modelIsWifiOnlyChecked = false;
        OnClickListenerImpl5 modelOnDarkModeAndroidViewViewOnClickListener = null;
        OnClickListenerImpl7 modelOnEulaAndroidViewViewOnClickListener = null;
        OnClickListenerImpl6 modelOnFeedbackAndroidViewViewOnClickListener = null;
        OnClickListenerImpl8 modelOnLicensesAndroidViewViewOnClickListener = null;
        OnClickListenerImpl3 modelOnLogoutAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 modelOnPolicyAndroidViewViewOnClickListener = null;
        OnClickListenerImpl modelOnPrivacyAndroidViewViewOnClickListener = null;
        OnClickListenerImpl4 modelOnResetAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 modelOnWifiOnlyAndroidViewViewOnClickListener = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> modelIsWifiOnly = null;

        // Example: if only the LiveData changed, dirtyFlags is 0x1. Then 0x1 & 0x7 is nonzero but
        // 0x1 & 0x6 is 0, so the model getters and listeners are skipped and only the switch's
        // checked state is recomputed and set.
        if ((dirtyFlags & 0x7L) != 0) {

            if ((dirtyFlags & 0x6L) != 0) {

                // Each listener is created on first use and then reused. setValue stores the
                // current model, so clicks go to the latest model without allocating new objects
                // on each pass.
                if (model != null) {
                    // read model.usernameText
                    modelUsernameText = model.getUsernameText();
                    // read model.onDarkMode(android.view.View)
                    modelOnDarkModeAndroidViewViewOnClickListener = (((mModelOnDarkModeAndroidViewViewOnClickListener == null) ? (mModelOnDarkModeAndroidViewViewOnClickListener = new OnClickListenerImpl5()) : mModelOnDarkModeAndroidViewViewOnClickListener).setValue(model));
                    // read model.onEula(android.view.View)
                    modelOnEulaAndroidViewViewOnClickListener = (((mModelOnEulaAndroidViewViewOnClickListener == null) ? (mModelOnEulaAndroidViewViewOnClickListener = new OnClickListenerImpl7()) : mModelOnEulaAndroidViewViewOnClickListener).setValue(model));
                    // read model.onFeedback(android.view.View)
                    modelOnFeedbackAndroidViewViewOnClickListener = (((mModelOnFeedbackAndroidViewViewOnClickListener == null) ? (mModelOnFeedbackAndroidViewViewOnClickListener = new OnClickListenerImpl6()) : mModelOnFeedbackAndroidViewViewOnClickListener).setValue(model));
                    // read model.getFeedbackVisibility()
                    modelFeedbackVisibility = model.getFeedbackVisibility();
                    // read model.onLicenses(android.view.View)
                    modelOnLicensesAndroidViewViewOnClickListener = (((mModelOnLicensesAndroidViewViewOnClickListener == null) ? (mModelOnLicensesAndroidViewViewOnClickListener = new OnClickListenerImpl8()) : mModelOnLicensesAndroidViewViewOnClickListener).setValue(model));
                    // read model.onLogout(android.view.View)
                    modelOnLogoutAndroidViewViewOnClickListener = (((mModelOnLogoutAndroidViewViewOnClickListener == null) ? (mModelOnLogoutAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mModelOnLogoutAndroidViewViewOnClickListener).setValue(model));
                    // read model.onPolicy(android.view.View)
                    modelOnPolicyAndroidViewViewOnClickListener = (((mModelOnPolicyAndroidViewViewOnClickListener == null) ? (mModelOnPolicyAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mModelOnPolicyAndroidViewViewOnClickListener).setValue(model));
                    // read model.onPrivacy(android.view.View)
                    modelOnPrivacyAndroidViewViewOnClickListener = (((mModelOnPrivacyAndroidViewViewOnClickListener == null) ? (mModelOnPrivacyAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelOnPrivacyAndroidViewViewOnClickListener).setValue(model));
                    // read model.onReset(android.view.View)
                    modelOnResetAndroidViewViewOnClickListener = (((mModelOnResetAndroidViewViewOnClickListener == null) ? (mModelOnResetAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mModelOnResetAndroidViewViewOnClickListener).setValue(model));
                    // read model.getVersion()
                    modelVersion = model.getVersion();
                    // read model.onWifiOnly(android.view.View)
                    modelOnWifiOnlyAndroidViewViewOnClickListener = (((mModelOnWifiOnlyAndroidViewViewOnClickListener == null) ? (mModelOnWifiOnlyAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mModelOnWifiOnlyAndroidViewViewOnClickListener).setValue(model));
                }
            }

                // Read whenever any bit is set, not only when the model changes, so the observed
                // LiveData follows whichever object the model returns now.
                if (model != null) {
                    // read model.isWifiOnly()
                    modelIsWifiOnly = model.isWifiOnly();
                }
            // Observes this LiveData in slot 0, replacing any earlier one; passing null removes
            // the observation. Its changes reach onFieldChange only after a lifecycle owner has
            // been set on the binding.
            updateLiveDataRegistration(0, modelIsWifiOnly);


            // getValue can return null before the LiveData holds a value.
            if (modelIsWifiOnly != null) {
                // read model.isWifiOnly().getValue()
                modelIsWifiOnlyGetValue = modelIsWifiOnly.getValue();
            }
            // a missing value leaves the switch unchecked
            modelIsWifiOnlyChecked = (modelIsWifiOnlyGetValue != null) ? modelIsWifiOnlyGetValue : false;
        }
        // The listeners, version text and feedback visibility depend only on the model, so they
        // are set only when bit 0x2 or 0x4 is present.
        if ((dirtyFlags & 0x6L) != 0) {
            this.darkMode.setOnClickListener(modelOnDarkModeAndroidViewViewOnClickListener);
            this.endUser.setOnClickListener(modelOnEulaAndroidViewViewOnClickListener);
            this.feedback.setOnClickListener(modelOnFeedbackAndroidViewViewOnClickListener);
            this.feedback.setVisibility(modelFeedbackVisibility);
            this.licenses.setOnClickListener(modelOnLicensesAndroidViewViewOnClickListener);
            this.logout.setOnClickListener(modelOnLogoutAndroidViewViewOnClickListener);
            this.policy.setOnClickListener(modelOnPolicyAndroidViewViewOnClickListener);
            this.privacy.setOnClickListener(modelOnPrivacyAndroidViewViewOnClickListener);
            this.resetPassword.setOnClickListener(modelOnResetAndroidViewViewOnClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.version, modelVersion);
            // The description and the switch share one listener, so tapping either calls
            // onWifiOnly. The switch's checked state is set separately, from the LiveData, below.
            this.wifiOnlyDescription.setOnClickListener(modelOnWifiOnlyAndroidViewViewOnClickListener);
            this.wifiOnlySwitch.setOnClickListener(modelOnWifiOnlyAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.account, modelUsernameText);
        }
        // Runs on every pass with a nonzero mask, so the switch is reset from the LiveData even
        // when only the model changed.
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.wifiOnlySwitch, modelIsWifiOnlyChecked);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.quanerel.whitelabel.ui.viewmodel.SettingsViewModel value;
        /**
         * Returns null for a null model, so the caller ends up passing null to setOnClickListener;
         * a non-null model returns this same instance.
         */
        public OnClickListenerImpl setValue(com.quanerel.whitelabel.ui.viewmodel.SettingsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Bound to privacy; passes the tapped view to the model stored by the last pass.
            this.value.onPrivacy(view);
        }
    }
    /**
     * Used by both wifiOnlyDescription and wifiOnlySwitch.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.quanerel.whitelabel.ui.viewmodel.SettingsViewModel value;
        public OnClickListenerImpl1 setValue(com.quanerel.whitelabel.ui.viewmodel.SettingsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // The argument is whichever of the two views was tapped.
            this.value.onWifiOnly(view);
        }
    }
    /**
     * Bound to policy.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.quanerel.whitelabel.ui.viewmodel.SettingsViewModel value;
        public OnClickListenerImpl2 setValue(com.quanerel.whitelabel.ui.viewmodel.SettingsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onPolicy(view);
        }
    }
    /**
     * Bound to logout.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.quanerel.whitelabel.ui.viewmodel.SettingsViewModel value;
        public OnClickListenerImpl3 setValue(com.quanerel.whitelabel.ui.viewmodel.SettingsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onLogout(view);
        }
    }
    /**
     * Bound to resetPassword.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private com.quanerel.whitelabel.ui.viewmodel.SettingsViewModel value;
        public OnClickListenerImpl4 setValue(com.quanerel.whitelabel.ui.viewmodel.SettingsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onReset(view);
        }
    }
    /**
     * Bound to darkMode.
     */
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private com.quanerel.whitelabel.ui.viewmodel.SettingsViewModel value;
        public OnClickListenerImpl5 setValue(com.quanerel.whitelabel.ui.viewmodel.SettingsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onDarkMode(view);
        }
    }
    /**
     * Bound to feedback, whose visibility the model also sets.
     */
    public static class OnClickListenerImpl6 implements android.view.View.OnClickListener{
        private com.quanerel.whitelabel.ui.viewmodel.SettingsViewModel value;
        public OnClickListenerImpl6 setValue(com.quanerel.whitelabel.ui.viewmodel.SettingsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onFeedback(view);
        }
    }
    /**
     * Bound to endUser, calling onEula.
     */
    public static class OnClickListenerImpl7 implements android.view.View.OnClickListener{
        private com.quanerel.whitelabel.ui.viewmodel.SettingsViewModel value;
        public OnClickListenerImpl7 setValue(com.quanerel.whitelabel.ui.viewmodel.SettingsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onEula(view);
        }
    }
    /**
     * Bound to licenses.
     */
    public static class OnClickListenerImpl8 implements android.view.View.OnClickListener{
        private com.quanerel.whitelabel.ui.viewmodel.SettingsViewModel value;
        public OnClickListenerImpl8 setValue(com.quanerel.whitelabel.ui.viewmodel.SettingsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onLicenses(view);
        }
    }
}
// flag mapping
//   flag 0 (0x1L): model.isWifiOnly()
//   flag 1 (0x2L): model
//   flag 2 (0x4L): null
//   flag mapping end
