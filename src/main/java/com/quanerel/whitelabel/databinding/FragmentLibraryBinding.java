/*
 * Gives typed access to the fragment_library layout. It keeps final references to the layout's
 * tabs, list, refresh container, sort button and text views, plus a LibraryViewModel slot whose
 * setter a subclass supplies. Callers get an instance in one of two ways: the static inflate
 * overloads build the layout, and bind wraps a view already built from it. After that,
 * setViewModel decides what the views show.
 */
package com.quanerel.whitelabel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quanerel.whitelabel.R;
import com.quanerel.whitelabel.ui.viewmodel.LibraryViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

public abstract class FragmentLibraryBinding extends ViewDataBinding {
  public final TabItem allBooksTab;

  public final TabItem downloadedBooksTab;

  public final TextView emptyList;

  public final LinearLayout infoBar;

  public final TextView numTitles;

  public final RecyclerView recyclerView;

  public final MaterialButton sort;

  public final SwipeRefreshLayout swiperefresh;

  public final TabLayout tabs;

  public final TextView title;

  /**
   * Returned by getViewModel; it stays null until a subclass's setViewModel stores a model.
   */
  protected LibraryViewModel mViewModel;

  /**
   * The base class uses _localFieldCount to size its table of observed fields; the view arguments
   * arrive already located in the inflated tree and are stored as given.
   */
  protected FragmentLibraryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabItem allBooksTab, TabItem downloadedBooksTab, TextView emptyList, LinearLayout infoBar,
      TextView numTitles, RecyclerView recyclerView, MaterialButton sort,
      SwipeRefreshLayout swiperefresh, TabLayout tabs, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allBooksTab = allBooksTab;
    this.downloadedBooksTab = downloadedBooksTab;
    this.emptyList = emptyList;
    this.infoBar = infoBar;
    this.numTitles = numTitles;
    this.recyclerView = recyclerView;
    this.sort = sort;
    this.swiperefresh = swiperefresh;
    this.tabs = tabs;
    this.title = title;
  }

  public abstract void setViewModel(LibraryViewModel viewModel);

  public LibraryViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Fills in the default binding component; with attachToRoot true the new tree is added to root,
   * otherwise root only supplies layout parameters.
   */
  public static FragmentLibraryBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLibraryBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Both the default-component overloads funnel into this deprecated form, so the layout id is
    // fixed in one place per parent/no-parent case.
    return ViewDataBinding.<FragmentLibraryBinding>inflateInternal(inflater, R.layout.fragment_library, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the caller must add the returned root view to a
   * hierarchy itself.
   */
  public static FragmentLibraryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLibraryBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<FragmentLibraryBinding>inflateInternal(inflater, R.layout.fragment_library, null, false, component);
  }

  /**
   * Wraps a view that already holds the fragment_library layout instead of inflating a new one;
   * the cast assumes the view was built from that layout.
   */
  public static FragmentLibraryBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLibraryBinding bind(View view, Object component) {
    return (FragmentLibraryBinding)bind(component, view, R.layout.fragment_library);
  }
}
