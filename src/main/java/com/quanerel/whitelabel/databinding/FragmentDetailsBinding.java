/*
 * Declares the views of the details screen layout as public final fields and keeps the
 * DetailsViewModel variable that a subclass binds into them. The fields include text views, a
 * DownloadProgressView, several image buttons and layout helpers. The constructor only stores the
 * references it is given, so each field is non-null only when the inflated layout provides that
 * view. The overloads without a component argument use DataBindingUtil's default component and
 * pass the fragment_details layout to ViewDataBinding's inflateInternal or bind, typing the result
 * as this abstract class.
 */
package com.quanerel.whitelabel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quanerel.whitelabel.R;
import com.quanerel.whitelabel.ui.DownloadProgressView;
import com.quanerel.whitelabel.ui.viewmodel.DetailsViewModel;
import com.google.android.material.button.MaterialButton;

public abstract class FragmentDetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextView abridgementType;

  /**
   * The Barrier and the guidelines are layout helpers; they are exposed like the other views but
   * show no content.
   */
  @NonNull
  public final Barrier actionViewBarrier;

  @NonNull
  public final View actionViewBottom;

  @NonNull
  public final TextView authorName;

  @NonNull
  public final ImageButton chapterButton;

  @NonNull
  public final TextView chapters;

  @NonNull
  public final ProgressBar consumptionProgress;

  @NonNull
  public final TextView copyright;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final CardView coverCard;

  @NonNull
  public final TextView descriptionBody;

  @NonNull
  public final ImageButton downloadButton;

  /**
   * Typed as the app's own DownloadProgressView, so callers can use its methods without a cast.
   */
  @NonNull
  public final DownloadProgressView downloadProgress;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView fileSize;

  @NonNull
  public final TextView genre;

  @NonNull
  public final Button inlineDownloadButton;

  @NonNull
  public final Guideline leftCoverGuideline;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final ImageButton listenButton;

  @NonNull
  public final Guideline midpointGuideline;

  @NonNull
  public final TextView narratorName;

  @NonNull
  public final TextView publisherName;

  @NonNull
  public final TextView releaseDate;

  @NonNull
  public final Guideline rightCoverGuideline;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final TextView series;

  @NonNull
  public final MaterialButton summaryButton;

  @NonNull
  public final TextView summaryLabel;

  @NonNull
  public final TextView title;

  /**
   * Stays null until setViewModel is called, and getViewModel returns null before that.
   */
  @Bindable
  protected DetailsViewModel mViewModel;

  /**
   * The 30 views are taken positionally, in alphabetical order of their field names. Swapping two
   * arguments of the same type, such as two TextViews, would still compile but put the wrong view
   * in a field.
   */
  protected FragmentDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView abridgementType, Barrier actionViewBarrier, View actionViewBottom,
      TextView authorName, ImageButton chapterButton, TextView chapters,
      ProgressBar consumptionProgress, TextView copyright, ImageView cover, CardView coverCard,
      TextView descriptionBody, ImageButton downloadButton, DownloadProgressView downloadProgress,
      TextView duration, TextView fileSize, TextView genre, Button inlineDownloadButton,
      Guideline leftCoverGuideline, Guideline leftGuideline, ImageButton listenButton,
      Guideline midpointGuideline, TextView narratorName, TextView publisherName,
      TextView releaseDate, Guideline rightCoverGuideline, Guideline rightGuideline, TextView series,
      MaterialButton summaryButton, TextView summaryLabel, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.abridgementType = abridgementType;
    this.actionViewBarrier = actionViewBarrier;
    this.actionViewBottom = actionViewBottom;
    this.authorName = authorName;
    this.chapterButton = chapterButton;
    this.chapters = chapters;
    this.consumptionProgress = consumptionProgress;
    this.copyright = copyright;
    this.cover = cover;
    this.coverCard = coverCard;
    this.descriptionBody = descriptionBody;
    this.downloadButton = downloadButton;
    this.downloadProgress = downloadProgress;
    this.duration = duration;
    this.fileSize = fileSize;
    this.genre = genre;
    this.inlineDownloadButton = inlineDownloadButton;
    this.leftCoverGuideline = leftCoverGuideline;
    this.leftGuideline = leftGuideline;
    this.listenButton = listenButton;
    this.midpointGuideline = midpointGuideline;
    this.narratorName = narratorName;
    this.publisherName = publisherName;
    this.releaseDate = releaseDate;
    this.rightCoverGuideline = rightCoverGuideline;
    this.rightGuideline = rightGuideline;
    this.series = series;
    this.summaryButton = summaryButton;
    this.summaryLabel = summaryLabel;
    this.title = title;
  }

  /**
   * Left abstract so that a subclass can store the model and schedule its own rebind.
   */
  public abstract void setViewModel(@Nullable DetailsViewModel viewModel);

  @Nullable
  public DetailsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with DataBindingUtil's default component; the resulting binding is the same as with
    // the component-taking overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller adds getRoot() to the hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDetailsBinding bind(@NonNull View view) {
    // Uses DataBindingUtil's default component, like the inflate overloads above.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot goes straight to inflateInternal, so attaching is left to the inflater.
    return ViewDataBinding.<FragmentDetailsBinding>inflateInternal(inflater, R.layout.fragment_details, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates with a null parent and attachToRoot false.
    return ViewDataBinding.<FragmentDetailsBinding>inflateInternal(inflater, R.layout.fragment_details, null, false, component);
  }

  @Deprecated
  @NonNull
  public static FragmentDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from the fragment_details layout.
    return (FragmentDetailsBinding)bind(component, view, R.layout.fragment_details);
  }
}
