/*
 * Declares the typed view handle and static factories for the fragment_player_chapters layout,
 * while FragmentPlayerChaptersBindingImpl supplies setViewModel and the binding logic. Every
 * inflate and bind overload ends in ViewDataBinding.inflateInternal or the protected bind with
 * R.layout.fragment_player_chapters. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.quanerel.whitelabel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.quanerel.whitelabel.R;
import com.quanerel.whitelabel.ui.viewmodel.PlayerChaptersViewModel;

/**
 * Data-binding base for fragment_player_chapters: the chapter list, whose adapter comes from the
 * view model's chapterAdapter.
 */
public abstract class FragmentPlayerChaptersBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the view model set through setViewModel; getViewModel returns it, and it stays null
   * until one is set.
   */
  protected PlayerChaptersViewModel mViewModel;

  /**
   * _localFieldCount is how many observable fields the subclass tracks;
   * FragmentPlayerChaptersBindingImpl passes 1, for the chapterAdapter LiveData.
   */
  protected FragmentPlayerChaptersBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  public abstract void setViewModel(@Nullable PlayerChaptersViewModel viewModel);

  @Nullable
  public PlayerChaptersViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentPlayerChaptersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlayerChaptersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root supplies layout params, and the inflated view is added to it only when attachToRoot
    // is true.
    return ViewDataBinding.<FragmentPlayerChaptersBinding>inflateInternal(inflater, R.layout.fragment_player_chapters, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPlayerChaptersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlayerChaptersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // container itself.
    return ViewDataBinding.<FragmentPlayerChaptersBinding>inflateInternal(inflater, R.layout.fragment_player_chapters, null, false, component);
  }

  @NonNull
  public static FragmentPlayerChaptersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlayerChaptersBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding is looked up by the layout id, so view must be the root of an inflated
    // fragment_player_chapters layout for the cast to succeed.
    return (FragmentPlayerChaptersBinding)bind(component, view, R.layout.fragment_player_chapters);
  }
}
