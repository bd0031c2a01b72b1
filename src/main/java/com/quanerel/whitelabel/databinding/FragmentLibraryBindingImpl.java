/*
 * Binds a LibraryViewModel to the library screen by watching seven StateFlow properties and
 * copying their values into the list, empty message, title count, sort button and refresh
 * indicator. mDirtyFlags records what changed as a bit mask. A new view model or invalidateAll
 * sets a bit that redoes every binding, while a StateFlow emission sets only its own bit.
 * executeBindings takes and clears that mask, reads the needed values, re-registers each flow
 * under its slot number, and only then writes to the views. The tab, refresh and sort listeners
 * are reapplied only when the view model itself changes or everything is invalidated.
 */
package com.quanerel.whitelabel.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.quanerel.whitelabel.model.ContentModel;
import com.quanerel.whitelabel.ui.viewmodel.LibraryViewModel;
import com.quanerel.whitelabel.util.BindingAdaptersKt;

import io.audioengine.mobile.R;

import kotlinx.coroutines.flow.StateFlow;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class FragmentLibraryBindingImpl extends FragmentLibraryBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Views with no bound expression are found by id instead, so mapBindings still fills slots 7 to
   * 10 for the title, both tab items and the info bar.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title, 7);
    sViewsWithIds.put(com.quanerel.whitelabel.R.id.allBooksTab, 8);
    sViewsWithIds.put(com.quanerel.whitelabel.R.id.downloadedBooksTab, 9);
    sViewsWithIds.put(com.quanerel.whitelabel.R.id.infoBar, 10);
  }

  private final ConstraintLayout mboundView0;

  /**
   * Cached so later rebinds with a non-null view model only retarget this one listener instead of
   * creating a new one.
   */
  private OnClickListenerImpl mViewModelOnSortAndroidViewViewOnClickListener;

  /**
   * Bits 0 to 6 stand for single flows, bit 7 for the view model and bit 8 for a full
   * invalidation. Starting at -1 makes hasPendingBindings report true until the constructor's
   * invalidateAll narrows it to 0x100.
   */
  private long mDirtyFlags = -1L;

  public FragmentLibraryBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Eleven slots cover the root at index 0 and the views at 1 to 10; the private constructor
    // casts each slot to its field type, so slot numbers and casts must agree.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private FragmentLibraryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 7 is the number of StateFlow registration slots, matching ids 0 to 6 handled in
    // onFieldChange.
    super(bindingComponent, root, 7
        , (com.google.android.material.tabs.TabItem) bindings[8]
        , (com.google.android.material.tabs.TabItem) bindings[9]
        , (android.widget.TextView) bindings[6]
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.TextView) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[5]
        , (com.google.android.material.button.MaterialButton) bindings[3]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
        , (com.google.android.material.tabs.TabLayout) bindings[1]
        , (android.widget.TextView) bindings[7]
        );
    // Clears the tags that mapBindings read to locate each bound view.
    this.emptyList.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.numTitles.setTag(null);
    this.recyclerView.setTag(null);
    this.sort.setTag(null);
    this.swiperefresh.setTag(null);
    this.tabs.setTag(null);
    // Tags the root with this binding and then schedules the first full pass.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning instead of OR-ing loses nothing, because 0x100 is part of every mask tested in
        // executeBindings. For example, 0x100 & 0x1c0 = 0x100, so all seven properties and the
        // listeners are recomputed.
        mDirtyFlags = 0x100L;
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

  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Only variable id 5 is handled, and it is routed to setViewModel; any other id returns false,
    // telling the caller this layout has no such variable.
    if (5 == variableId) {
      setViewModel((LibraryViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(LibraryViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // 0x80 is in every mask in executeBindings, so a new model makes every flow get re-read and
      // each registration slot replaced with the new model's flow. The listeners are reapplied as
      // well.
      mDirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot number given to updateStateFlowRegistration in executeBindings, so
    // case 3 is always the numTitles flow; an unknown slot returns false and causes no rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelRecyclerViewVisibility((StateFlow<Integer>) object, fieldId);
      case 1 :
        return onChangeViewModelEmptyTextVisibility((StateFlow<Integer>) object, fieldId);
      case 2 :
        return onChangeViewModelSortText((StateFlow<String>) object, fieldId);
      case 3 :
        return onChangeViewModelNumTitles((StateFlow<String>) object, fieldId);
      case 4 :
        return onChangeViewModelRefreshing((StateFlow<Boolean>) object, fieldId);
      case 5 :
        return onChangeViewModelLibraryAdapter((StateFlow<PagingDataAdapter<ContentModel, RecyclerView.ViewHolder>>) object, fieldId);
      case 6 :
        return onChangeViewModelEmptyListMessage((StateFlow<String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelRecyclerViewVisibility(StateFlow<Integer> ViewModelRecyclerViewVisibility, int fieldId) {
    // fieldId 0 means the flow's value itself changed. Only then is 0x1 set and true returned,
    // which lets the base class schedule a rebind that touches just the list's visibility.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelEmptyTextVisibility(StateFlow<Integer> ViewModelEmptyTextVisibility, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelSortText(StateFlow<String> ViewModelSortText, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelNumTitles(StateFlow<String> ViewModelNumTitles, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelRefreshing(StateFlow<Boolean> ViewModelRefreshing, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelLibraryAdapter(StateFlow<PagingDataAdapter<ContentModel, RecyclerView.ViewHolder>> ViewModelLibraryAdapter, int fieldId) {
    // Setting 0x20 alone makes the next pass call setAdapter again, since 0x20 & 0x1a0 is non-zero
    // while every other property mask gives zero.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelEmptyListMessage(StateFlow<String> ViewModelEmptyListMessage, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and zeroing the mask under the lock means a flow that emits during this pass sets
      // a fresh bit and triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int viewModelRecyclerViewVisibilityGetValueInt = 0;
    // Read once into a local so the pass works against one model; with a null model every value
    // keeps its default, such as 0, null or false.
    com.quanerel.whitelabel.ui.viewmodel.LibraryViewModel viewModel = mViewModel;
    int viewModelEmptyTextVisibilityGetValueInt = 0;
    java.lang.String viewModelSortTextGetValue = null;
    android.view.View.OnClickListener viewModelOnSortAndroidViewViewOnClickListener = null;
    StateFlow<java.lang.Integer> viewModelEmptyTextVisibilityGet = null;
    StateFlow<java.lang.String> viewModelNumTitlesGet = null;
    StateFlow<java.lang.String> viewModelEmptyListMessageGet = null;
    java.lang.String viewModelEmptyListMessageGetValue = null;
    java.lang.String viewModelNumTitlesGetValue = null;
    StateFlow<java.lang.String> viewModelSortTextGet = null;
    com.google.android.material.tabs.TabLayout.OnTabSelectedListener viewModelTabSelectedListener = null;
    androidx.paging.PagingDataAdapter<com.quanerel.whitelabel.model.ContentModel, androidx.recyclerview.widget.RecyclerView.ViewHolder> viewModelLibraryAdapterGetValue = null;
    StateFlow<java.lang.Integer> viewModelRecyclerViewVisibilityGet = null;
    StateFlow<java.lang.Boolean> viewModelRefreshingGet = null;
    boolean viewModelRefreshingGetValue = false;
    androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener viewModelRefreshListener = null;
    StateFlow<androidx.paging.PagingDataAdapter<com.quanerel.whitelabel.model.ContentModel, androidx.recyclerview.widget.RecyclerView.ViewHolder>> viewModelLibraryAdapterGet = null;

    // 0x1ff covers all nine flag bits; if none is set, the reads are skipped, and the writes below
    // test the same masks, so no view is touched.
    if ((dirtyFlags & 0x1ffL) != 0) {


        // Each property mask is its own bit plus 0x180. An emission from the list-visibility flow
        // gives dirtyFlags 0x1: 0x1 & 0x181 is non-zero while 0x1 & 0x184 is zero, so only this
        // block and its matching write run.
        if ((dirtyFlags & 0x181L) != 0) {

                if (viewModel != null) {
                    // read viewModel.recyclerViewVisibility
                    viewModelRecyclerViewVisibilityGet = viewModel.getRecyclerViewVisibility();
                }
                // Called even when the flow is null, so any earlier registration in slot 0 is
                // dropped; these slot numbers are the localFieldId values onFieldChange switches
                // on.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelRecyclerViewVisibilityGet);


                if (viewModelRecyclerViewVisibilityGet != null) {
                    // read viewModel.recyclerViewVisibility.getValue()
                    viewModelRecyclerViewVisibilityGetValueInt = ViewDataBinding.safeUnbox(viewModelRecyclerViewVisibilityGet.getValue());
                }
        }
        if ((dirtyFlags & 0x182L) != 0) {

                if (viewModel != null) {
                    // read viewModel.emptyTextVisibility
                    viewModelEmptyTextVisibilityGet = viewModel.getEmptyTextVisibility();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelEmptyTextVisibilityGet);


                if (viewModelEmptyTextVisibilityGet != null) {
                    // read viewModel.emptyTextVisibility.getValue()
                    viewModelEmptyTextVisibilityGetValueInt = ViewDataBinding.safeUnbox(viewModelEmptyTextVisibilityGet.getValue());
                }
        }
        // Listeners are not flows, so they are refreshed only for bits 7 and 8, that is, when the
        // model is set or everything is invalidated.
        if ((dirtyFlags & 0x180L) != 0) {



                if (viewModel != null) {
                    // read viewModel.tabSelectedListener
                    viewModelTabSelectedListener = viewModel.getTabSelectedListener();
                    // read viewModel.refreshListener
                    viewModelRefreshListener = viewModel.getRefreshListener();
                    // read viewModel::onSort
                    viewModelOnSortAndroidViewViewOnClickListener = (((mViewModelOnSortAndroidViewViewOnClickListener == null) ? (mViewModelOnSortAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnSortAndroidViewViewOnClickListener).setValue(viewModel));
                }
        }
        if ((dirtyFlags & 0x184L) != 0) {

                if (viewModel != null) {
                    // read viewModel.sortText
                    viewModelSortTextGet = viewModel.getSortText();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, viewModelSortTextGet);


                if (viewModelSortTextGet != null) {
                    // read viewModel.sortText.getValue()
                    viewModelSortTextGetValue = viewModelSortTextGet.getValue();
                }
        }
        if ((dirtyFlags & 0x188L) != 0) {

                if (viewModel != null) {
                    // read viewModel.numTitles
                    viewModelNumTitlesGet = viewModel.getNumTitles();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 3, viewModelNumTitlesGet);


                if (viewModelNumTitlesGet != null) {
                    // read viewModel.numTitles.getValue()
                    viewModelNumTitlesGetValue = viewModelNumTitlesGet.getValue();
                }
        }
        if ((dirtyFlags & 0x190L) != 0) {

                if (viewModel != null) {
                    // read viewModel.refreshing
                    viewModelRefreshingGet = viewModel.getRefreshing();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 4, viewModelRefreshingGet);


                if (viewModelRefreshingGet != null) {
                    // read viewModel.refreshing.getValue()
                    viewModelRefreshingGetValue = ViewDataBinding.safeUnbox(viewModelRefreshingGet.getValue());
                }
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

                if (viewModel != null) {
                    // read viewModel.libraryAdapter
                    viewModelLibraryAdapterGet = viewModel.getLibraryAdapter();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 5, viewModelLibraryAdapterGet);


                if (viewModelLibraryAdapterGet != null) {
                    // read viewModel.libraryAdapter.getValue()
                    viewModelLibraryAdapterGetValue = viewModelLibraryAdapterGet.getValue();
                }
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

                if (viewModel != null) {
                    // read viewModel.emptyListMessage
                    viewModelEmptyListMessageGet = viewModel.getEmptyListMessage();
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 6, viewModelEmptyListMessageGet);


                if (viewModelEmptyListMessageGet != null) {
                    // read viewModel.emptyListMessage.getValue()
                    viewModelEmptyListMessageGetValue = viewModelEmptyListMessageGet.getValue();
                }
        }
    }
    // Views are written only after all reads, each behind the same mask as its read block, so a
    // view whose property did not change keeps its current state.
    if ((dirtyFlags & 0x1c0L) != 0) {

        TextViewBindingAdapter.setText(this.emptyList, viewModelEmptyListMessageGetValue);
    }
    if ((dirtyFlags & 0x182L) != 0) {

        this.emptyList.setVisibility(viewModelEmptyTextVisibilityGetValueInt);
    }
    if ((dirtyFlags & 0x188L) != 0) {

        TextViewBindingAdapter.setText(this.numTitles, viewModelNumTitlesGetValue);
    }
    if ((dirtyFlags & 0x1a0L) != 0) {

        // A null adapter, from a missing model or a null flow value, detaches any current adapter
        // from the list.
        this.recyclerView.setAdapter(viewModelLibraryAdapterGetValue);
    }
    if ((dirtyFlags & 0x181L) != 0) {

        this.recyclerView.setVisibility(viewModelRecyclerViewVisibilityGetValueInt);
    }
    if ((dirtyFlags & 0x180L) != 0) {

        this.sort.setOnClickListener(viewModelOnSortAndroidViewViewOnClickListener);
        BindingAdaptersKt.setRefreshListener(this.swiperefresh, viewModelRefreshListener);
        BindingAdaptersKt.addTabSelectedListener(this.tabs, viewModelTabSelectedListener);
    }
    if ((dirtyFlags & 0x184L) != 0) {

        TextViewBindingAdapter.setText(this.sort, viewModelSortTextGetValue);
    }
    if ((dirtyFlags & 0x190L) != 0) {

        BindingAdaptersKt.setRefreshing(this.swiperefresh, viewModelRefreshingGetValue);
    }
  }
  // Listener Stub Implementations
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
    /**
     * The model that clicks are forwarded to; setValue hands back this listener only when it is
     * non-null.
     */
    private LibraryViewModel value;
    public OnClickListenerImpl setValue(LibraryViewModel value) {
        this.value = value;
        return value == null ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
       value.onSort(arg0); 
    }
  }
  /* flag mapping
      flag 0 (0x1L): viewModel.recyclerViewVisibility
      flag 1 (0x2L): viewModel.emptyTextVisibility
      flag 2 (0x4L): viewModel.sortText
      flag 3 (0x8L): viewModel.numTitles
      flag 4 (0x10L): viewModel.refreshing
      flag 5 (0x20L): viewModel.libraryAdapter
      flag 6 (0x40L): viewModel.emptyListMessage
      flag 7 (0x80L): viewModel
      flag 8 (0x100L): null
    flag mapping end*/
}
