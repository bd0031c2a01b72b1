/*
 * Implements the GDPR consent binding by keeping views in step with a GDPRViewModel through dirty
 * bits. Setting the view model, or a change in one of its three LiveData fields, sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits and
 * refreshes only the views whose mask they hit. The bits are 0x1 anonymousCrashChecked, 0x2
 * messageTextId, 0x4 uiEnabled, 0x8 the view model itself and 0x10 a full refresh, so each view
 * mask is one field bit plus 0x18. The checkbox also writes back, setting anonymousCrashChecked
 * through an inverse listener.
 */
package com.quanerel.whitelabel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quanerel.whitelabel.R;

public class ActivityGdprConsentBindingImpl extends ActivityGdprConsentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // header is the only view mapped by ID, into bindings slot 6. The constructor passes that slot
    // on as the header field.
    sViewsWithIds.put(R.id.header, 6);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  /**
   * This progress bar is shown while uiEnabled is false or null, and hidden once it is true.
   */
  @NonNull
  private final android.widget.ProgressBar mboundView3;
  /**
   * Each listener object is created once and reused, and is re-pointed at the current view model
   * on every rebind that touches the view model.
   */
  @Nullable
  private OnClickListenerImpl mViewModelOnConsentAndroidViewViewOnClickListener;
  @Nullable
  private OnClickListenerImpl1 mViewModelOnPrivacyPolicyAndroidViewViewOnClickListener;
  /**
   * Inverse binding for the checkbox: it copies the checked state into
   * viewModel.anonymousCrashChecked. It does nothing when either the view model or that LiveData
   * is null.
   */
  private androidx.databinding.InverseBindingListener privacyPreferenceAnonymousCrashandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of viewModel.anonymousCrashChecked.getValue()
      boolean isPrivacyPreferenceAnonymousCrashChecked = privacyPreferenceAnonymousCrash.isChecked();
      // viewModel
      com.quanerel.whitelabel.ui.viewmodel.GDPRViewModel viewModel = mViewModel;
      // viewModel.anonymousCrashChecked != null
      boolean viewModelAnonymousCrashCheckedJavaLangObjectNull = false;
      // viewModel != null
      boolean viewModelJavaLangObjectNull = false;
      // viewModel.anonymousCrashChecked
      androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelAnonymousCrashChecked = null;



      viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {




        viewModelAnonymousCrashChecked = viewModel.getAnonymousCrashChecked();

        viewModelAnonymousCrashCheckedJavaLangObjectNull = (viewModelAnonymousCrashChecked) != (null);
        if (viewModelAnonymousCrashCheckedJavaLangObjectNull) {




          // LiveData.setValue must run on the main thread, which is where checkbox change
          // callbacks arrive.
          viewModelAnonymousCrashChecked.setValue(((boolean) (isPrivacyPreferenceAnonymousCrashChecked)));
        }
      }
    }
  };

  /**
   * -1 marks every bit dirty until the constructor's invalidateAll replaces it with the
   * full-refresh bit 0x10.
   */
  private long mDirtyFlags = -1L;

  public ActivityGdprConsentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 is the number of view slots, indices 0 to 6, that mapBindings fills for this layout.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ActivityGdprConsentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 3 is the count of observed LiveData slots, 0 to 2, matching the cases in onFieldChange.
    super(bindingComponent, root, 3
        , (com.google.android.material.button.MaterialButton) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.Button) bindings[4]
        , (com.google.android.material.checkbox.MaterialCheckBox) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    // Clears the tag on each view that mapBindings filled in, except header, which was mapped by
    // ID. setRootTag then ties the root to this binding.
    this.consentButton.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView3 = (android.widget.ProgressBar) bindings[3];
    this.mboundView3.setTag(null);
    this.privacyPolicyLink.setTag(null);
    this.privacyPreferenceAnonymousCrash.setTag(null);
    this.privacyText.setTag(null);
    setRootTag(root);

    // Schedules the first full bind, so every view is set once after construction.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs. 0x10 alone is enough because every mask tested in
        // executeBindings includes it.
        mDirtyFlags = 0x10L;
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
    // 5 is the generated ID of the viewModel variable. Any other ID is rejected by returning
    // false.
    if (5 == variableId) {
        setViewModel((com.quanerel.whitelabel.ui.viewmodel.GDPRViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.quanerel.whitelabel.ui.viewmodel.GDPRViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
        // Bit 0x8 forces every value derived from the view model to be re-read, because each of
        // the masks 0x18, 0x19, 0x1a and 0x1c includes it.
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateLiveDataRegistration: 0 is anonymousCrashChecked, 1
    // is messageTextId and 2 is uiEnabled. A true result means a rebind is needed.
    switch (localFieldId) {
        case 0 :
            return onChangeViewModelAnonymousCrashChecked((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        case 1 :
            return onChangeViewModelMessageTextId((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        case 2 :
            return onChangeViewModelUiEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelAnonymousCrashChecked(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelAnonymousCrashChecked, int fieldId) {
    // fieldId 0 is the all-properties ID, and only such a change marks this slot dirty.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelMessageTextId(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelMessageTextId, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelUiEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelUiEnabled, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Snapshots the dirty bits and clears them under the lock. A change that arrives while views
    // are being updated then sets fresh bits for a later pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    androidx.lifecycle.LiveData<java.lang.Integer> viewModelMessageTextId = null;
    boolean androidxDatabindingViewDataBindingSafeUnboxViewModelUiEnabledGetValue = false;
    java.lang.Boolean viewModelAnonymousCrashCheckedGetValue = null;
    android.view.View.OnClickListener viewModelOnConsentAndroidViewViewOnClickListener = null;
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelUiEnabled = null;
    int androidxDatabindingViewDataBindingSafeUnboxViewModelMessageTextIdGetValue = 0;
    boolean androidxDatabindingViewDataBindingSafeUnboxViewModelAnonymousCrashCheckedGetValue = false;
    java.lang.Boolean viewModelUiEnabledGetValue = null;
    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelAnonymousCrashChecked = null;
    android.view.View.OnClickListener viewModelOnPrivacyPolicyAndroidViewViewOnClickListener = null;
    com.quanerel.whitelabel.ui.viewmodel.GDPRViewModel viewModel = mViewModel;
    java.lang.Integer viewModelMessageTextIdGetValue = null;
    int viewModelUiEnabledViewGONEViewVISIBLE = 0;

    // 0x1f covers all five bits, so nothing is read when no bit is set.
    if ((dirtyFlags & 0x1fL) != 0) {


        // The listeners depend only on the view model, hence mask 0x18 (0x8 plus 0x10). With a
        // null view model they stay null, and the buttons lose their click handlers.
        if ((dirtyFlags & 0x18L) != 0) {

                if (viewModel != null) {
                  // read viewModel::onConsent
                  if (mViewModelOnConsentAndroidViewViewOnClickListener == null) {
                    mViewModelOnConsentAndroidViewViewOnClickListener = new OnClickListenerImpl();
                  }
                  // setValue returns null only for a null view model. Here the model is non-null,
                  // so the shared listener itself comes back.
                  viewModelOnConsentAndroidViewViewOnClickListener = mViewModelOnConsentAndroidViewViewOnClickListener.setValue(viewModel);
                  // read viewModel::onPrivacyPolicy
                  if (mViewModelOnPrivacyPolicyAndroidViewViewOnClickListener == null) {
                    mViewModelOnPrivacyPolicyAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                  }
                  viewModelOnPrivacyPolicyAndroidViewViewOnClickListener = mViewModelOnPrivacyPolicyAndroidViewViewOnClickListener.setValue(viewModel);
                }
        }
        if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                  // read viewModel.anonymousCrashChecked
                  viewModelAnonymousCrashChecked = viewModel.getAnonymousCrashChecked();
                }
                // Re-registers slot 0 on the current LiveData. When the view model is null,
                // passing null stops observing the old LiveData.
                updateLiveDataRegistration(0, viewModelAnonymousCrashChecked);


                if (viewModelAnonymousCrashChecked != null) {
                  // read viewModel.anonymousCrashChecked.getValue()
                  viewModelAnonymousCrashCheckedGetValue = viewModelAnonymousCrashChecked.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.anonymousCrashChecked.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelAnonymousCrashCheckedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelAnonymousCrashCheckedGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            if (viewModel != null) {
              // read viewModel.messageTextId
              viewModelMessageTextId = viewModel.getMessageTextId();
            }
            updateLiveDataRegistration(1, viewModelMessageTextId);


            if (viewModelMessageTextId != null) {
              // read viewModel.messageTextId.getValue()
              viewModelMessageTextIdGetValue = viewModelMessageTextId.getValue();
            }


            // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.messageTextId.getValue())
            androidxDatabindingViewDataBindingSafeUnboxViewModelMessageTextIdGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelMessageTextIdGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {






                if (viewModel != null) {
                  // read viewModel.uiEnabled
                  viewModelUiEnabled = viewModel.getUiEnabled();
                }
                updateLiveDataRegistration(2, viewModelUiEnabled);


                if (viewModelUiEnabled != null) {
                  // read viewModel.uiEnabled.getValue()
                  viewModelUiEnabledGetValue = viewModelUiEnabled.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.uiEnabled.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelUiEnabledGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelUiEnabledGetValue);
            if((dirtyFlags & 0x1cL) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelUiEnabledGetValue) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read androidxDatabindingViewDataBindingSafeUnboxViewModelUiEnabledGetValue ? android.view.View.GONE : android.view.View.VISIBLE
                viewModelUiEnabledViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelUiEnabledGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
    }
    if ((dirtyFlags & 0x18L) != 0) {

        this.consentButton.setOnClickListener(viewModelOnConsentAndroidViewViewOnClickListener);
        this.privacyPolicyLink.setOnClickListener(viewModelOnPrivacyPolicyAndroidViewViewOnClickListener);
    }
    // Runs only on a full refresh (bit 0x10). The bottom-inset adapter and the checkbox's inverse
    // listener are therefore installed once, not on every field change.
    if ((dirtyFlags & 0x10L) != 0) {

        com.quanerel.whitelabel.util.BindingAdaptersKt.applySystemWindowBottomInset(this.mboundView0, true);
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.privacyPreferenceAnonymousCrash, (android.widget.CompoundButton.OnCheckedChangeListener)null, (androidx.databinding.InverseBindingListener)privacyPreferenceAnonymousCrashandroidCheckedAttrChanged);
    }
    if ((dirtyFlags & 0x1cL) != 0) {

        this.mboundView3.setVisibility(viewModelUiEnabledViewGONEViewVISIBLE);
        this.privacyPreferenceAnonymousCrash.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelUiEnabledGetValue);
    }
    if ((dirtyFlags & 0x19L) != 0) {

        // Also reached by bit 0x8 alone. For example, a new view model sets 0x8, and 0x8 & 0x19 is
        // nonzero, so the checkbox follows the new model's value.
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.privacyPreferenceAnonymousCrash, androidxDatabindingViewDataBindingSafeUnboxViewModelAnonymousCrashCheckedGetValue);
    }
    if ((dirtyFlags & 0x1aL) != 0) {

        // Worked case: messageTextId changes and onFieldChange sets 0x2. Of the view masks only
        // 0x1a contains 0x2, so only privacyText is updated.
        com.quanerel.whitelabel.util.BindingAdaptersKt.iDToString(this.privacyText, androidxDatabindingViewDataBindingSafeUnboxViewModelMessageTextIdGetValue);
    }
  }
  /**
   * Both listener classes hold one view model and forward clicks to it. Because setValue returns
   * null for a null model, a null view model clears the button's listener.
   */
  public static class OnClickListenerImpl implements android.view.View.OnClickListener {
    private com.quanerel.whitelabel.ui.viewmodel.GDPRViewModel value;
    public OnClickListenerImpl setValue(com.quanerel.whitelabel.ui.viewmodel.GDPRViewModel value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      // value is the view model from the last setValue. executeBindings hands this listener out
      // only when that model is non-null.
      value.onConsent(arg0);
    }
  }
  public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
    private com.quanerel.whitelabel.ui.viewmodel.GDPRViewModel value;
    public OnClickListenerImpl1 setValue(com.quanerel.whitelabel.ui.viewmodel.GDPRViewModel value) {
      this.value = value;
      return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
      value.onPrivacyPolicy(arg0);
    }
  }
}
