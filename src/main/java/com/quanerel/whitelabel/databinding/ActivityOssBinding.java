/*
 * Gives typed access to the activity_oss layout: a ConstraintLayout root with a RecyclerView list
 * and a toolbar. Both inflate overloads end in bind, which finds each child by ID and throws if
 * either one is missing.
 */
package com.quanerel.whitelabel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.myaudiobooklibrary.audiobooks.R;

public final class ActivityOssBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView ossList;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityOssBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView ossList,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.ossList = ossList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOssBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOssBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. When attachToParent is true the root is added to parent
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(com.quanerel.whitelabel.R.layout.activity_oss, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOssBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so the exception below names the first missing view. For
    // example, it names R.id.toolbar if ossList exists but the toolbar does not.
    missingId: {
      id = R.id.ossList;
      RecyclerView ossList = ViewBindings.findChildViewById(rootView, id);
      if (ossList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityOssBinding((ConstraintLayout) rootView, ossList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
