/*
 * Connects a PlayerViewModel to the mini player views: a play/pause button, back15 and forward15
 * buttons, a speed button, a cover image and two progress bars. Each of the view model's eight
 * LiveData sources has one dirty bit, from 0x1 for local id 0 to 0x80 for local id 7. Bit 0x100
 * marks a new view model and 0x200 a full invalidation. onFieldChange, setViewModel and
 * invalidateAll set these bits under the instance lock, and executeBindings takes and clears them
 * in one step. executeBindings then reads only the sources whose bits are set, re-registers their
 * observers, and writes only the view properties those bits feed. Click listeners are cached stub
 * objects that forward each click to the current view model.
 */
package com.quanerel.whitelabel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.quanerel.whitelabel.R;
import com.google.android.material.button.MaterialButton;

/**
 * View properties are written only inside executeBindings. Every other method here just marks bits
 * and asks for a rebind.
 */
public class FragmentMiniPlayerBindingLandImpl extends FragmentMiniPlayerBinding  {

    /**
     * Both are null, so mapBindings gets no included layouts and no extra views located by id.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * The root ConstraintLayout, taken from bindings[0]. It is kept here because the superclass
     * constructor does not receive it.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Each of the five listener stubs is created the first time executeBindings needs it. After
     * that it is reused, and only its view model reference is replaced.
     */
    @Nullable
    private OnClickListenerImpl mViewModelOnForward15AndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl1 mViewModelOnSpeedAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl2 mViewModelOnPlayerOpenAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl3 mViewModelOnPlayPauseAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl4 mViewModelOnBack15AndroidViewViewOnClickListener;
    /**
     * Starts with every bit set, so hasPendingBindings is true from the start. The constructor's
     * invalidateAll then replaces the value with 0x200. Always read and written under this
     * object's lock.
     */
    private long mDirtyFlags = -1L;

    public FragmentMiniPlayerBindingLandImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 here is the number of binding slots. Slot 0 is the root layout and slots 1 to 7
        // hold the views handed to the superclass below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentMiniPlayerBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // This 8 is the local field count: one per LiveData id 0 to 7 handled in onFieldChange.
        // null is passed for the superclass slots that have no view in the bindings array.
        super(bindingComponent, root, 8
            , (ImageButton) bindings[3]
            , (ProgressBar) bindings[5]
            , null
            , null
            , (ImageView) bindings[2]
            , (ImageButton) bindings[6]
            , (ImageButton) bindings[4]
            , (ProgressBar) bindings[1]
            , null
            , (MaterialButton) bindings[7]
            , null
            , null
            );
        // Tags are cleared once mapBindings has used them to locate each view.
        this.back15.setTag(null);
        this.bufferingIndicator.setTag(null);
        this.cover.setTag(null);
        this.forward15.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.playPause.setTag(null);
        this.progress.setTag(null);
        this.speed.setTag(null);
        // Lets the binding be looked up from its root view later.
        setRootTag(root);
        // Schedules the first full bind. Nothing reaches the views until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x200 is part of every 0x3.. mask tested in
                // executeBindings, so this single bit makes every section run.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for every id except 5 and leaves the binding unchanged in that case.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5 is the id of the viewModel variable
        if (5 == variableId) {
            setViewModel((com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * null is accepted. With no view model, every source read in executeBindings stays null, and
     * the views get default values and no click listeners.
     */
    public void setViewModel(@Nullable com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x100 is part of every per-source mask, so a new view model re-reads all eight
            // sources, re-registers their observers and rebuilds the listeners.
            mDirtyFlags |= 0x100L;
        }
        // Notifies observers of this binding about property 5 before scheduling the rebind.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Called when an observed LiveData with local id 0 to 7 changes. Each case casts the object to
     * that source's type and sets its bit. The result true means a bit was set and a rebind is
     * wanted. Unknown ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMiniPlayPauseButtonImage((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelBufferingVisibility((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelAudiobook((androidx.lifecycle.LiveData<com.quanerel.whitelabel.model.ContentModel.AudiobookWithChapters>) object, fieldId);
            case 3 :
                return onChangeViewModelCoverURL((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelPlaybackProgress((androidx.lifecycle.MediatorLiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeViewModelPlaying((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeViewModelPlayPauseButtonVisibility((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 7 :
                return onChangeViewModelPlaybackSpeed((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMiniPlayPauseButtonImage(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelMiniPlayPauseButtonImage, int fieldId) {
        // Only fieldId 0, a change of the whole value, marks bit 0x1. The seven handlers below
        // follow the same pattern for bits 0x2 to 0x80.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBufferingVisibility(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelBufferingVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAudiobook(androidx.lifecycle.LiveData<com.quanerel.whitelabel.model.ContentModel.AudiobookWithChapters> ViewModelAudiobook, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCoverURL(androidx.lifecycle.LiveData<java.lang.String> ViewModelCoverURL, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPlaybackProgress(androidx.lifecycle.MediatorLiveData<java.lang.Integer> ViewModelPlaybackProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPlaying(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelPlaying, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPlayPauseButtonVisibility(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelPlayPauseButtonVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPlaybackSpeed(androidx.lifecycle.MutableLiveData<java.lang.Float> ViewModelPlaybackSpeed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in three stages: read the dirty sources, pick the play/pause description, then write
     * to the views. Locals start at null, 0 or false, and that default is what a view receives
     * when its source or view model is missing.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step. A change that arrives during this
        // pass sets a new bit and causes another pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPlayingPauseButtonPlayButton = null;
        java.lang.Boolean viewModelPlayingGetValue = null;
        java.lang.Integer viewModelMiniPlayPauseButtonImageGetValue = null;
        java.lang.Integer viewModelPlayPauseButtonVisibilityGetValue = null;
        int viewModelPlayPauseButtonVisibilityGetValueInt = 0;
        androidx.lifecycle.LiveData<com.quanerel.whitelabel.model.ContentModel.AudiobookWithChapters> viewModelAudiobook = null;
        com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel viewModel = mViewModel;
        java.lang.Integer viewModelPlaybackProgressGetValue = null;
        int viewModelPlaybackProgressGetValueInt = 0;
        androidx.lifecycle.LiveData<java.lang.Float> viewModelPlaybackSpeed = null;
        android.view.View.OnClickListener viewModelOnForward15AndroidViewViewOnClickListener = null;
        java.lang.String viewModelAudiobookGetValueGetTitle = null;
        java.lang.Float viewModelPlaybackSpeedGetValue = null;
        android.view.View.OnClickListener viewModelOnPlayerOpenAndroidViewViewOnClickListener = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelCoverURL = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelBufferingVisibility = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelPlaying = null;
        java.lang.Integer viewModelBufferingVisibilityGetValue = null;
        int viewModelBufferingVisibilityGetValueInt = 0;
        com.quanerel.whitelabel.model.ContentModel.AudiobookWithChapters viewModelAudiobookGetValue = null;
        android.view.View.OnClickListener viewModelOnPlayPauseAndroidViewViewOnClickListener = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelMiniPlayPauseButtonImage = null;
        boolean viewModelPlayingGetValueBoolean = false;
        android.view.View.OnClickListener viewModelOnSpeedAndroidViewViewOnClickListener = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelPlayPauseButtonVisibility = null;
        java.lang.String viewModelCoverURLGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelPlaybackProgress = null;
        android.view.View.OnClickListener viewModelOnBack15AndroidViewViewOnClickListener = null;
        java.lang.String coverMiniCoverDescription = null;
        java.lang.String progressProgressDescription = null;
        java.lang.String speedSpeedMultiplier = null;
        java.lang.String playPausePauseButton = null;
        java.lang.String playPausePlayButton = null;

        // 0x3ff covers every stored bit, 0x1 through 0x200. Each read block below adds 0x300 to
        // its own bit, so a new view model or a full invalidation runs it too.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // For example, 0x301 = 0x200 | 0x100 | 0x1. This block runs on a full invalidation, on
            // a new view model, or on a change to miniPlayPauseButtonImage.
            if ((dirtyFlags & 0x301L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.miniPlayPauseButtonImage
                        viewModelMiniPlayPauseButtonImage = viewModel.getMiniPlayPauseButtonImage();
                    }
                    // Re-registers the observer for local id 0 against the source just read, which
                    // is null when the view model is null.
                    updateLiveDataRegistration(0, viewModelMiniPlayPauseButtonImage);


                    if (viewModelMiniPlayPauseButtonImage != null) {
                        // read viewModel.miniPlayPauseButtonImage.getValue()
                        viewModelMiniPlayPauseButtonImageGetValue = viewModelMiniPlayPauseButtonImage.getValue();
                    }
            }
            if ((dirtyFlags & 0x302L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.bufferingVisibility
                        viewModelBufferingVisibility = viewModel.getBufferingVisibility();
                    }
                    updateLiveDataRegistration(1, viewModelBufferingVisibility);


                    if (viewModelBufferingVisibility != null) {
                        // read viewModel.bufferingVisibility.getValue()
                        viewModelBufferingVisibilityGetValue = viewModelBufferingVisibility.getValue();
                    }


                    // safeUnbox turns a missing Integer into 0, so an unset buffering value
                    // becomes visibility 0, which View treats as VISIBLE.
                    viewModelBufferingVisibilityGetValueInt = ViewDataBinding.safeUnbox(viewModelBufferingVisibilityGetValue);
            }
            // Both the cover and progress descriptions take the audiobook title as a format
            // argument. The title stays null when the LiveData or its value is null.
            if ((dirtyFlags & 0x304L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.audiobook
                        viewModelAudiobook = viewModel.getAudiobook();
                    }
                    updateLiveDataRegistration(2, viewModelAudiobook);


                    if (viewModelAudiobook != null) {
                        // read viewModel.audiobook.getValue()
                        viewModelAudiobookGetValue = viewModelAudiobook.getValue();
                    }


                    if (viewModelAudiobookGetValue != null) {
                        // read viewModel.audiobook.getValue().getTitle()
                        viewModelAudiobookGetValueGetTitle = viewModelAudiobookGetValue.getTitle();
                    }


                    // read @string/mini_cover_description
                    coverMiniCoverDescription = this.cover.getResources().getString(R.string.mini_cover_description, viewModelAudiobookGetValueGetTitle);


                    // read @string/progress_description
                    progressProgressDescription = this.progress.getResources().getString(R.string.progress_description, viewModelAudiobookGetValueGetTitle);
            }
            // Only the URL value is read here. The cover is reloaded further down, under the same
            // 0x308 mask.
            if ((dirtyFlags & 0x308L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.coverURL
                        viewModelCoverURL = viewModel.getCoverURL();
                    }
                    updateLiveDataRegistration(3, viewModelCoverURL);


                    if (viewModelCoverURL != null) {
                        // read viewModel.coverURL.getValue()
                        viewModelCoverURLGetValue = viewModelCoverURL.getValue();
                    }
            }
            if ((dirtyFlags & 0x310L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.playbackProgress
                        viewModelPlaybackProgress = viewModel.getPlaybackProgress();
                    }
                    updateLiveDataRegistration(4, viewModelPlaybackProgress);


                    if (viewModelPlaybackProgress != null) {
                        // read viewModel.playbackProgress.getValue()
                        viewModelPlaybackProgressGetValue = viewModelPlaybackProgress.getValue();
                    }


                    // A missing progress value becomes 0.
                    viewModelPlaybackProgressGetValueInt = ViewDataBinding.safeUnbox(viewModelPlaybackProgressGetValue);
            }
            // 0x324 includes the audiobook bit 0x4 as well as the playing bit 0x20, because the
            // play/pause description embeds the title. For example, a change to the title alone
            // (0x4) still rebuilds that text.
            if ((dirtyFlags & 0x324L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.playing
                        viewModelPlaying = viewModel.getPlaying();
                    }
                    updateLiveDataRegistration(5, viewModelPlaying);


                    if (viewModelPlaying != null) {
                        // read viewModel.playing.getValue()
                        viewModelPlayingGetValue = viewModelPlaying.getValue();
                    }


                    // read viewModel.playing.getValue()
                    viewModelPlayingGetValueBoolean = ViewDataBinding.safeUnbox(viewModelPlayingGetValue);
                if((dirtyFlags & 0x324L) != 0) {
                    // These bits go into the local copy only and never reach mDirtyFlags. 0x800
                    // means the pause string will be built below, and 0x400 means the play string.
                    // A missing playing value unboxes to false and selects play.
                    if(viewModelPlayingGetValueBoolean) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
            }
            if ((dirtyFlags & 0x340L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.playPauseButtonVisibility
                        viewModelPlayPauseButtonVisibility = viewModel.getPlayPauseButtonVisibility();
                    }
                    updateLiveDataRegistration(6, viewModelPlayPauseButtonVisibility);


                    if (viewModelPlayPauseButtonVisibility != null) {
                        // read viewModel.playPauseButtonVisibility.getValue()
                        viewModelPlayPauseButtonVisibilityGetValue = viewModelPlayPauseButtonVisibility.getValue();
                    }


                    viewModelPlayPauseButtonVisibilityGetValueInt = ViewDataBinding.safeUnbox(viewModelPlayPauseButtonVisibilityGetValue);
            }
            // The Float, possibly null, is passed to speed_multiplier as its format argument.
            if ((dirtyFlags & 0x380L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.playbackSpeed
                        viewModelPlaybackSpeed = viewModel.getPlaybackSpeed();
                    }
                    updateLiveDataRegistration(7, viewModelPlaybackSpeed);


                    if (viewModelPlaybackSpeed != null) {
                        // read viewModel.playbackSpeed.getValue()
                        viewModelPlaybackSpeedGetValue = viewModelPlaybackSpeed.getValue();
                    }


                    // read @string/speed_multiplier
                    speedSpeedMultiplier = this.speed.getResources().getString(R.string.speed_multiplier, viewModelPlaybackSpeedGetValue);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x300L) != 0) {

                // Listeners are rebuilt only for 0x300, that is a new view model or a full
                // invalidation. setValue points the cached stub at the view model and returns it.
                // With a null view model the locals stay null, so the views below lose their
                // listeners.
                if (viewModel != null) {
                    // read viewModel::onForward15
                    viewModelOnForward15AndroidViewViewOnClickListener = (((mViewModelOnForward15AndroidViewViewOnClickListener == null) ? (mViewModelOnForward15AndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnForward15AndroidViewViewOnClickListener).setValue(viewModel));
                }

                if (viewModel != null) {
                    // read viewModel::onSpeed
                    viewModelOnSpeedAndroidViewViewOnClickListener = (((mViewModelOnSpeedAndroidViewViewOnClickListener == null) ? (mViewModelOnSpeedAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnSpeedAndroidViewViewOnClickListener).setValue(viewModel));
                }

                if (viewModel != null) {
                    // read viewModel::onPlayerOpen
                    viewModelOnPlayerOpenAndroidViewViewOnClickListener = (((mViewModelOnPlayerOpenAndroidViewViewOnClickListener == null) ? (mViewModelOnPlayerOpenAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mViewModelOnPlayerOpenAndroidViewViewOnClickListener).setValue(viewModel));
                }

                if (viewModel != null) {
                    // read viewModel::onPlayPause
                    viewModelOnPlayPauseAndroidViewViewOnClickListener = (((mViewModelOnPlayPauseAndroidViewViewOnClickListener == null) ? (mViewModelOnPlayPauseAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mViewModelOnPlayPauseAndroidViewViewOnClickListener).setValue(viewModel));
                }

                if (viewModel != null) {
                    // read viewModel::onBack15
                    viewModelOnBack15AndroidViewViewOnClickListener = (((mViewModelOnBack15AndroidViewViewOnClickListener == null) ? (mViewModelOnBack15AndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mViewModelOnBack15AndroidViewViewOnClickListener).setValue(viewModel));
                }
        }
        // Runs only when the 0x324 block set 0x400 or 0x800. The title is read again here because
        // a change to playing alone (0x20) skips the 0x304 block, and the title would otherwise
        // still be null.
        if ((dirtyFlags & 0xc00L) != 0) {

                if (viewModel != null) {
                    // read viewModel.audiobook
                    viewModelAudiobook = viewModel.getAudiobook();
                }
                // Registers id 2 against the same audiobook source the 0x304 block may already
                // have registered.
                updateLiveDataRegistration(2, viewModelAudiobook);


                if (viewModelAudiobook != null) {
                    // read viewModel.audiobook.getValue()
                    viewModelAudiobookGetValue = viewModelAudiobook.getValue();
                }


                if (viewModelAudiobookGetValue != null) {
                    // read viewModel.audiobook.getValue().getTitle()
                    viewModelAudiobookGetValueGetTitle = viewModelAudiobookGetValue.getTitle();
                }
            // Only one of the two strings is formatted in any pass, because the 0x324 block sets
            // only one of 0x800 and 0x400.
            if ((dirtyFlags & 0x800L) != 0) {

                    // read @string/pause_button
                    playPausePauseButton = this.playPause.getResources().getString(R.string.pause_button, viewModelAudiobookGetValueGetTitle);
            }
            if ((dirtyFlags & 0x400L) != 0) {

                    // read @string/play_button
                    playPausePlayButton = this.playPause.getResources().getString(R.string.play_button, viewModelAudiobookGetValueGetTitle);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x324L) != 0) {

                // This branch uses the same boolean that chose 0x800 or 0x400, so the string it
                // picks is the one that was formatted above.
                if (viewModelPlayingGetValueBoolean) {
                                    // read viewModel.playing.getValue() ? @string/pause_button : @string/play_button
                                    viewModelPlayingPauseButtonPlayButton = playPausePauseButton;
                }
                else {
                                    // read viewModel.playing.getValue() ? @string/pause_button : @string/play_button
                                    viewModelPlayingPauseButtonPlayButton = playPausePlayButton;
                }
        }
        // Each write is guarded by the same mask that computed its value, so a view not touched by
        // the dirty bits keeps its current state.
        if ((dirtyFlags & 0x300L) != 0) {

            this.back15.setOnClickListener(viewModelOnBack15AndroidViewViewOnClickListener);
            this.cover.setOnClickListener(viewModelOnPlayerOpenAndroidViewViewOnClickListener);
            this.forward15.setOnClickListener(viewModelOnForward15AndroidViewViewOnClickListener);
            this.playPause.setOnClickListener(viewModelOnPlayPauseAndroidViewViewOnClickListener);
            this.speed.setOnClickListener(viewModelOnSpeedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            // The unboxed buffering value is used directly as the indicator's visibility.
            this.bufferingIndicator.setVisibility(viewModelBufferingVisibilityGetValueInt);
        }
        if ((dirtyFlags & 0x304L) != 0) {

           if (getBuildSdkInt() >= 4) {
            this.cover.setContentDescription(coverMiniCoverDescription);
            this.progress.setContentDescription(progressProgressDescription);
           }
        }
        if ((dirtyFlags & 0x308L) != 0) {

            // Hands the cover URL, which may be null, to loadCover for the cover image.
            com.quanerel.whitelabel.util.BindingAdaptersKt.loadCover(this.cover, viewModelCoverURLGetValue);
        }
        if ((dirtyFlags & 0x324L) != 0) {

           if (getBuildSdkInt() >= 4) {
            // Writes whichever of the pause or play description was selected above.
            this.playPause.setContentDescription(viewModelPlayingPauseButtonPlayButton);
           }
        }
        if ((dirtyFlags & 0x340L) != 0) {

            this.playPause.setVisibility(viewModelPlayPauseButtonVisibilityGetValueInt);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            // Hands the Integer from miniPlayPauseButtonImage, possibly null, to loadCover for the
            // play/pause button.
            com.quanerel.whitelabel.util.BindingAdaptersKt.loadCover(this.playPause, viewModelMiniPlayPauseButtonImageGetValue);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            // A missing progress value arrives here as 0.
            this.progress.setProgress(viewModelPlaybackProgressGetValueInt);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            // Sets the formatted speed text through TextViewBindingAdapter.setText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.speed, speedSpeedMultiplier);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel value;
        /**
         * Returns null for a null view model, so the caller installs no listener. The binding
         * installs a stub only when setValue returned it, which means value was non-null when it
         * was installed.
         */
        public OnClickListenerImpl setValue(com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click and the clicked view to onForward15.
            this.value.onForward15(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        /**
         * Same pattern as OnClickListenerImpl. The value is swapped on every rebind that has a
         * view model.
         */
        private com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel value;
        public OnClickListenerImpl1 setValue(com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to onSpeed. The binding installs this stub on the speed button.
            this.value.onSpeed(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel value;
        public OnClickListenerImpl2 setValue(com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to onPlayerOpen. The binding installs this stub on the cover image.
            this.value.onPlayerOpen(arg0); 
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel value;
        public OnClickListenerImpl3 setValue(com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to onPlayPause. The binding installs this stub on the play/pause button.
            this.value.onPlayPause(arg0); 
        }
    }
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel value;
        public OnClickListenerImpl4 setValue(com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to onBack15. The binding installs this stub on the back15 button.
            this.value.onBack15(arg0); 
        }
    }
}
