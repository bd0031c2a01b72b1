/*
 * Binds a mini player layout to a PlayerViewModel. Eleven LiveData values from the model drive
 * text, visibility, progress, images and content descriptions, and five model methods become click
 * handlers. Change notices arrive through onFieldChange, which sets one bit per source in
 * mDirtyFlags. setViewModel and invalidateAll set their own bits, and each of these asks for a
 * rebind. executeBindings then takes and clears the bits under a lock, reads only the sources
 * whose bits are set, re-registers their LiveData observers, and writes only the matching views.
 * Two extra bits, set only during a pass, choose whether the play/pause button is described as
 * pause or play.
 */
package com.quanerel.whitelabel.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.quanerel.whitelabel.R;
import com.quanerel.whitelabel.model.ContentModel;
import com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel;
import com.quanerel.whitelabel.util.BindingAdaptersKt;
import com.google.android.material.button.MaterialButton;

import java.util.List;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Holds the mini player's views through the superclass fields plus the root layout. It keeps one
 * click listener object per view model action, so rebinding reuses these objects instead of
 * allocating new ones.
 */
public class FragmentMiniPlayerBindingImpl extends FragmentMiniPlayerBinding  {

    /**
     * There are no included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the barrier is found by its view id, and it lands at index 12 of the bindings
        // array. No expression uses it, so it needs no tag clearing or updates.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.buttonLeftBarrier, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // variables
    @Nullable
    private OnClickListenerImpl mViewModelOnSpeedAndroidViewViewOnClickListener;
    /**
     * Like the speed listener above, each listener field is created on first use in
     * executeBindings and then kept. setValue points it at the current view model.
     */
    @Nullable
    private OnClickListenerImpl1 mViewModelOnPlayerOpenAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl2 mViewModelOnForward15AndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl3 mViewModelOnPlayPauseAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl4 mViewModelOnBack15AndroidViewViewOnClickListener;

    /**
     * mapBindings walks the inflated view tree and fills a 13-slot array, indexes 0 to 12. The
     * private constructor casts each slot to a typed view.
     */
    public FragmentMiniPlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentMiniPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 11 is the number of local observable slots. It must match the LiveData registration
        // ids 0 to 10 used by onFieldChange and executeBindings, and the cast order must match the
        // index each view was mapped to.
        super(bindingComponent, root, 11
            , (ImageButton) bindings[7]
            , (ProgressBar) bindings[9]
            , (Barrier) bindings[12]
            , (TextView) bindings[4]
            , (ImageView) bindings[2]
            , (ImageButton) bindings[10]
            , (ImageButton) bindings[8]
            , (ProgressBar) bindings[1]
            , (TextView) bindings[5]
            , (MaterialButton) bindings[11]
            , (TextView) bindings[6]
            , (TextView) bindings[3]
            );
        // Clearing each view's tag removes the binding marker that mapBindings used to find it.
        this.back15.setTag(null);
        this.bufferingIndicator.setTag(null);
        this.chapter.setTag(null);
        this.cover.setTag(null);
        this.forward15.setTag(null);
        // The root layout is not a superclass field, so this class keeps it itself, taken from
        // index 0.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.playPause.setTag(null);
        this.progress.setTag(null);
        this.series.setTag(null);
        this.speed.setTag(null);
        this.timeRemaining.setTag(null);
        this.title.setTag(null);
        // Records this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Schedules the first full bind. Until executeBindings runs, the views show only what the
        // layout inflated.
        invalidateAll();
    }

    /**
     * Replaces the flags with the full-refresh bit 0x1000, overwriting the all-ones starting
     * value. Every section mask in executeBindings includes 0x1000, so the next pass re-reads and
     * rewrites everything.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    /**
     * Any set bit means a rebind is pending. The check holds the same lock that every writer of
     * mDirtyFlags uses.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable id 5 is the only one this binding accepts, and setViewModel reports changes under
     * that same id. Any other id returns false so the caller knows nothing was applied. A non-null
     * value of another type makes the cast throw ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setViewModel((com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model before setting bit 0x800. Every section mask contains 0x800, so the next
     * pass re-reads all eleven LiveData from the new model, moves the observers over, and rebinds
     * the listeners. A null model leaves every value at its default and clears the click
     * listeners.
     */
    @Override
    public void setViewModel(@Nullable com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Dispatches on the slot that was given to updateLiveDataRegistration; slot n maps to dirty
     * bit 1 << n. For example, slot 8 (chapterName) maps to 0x100. Each cast must match the type
     * registered on that slot. Unknown slots return false, so no rebind follows.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMiniPlayPauseButtonImage((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelAudiobook((androidx.lifecycle.LiveData<com.quanerel.whitelabel.model.ContentModel.AudiobookWithChapters>) object, fieldId);
            case 2 :
                return onChangeViewModelCoverURL((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelPlaybackProgress((MediatorLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelTimeRemaining((MediatorLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelPlaybackSpeed((MutableLiveData<java.lang.Float>) object, fieldId);
            case 6 :
                return onChangeViewModelBufferingVisibility((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 7 :
                return onChangeViewModelSeriesVisibility((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 8 :
                return onChangeViewModelChapterName((MediatorLiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewModelPlaying((MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onChangeViewModelPlayPauseButtonVisibility((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the bit. Returning true tells the base class that this change needs a
     * rebind. The ten handlers below follow the same pattern, each with its own bit.
     */
    private boolean onChangeViewModelMiniPlayPauseButtonImage(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelMiniPlayPauseButtonImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 feeds the title, the series, two content descriptions and, through mask 0x1a02, the
     * play/pause description.
     */
    private boolean onChangeViewModelAudiobook(androidx.lifecycle.LiveData<com.quanerel.whitelabel.model.ContentModel.AudiobookWithChapters> ViewModelAudiobook, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCoverURL(androidx.lifecycle.LiveData<java.lang.String> ViewModelCoverURL, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPlaybackProgress(MediatorLiveData<java.lang.Integer> ViewModelPlaybackProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTimeRemaining(MediatorLiveData<java.lang.String> ViewModelTimeRemaining, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPlaybackSpeed(MutableLiveData<java.lang.Float> ViewModelPlaybackSpeed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBufferingVisibility(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelBufferingVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSeriesVisibility(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelSeriesVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelChapterName(MediatorLiveData<java.lang.String> ViewModelChapterName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 shares mask 0x1a02 with the audiobook bit, because the play/pause description
     * needs both the title and the playing state.
     */
    private boolean onChangeViewModelPlaying(MutableLiveData<java.lang.Boolean> ViewModelPlaying, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 is the highest per-source bit. 0x800 belongs to the view model and 0x1000 to full
     * refresh.
     */
    private boolean onChangeViewModelPlayPauseButtonVisibility(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelPlayPauseButtonVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases: it first reads every needed value into locals, then writes the views.
     * Each section is gated by a mask tested against a snapshot of the flags.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means a change that arrives during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once so the whole pass uses one view model even if setViewModel runs
        // meanwhile.
        PlayerViewModel viewModel = mViewModel;
        // These are the defaults used when the model or a LiveData is null: strings stay null,
        // numbers 0, and playing false.
        java.lang.Integer viewModelMiniPlayPauseButtonImage = null;
        android.view.View.OnClickListener viewModelOnSpeedAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelOnPlayerOpenAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelOnForward15AndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelOnPlayPauseAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelOnBack15AndroidViewViewOnClickListener = null;
        LiveData<ContentModel.AudiobookWithChapters> liveDataViewModelAudiobook = null;
        ContentModel.AudiobookWithChapters viewModelAudiobookGet = null;
        java.lang.String viewModelAudiobookTitle = null;
        java.lang.String viewModelAudiobookSeriesGet0 = null;
        java.lang.String coverDescription = null;
        java.lang.String progressDescription = null;
        java.lang.String viewModelCoverURL = null;
        int viewModelPlaybackProgress = 0;
        java.lang.String viewModelTimeRemaining = null;
        java.lang.String speedMultiplier = null;
        int viewModelBufferingVisibility = 0;
        int viewModelSeriesVisibility = 0;
        java.lang.String viewModelChapterName = null;
        boolean viewModelPlaying = false;
        int viewModelPlayPauseButtonVisibility = 0;
        java.lang.String pauseDescription = null;
        java.lang.String playDescription = null;

        // 0x1fff covers bits 0x1 through 0x1000. The derived bits 0x2000 and 0x4000 cannot be set
        // yet, because they are added only inside this block.
        if ((dirtyFlags & 0x1fffL) != 0) {

            // Each section mask combines 0x1000, 0x800 and the source's own bit. For example,
            // 0x1801 runs when the image LiveData fired, the model was replaced, or everything was
            // invalidated.
            if ((dirtyFlags & 0x1801L) != 0) {
                // read viewModel.miniPlayPauseButtonImage
                LiveData<java.lang.Integer> liveDataViewModelMiniPlayPauseButtonImage = null;
                if (viewModel != null) {
                    liveDataViewModelMiniPlayPauseButtonImage = viewModel.getMiniPlayPauseButtonImage();
                }
                // Registration runs even when the LiveData is null, so an observer left on a
                // previous model's LiveData is dropped. A different instance replaces the old
                // observer on slot 0.
                updateLiveDataRegistration(0, liveDataViewModelMiniPlayPauseButtonImage);

                if (liveDataViewModelMiniPlayPauseButtonImage != null) {
                    // read viewModel.miniPlayPauseButtonImage.getValue()
                    viewModelMiniPlayPauseButtonImage = liveDataViewModelMiniPlayPauseButtonImage.getValue();
                }
            }
            // The listeners depend only on the view model, so this mask has no source bit. With a
            // null model they stay null, and the write phase removes the views' click listeners.
            if ((dirtyFlags & 0x1800L) != 0) {
                if (viewModel != null) {
                    // read (viewModel::onSpeed)
                    viewModelOnSpeedAndroidViewViewOnClickListener = ((mViewModelOnSpeedAndroidViewViewOnClickListener == null) ? (mViewModelOnSpeedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnSpeedAndroidViewViewOnClickListener).setValue(viewModel);
                    // read (viewModel::onPlayerOpen)
                    viewModelOnPlayerOpenAndroidViewViewOnClickListener = ((mViewModelOnPlayerOpenAndroidViewViewOnClickListener == null) ? (mViewModelOnPlayerOpenAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnPlayerOpenAndroidViewViewOnClickListener).setValue(viewModel);
                    // read (viewModel::onForward15)
                    viewModelOnForward15AndroidViewViewOnClickListener = ((mViewModelOnForward15AndroidViewViewOnClickListener == null) ? (mViewModelOnForward15AndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mViewModelOnForward15AndroidViewViewOnClickListener).setValue(viewModel);
                    // read (viewModel::onPlayPause)
                    viewModelOnPlayPauseAndroidViewViewOnClickListener = ((mViewModelOnPlayPauseAndroidViewViewOnClickListener == null) ? (mViewModelOnPlayPauseAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mViewModelOnPlayPauseAndroidViewViewOnClickListener).setValue(viewModel);
                    // read (viewModel::onBack15)
                    viewModelOnBack15AndroidViewViewOnClickListener = ((mViewModelOnBack15AndroidViewViewOnClickListener == null) ? (mViewModelOnBack15AndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mViewModelOnBack15AndroidViewViewOnClickListener).setValue(viewModel);
                }
            }
            // A null book leaves the title and series null. Both content descriptions are still
            // formatted, with null as their argument.
            if ((dirtyFlags & 0x1802L) != 0) {
                List<java.lang.String> viewModelAudiobookSeries = null;
                // read viewModel.audiobook
                if (viewModel != null) {
                    liveDataViewModelAudiobook = viewModel.getAudiobook();
                }
                updateLiveDataRegistration(1, liveDataViewModelAudiobook);

                if (liveDataViewModelAudiobook != null) {
                    // read viewModel.audiobook.getValue()
                    viewModelAudiobookGet = liveDataViewModelAudiobook.getValue();
                }
                if (viewModelAudiobookGet != null) {
                    // read viewModel.audiobook.getValue().title and .series
                    viewModelAudiobookTitle = viewModelAudiobookGet.getTitle();
                    viewModelAudiobookSeries = viewModelAudiobookGet.getSeries();
                }
                coverDescription = cover.getResources().getString(R.string.mini_cover_description, viewModelAudiobookTitle);
                progressDescription = progress.getResources().getString(R.string.progress_description, viewModelAudiobookTitle);
                // getFromList returns null for a list with fewer than one entry, so an empty
                // series list clears the series text instead of throwing.
                if (viewModelAudiobookSeries != null) {
                    // read ViewDataBinding.getFromList(viewModel.audiobook.getValue().series, 0)
                    viewModelAudiobookSeriesGet0 = ViewDataBinding.getFromList(viewModelAudiobookSeries, 0);
                }
            }
            if ((dirtyFlags & 0x1804L) != 0) {
                // read viewModel.coverURL
                LiveData<java.lang.String> liveDataViewModelCoverURL = null;
                if (viewModel != null) {
                    liveDataViewModelCoverURL = viewModel.getCoverURL();
                }
                updateLiveDataRegistration(2, liveDataViewModelCoverURL);

                if (liveDataViewModelCoverURL != null) {
                    // read viewModel.coverURL.getValue()
                    viewModelCoverURL = liveDataViewModelCoverURL.getValue();
                }
            }
            // safeUnbox turns a null Integer into 0, so missing progress shows as 0 instead of
            // raising a NullPointerException.
            if ((dirtyFlags & 0x1808L) != 0) {
                // read viewModel.playbackProgress
                LiveData<java.lang.Integer> liveDataViewModelPlaybackProgress = null;
                if (viewModel != null) {
                    liveDataViewModelPlaybackProgress = viewModel.getPlaybackProgress();
                }
                updateLiveDataRegistration(3, liveDataViewModelPlaybackProgress);

                // read safeUnbox(viewModel.playbackProgress.getValue())
                viewModelPlaybackProgress = ViewDataBinding.safeUnbox(liveDataViewModelPlaybackProgress != null ? liveDataViewModelPlaybackProgress.getValue() : null);
            }
            if ((dirtyFlags & 0x1810L) != 0) {
                // read viewModel.timeRemaining
                LiveData<java.lang.String> liveDataViewModelTimeRemaining = null;
                if (viewModel != null) {
                    liveDataViewModelTimeRemaining = viewModel.getTimeRemaining();
                }
                updateLiveDataRegistration(4, liveDataViewModelTimeRemaining);

                if (liveDataViewModelTimeRemaining != null) {
                    // read viewModel.timeRemaining.getValue()
                    viewModelTimeRemaining = liveDataViewModelTimeRemaining.getValue();
                }
            }
            if ((dirtyFlags & 0x1820L) != 0) {
                // read viewModel.playbackSpeed
                LiveData<java.lang.Float> liveDataViewModelPlaybackSpeed = null;
                if (viewModel != null) {
                    liveDataViewModelPlaybackSpeed = viewModel.getPlaybackSpeed();
                }
                updateLiveDataRegistration(5, liveDataViewModelPlaybackSpeed);

                // The speed is not unboxed. A null Float is passed as-is to the speed_multiplier
                // format string.
                java.lang.Float viewModelPlaybackSpeed = liveDataViewModelPlaybackSpeed != null ? liveDataViewModelPlaybackSpeed.getValue() : null;
                speedMultiplier = speed.getResources().getString(R.string.speed_multiplier, viewModelPlaybackSpeed);
            }
            // A null value unboxes to 0, which equals View.VISIBLE, so the indicator shows when
            // the model gives no value. The series and play/pause visibility below behave the same
            // way.
            if ((dirtyFlags & 0x1840L) != 0) {
                // read viewModel.bufferingVisibility
                LiveData<java.lang.Integer> liveDataViewModelBufferingVisibility = null;
                if (viewModel != null) {
                    liveDataViewModelBufferingVisibility = viewModel.getBufferingVisibility();
                }
                updateLiveDataRegistration(6, liveDataViewModelBufferingVisibility);

                // read safeUnbox(viewModel.bufferingVisibility.getValue())
                viewModelBufferingVisibility = ViewDataBinding.safeUnbox(liveDataViewModelBufferingVisibility != null ? liveDataViewModelBufferingVisibility.getValue() : null);
            }
            if ((dirtyFlags & 0x1880L) != 0) {
                // read viewModel.seriesVisibility
                LiveData<java.lang.Integer> liveDataViewModelSeriesVisibility = null;
                if (viewModel != null) {
                    liveDataViewModelSeriesVisibility = viewModel.getSeriesVisibility();
                }
                updateLiveDataRegistration(7, liveDataViewModelSeriesVisibility);

                // read safeUnbox(viewModel.seriesVisibility.getValue())
                viewModelSeriesVisibility = ViewDataBinding.safeUnbox(liveDataViewModelSeriesVisibility != null ? liveDataViewModelSeriesVisibility.getValue() : null);
            }
            if ((dirtyFlags & 0x1900L) != 0) {
                // read viewModel.chapterName
                LiveData<java.lang.String> liveDataViewModelChapterName = null;
                if (viewModel != null) {
                    liveDataViewModelChapterName = viewModel.getChapterName();
                }
                updateLiveDataRegistration(8, liveDataViewModelChapterName);

                if (liveDataViewModelChapterName != null) {
                    // read viewModel.chapterName.getValue()
                    viewModelChapterName = liveDataViewModelChapterName.getValue();
                }
            }
            // 0x1a02 is 0x1000 | 0x800 | 0x200 | 0x2. It runs for a playing change or an audiobook
            // change, since the description combines both.
            if ((dirtyFlags & 0x1a02L) != 0) {
                // read viewModel.playing
                LiveData<java.lang.Boolean> liveDataViewModelPlaying = null;
                if (viewModel != null) {
                    liveDataViewModelPlaying = viewModel.getPlaying();
                }
                updateLiveDataRegistration(9, liveDataViewModelPlaying);

                // read safeUnbox(viewModel.playing.getValue())
                viewModelPlaying = ViewDataBinding.safeUnbox(liveDataViewModelPlaying != null ? liveDataViewModelPlaying.getValue() : null);
                // These bits exist only in the local copy. true adds 0x4000 for the pause text,
                // and false adds 0x2000 for the play text. A null playing value unboxes to false,
                // so the play text is chosen.
                if(viewModelPlaying) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if ((dirtyFlags & 0x1c00L) != 0) {
                // read viewModel.playPauseButtonVisibility
                LiveData<java.lang.Integer> liveDataViewModelPlayPauseButtonVisibility = null;
                if (viewModel != null) {
                    liveDataViewModelPlayPauseButtonVisibility = viewModel.getPlayPauseButtonVisibility();
                }
                updateLiveDataRegistration(10, liveDataViewModelPlayPauseButtonVisibility);

                // read safeUnbox(viewModel.playPauseButtonVisibility.getValue())
                viewModelPlayPauseButtonVisibility = ViewDataBinding.safeUnbox(liveDataViewModelPlayPauseButtonVisibility != null ? liveDataViewModelPlayPauseButtonVisibility.getValue() : null);
            }
        }
        // Re-reads the audiobook because, when only playing changed (bit 0x200), the audiobook
        // section above was skipped and the title is still null. Registering slot 1 again with the
        // same LiveData leaves its observer in place.
        if ((dirtyFlags & 0x6000L) != 0) {
            // read viewModel.audiobook
            if (viewModel != null) {
                liveDataViewModelAudiobook = viewModel.getAudiobook();
            }
            updateLiveDataRegistration(1, liveDataViewModelAudiobook);

            if (liveDataViewModelAudiobook != null) {
                viewModelAudiobookGet = liveDataViewModelAudiobook.getValue();
            }
            if (viewModelAudiobookGet != null) {
                viewModelAudiobookTitle = viewModelAudiobookGet.getTitle();
            }
            // Only one of the two strings is built per pass. For example, with playing true and
            // title T, bit 0x4000 formats pause_button with T while playDescription stays null.
            // The ternary below then picks pauseDescription, and it stays null unless mask 0x1a02
            // matched.
            if ((dirtyFlags & 0x4000L) != 0) {
                // read playPause.resources.getString(R.string.pause_button, viewModel.audiobook.getValue().title)
                pauseDescription = playPause.getResources().getString(R.string.pause_button, viewModelAudiobookTitle);
            }
            if ((dirtyFlags & 0x2000L) != 0) {
                // read playPause.resources.getString(R.string.play_button, viewModel.audiobook.getValue().title)
                playDescription = playPause.getResources().getString(R.string.play_button, viewModelAudiobookTitle);
            }
        }
        // read viewModel.playing ? pause description : play description
        java.lang.String playPauseDescription = ((dirtyFlags & 0x1a02L) != 0) ? (viewModelPlaying ? pauseDescription : playDescription) : null;
        // batch finished
        if ((dirtyFlags & 0x1800L) != 0) {
            // A null listener removes any earlier one, which is what a null view model produces
            // here.
            this.back15.setOnClickListener(viewModelOnBack15AndroidViewViewOnClickListener);
            this.cover.setOnClickListener(viewModelOnPlayerOpenAndroidViewViewOnClickListener);
            this.forward15.setOnClickListener(viewModelOnForward15AndroidViewViewOnClickListener);
            this.playPause.setOnClickListener(viewModelOnPlayPauseAndroidViewViewOnClickListener);
            this.speed.setOnClickListener(viewModelOnSpeedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x1840L) != 0) {
            // The value came from safeUnbox, so it is 0 when missing.
            this.bufferingIndicator.setVisibility(viewModelBufferingVisibility);
        }
        if ((dirtyFlags & 0x1900L) != 0) {
            // TextViewBindingAdapter.setText does not call setText when the new text equals the
            // current one, and a null chapter name empties the view.
            TextViewBindingAdapter.setText(this.chapter, viewModelChapterName);
        }
        if ((dirtyFlags & 0x1802L) != 0) {
            // Content descriptions are set only when getBuildSdkInt() reports 4 or more. The same
            // check guards the play/pause description below.
            if(getBuildSdkInt() >= 4) {
                // api target 4

                this.cover.setContentDescription(coverDescription);
                this.progress.setContentDescription(progressDescription);
            }
            TextViewBindingAdapter.setText(this.series, viewModelAudiobookSeriesGet0);
            TextViewBindingAdapter.setText(this.title, viewModelAudiobookTitle);
        }
        if ((dirtyFlags & 0x1804L) != 0) {
            // The cover URL, possibly null, goes to loadCover. The call below passes an Integer
            // for the play/pause button, so loadCover has overloads for both types.
            BindingAdaptersKt.loadCover(this.cover, viewModelCoverURL);
        }
        if ((dirtyFlags & 0x1a02L) != 0) {
            // playPauseDescription is non-null only when section 0x1a02 ran, and that is the only
            // case in which this write happens.
            if(getBuildSdkInt() >= 4) {
                // api target 4

                this.playPause.setContentDescription(playPauseDescription);
            }
        }
        if ((dirtyFlags & 0x1c00L) != 0) {
            // Visibility is 0 when the LiveData or its value is missing.
            this.playPause.setVisibility(viewModelPlayPauseButtonVisibility);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
            // Mask 0x1801 passes the image Integer, or null when unset, to loadCover for the
            // play/pause button.
            BindingAdaptersKt.loadCover(this.playPause, viewModelMiniPlayPauseButtonImage);
        }
        if ((dirtyFlags & 0x1808L) != 0) {
            // Receives the unboxed progress, 0 when none was available.
            this.progress.setProgress(viewModelPlaybackProgress);
        }
        if ((dirtyFlags & 0x1880L) != 0) {
            this.series.setVisibility(viewModelSeriesVisibility);
        }
        if ((dirtyFlags & 0x1820L) != 0) {
            // speedMultiplier is the formatted speed from mask 0x1820.
            TextViewBindingAdapter.setText(this.speed, speedMultiplier);
        }
        if ((dirtyFlags & 0x1810L) != 0) {
            // A null remaining-time string empties the view.
            TextViewBindingAdapter.setText(this.timeRemaining, viewModelTimeRemaining);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Each stub holds the model it forwards to. setValue returns null for a null model, so
         * executeBindings stores null and the view's listener is removed instead of left pointing
         * at nothing.
         */
        private com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel value;
        public OnClickListenerImpl setValue(com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * onClick calls the model directly. A stub is attached only after setValue received a
         * non-null model, because executeBindings calls setValue only inside its null check.
         */
        @Override
        public void onClick(android.view.View view) { 
            this.value.onSpeed(view); 
        }
    }
    /**
     * Attached to the cover and forwards clicks to onPlayerOpen.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel value;
        public OnClickListenerImpl1 setValue(com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) { 
            this.value.onPlayerOpen(view); 
        }
    }
    /**
     * Attached to forward15 and forwards clicks to onForward15.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel value;
        public OnClickListenerImpl2 setValue(com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) { 
            this.value.onForward15(view); 
        }
    }
    /**
     * Attached to playPause and forwards clicks to onPlayPause.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel value;
        public OnClickListenerImpl3 setValue(com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) { 
            this.value.onPlayPause(view); 
        }
    }
    /**
     * Attached to back15 and forwards clicks to onBack15.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel value;
        public OnClickListenerImpl4 setValue(com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) { 
            this.value.onBack15(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
