/*
 * Declares the abstract data-binding class for the audiobook_chapter_cell layout: a divider, a
 * duration label and a title label, plus three bindable values for consumed state, duration text
 * and title. The setters are abstract, so a concrete subclass decides how each value reaches the
 * views, while the getters only return what is stored. Every inflate and bind overload routes to a
 * ViewDataBinding helper with this layout's ID. When no component is given, the default binding
 * component is used.
 */
package com.quanerel.whitelabel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quanerel.whitelabel.R;

public abstract class AudiobookChapterCellBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView title;

  /**
   * This is a boxed Boolean, so null (never set) is distinct from false.
   */
  @Bindable
  protected Boolean mAlreadyConsumed;

  @Bindable
  protected String mDurationText;

  /**
   * All three bindable values are null until their setters run.
   */
  @Bindable
  protected String mTitleString;

  protected AudiobookChapterCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, TextView duration, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.duration = duration;
    this.title = title;
  }

  public abstract void setAlreadyConsumed(@Nullable Boolean alreadyConsumed);

  @Nullable
  public Boolean getAlreadyConsumed() {
    return mAlreadyConsumed;
  }

  public abstract void setDurationText(@Nullable String durationText);

  @Nullable
  public String getDurationText() {
    return mDurationText;
  }

  public abstract void setTitleString(@Nullable String titleString);

  @Nullable
  public String getTitleString() {
    return mTitleString;
  }

  @NonNull
  public static AudiobookChapterCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AudiobookChapterCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AudiobookChapterCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is passed through, so the library itself attaches the view to root when asked.
    return ViewDataBinding.<AudiobookChapterCellBinding>inflateInternal(inflater, R.layout.audiobook_chapter_cell, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static AudiobookChapterCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AudiobookChapterCellBinding>inflateInternal(inflater, R.layout.audiobook_chapter_cell, null, false, component);
  }

  public static AudiobookChapterCellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AudiobookChapterCellBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only when view comes from audiobook_chapter_cell.
    return (AudiobookChapterCellBinding)bind(component, view, R.layout.audiobook_chapter_cell);
  }
}
