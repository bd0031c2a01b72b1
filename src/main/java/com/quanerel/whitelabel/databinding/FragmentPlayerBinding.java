/*
 * Declares the view fields and the PlayerViewModel slot for bindings of the fragment_player
 * layout, plus the static entry points that inflate or bind it. The constructor fills every view
 * field once and they never change afterwards. setViewModel is left abstract, and getViewModel
 * returns the protected mViewModel. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads that take one, and those call
 * into ViewDataBinding with R.layout.fragment_player.
 */
package com.quanerel.whitelabel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewpager.widget.ViewPager;

import com.quanerel.whitelabel.R;
import com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel;

public abstract class FragmentPlayerBinding extends ViewDataBinding {

  @NonNull
  public final TextView authorName;

  @NonNull
  public final ImageButton back15;

  @NonNull
  public final ProgressBar bufferingIndicator;

  @NonNull
  public final MediaRouteButton castButton;

  @NonNull
  public final Guideline center;

  @NonNull
  public final TextView chapterInfo;

  @NonNull
  public final ImageButton chaptersButton;

  @NonNull
  public final ProgressBar consumptionProgress;

  @NonNull
  public final View controlBottom;

  @NonNull
  public final View controlTopLine;

  @NonNull
  public final CardView coverCard;

  @NonNull
  public final ViewPager coverPager;

  @NonNull
  public final TextView elapsedTime;

  @NonNull
  public final View firstPageIndicator;

  @NonNull
  public final ImageButton forward15;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final LinearLayout pagerIndicator;

  @NonNull
  public final ImageButton playPause;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final View secondPageIndicator;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView series;

  @NonNull
  public final TextView sleepTimer;

  @NonNull
  public final ImageButton sleepTimerButton;

  @NonNull
  public final Button speed;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView totalTime;

  /**
   * Nothing in this class writes this field. getViewModel returns it, and it is null until it is
   * set.
   */
  protected PlayerViewModel mViewModel;

  /**
   * _localFieldCount goes straight to ViewDataBinding. Each view argument is stored unchanged in
   * the field of the same name, so the argument order must match the parameter list exactly.
   */
  protected FragmentPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView authorName, ImageButton back15, ProgressBar bufferingIndicator,
      MediaRouteButton castButton, Guideline center, TextView chapterInfo,
      ImageButton chaptersButton, ProgressBar consumptionProgress, View controlBottom,
      View controlTopLine, CardView coverCard, ViewPager coverPager,
      TextView elapsedTime, View firstPageIndicator, ImageButton forward15, Guideline leftGuideline,
      LinearLayout pagerIndicator, ImageButton playPause, Guideline rightGuideline,
      View secondPageIndicator, SeekBar seekBar, TextView series, TextView sleepTimer,
      ImageButton sleepTimerButton, Button speed, TextView title, TextView totalTime) {
    // The superclass must be constructed before the final view fields can be assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.authorName = authorName;
    this.back15 = back15;
    this.bufferingIndicator = bufferingIndicator;
    this.castButton = castButton;
    this.center = center;
    this.chapterInfo = chapterInfo;
    this.chaptersButton = chaptersButton;
    this.consumptionProgress = consumptionProgress;
    this.controlBottom = controlBottom;
    this.controlTopLine = controlTopLine;
    this.coverCard = coverCard;
    this.coverPager = coverPager;
    this.elapsedTime = elapsedTime;
    this.firstPageIndicator = firstPageIndicator;
    this.forward15 = forward15;
    this.leftGuideline = leftGuideline;
    this.pagerIndicator = pagerIndicator;
    this.playPause = playPause;
    this.rightGuideline = rightGuideline;
    this.secondPageIndicator = secondPageIndicator;
    this.seekBar = seekBar;
    this.series = series;
    this.sleepTimer = sleepTimer;
    this.sleepTimerButton = sleepTimerButton;
    this.speed = speed;
    this.title = title;
    this.totalTime = totalTime;
  }

  /**
   * Subclasses decide how a new view model is stored and which rebind it causes.
   */
  public abstract void setViewModel(@Nullable PlayerViewModel viewModel);

  @Nullable
  public PlayerViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Both inflate forms use the default binding component from DataBindingUtil.getDefaultComponent().
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot go unchanged to the layout inflation. root may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_player with the given component and returns its
    // binding typed as FragmentPlayerBinding.
    return ViewDataBinding.<FragmentPlayerBinding>inflateInternal(inflater, R.layout.fragment_player, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The inflated view gets no parent and is not attached to one.
    return ViewDataBinding.<FragmentPlayerBinding>inflateInternal(inflater, R.layout.fragment_player, null, false, component);
  }

  @NonNull
  public static FragmentPlayerBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from fragment_player, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlayerBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses ViewDataBinding's static bind for this layout id. The cast assumes the binding it
    // returns for fragment_player is a FragmentPlayerBinding.
    return (FragmentPlayerBinding)bind(component, view, R.layout.fragment_player);
  }
}
