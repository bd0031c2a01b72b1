/*
 * Implements the auth screen binding by recording in a bitmask which inputs changed and applying
 * only those to the views. setModel and the four StateFlow callbacks set bits in mDirtyFlags, and
 * requestRebind schedules executeBindings. executeBindings takes and clears the mask under the
 * object lock, reads the model, and re-registers each StateFlow so that later emissions reach
 * onFieldChange. It then writes alpha, enabled state, text, click listeners and visibility. Text
 * edits flow the other way, through two InverseBindingListeners that call the model's username and
 * password setters.
 */
package com.quanerel.whitelabel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;

import com.quanerel.whitelabel.R;
import com.quanerel.whitelabel.ui.viewmodel.AuthViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import kotlinx.coroutines.flow.StateFlow;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class FragmentAuthBindingImpl extends FragmentAuthBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // sViewsWithIds gives the three views that have ids but no bound values fixed slots 8, 9 and
    // 10 in the array mapBindings fills. The bound views occupy slots 0 to 7.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.leftGuideline, 8);
    sViewsWithIds.put(R.id.rightGuideline, 9);
    sViewsWithIds.put(R.id.logo, 10);
  }

  @NonNull
  private final ScrollView rootScrollView;

  /**
   * Both listener objects are created on first use and then reused; a rebind only changes the
   * model they forward clicks to.
   */
  @Nullable
  private FragmentAuthBindingImpl.OnClickListenerImpl forgotClickListener;

  @Nullable
  private FragmentAuthBindingImpl.OnClickListenerImpl1 loginClickListener;

  // two-way binding: pushes edited text back into the model
  private InverseBindingListener firstFieldTextWatcher = new InverseBindingListener() {
      @Override
      public void onChange() {
          // Reads the field's current text and, if a model is set, stores it as usernameText. With
          // no model the edit is not recorded anywhere.
          String textValue = TextViewBindingAdapter.getTextString(firstField);
          AuthViewModel model = mModel;
          boolean modelDataSet = model != null;
          if (modelDataSet) {
              model.setUsernameText(textValue);
          }
      }
  };

  private InverseBindingListener secondFieldTextWatcher = new InverseBindingListener() {
      @Override
      public void onChange() {
          // Same path for the second field: its text is stored through setPasswordText, and it is
          // dropped when mModel is null.
          String textValue = TextViewBindingAdapter.getTextString(secondField);
          AuthViewModel model = mModel;
          boolean modelDataSet = model != null;
          if (modelDataSet) {
              model.setPasswordText(textValue);
          }
      }
  };

  /**
   * Starts with every bit set; the constructor's invalidateAll then replaces this with 0x20. Reads
   * and writes happen inside synchronized(this), so a bit set from another thread is not lost
   * between executeBindings' copy and clear.
   */
  private long mDirtyFlags = -1L;

  public FragmentAuthBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 11 is the length of the bindings array, covering slots 0 to 10, the highest index read
    // below.
    this(bindingComponent, root, ViewDataBinding.<Object>mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private FragmentAuthBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 4 matches the four StateFlow slots (0 to 3) used by updateStateFlowRegistration and
    // onFieldChange. Each cast index must match the slot mapBindings assigned to that view.
    super(bindingComponent, root, 4
        , (MaterialButton) bindings[5]
        , (AppCompatEditText) bindings[2]
        , (TextInputLayout) bindings[1]
        , (Button) bindings[7]
        , (Guideline) bindings[8]
        , (ProgressBar) bindings[6]
        , (ImageView) bindings[10]
        , (Guideline) bindings[9]
        , (EditText) bindings[4]
        , (TextInputLayout) bindings[3]
        );
    this.actionButton.setTag(null);
    this.firstField.setTag(null);
    this.firstFieldWrapper.setTag(null);
    this.forgotPasswordButton.setTag(null);
    this.loadingIndicator.setTag(null);
    this.rootScrollView = (ScrollView) bindings[0];
    this.rootScrollView.setTag(null);
    this.secondField.setTag(null);
    this.secondFieldWrapper.setTag(null);
    setRootTag(root);
    // Forces a complete first pass, which is the only point where the text watchers are attached,
    // because that branch tests 0x20 alone.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning 0x20 rather than OR-ing is enough, because every mask tested in
        // executeBindings (0x3f, 0x30, 0x31, 0x32, 0x34, 0x38 and 0x20) contains that bit, so all
        // branches run.
        mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any nonzero bit, whether from a model change or a StateFlow emission, counts as a
        // pending binding.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 3 is the id this class uses for model, the same id passed to notifyPropertyChanged in
    // setModel. Any other id returns false and changes nothing.
    if (3 == variableId) {
      setModel((AuthViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setModel(@Nullable AuthViewModel Model) {
    this.mModel = Model;
    synchronized(this) {
      // 0x10 is part of the masks 0x30, 0x31, 0x32, 0x34 and 0x38. A new model therefore re-reads
      // text and listeners and re-registers all four flows, but it does not re-attach the
      // watchers, which depend only on 0x20.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(3);
    // Schedules executeBindings instead of running it here, so several changes made in a row can
    // be applied in one pass.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    // localFieldId is the slot number given to updateStateFlowRegistration in executeBindings; an
    // unknown slot returns false and sets no bit.
    switch (localFieldId) {
      case 0 :
        return onChangeModelInputsEnabled((StateFlow<Boolean>) object, fieldId);
      case 1 :
        return onChangeModelActionButtonAlpha((StateFlow<Float>) object, fieldId);
      case 2 :
        return onChangeModelFieldsAlpha((StateFlow<Float>) object, fieldId);
      case 3 :
        return onChangeModelLoadingVisibility((StateFlow<Integer>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeModelInputsEnabled(StateFlow<Boolean> ModelInputsEnabled, int fieldId) {
    // Only fieldId 0 marks the binding dirty; any other id returns false. The same rule holds for
    // the three handlers below.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeModelActionButtonAlpha(StateFlow<Float> ModelActionButtonAlpha, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeModelFieldsAlpha(StateFlow<Float> ModelFieldsAlpha, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeModelLoadingVisibility(StateFlow<Integer> ModelLoadingVisibility,
      int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing in one locked step means a change arriving while the views are being
      // written sets a new bit and triggers another pass instead of being cleared.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // These defaults are what the views receive when the model is null: inputs disabled, both
    // alphas 0, visibility 0, and text and listeners null.
    StateFlow<Integer> modelLoadingVisibility = null;
    StateFlow<Boolean> modelInputsEnabled = null;
    String modelUsernameText = null;
    AuthViewModel model = mModel;
    StateFlow<Float> modelActionButtonAlpha = null;
    StateFlow<Float> modelFieldsAlpha = null;
    int modelLoadingVisibilityGetValueInt = 0;
    boolean modelInputsEnabledGetValueBoolean = false;
    String modelPasswordText = null;
    float modelActionButtonAlphaGetValueFloat = 0;
    float modelFieldsAlphaGetValueFloat = 0;
    FragmentAuthBindingImpl.OnClickListenerImpl1 modelViewModelOnLoginViewModelJavaLangObjectAndroidViewViewOnClickListener = null;
    FragmentAuthBindingImpl.OnClickListenerImpl modelViewModelOnForgotAndroidViewViewOnClickListener = null;

    // 0x3f covers all six bits, and every view-writing branch below tests a subset of it, so with
    // no bits set the method does nothing.
    if ((dirtyFlags & 0x3fL) != 0) {

        if ((dirtyFlags & 0x30L) != 0) {
            if (model != null) {
                // read model.usernameText
                modelUsernameText = model.getUsernameText();
                // read model.onForgot(View)
                modelViewModelOnForgotAndroidViewViewOnClickListener = (((forgotClickListener == null) ? (forgotClickListener = new FragmentAuthBindingImpl.OnClickListenerImpl()) : forgotClickListener).setValue(model));
                // read model.passwordText
                modelPasswordText = model.getPasswordText();
                // read model.onLogin(View)
                modelViewModelOnLoginViewModelJavaLangObjectAndroidViewViewOnClickListener = (((loginClickListener == null) ? (loginClickListener = new FragmentAuthBindingImpl.OnClickListenerImpl1()) : loginClickListener).setValue(model));
            }
        }
        // Worked case: inputsEnabled emits, onFieldChange(0, flow, 0) sets 0x1, and here 0x31 &
        // 0x1 is nonzero while 0x30, 0x32, 0x34 and 0x38 are not. Only the enabled state is
        // re-read and applied.
        if ((dirtyFlags & 0x31L) != 0) {

            if (model != null) {
                // read model.inputsEnabled
                modelInputsEnabled = model.getInputsEnabled();
            }
            // Runs on every pass through this branch, passing null when there is no model, so slot
            // 0 always tracks the flow of the current model.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, modelInputsEnabled);

            // read model.inputsEnabled.getValue()
            modelInputsEnabledGetValueBoolean = ViewDataBinding.safeUnbox(modelInputsEnabled != null ? modelInputsEnabled.getValue() : null);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            if (model != null) {
                // read model.actionButtonAlpha
                modelActionButtonAlpha = model.getActionButtonAlpha();
            }
            ViewDataBindingKtx.updateStateFlowRegistration(this, 1, modelActionButtonAlpha);

            // read model.actionButtonAlpha.getValue()
            modelActionButtonAlphaGetValueFloat = ViewDataBinding.safeUnbox(modelActionButtonAlpha != null ? modelActionButtonAlpha.getValue() : null);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            if (model != null) {
                // read model.fieldsAlpha
                modelFieldsAlpha = model.getFieldsAlpha();
            }
            ViewDataBindingKtx.updateStateFlowRegistration(this, 2, modelFieldsAlpha);

            // read model.fieldsAlpha.getValue()
            modelFieldsAlphaGetValueFloat = ViewDataBinding.safeUnbox(modelFieldsAlpha != null ? modelFieldsAlpha.getValue() : null);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            if (model != null) {
                // read model.loadingVisibility
                modelLoadingVisibility = model.getLoadingVisibility();
            }
            ViewDataBindingKtx.updateStateFlowRegistration(this, 3, modelLoadingVisibility);

            // read model.loadingVisibility.getValue()
            modelLoadingVisibilityGetValueInt = ViewDataBinding.safeUnbox(modelLoadingVisibility != null ? modelLoadingVisibility.getValue() : null);
        }
    }
    // Runs for a new model or full rebind (0x30) or for an actionButtonAlpha emission (0x2), and
    // only when getBuildSdkInt() is at least 11.
    if ((dirtyFlags & 0x32L) != 0 && ViewDataBinding.getBuildSdkInt() >= 11) {
        this.actionButton.setAlpha(modelActionButtonAlphaGetValueFloat);
    }
    if ((dirtyFlags & 0x31L) != 0) {
        // A single boolean drives the action button and both text fields, so they are always
        // enabled or disabled together.
        this.actionButton.setEnabled(modelInputsEnabledGetValueBoolean);
        this.firstField.setEnabled(modelInputsEnabledGetValueBoolean);
        this.secondField.setEnabled(modelInputsEnabledGetValueBoolean);
    }
    if ((dirtyFlags & 0x30L) != 0) {
        this.actionButton.setOnClickListener(modelViewModelOnLoginViewModelJavaLangObjectAndroidViewViewOnClickListener);
        // Text is pushed into the fields only when the model changes or on a full rebind, not on
        // each StateFlow emission.
        TextViewBindingAdapter.setText(this.firstField, modelUsernameText);
        this.forgotPasswordButton.setOnClickListener(modelViewModelOnForgotAndroidViewViewOnClickListener);
        TextViewBindingAdapter.setText(this.secondField, modelPasswordText);
    }
    if ((dirtyFlags & 0x20L) != 0) {
        // The watchers are attached only on a full rebind; they read mModel when the text changes,
        // so replacing the model needs no new watcher.
        TextViewBindingAdapter.setTextWatcher(this.firstField, null, null, null, firstFieldTextWatcher);
        TextViewBindingAdapter.setTextWatcher(this.secondField, null, null, null, secondFieldTextWatcher);
    }
    if ((dirtyFlags & 0x34L) != 0 && ViewDataBinding.getBuildSdkInt() >= 11) {
        // Both wrappers share the fieldsAlpha value, so they always fade together.
        this.firstFieldWrapper.setAlpha(modelFieldsAlphaGetValueFloat);
        this.secondFieldWrapper.setAlpha(modelFieldsAlphaGetValueFloat);
    }
    if ((dirtyFlags & 0x38L) != 0) {
        this.loadingIndicator.setVisibility(modelLoadingVisibilityGetValueInt);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
      private AuthViewModel value;
      /**
       * Returns null for a null model, so the button ends up with no listener rather than one
       * whose onClick would dereference null.
       */
      public OnClickListenerImpl setValue(AuthViewModel value) {
          this.value = value;
          return value == null ? null : this;
      }
      @Override
      public void onClick(android.view.View arg0) {
          // Passes the clicked view to the model's onForgot.
          value.onForgot(arg0);
      }
  }
  public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
      private AuthViewModel value;
      public OnClickListenerImpl1 setValue(AuthViewModel value) {
          // Same null rule as OnClickListenerImpl; this listener serves the action button.
          this.value = value;
          return value == null ? null : this;
      }
      @Override
      public void onClick(android.view.View arg0) {
          // Passes the clicked view to the model's onLogin.
          value.onLogin(arg0);
      }
  }

  /* flag mapping
      flag 0 (0x1L): model.inputsEnabled
      flag 1 (0x2L): model.actionButtonAlpha
      flag 2 (0x4L): model.fieldsAlpha
      flag 3 (0x8L): model.loadingVisibility
      flag 4 (0x10L): model
      flag 5 (0x20L): null
    flag mapping end*/
}
