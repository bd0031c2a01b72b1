/*
 * Maps Android layout resources to their data binding classes and back, using tables built once
 * when the class loads. getDataBinder first turns a layout resource id into a small local code
 * through INTERNAL_LAYOUT_ID_LOOKUP. It then uses the root view's tag string to choose which
 * binding implementation to construct. Two layouts have both a landscape and a default tag, and
 * the tag picks between them. getLayoutId does the reverse, mapping tag strings to resource ids,
 * and convertBrIdToString maps property ids to names. Each lookup table lives in a nested holder
 * class, so it is filled only when its method first reads it.
 */
package com.quanerel.whitelabel;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quanerel.whitelabel.databinding.ActivityGdprConsentBindingImpl;
import com.quanerel.whitelabel.databinding.AudiobookChapterCellBindingImpl;
import com.quanerel.whitelabel.databinding.CoverViewBindingImpl;
import com.quanerel.whitelabel.databinding.FragmentAuthBindingImpl;
import com.quanerel.whitelabel.databinding.FragmentDetailsBindingImpl;
import com.quanerel.whitelabel.databinding.FragmentLibraryBindingImpl;
import com.quanerel.whitelabel.databinding.FragmentMiniPlayerBindingImpl;
import com.quanerel.whitelabel.databinding.FragmentMiniPlayerBindingLandImpl;
import com.quanerel.whitelabel.databinding.FragmentPlayerBindingImpl;
import com.quanerel.whitelabel.databinding.FragmentPlayerBindingLandImpl;
import com.quanerel.whitelabel.databinding.FragmentPlayerChaptersBindingImpl;
import com.quanerel.whitelabel.databinding.FragmentRecyclerViewBindingImpl;
import com.quanerel.whitelabel.databinding.FragmentSettingsBindingImpl;
import com.quanerel.whitelabel.databinding.FragmentSleepDialogBindingImpl;
import com.quanerel.whitelabel.databinding.FragmentSpeedBindingImpl;
import com.quanerel.whitelabel.databinding.LoadingViewHolderBindingImpl;
import com.quanerel.whitelabel.databinding.OssCellBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean the layout is not handled by this mapper.
   */
  private static final int LAYOUT_ACTIVITYGDPRCONSENT = 1;

  private static final int LAYOUT_AUDIOBOOKCHAPTERCELL = 2;

  private static final int LAYOUT_COVERVIEW = 3;

  private static final int LAYOUT_FRAGMENTAUTH = 4;

  private static final int LAYOUT_FRAGMENTDETAILS = 5;

  private static final int LAYOUT_FRAGMENTLIBRARY = 6;

  private static final int LAYOUT_FRAGMENTMINIPLAYER = 7;

  private static final int LAYOUT_FRAGMENTPLAYER = 8;

  private static final int LAYOUT_FRAGMENTPLAYERCHAPTERS = 9;

  private static final int LAYOUT_FRAGMENTRECYCLERVIEW = 10;

  private static final int LAYOUT_FRAGMENTSETTINGS = 11;

  private static final int LAYOUT_FRAGMENTSLEEPDIALOG = 12;

  private static final int LAYOUT_FRAGMENTSPEED = 13;

  private static final int LAYOUT_LOADINGVIEWHOLDER = 14;

  private static final int LAYOUT_OSSCELL = 15;

  /**
   * Keys are R.layout resource ids and values are the local codes 1 to 15. The initial capacity of
   * 15 matches the fifteen puts below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    // There is one entry per layout resource. A landscape variant shares its resource id with the
    // default layout, so it needs no entry of its own here.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.quanerel.whitelabel.R.layout.activity_gdpr_consent, LAYOUT_ACTIVITYGDPRCONSENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.quanerel.whitelabel.R.layout.audiobook_chapter_cell, LAYOUT_AUDIOBOOKCHAPTERCELL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.quanerel.whitelabel.R.layout.cover_view, LAYOUT_COVERVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.quanerel.whitelabel.R.layout.fragment_auth, LAYOUT_FRAGMENTAUTH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.quanerel.whitelabel.R.layout.fragment_details, LAYOUT_FRAGMENTDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.quanerel.whitelabel.R.layout.fragment_library, LAYOUT_FRAGMENTLIBRARY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.quanerel.whitelabel.R.layout.fragment_mini_player, LAYOUT_FRAGMENTMINIPLAYER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.quanerel.whitelabel.R.layout.fragment_player, LAYOUT_FRAGMENTPLAYER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.quanerel.whitelabel.R.layout.fragment_player_chapters, LAYOUT_FRAGMENTPLAYERCHAPTERS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.quanerel.whitelabel.R.layout.fragment_recycler_view, LAYOUT_FRAGMENTRECYCLERVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.quanerel.whitelabel.R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.quanerel.whitelabel.R.layout.fragment_sleep_dialog, LAYOUT_FRAGMENTSLEEPDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.quanerel.whitelabel.R.layout.fragment_speed, LAYOUT_FRAGMENTSPEED);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.quanerel.whitelabel.R.layout.loading_view_holder, LAYOUT_LOADINGVIEWHOLDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.quanerel.whitelabel.R.layout.oss_cell, LAYOUT_OSSCELL);
  }

  /**
   * Resolves one view into a binding and can end in three ways. A layout id not in the table
   * returns null. A handled layout whose view has no tag throws RuntimeException. A handled layout
   * whose tag matches none of its expected strings throws IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For example, R.layout.fragment_speed looks up to 13, which selects the LAYOUT_FRAGMENTSPEED
    // case, while an unlisted id yields 0 and falls through to the final return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag tells which layout file variant the view was inflated from. Without it the
      // landscape and default bindings of the same resource could not be told apart.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is no default branch. Every code the table can produce, 1 to 15, has a case, and
      // every case either returns or throws.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYGDPRCONSENT: {
          if ("layout/activity_gdpr_consent_0".equals(tag)) {
            return new ActivityGdprConsentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_gdpr_consent is invalid. Received: " + tag);
        }
        case  LAYOUT_AUDIOBOOKCHAPTERCELL: {
          if ("layout/audiobook_chapter_cell_0".equals(tag)) {
            return new AudiobookChapterCellBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for audiobook_chapter_cell is invalid. Received: " + tag);
        }
        case  LAYOUT_COVERVIEW: {
          if ("layout/cover_view_0".equals(tag)) {
            return new CoverViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cover_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAUTH: {
          if ("layout/fragment_auth_0".equals(tag)) {
            return new FragmentAuthBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDETAILS: {
          if ("layout/fragment_details_0".equals(tag)) {
            return new FragmentDetailsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLIBRARY: {
          if ("layout/fragment_library_0".equals(tag)) {
            return new FragmentLibraryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_library is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINIPLAYER: {
          // Both tags belong to the same R.layout.fragment_mini_player id, so only the tag decides
          // between the Land and default implementations. A tag matching neither is rejected.
          if ("layout-land/fragment_mini_player_0".equals(tag)) {
            return new FragmentMiniPlayerBindingLandImpl(bindingComponent, view);
          }
          if ("layout/fragment_mini_player_0".equals(tag)) {
            return new FragmentMiniPlayerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mini_player is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYER: {
          // As with the mini player, one resource id covers two layout files, and the landscape
          // tag is tested before the default one.
          if ("layout-land/fragment_player_0".equals(tag)) {
            return new FragmentPlayerBindingLandImpl(bindingComponent, view);
          }
          if ("layout/fragment_player_0".equals(tag)) {
            return new FragmentPlayerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_player is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYERCHAPTERS: {
          if ("layout/fragment_player_chapters_0".equals(tag)) {
            return new FragmentPlayerChaptersBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_player_chapters is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECYCLERVIEW: {
          if ("layout/fragment_recycler_view_0".equals(tag)) {
            return new FragmentRecyclerViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recycler_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new FragmentSettingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSLEEPDIALOG: {
          if ("layout/fragment_sleep_dialog_0".equals(tag)) {
            return new FragmentSleepDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sleep_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPEED: {
          if ("layout/fragment_speed_0".equals(tag)) {
            return new FragmentSpeedBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_speed is invalid. Received: " + tag);
        }
        case  LAYOUT_LOADINGVIEWHOLDER: {
          if ("layout/loading_view_holder_0".equals(tag)) {
            return new LoadingViewHolderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for loading_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_OSSCELL: {
          if ("layout/oss_cell_0".equals(tag)) {
            return new OssCellBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for oss_cell is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId maps to no local code, so callers get null rather than an
    // exception for layouts this mapper does not know.
    return null;
  }

  /**
   * Resolves a layout whose root is several views. A null or empty array returns null before any
   * lookup. A handled layout whose first view lacks a tag throws. Every other input returns null,
   * since no case here constructs a binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined, and the remaining views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Turns a tag string back into its layout resource id. For example, both
   * "layout-land/fragment_player_0" and "layout/fragment_player_0" give R.layout.fragment_player.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching the map, and the first read of
    // InnerLayoutIdLookup.sKeys below triggers that holder's static initialiser.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag makes get return null. That null is turned into 0 here rather than unboxed,
    // which would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a property id to its name, so for example 3 gives "model". Any id outside 0 to 5 returns
   * null, because SparseArray.get yields null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list each call holding a single mapper from the androidx base adapters package,
   * sized for exactly that one element.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * This nested holder is initialised on the first call to convertBrIdToString, not when the outer
   * class loads. The ids and names match the BR constants 0 to 5.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "alreadyConsumed");
      sKeys.put(2, "durationText");
      sKeys.put(3, "model");
      sKeys.put(4, "titleString");
      sKeys.put(5, "viewModel");
    }
  }

  /**
   * Holds 17 tag strings for 15 layouts, because the mini player and player layouts each have a
   * landscape tag and a default tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(17);

    static {
      sKeys.put("layout/activity_gdpr_consent_0", com.quanerel.whitelabel.R.layout.activity_gdpr_consent);
      sKeys.put("layout/audiobook_chapter_cell_0", com.quanerel.whitelabel.R.layout.audiobook_chapter_cell);
      sKeys.put("layout/cover_view_0", com.quanerel.whitelabel.R.layout.cover_view);
      sKeys.put("layout/fragment_auth_0", com.quanerel.whitelabel.R.layout.fragment_auth);
      sKeys.put("layout/fragment_details_0", com.quanerel.whitelabel.R.layout.fragment_details);
      sKeys.put("layout/fragment_library_0", com.quanerel.whitelabel.R.layout.fragment_library);
      // This landscape entry and the default one after it map to the same resource id, so
      // getLayoutId cannot tell the two variants apart.
      sKeys.put("layout-land/fragment_mini_player_0", com.quanerel.whitelabel.R.layout.fragment_mini_player);
      sKeys.put("layout/fragment_mini_player_0", com.quanerel.whitelabel.R.layout.fragment_mini_player);
      sKeys.put("layout-land/fragment_player_0", com.quanerel.whitelabel.R.layout.fragment_player);
      sKeys.put("layout/fragment_player_0", com.quanerel.whitelabel.R.layout.fragment_player);
      sKeys.put("layout/fragment_player_chapters_0", com.quanerel.whitelabel.R.layout.fragment_player_chapters);
      sKeys.put("layout/fragment_recycler_view_0", com.quanerel.whitelabel.R.layout.fragment_recycler_view);
      sKeys.put("layout/fragment_settings_0", com.quanerel.whitelabel.R.layout.fragment_settings);
      sKeys.put("layout/fragment_sleep_dialog_0", com.quanerel.whitelabel.R.layout.fragment_sleep_dialog);
      sKeys.put("layout/fragment_speed_0", com.quanerel.whitelabel.R.layout.fragment_speed);
      sKeys.put("layout/loading_view_holder_0", com.quanerel.whitelabel.R.layout.loading_view_holder);
      sKeys.put("layout/oss_cell_0", com.quanerel.whitelabel.R.layout.oss_cell);
    }
  }
}
