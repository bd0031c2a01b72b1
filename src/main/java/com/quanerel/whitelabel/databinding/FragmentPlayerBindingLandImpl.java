/*
 * Binds a PlayerViewModel to the player screen's views: text, visibility, seek progress, button
 * tint, content descriptions and six click handlers. Each of the fourteen LiveData values read
 * from the view model is observed under its own local field id. When one changes, onFieldChange
 * sets that field's bit in mDirtyFlags and the base class schedules executeBindings.
 * executeBindings takes and clears the flags under the object lock, re-reads only the LiveData
 * whose masks match, and writes only the views tied to those masks. setViewModel and invalidateAll
 * set the two high bits that every mask includes, which forces a full pass.
 */
package com.quanerel.whitelabel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.mediarouter.app.MediaRouteButton;

import com.quanerel.whitelabel.R;
import com.quanerel.whitelabel.model.ContentModel;
import com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel;
import com.quanerel.whitelabel.util.BindingAdaptersKt;

import java.util.List;

/**
 * This class keeps only the dirty bit set, the cached listeners and the root layout. Every other
 * view reference lives in the FragmentPlayerBinding base class and is filled through its
 * constructor.
 */
public class FragmentPlayerBindingLandImpl extends FragmentPlayerBinding {

    /**
     * There are no included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps ids of views that carry an id but no tag to their slots in the bindings array, 15
     * through 21. These slots come after the fifteen tagged views in slots 0 to 14.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    // listeners
    private OnClickListenerImpl4 mViewModelOnBack15AndroidViewViewOnClickListener;
    /**
     * One cached listener per click handler. Each is created on the first pass that has a view
     * model and reused afterwards, and setValue re-points it at the current view model.
     */
    private OnClickListenerImpl5 mViewModelOnChaptersAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mViewModelOnForward15AndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mViewModelOnPlayPauseAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mViewModelOnSleepAndroidViewViewOnClickListener;
    private OnClickListenerImpl mViewModelOnSpeedAndroidViewViewOnClickListener;

    /**
     * Bits 0 to 13 mark the LiveData fields with the same local ids, 0x4000 marks a new view model
     * and 0x8000 marks invalidateAll. Bits 16 and 17 only ever appear in the local copy inside
     * executeBindings. The initial -1 makes hasPendingBindings true until the first pass.
     */
    private long mDirtyFlags = -1L;
    /**
     * The root ConstraintLayout from slot 0 of the bindings array, kept here because the base
     * class has no field for it.
     */
    private final ConstraintLayout mboundView0;
    static {
        sIncludes = null;
        // The array index is the slot that mapBindings fills with the view of that id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.leftGuideline, 15);
        sViewsWithIds.put(R.id.center, 16);
        sViewsWithIds.put(R.id.rightGuideline, 17);
        sViewsWithIds.put(R.id.controlTopLine, 18);
        sViewsWithIds.put(com.myaudiobooklibrary.audiobooks.R.id.bufferingIndicator, 19);
        sViewsWithIds.put(com.myaudiobooklibrary.audiobooks.R.id.castButton, 20);
        sViewsWithIds.put(R.id.controlBottom, 21);
    }

    /**
     * mapBindings walks root and fills a 22-slot array with one slot per tagged or id-listed view.
     * The private constructor then casts each slot into a base class field.
     */
    public FragmentPlayerBindingLandImpl(DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentPlayerBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 14 passed first is the number of local observable field ids, matching the cases in
        // onFieldChange. Slots passed as null have no view in this binding, so those base fields
        // stay null and executeBindings never writes to them.
        super(bindingComponent, root, 14
            , (TextView) bindings[3]
            , (ImageButton) bindings[11]
            , (ProgressBar) bindings[19]
            , (MediaRouteButton) bindings[20]
            , (Guideline) bindings[16]
            , (TextView) bindings[4]
            , (ImageButton) bindings[14]
            , null
            , (View) bindings[21]
            , (View) bindings[18]
            , null
            , null
            , (TextView) bindings[7]
            , null
            , (ImageButton) bindings[13]
            , (Guideline) bindings[15]
            , null
            , (ImageButton) bindings[12]
            , (Guideline) bindings[17]
            , null
            , (SeekBar) bindings[6]
            , (TextView) bindings[2]
            , (TextView) bindings[5]
            , (ImageButton) bindings[10]
            , (Button) bindings[9]
            , (TextView) bindings[1]
            , (TextView) bindings[8]
            );
        // Clears the tag each view carried for mapBindings, so the found views keep no binding
        // markers.
        this.authorName.setTag(null);
        this.back15.setTag(null);
        this.chapterInfo.setTag(null);
        this.chaptersButton.setTag(null);
        this.elapsedTime.setTag(null);
        this.forward15.setTag(null);
        // Slot 0 is the root layout, which gets the same tag clearing as the others.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.playPause.setTag(null);
        this.seekBar.setTag(null);
        this.series.setTag(null);
        this.sleepTimer.setTag(null);
        this.sleepTimerButton.setTag(null);
        this.speed.setTag(null);
        this.title.setTag(null);
        this.totalTime.setTag(null);
        // Links root to this binding so the binding can be found from the view later.
        // invalidateAll then queues the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setViewModel((PlayerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PlayerViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelElapsedTimeString((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelSleepTimerButtonColor((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelAudiobookAuthor((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelSleepTimerVisibility((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelAudiobook((androidx.lifecycle.LiveData<com.quanerel.whitelabel.model.ContentModel.AudiobookWithChapters>) object, fieldId);
            case 5 :
                return onChangeViewModelSleepTimerText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelPlaybackProgress((androidx.lifecycle.MediatorLiveData<java.lang.Integer>) object, fieldId);
            case 7 :
                return onChangeViewModelDurationString((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelPlayPauseButtonImage((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 9 :
                return onChangeViewModelPlaybackSpeed((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
            case 10 :
                return onChangeViewModelSeriesVisibility((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 11 :
                return onChangeViewModelChapterName((androidx.lifecycle.MediatorLiveData<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeViewModelPlaying((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 13 :
                return onChangeViewModelPlayPauseButtonVisibility((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * LiveData observers report field id 0, so any other id leaves the flags unchanged and returns
     * false. The handlers below follow the same rule, each with its own bit.
     */
    private boolean onChangeViewModelElapsedTimeString(androidx.lifecycle.LiveData<java.lang.String> ViewModelElapsedTimeString, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSleepTimerButtonColor(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelSleepTimerButtonColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAudiobookAuthor(androidx.lifecycle.LiveData<java.lang.String> ViewModelAudiobookAuthor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSleepTimerVisibility(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelSleepTimerVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 drives the title and series block. Through the 0xd010 mask it also drives the
     * play/pause description, because that text embeds the title.
     */
    private boolean onChangeViewModelAudiobook(androidx.lifecycle.LiveData<com.quanerel.whitelabel.model.ContentModel.AudiobookWithChapters> ViewModelAudiobook, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSleepTimerText(androidx.lifecycle.LiveData<java.lang.String> ViewModelSleepTimerText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPlaybackProgress(androidx.lifecycle.MediatorLiveData<java.lang.Integer> ViewModelPlaybackProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDurationString(androidx.lifecycle.LiveData<java.lang.String> ViewModelDurationString, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPlayPauseButtonImage(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelPlayPauseButtonImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPlaybackSpeed(androidx.lifecycle.MutableLiveData<java.lang.Float> ViewModelPlaybackSpeed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSeriesVisibility(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelSeriesVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelChapterName(androidx.lifecycle.MediatorLiveData<java.lang.String> ViewModelChapterName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1000 belongs only to the 0xd010 mask, so a change of play state rebuilds the
     * play/pause description without rewriting title or series.
     */
    private boolean onChangeViewModelPlaying(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelPlaying, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2000 is tested only by the 0xe000 mask, which covers just the play/pause button
     * visibility.
     */
    private boolean onChangeViewModelPlayPauseButtonVisibility(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelPlayPauseButtonVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and resets the flags in one locked step. A change that arrives during this pass
        // sets new bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so the whole pass works against one view model.
        PlayerViewModel viewModel = mViewModel;
        OnClickListenerImpl viewModelOnSpeed = null;
        OnClickListenerImpl1 viewModelOnForward15 = null;
        OnClickListenerImpl2 viewModelOnSleep = null;
        OnClickListenerImpl3 viewModelOnPlayPause = null;
        OnClickListenerImpl4 viewModelOnBack15 = null;
        OnClickListenerImpl5 viewModelOnChapters = null;
        // These defaults are what the views receive when the view model or a LiveData value is
        // null.
        String viewModelElapsedTimeStringValue = null;
        int sleepTimerButtonTint = 0;
        String viewModelAudiobookAuthorValue = null;
        int viewModelSleepTimerVisibilityValue = 0;
        LiveData<ContentModel.AudiobookWithChapters> viewModelAudiobook = null;
        ContentModel.AudiobookWithChapters viewModelAudiobookValue = null;
        String viewModelAudiobookTitle = null;
        String headingDescription = null;
        String seekDescription = null;
        String seriesName = null;
        String sleepTimerLabel = null;
        int viewModelPlaybackProgressValue = 0;
        String viewModelDurationStringValue = null;
        Integer viewModelPlayPauseButtonImageValue = null;
        String speedLabel = null;
        int viewModelSeriesVisibilityValue = 0;
        String viewModelChapterNameValue = null;
        boolean viewModelPlayingValue = false;
        int viewModelPlayPauseButtonVisibilityValue = 0;
        String pauseLabel = null;
        String playLabel = null;
        String playPauseDescription = null;

        // 0xffff covers bits 0 to 15. Bits 16 and 17 are not set yet at this point; they are added
        // to the local copy further down.
        if ((dirtyFlags & 0xffffL) != 0) {

            // With a null view model this block is skipped and the listener locals stay null, so
            // the setOnClickListener calls below remove the existing listeners.
            if ((dirtyFlags & 0xc000L) != 0 && viewModel != null) {
                viewModelOnSpeed = mViewModelOnSpeedAndroidViewViewOnClickListener;
                if (mViewModelOnSpeedAndroidViewViewOnClickListener == null) {
                    viewModelOnSpeed = new OnClickListenerImpl();
                    mViewModelOnSpeedAndroidViewViewOnClickListener = viewModelOnSpeed;
                }
                // setValue returns null only for a null model. Here the model is non-null, so the
                // cached listener itself comes back, now pointing at viewModel.
                viewModelOnSpeed = viewModelOnSpeed.setValue(viewModel);

                viewModelOnForward15 = mViewModelOnForward15AndroidViewViewOnClickListener;
                if (mViewModelOnForward15AndroidViewViewOnClickListener == null) {
                    viewModelOnForward15 = new OnClickListenerImpl1();
                    mViewModelOnForward15AndroidViewViewOnClickListener = viewModelOnForward15;
                }
                viewModelOnForward15 = viewModelOnForward15.setValue(viewModel);

                viewModelOnSleep = mViewModelOnSleepAndroidViewViewOnClickListener;
                if (mViewModelOnSleepAndroidViewViewOnClickListener == null) {
                    viewModelOnSleep = new OnClickListenerImpl2();
                    mViewModelOnSleepAndroidViewViewOnClickListener = viewModelOnSleep;
                }
                viewModelOnSleep = viewModelOnSleep.setValue(viewModel);

                viewModelOnPlayPause = mViewModelOnPlayPauseAndroidViewViewOnClickListener;
                if (mViewModelOnPlayPauseAndroidViewViewOnClickListener == null) {
                    viewModelOnPlayPause = new OnClickListenerImpl3();
                    mViewModelOnPlayPauseAndroidViewViewOnClickListener = viewModelOnPlayPause;
                }
                viewModelOnPlayPause = viewModelOnPlayPause.setValue(viewModel);

                viewModelOnBack15 = mViewModelOnBack15AndroidViewViewOnClickListener;
                if (mViewModelOnBack15AndroidViewViewOnClickListener == null) {
                    viewModelOnBack15 = new OnClickListenerImpl4();
                    mViewModelOnBack15AndroidViewViewOnClickListener = viewModelOnBack15;
                }
                viewModelOnBack15 = viewModelOnBack15.setValue(viewModel);

                viewModelOnChapters = mViewModelOnChaptersAndroidViewViewOnClickListener;
                if (mViewModelOnChaptersAndroidViewViewOnClickListener == null) {
                    viewModelOnChapters = new OnClickListenerImpl5();
                    mViewModelOnChaptersAndroidViewViewOnClickListener = viewModelOnChapters;
                }
                viewModelOnChapters = viewModelOnChapters.setValue(viewModel);
            }
            // Each block below runs when its own bit or either high bit is set. For example,
            // 0xc001 is 0x8000 | 0x4000 | 0x1 for the elapsed time.
            if ((dirtyFlags & 0xc001L) != 0) {
                LiveData<String> viewModelElapsedTimeString = null;
                if (viewModel != null) {
                    viewModelElapsedTimeString = viewModel.getElapsedTimeString();
                }
                // Registering on every matching pass keeps slot 0 observing whatever LiveData the
                // current model returns, or nothing when the model is null.
                updateLiveDataRegistration(0, viewModelElapsedTimeString);
                if (viewModelElapsedTimeString != null) {
                    viewModelElapsedTimeStringValue = viewModelElapsedTimeString.getValue();
                }
            }
            if ((dirtyFlags & 0xc002L) != 0) {
                LiveData<Integer> viewModelSleepTimerButtonColor = null;
                if (viewModel != null) {
                    viewModelSleepTimerButtonColor = viewModel.getSleepTimerButtonColor();
                }
                updateLiveDataRegistration(1, viewModelSleepTimerButtonColor);
                // safeUnbox turns a missing value into 0 so the color lookup below gets a
                // primitive.
                int viewModelSleepTimerButtonColorValue = ViewDataBinding.safeUnbox(viewModelSleepTimerButtonColor != null ? viewModelSleepTimerButtonColor.getValue() : null);
                // the view model holds a color resource id, resolved here against the root's context
                sleepTimerButtonTint = ContextCompat.getColor(getRoot().getContext(), viewModelSleepTimerButtonColorValue);
            }
            if ((dirtyFlags & 0xc004L) != 0) {
                LiveData<String> viewModelAudiobookAuthor = null;
                if (viewModel != null) {
                    viewModelAudiobookAuthor = viewModel.getAudiobookAuthor();
                }
                updateLiveDataRegistration(2, viewModelAudiobookAuthor);
                if (viewModelAudiobookAuthor != null) {
                    viewModelAudiobookAuthorValue = viewModelAudiobookAuthor.getValue();
                }
            }
            if ((dirtyFlags & 0xc008L) != 0) {
                LiveData<Integer> viewModelSleepTimerVisibility = null;
                if (viewModel != null) {
                    viewModelSleepTimerVisibility = viewModel.getSleepTimerVisibility();
                }
                updateLiveDataRegistration(3, viewModelSleepTimerVisibility);
                // A missing visibility becomes 0, which equals View.VISIBLE, so the sleep timer is
                // then shown.
                viewModelSleepTimerVisibilityValue = ViewDataBinding.safeUnbox(viewModelSleepTimerVisibility != null ? viewModelSleepTimerVisibility.getValue() : null);
            }
            if ((dirtyFlags & 0xc010L) != 0) {
                if (viewModel != null) {
                    viewModelAudiobook = viewModel.getAudiobook();
                }
                updateLiveDataRegistration(4, viewModelAudiobook);
                if (viewModelAudiobook != null) {
                    viewModelAudiobookValue = viewModelAudiobook.getValue();
                }
                // Title and series stay null when the audiobook value is null.
                List<String> viewModelAudiobookSeries = null;
                if (viewModelAudiobookValue != null) {
                    viewModelAudiobookTitle = viewModelAudiobookValue.getTitle();
                    viewModelAudiobookSeries = viewModelAudiobookValue.getSeries();
                }
                // Both descriptions are formatted from the string resources with the title as
                // their argument.
                headingDescription = title.getResources().getString(R.string.heading_description, viewModelAudiobookTitle);
                seekDescription = seekBar.getResources().getString(R.string.seek_description, viewModelAudiobookTitle);
                // getFromList returns null for an index outside the list, so an empty series list
                // leaves the series text null, just like a null list.
                if (viewModelAudiobookSeries != null) {
                    seriesName = ViewDataBinding.getFromList(viewModelAudiobookSeries, 0);
                }
            }
            if ((dirtyFlags & 0xc020L) != 0) {
                LiveData<String> viewModelSleepTimerText = null;
                if (viewModel != null) {
                    viewModelSleepTimerText = viewModel.getSleepTimerText();
                }
                updateLiveDataRegistration(5, viewModelSleepTimerText);
                String viewModelSleepTimerTextValue = viewModelSleepTimerText != null ? viewModelSleepTimerText.getValue() : null;
                // The raw sleep timer text is wrapped in the sleep_timer string resource rather
                // than shown directly.
                sleepTimerLabel = sleepTimer.getResources().getString(R.string.sleep_timer, viewModelSleepTimerTextValue);
            }
            if ((dirtyFlags & 0xc040L) != 0) {
                MediatorLiveData<Integer> viewModelPlaybackProgress = null;
                if (viewModel != null) {
                    viewModelPlaybackProgress = viewModel.getPlaybackProgress();
                }
                updateLiveDataRegistration(6, viewModelPlaybackProgress);
                // A missing progress becomes 0, which puts the seek bar at its start.
                viewModelPlaybackProgressValue = ViewDataBinding.safeUnbox(viewModelPlaybackProgress != null ? viewModelPlaybackProgress.getValue() : null);
            }
            if ((dirtyFlags & 0xc080L) != 0) {
                LiveData<String> viewModelDurationString = null;
                if (viewModel != null) {
                    viewModelDurationString = viewModel.getDurationString();
                }
                updateLiveDataRegistration(7, viewModelDurationString);
                if (viewModelDurationString != null) {
                    viewModelDurationStringValue = viewModelDurationString.getValue();
                }
            }
            if ((dirtyFlags & 0xc100L) != 0) {
                LiveData<Integer> viewModelPlayPauseButtonImage = null;
                if (viewModel != null) {
                    viewModelPlayPauseButtonImage = viewModel.getPlayPauseButtonImage();
                }
                updateLiveDataRegistration(8, viewModelPlayPauseButtonImage);
                if (viewModelPlayPauseButtonImage != null) {
                    viewModelPlayPauseButtonImageValue = viewModelPlayPauseButtonImage.getValue();
                }
            }
            if ((dirtyFlags & 0xc200L) != 0) {
                MutableLiveData<Float> viewModelPlaybackSpeed = null;
                if (viewModel != null) {
                    viewModelPlaybackSpeed = viewModel.getPlaybackSpeed();
                }
                updateLiveDataRegistration(9, viewModelPlaybackSpeed);
                Float viewModelPlaybackSpeedValue = viewModelPlaybackSpeed != null ? viewModelPlaybackSpeed.getValue() : null;
                // The speed value, possibly null, is passed as the format argument of
                // speed_multiplier.
                speedLabel = speed.getResources().getString(R.string.speed_multiplier, viewModelPlaybackSpeedValue);
            }
            if ((dirtyFlags & 0xc400L) != 0) {
                LiveData<Integer> viewModelSeriesVisibility = null;
                if (viewModel != null) {
                    viewModelSeriesVisibility = viewModel.getSeriesVisibility();
                }
                updateLiveDataRegistration(10, viewModelSeriesVisibility);
                viewModelSeriesVisibilityValue = ViewDataBinding.safeUnbox(viewModelSeriesVisibility != null ? viewModelSeriesVisibility.getValue() : null);
            }
            if ((dirtyFlags & 0xc800L) != 0) {
                MediatorLiveData<String> viewModelChapterName = null;
                if (viewModel != null) {
                    viewModelChapterName = viewModel.getChapterName();
                }
                updateLiveDataRegistration(11, viewModelChapterName);
                if (viewModelChapterName != null) {
                    viewModelChapterNameValue = viewModelChapterName.getValue();
                }
            }
            // 0xd010 is 0x8000 | 0x4000 | 0x1000 | 0x10. The play/pause description depends on
            // both the playing flag and the audiobook title, so a change to either one lands here.
            if ((dirtyFlags & 0xd010L) != 0) {
                MutableLiveData<Boolean> viewModelPlaying = null;
                if (viewModel != null) {
                    viewModelPlaying = viewModel.getPlaying();
                }
                updateLiveDataRegistration(12, viewModelPlaying);
                viewModelPlayingValue = ViewDataBinding.safeUnbox(viewModelPlaying != null ? viewModelPlaying.getValue() : null);
                // the playing state decides which play/pause label is read below
                if((dirtyFlags & 0xd010L) != 0) {
                    if(viewModelPlayingValue) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
            }
            // 0xe000 is 0x8000 | 0x4000 | 0x2000, so only the visibility bit or a full pass
            // reaches this block.
            if ((dirtyFlags & 0xe000L) != 0) {
                LiveData<Integer> viewModelPlayPauseButtonVisibility = null;
                if (viewModel != null) {
                    viewModelPlayPauseButtonVisibility = viewModel.getPlayPauseButtonVisibility();
                }
                updateLiveDataRegistration(13, viewModelPlayPauseButtonVisibility);
                viewModelPlayPauseButtonVisibilityValue = ViewDataBinding.safeUnbox(viewModelPlayPauseButtonVisibility != null ? viewModelPlayPauseButtonVisibility.getValue() : null);
            }
        }
        // Runs whenever one of the label bits was set. The audiobook is read again because the
        // 0xc010 block is skipped when only the playing bit 0x1000 changed, and the title is still
        // needed for the label.
        if ((dirtyFlags & 0x30000L) != 0) {
            if (viewModel != null) {
                viewModelAudiobook = viewModel.getAudiobook();
            }
            updateLiveDataRegistration(4, viewModelAudiobook);
            if (viewModelAudiobook != null) {
                viewModelAudiobookValue = viewModelAudiobook.getValue();
            }
            if (viewModelAudiobookValue != null) {
                viewModelAudiobookTitle = viewModelAudiobookValue.getTitle();
            }
            if((dirtyFlags & 0x20000L) != 0) {
                    pauseLabel = playPause.getResources().getString(R.string.pause_button, viewModelAudiobookTitle);
            }
            if((dirtyFlags & 0x10000L) != 0) {
                    playLabel = playPause.getResources().getString(R.string.play_button, viewModelAudiobookTitle);
            }
        }
        // Uses the same mask as the step that set bit 16 or 17. The label chosen here is therefore
        // the one that was formatted, matching viewModelPlayingValue.
        if ((dirtyFlags & 0xd010L) != 0) {
            playPauseDescription = viewModelPlayingValue ? pauseLabel : playLabel;
        }
        // Views are written only when their own mask matches. A view whose LiveData did not change
        // keeps its current value.
        if ((dirtyFlags & 0xc004L) != 0) {
            TextViewBindingAdapter.setText(this.authorName, viewModelAudiobookAuthorValue);
        }
        // All six listeners share the view-model-only mask, since they depend on nothing else.
        if ((dirtyFlags & 0xc000L) != 0) {
            this.back15.setOnClickListener(viewModelOnBack15);
            this.chaptersButton.setOnClickListener(viewModelOnChapters);
            this.forward15.setOnClickListener(viewModelOnForward15);
            this.playPause.setOnClickListener(viewModelOnPlayPause);
            this.sleepTimerButton.setOnClickListener(viewModelOnSleep);
            this.speed.setOnClickListener(viewModelOnSpeed);
        }
        if ((dirtyFlags & 0xc800L) != 0) {
            TextViewBindingAdapter.setText(this.chapterInfo, viewModelChapterNameValue);
        }
        if ((dirtyFlags & 0xc001L) != 0) {
            TextViewBindingAdapter.setText(this.elapsedTime, viewModelElapsedTimeStringValue);
        }
        if ((dirtyFlags & 0xd010L) != 0) {
            // getBuildSdkInt is the running device's SDK level, and setContentDescription is
            // guarded for levels of 4 and up.
            if(ViewDataBinding.getBuildSdkInt() >= 4){
                this.playPause.setContentDescription(playPauseDescription);
            }
        }
        // The play/pause button's visibility and its image come from separate LiveData, so each
        // has its own mask.
        if ((dirtyFlags & 0xe000L) != 0) {
            this.playPause.setVisibility(viewModelPlayPauseButtonVisibilityValue);
        }
        if ((dirtyFlags & 0xc100L) != 0) {
            // The image value stays boxed and may be null when passed on.
            BindingAdaptersKt.loadCover(this.playPause, viewModelPlayPauseButtonImageValue);
        }
        // Title, series text and both descriptions all come from the audiobook value, so they
        // share the 0xc010 mask.
        if ((dirtyFlags & 0xc010L) != 0) {
            if(ViewDataBinding.getBuildSdkInt() >= 4){
                this.seekBar.setContentDescription(seekDescription);
                this.title.setContentDescription(headingDescription);
            }
            TextViewBindingAdapter.setText(this.series, seriesName);
            TextViewBindingAdapter.setText(this.title, viewModelAudiobookTitle);
        }
        if ((dirtyFlags & 0xc040L) != 0) {
            // Progress is an int here, never null, because it was unboxed above.
            SeekBarBindingAdapter.setProgress(this.seekBar, viewModelPlaybackProgressValue);
        }
        if ((dirtyFlags & 0xc400L) != 0) {
            // The series text and its visibility come from separate LiveData and are updated
            // independently.
            this.series.setVisibility(viewModelSeriesVisibilityValue);
        }
        if ((dirtyFlags & 0xc020L) != 0) {
            TextViewBindingAdapter.setText(this.sleepTimer, sleepTimerLabel);
        }
        // The sleep timer's label and its visibility come from separate LiveData, with masks
        // 0xc020 and 0xc008.
        if ((dirtyFlags & 0xc008L) != 0) {
            this.sleepTimer.setVisibility(viewModelSleepTimerVisibilityValue);
        }
        if ((dirtyFlags & 0xc002L) != 0) {
            // setImageTintList exists only from API 21, so on older devices the button keeps its
            // current tint.
            if(ViewDataBinding.getBuildSdkInt() >= 21){
                this.sleepTimerButton.setImageTintList(Converters.convertColorToColorStateList(sleepTimerButtonTint));
            }
        }
        if ((dirtyFlags & 0xc200L) != 0) {
            // The formatted speed string, not the raw float, is what the speed button shows.
            TextViewBindingAdapter.setText(this.speed, speedLabel);
        }
        if ((dirtyFlags & 0xc080L) != 0) {
            // The duration string is shown as is, or as null text when missing.
            TextViewBindingAdapter.setText(this.totalTime, viewModelDurationStringValue);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The view model that clicks are forwarded to, set by setValue on each pass that has a
         * non-null model.
         */
        private com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel value;
        /**
         * Returns null for a null model, so the caller attaches no listener. Otherwise it returns
         * this same instance, which keeps the listener object stable across passes.
         */
        public OnClickListenerImpl setValue(com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null whenever this listener is attached, because executeBindings only
            // calls setValue with a non-null model.
            this.value.onSpeed(arg0); 
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, forwarding the clicked view to onForward15.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel value;
        public OnClickListenerImpl1 setValue(com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onForward15(arg0); 
        }
    }
    /**
     * Same pattern, forwarding the clicked view to onSleep. It is attached to sleepTimerButton.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel value;
        public OnClickListenerImpl2 setValue(com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSleep(arg0); 
        }
    }
    /**
     * Same pattern, forwarding the clicked view to onPlayPause. It is attached to playPause.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel value;
        public OnClickListenerImpl3 setValue(com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onPlayPause(arg0); 
        }
    }
    /**
     * Same pattern, forwarding the clicked view to onBack15. It is attached to back15.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel value;
        public OnClickListenerImpl4 setValue(com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onBack15(arg0); 
        }
    }
    /**
     * Same pattern, forwarding the clicked view to onChapters. It is attached to chaptersButton.
     */
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel value;
        public OnClickListenerImpl5 setValue(com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onChapters(arg0); 
        }
    }
}
