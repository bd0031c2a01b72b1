/*
 * Gives typed access to the fragment_mini_player layout. It holds final references to the playback
 * buttons, progress and buffering bars, cover image, text views, speed button and a layout
 * barrier, plus a PlayerViewModel slot whose setter a subclass supplies. Instances come from the
 * static inflate overloads, which create the layout, or from bind, which wraps a view already
 * built from it.
 */
package com.quanerel.whitelabel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quanerel.whitelabel.R;
import com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel;
import com.google.android.material.button.MaterialButton;

public abstract class FragmentMiniPlayerBinding extends ViewDataBinding {
  public final ImageButton back15;

  public final ProgressBar bufferingIndicator;

  public final Barrier buttonLeftBarrier;

  public final TextView chapter;

  public final ImageView cover;

  public final ImageButton forward15;

  public final ImageButton playPause;

  public final ProgressBar progress;

  public final TextView series;

  public final MaterialButton speed;

  public final TextView timeRemaining;

  public final TextView title;

  /**
   * Returned by getViewModel; it is null until a subclass's setViewModel stores a model.
   */
  protected PlayerViewModel mViewModel;

  /**
   * The view arguments come in alphabetical order by field name and are stored as given;
   * _localFieldCount passes straight to the base class for its observer slots.
   */
  protected FragmentMiniPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton back15, ProgressBar bufferingIndicator, Barrier buttonLeftBarrier, TextView chapter,
      ImageView cover, ImageButton forward15, ImageButton playPause, ProgressBar progress,
      TextView series, MaterialButton speed, TextView timeRemaining, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back15 = back15;
    this.bufferingIndicator = bufferingIndicator;
    this.buttonLeftBarrier = buttonLeftBarrier;
    this.chapter = chapter;
    this.cover = cover;
    this.forward15 = forward15;
    this.playPause = playPause;
    this.progress = progress;
    this.series = series;
    this.speed = speed;
    this.timeRemaining = timeRemaining;
    this.title = title;
  }

  public abstract void setViewModel(PlayerViewModel viewModel);

  public PlayerViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * attachToRoot decides whether the new tree is added to root or root only lends layout
   * parameters; the default component is filled in.
   */
  public static FragmentMiniPlayerBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMiniPlayerBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Deprecated; the overloads without a component forward here with DataBindingUtil's default.
    return ViewDataBinding.<FragmentMiniPlayerBinding>inflateInternal(inflater, R.layout.fragment_mini_player, root, attachToRoot, component);
  }

  public static FragmentMiniPlayerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMiniPlayerBinding inflate(LayoutInflater inflater,
      Object component) {
    // With a null parent the new tree is unattached and gets no parent layout parameters until the
    // caller adds it.
    return ViewDataBinding.<FragmentMiniPlayerBinding>inflateInternal(inflater, R.layout.fragment_mini_player, null, false, component);
  }

  public static FragmentMiniPlayerBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMiniPlayerBinding bind(View view, Object component) {
    // The cast assumes the view was built from fragment_mini_player, the layout id passed to bind.
    return (FragmentMiniPlayerBinding)bind(component, view, R.layout.fragment_mini_player);
  }
}
