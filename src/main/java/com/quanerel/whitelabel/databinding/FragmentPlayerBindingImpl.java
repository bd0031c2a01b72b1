/*
 * Keeps the audiobook player screen's views in step with a PlayerViewModel. The constructor finds
 * the layout's views, and setViewModel stores the model. The model's nineteen LiveData values each
 * own one observer slot. Any change, whether a new model or a new LiveData value, sets a bit in
 * the shared mDirtyFlags word and asks for a rebind. executeBindings later takes and clears that
 * word under the object's lock, re-reads only the values whose bits are set, and writes only the
 * matching views. Six small listener classes forward button clicks to the model.
 */
package com.quanerel.whitelabel.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.quanerel.whitelabel.R;
import com.quanerel.whitelabel.model.ContentModel;
import com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel;
import com.quanerel.whitelabel.util.BindingAdaptersKt;

import java.util.List;

/**
 * Bit layout of mDirtyFlags: bits 0 to 18 (0x1 to 0x40000) each mark one LiveData slot, bit 19
 * (0x80000) marks a new view model, and bit 20 (0x100000) marks a full refresh. Bits 21 and 22
 * (0x200000, 0x400000) are set only inside executeBindings, to choose the play or pause
 * description. A block runs when its mask shares any bit with the dirty word, so mask 0x180001
 * means slot 0, a new model or a full refresh.
 */
public class FragmentPlayerBindingImpl extends FragmentPlayerBinding  {

    /**
     * Null because the layout includes no other layouts, so mapBindings has no nested bindings to
     * build.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 20 to 27 of the bindings array. These views get a superclass field
     * but no expression of their own, so none of them appears in executeBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 to 19 are not listed here. They belong to the views whose tags the constructor
        // clears, and the root layout sits at slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.leftGuideline, 20);
        sViewsWithIds.put(R.id.center, 21);
        sViewsWithIds.put(R.id.rightGuideline, 22);
        sViewsWithIds.put(R.id.coverCard, 23);
        sViewsWithIds.put(R.id.controlTopLine, 24);
        sViewsWithIds.put(com.myaudiobooklibrary.audiobooks.R.id.bufferingIndicator, 25);
        sViewsWithIds.put(com.myaudiobooklibrary.audiobooks.R.id.castButton, 26);
        sViewsWithIds.put(R.id.controlBottom, 27);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // variables
    private OnClickListenerImpl mViewModelOnForward15AndroidViewViewOnClickListener;
    /**
     * Like the forward listener field above it, each of these fields caches one listener object.
     * It is created on the first bind with a model and reused afterwards, so a rebind only points
     * it at the current model instead of allocating a new one.
     */
    private OnClickListenerImpl1 mViewModelOnPlayPauseAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mViewModelOnSpeedAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mViewModelOnSleepAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mViewModelOnBack15AndroidViewViewOnClickListener;
    private OnClickListenerImpl5 mViewModelOnChaptersAndroidViewViewOnClickListener;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * Entry point for binding an inflated root: mapBindings walks the view tree once and fills a
     * 28-slot array, slots 0 to 27, which the private constructor then casts to the typed view
     * fields.
     */
    public FragmentPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    /**
     * The 19 passed to the superclass is the number of LiveData observer slots, matching the
     * localFieldId values 0 to 18 that onFieldChange handles. Each view argument is taken from the
     * bindings array by slot, so these slot numbers must agree with sViewsWithIds and the view
     * tags.
     */
    private FragmentPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 19
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageButton) bindings[16]
            , (android.widget.ProgressBar) bindings[25]
            , (androidx.mediarouter.app.MediaRouteButton) bindings[26]
            , (androidx.constraintlayout.widget.Guideline) bindings[21]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageButton) bindings[19]
            , (android.widget.ProgressBar) bindings[4]
            , (android.view.View) bindings[27]
            , (android.view.View) bindings[24]
            , (androidx.cardview.widget.CardView) bindings[23]
            , (androidx.viewpager.widget.ViewPager) bindings[3]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[6]
            , (android.widget.ImageButton) bindings[18]
            , (androidx.constraintlayout.widget.Guideline) bindings[20]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageButton) bindings[17]
            , (androidx.constraintlayout.widget.Guideline) bindings[22]
            , (android.view.View) bindings[7]
            , (android.widget.SeekBar) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageButton) bindings[15]
            , (android.widget.Button) bindings[14]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[13]
            );
        // Each bound view's tag is set back to null now that mapBindings has found the view
        // through it.
        this.authorName.setTag(null);
        this.back15.setTag(null);
        this.chapterInfo.setTag(null);
        this.chaptersButton.setTag(null);
        this.consumptionProgress.setTag(null);
        this.coverPager.setTag(null);
        this.elapsedTime.setTag(null);
        this.firstPageIndicator.setTag(null);
        this.forward15.setTag(null);
        // The root layout has no superclass field, so it is kept here from slot 0; no expression
        // in executeBindings writes to it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pagerIndicator.setTag(null);
        this.playPause.setTag(null);
        this.secondPageIndicator.setTag(null);
        this.seekBar.setTag(null);
        this.series.setTag(null);
        this.sleepTimer.setTag(null);
        this.sleepTimerButton.setTag(null);
        this.speed.setTag(null);
        this.title.setTag(null);
        this.totalTime.setTag(null);
        // Links the root view to this binding so the binding can be looked up from the view later.
        setRootTag(root);
        // Marks everything dirty and requests the first pass, so the views show the model's
        // values, or the defaults when no model is set, without waiting for a change.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns bit 20 rather than ORing it in. Every block mask in executeBindings includes
        // 0x100000, so one full pass recomputes every value and earlier bits need not be kept. The
        // starting value of -1L is overwritten here, from the constructor, before any pass reads
        // it.
        synchronized(this) {
                mDirtyFlags = 0x100000L;
        }
        // Schedules executeBindings instead of running it here; the views change only when that
        // pass runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the full-refresh bit from the constructor, counts as pending.
        // executeBindings resets the word to 0, which makes this return false again.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only the viewModel variable exists in this layout. Any other id leaves the state
        // untouched and returns false, so the caller can tell the variable was not accepted.
        boolean variableSet = true;
        // 5 is the id of the viewModel variable
        if (5 == variableId) {
            // A non-null variable of another type makes this cast throw ClassCastException; null
            // is accepted and clears the model.
            setViewModel((PlayerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PlayerViewModel ViewModel) {
        // mViewModel is a superclass field. It is stored before the dirty bit is set and the
        // rebind requested, so the pass that follows reads this model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 19 is in every block mask. A new model, or null, therefore makes the next pass
            // re-read all nineteen LiveData values, move every observer slot to the new model's
            // LiveData and re-point the cached listeners.
            mDirtyFlags |= 0x80000L;
        }
        // Uses the same id 5 as setVariable, telling observers of this binding that the viewModel
        // property changed.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Called when an observed LiveData in slot localFieldId reports a change. The slot number is
     * the first argument given to updateLiveDataRegistration in executeBindings, and each case
     * casts to the LiveData type that slot holds. Returning true tells the caller that this
     * binding was affected.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelElapsedTimeString((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelAudiobookAuthor((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelSleepTimerText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelDurationString((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelPlayPauseButtonImage((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeViewModelPlaybackSpeed((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
            case 6 :
                return onChangeViewModelSeriesVisibility((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 7 :
                return onChangeViewModelPlaying((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeViewModelPagerVisibility((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 9 :
                return onChangeViewModelSleepTimerButtonColor((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 10 :
                return onChangeViewModelConsumptionProgress((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 11 :
                return onChangeViewModelSleepTimerVisibility((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 12 :
                return onChangeViewModelFirstPagerImage((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 13 :
                return onChangeViewModelAudiobook((androidx.lifecycle.LiveData<com.quanerel.whitelabel.model.ContentModel.AudiobookWithChapters>) object, fieldId);
            case 14 :
                return onChangeViewModelPlaybackProgress((androidx.lifecycle.MediatorLiveData<java.lang.Integer>) object, fieldId);
            case 15 :
                return onChangeViewModelPagerAdapter((androidx.lifecycle.MutableLiveData<androidx.viewpager.widget.PagerAdapter>) object, fieldId);
            case 16 :
                return onChangeViewModelSecondPagerImage((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 17 :
                return onChangeViewModelChapterName((androidx.lifecycle.MediatorLiveData<java.lang.String>) object, fieldId);
            case 18 :
                return onChangeViewModelPlayPauseButtonVisibility((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        // A slot outside 0 to 18 was never registered by this binding, so it reports no change.
        return false;
    }
    /**
     * Each handler follows the same rule: fieldId 0 means the LiveData's value itself changed, so
     * the slot's bit is ORed into mDirtyFlags under the lock and true is returned; any other
     * fieldId is ignored. Here slot 0 sets 0x1, which only the elapsed-time block (mask 0x180001)
     * reads.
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
    /**
     * Slot 1, bit 0x2: feeds only the author text.
     */
    private boolean onChangeViewModelAudiobookAuthor(androidx.lifecycle.LiveData<java.lang.String> ViewModelAudiobookAuthor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2, bit 0x4: the timer text is formatted into the sleep_timer string before it reaches
     * the sleepTimer view.
     */
    private boolean onChangeViewModelSleepTimerText(androidx.lifecycle.LiveData<java.lang.String> ViewModelSleepTimerText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3, bit 0x8: feeds only the total-time text.
     */
    private boolean onChangeViewModelDurationString(androidx.lifecycle.LiveData<java.lang.String> ViewModelDurationString, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4, bit 0x10: the image value goes to loadCover for the play/pause button.
     */
    private boolean onChangeViewModelPlayPauseButtonImage(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelPlayPauseButtonImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5, bit 0x20: the speed is formatted into the speed_multiplier string shown on the speed
     * button.
     */
    private boolean onChangeViewModelPlaybackSpeed(androidx.lifecycle.MutableLiveData<java.lang.Float> ViewModelPlaybackSpeed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6, bit 0x40: drives only the series view's visibility.
     */
    private boolean onChangeViewModelSeriesVisibility(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelSeriesVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7, bit 0x80: the playing flag decides whether the play/pause button gets the pause
     * description or the play description.
     */
    private boolean onChangeViewModelPlaying(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelPlaying, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8, bit 0x100: drives the pager indicator's visibility.
     */
    private boolean onChangeViewModelPagerVisibility(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelPagerVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9, bit 0x200: a colour resource id that becomes the sleep timer button's tint.
     */
    private boolean onChangeViewModelSleepTimerButtonColor(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelSleepTimerButtonColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10, bit 0x400: the consumption progress bar's value.
     */
    private boolean onChangeViewModelConsumptionProgress(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelConsumptionProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11, bit 0x800: the sleep timer text's visibility.
     */
    private boolean onChangeViewModelSleepTimerVisibility(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelSleepTimerVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 12, bit 0x1000: a drawable resource id used as the first page indicator's background.
     */
    private boolean onChangeViewModelFirstPagerImage(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelFirstPagerImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13, bit 0x2000: the audiobook feeds the title, the first series entry and three content
     * descriptions. Its bit is also in the playing mask 0x182080, because the play/pause
     * description contains the title.
     */
    private boolean onChangeViewModelAudiobook(androidx.lifecycle.LiveData<com.quanerel.whitelabel.model.ContentModel.AudiobookWithChapters> ViewModelAudiobook, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 14, bit 0x4000: the seek bar's progress.
     */
    private boolean onChangeViewModelPlaybackProgress(androidx.lifecycle.MediatorLiveData<java.lang.Integer> ViewModelPlaybackProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 15, bit 0x8000: a new adapter is set on the cover pager.
     */
    private boolean onChangeViewModelPagerAdapter(androidx.lifecycle.MutableLiveData<androidx.viewpager.widget.PagerAdapter> ViewModelPagerAdapter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 16, bit 0x10000: background of the second page indicator, the counterpart of slot 12.
     */
    private boolean onChangeViewModelSecondPagerImage(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelSecondPagerImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 17, bit 0x20000: the chapter text.
     */
    private boolean onChangeViewModelChapterName(androidx.lifecycle.MediatorLiveData<java.lang.String> ViewModelChapterName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 18, bit 0x40000: the play/pause button's visibility, kept separate from its image and
     * description.
     */
    private boolean onChangeViewModelPlayPauseButtonVisibility(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelPlayPauseButtonVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs one binding pass. It first computes every value whose mask meets the dirty bits, then
     * writes the views in a second phase, so a value read once can feed several views. Values
     * start as null, 0 or false, and that is what the views receive while the model is null.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step. A change that arrives during this pass
        // sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so the whole pass uses one model even if setViewModel runs
        // meanwhile.
        PlayerViewModel viewModel = mViewModel;
        LiveData<String> viewModelElapsedTimeString = null;
        String viewModelElapsedTimeStringGetValue = null;
        LiveData<String> viewModelAudiobookAuthor = null;
        String viewModelAudiobookAuthorGetValue = null;
        LiveData<String> viewModelSleepTimerText = null;
        String viewModelSleepTimerTextGetValue = null;
        String sleepTimerAndroidStringSleepTimer = null;
        LiveData<String> viewModelDurationString = null;
        String viewModelDurationStringGetValue = null;
        LiveData<Integer> viewModelPlayPauseButtonImage = null;
        Integer viewModelPlayPauseButtonImageGetValue = null;
        LiveData<Float> viewModelPlaybackSpeed = null;
        Float viewModelPlaybackSpeedGetValue = null;
        String speedAndroidStringSpeedMultiplier = null;
        OnClickListenerImpl viewModelOnForward15AndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 viewModelOnPlayPauseAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 viewModelOnSpeedAndroidViewViewOnClickListener = null;
        OnClickListenerImpl3 viewModelOnSleepAndroidViewViewOnClickListener = null;
        OnClickListenerImpl4 viewModelOnBack15AndroidViewViewOnClickListener = null;
        OnClickListenerImpl5 viewModelOnChaptersAndroidViewViewOnClickListener = null;
        LiveData<Integer> viewModelSeriesVisibility = null;
        Integer viewModelSeriesVisibilityGetValue = null;
        int seriesVisibility = 0;
        LiveData<Boolean> viewModelPlaying = null;
        Boolean viewModelPlayingGetValue = null;
        boolean playing = false;
        LiveData<Integer> viewModelPagerVisibility = null;
        Integer viewModelPagerVisibilityGetValue = null;
        int pagerVisibility = 0;
        LiveData<Integer> viewModelSleepTimerButtonColor = null;
        Integer viewModelSleepTimerButtonColorGetValue = null;
        int sleepTimerButtonColorRes = 0;
        int sleepTimerButtonColor = 0;
        LiveData<Integer> viewModelConsumptionProgress = null;
        Integer viewModelConsumptionProgressGetValue = null;
        int consumptionProgressValue = 0;
        LiveData<Integer> viewModelSleepTimerVisibility = null;
        Integer viewModelSleepTimerVisibilityGetValue = null;
        int sleepTimerVisibility = 0;
        LiveData<Integer> viewModelFirstPagerImage = null;
        Integer viewModelFirstPagerImageGetValue = null;
        int firstPagerImageRes = 0;
        Drawable firstPagerDrawable = null;
        LiveData<ContentModel.AudiobookWithChapters> viewModelAudiobook = null;
        ContentModel.AudiobookWithChapters viewModelAudiobookGetValue = null;
        String viewModelAudiobookTitle = null;
        List<String> viewModelAudiobookSeries = null;
        String firstSeries = null;
        String titleAndroidStringHeadingDescription = null;
        String coverPagerAndroidStringCoverDescription = null;
        String seekBarAndroidStringSeekDescription = null;
        LiveData<Integer> viewModelPlaybackProgress = null;
        Integer viewModelPlaybackProgressGetValue = null;
        int playbackProgress = 0;
        LiveData<androidx.viewpager.widget.PagerAdapter> viewModelPagerAdapter = null;
        androidx.viewpager.widget.PagerAdapter viewModelPagerAdapterGetValue = null;
        LiveData<Integer> viewModelSecondPagerImage = null;
        Integer viewModelSecondPagerImageGetValue = null;
        int secondPagerImageRes = 0;
        Drawable secondPagerDrawable = null;
        LiveData<String> viewModelChapterName = null;
        String viewModelChapterNameGetValue = null;
        LiveData<Integer> viewModelPlayPauseButtonVisibility = null;
        Integer viewModelPlayPauseButtonVisibilityGetValue = null;
        int playPauseButtonVisibility = 0;
        String playPauseAndroidStringPauseButton = null;
        String playPauseAndroidStringPlayButton = null;
        String playPauseContentDescription = null;

        // 0x1fffff covers bits 0 to 20: every slot plus the model and full-refresh bits. Bits 21
        // and 22 are not in it because they are set only further down.
        if ((dirtyFlags & 0x1fffffL) != 0) {


            // Each block follows the same pattern: fetch the LiveData from the model if there is
            // one, register the slot with it, then read its current value.
            if ((dirtyFlags & 0x180001L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.elapsedTimeString
                        viewModelElapsedTimeString = viewModel.getElapsedTimeString();
                    }
                // Registering null, when the model is null or returns null, leaves the slot with
                // no LiveData. A later change on the old LiveData then no longer marks this
                // binding.
                updateLiveDataRegistration(0, viewModelElapsedTimeString);


                if (viewModelElapsedTimeString != null) {
                    // read viewModel.elapsedTimeString.getValue()
                    viewModelElapsedTimeStringGetValue = viewModelElapsedTimeString.getValue();
                }
            }
            if ((dirtyFlags & 0x180002L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.audiobookAuthor
                        viewModelAudiobookAuthor = viewModel.getAudiobookAuthor();
                    }
                updateLiveDataRegistration(1, viewModelAudiobookAuthor);


                if (viewModelAudiobookAuthor != null) {
                    // read viewModel.audiobookAuthor.getValue()
                    viewModelAudiobookAuthorGetValue = viewModelAudiobookAuthor.getValue();
                }
            }
            if ((dirtyFlags & 0x180004L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.sleepTimerText
                        viewModelSleepTimerText = viewModel.getSleepTimerText();
                    }
                updateLiveDataRegistration(2, viewModelSleepTimerText);


                if (viewModelSleepTimerText != null) {
                    // read viewModel.sleepTimerText.getValue()
                    viewModelSleepTimerTextGetValue = viewModelSleepTimerText.getValue();
                }
                // Formats the timer value into the sleep_timer resource string through the
                // sleepTimer view's resources; the result is applied to the view in the second
                // phase.
                sleepTimerAndroidStringSleepTimer = sleepTimer.getResources().getString(R.string.sleep_timer, viewModelSleepTimerTextGetValue);
            }
            if ((dirtyFlags & 0x180008L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.durationString
                        viewModelDurationString = viewModel.getDurationString();
                    }
                updateLiveDataRegistration(3, viewModelDurationString);


                if (viewModelDurationString != null) {
                    // read viewModel.durationString.getValue()
                    viewModelDurationStringGetValue = viewModelDurationString.getValue();
                }
            }
            if ((dirtyFlags & 0x180010L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.playPauseButtonImage
                        viewModelPlayPauseButtonImage = viewModel.getPlayPauseButtonImage();
                    }
                updateLiveDataRegistration(4, viewModelPlayPauseButtonImage);


                if (viewModelPlayPauseButtonImage != null) {
                    // read viewModel.playPauseButtonImage.getValue()
                    viewModelPlayPauseButtonImageGetValue = viewModelPlayPauseButtonImage.getValue();
                }
            }
            if ((dirtyFlags & 0x180020L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.playbackSpeed
                        viewModelPlaybackSpeed = viewModel.getPlaybackSpeed();
                    }
                updateLiveDataRegistration(5, viewModelPlaybackSpeed);


                if (viewModelPlaybackSpeed != null) {
                    // read viewModel.playbackSpeed.getValue()
                    viewModelPlaybackSpeedGetValue = viewModelPlaybackSpeed.getValue();
                }
                // The same formatting step for the speed button's label, with the boxed speed as
                // the only argument.
                speedAndroidStringSpeedMultiplier = speed.getResources().getString(R.string.speed_multiplier, viewModelPlaybackSpeedGetValue);
            }
            // This mask has no slot bit. Listeners depend only on which model is bound, so they
            // are rebuilt only for a new model or a full refresh.
            if ((dirtyFlags & 0x180000L) != 0) {

                    // With a null model the six locals stay null and the buttons get no click
                    // listener. Otherwise each cached listener is created if missing and pointed
                    // at the current model.
                    if (viewModel != null) {
                        // read viewModel::onForward15
                        viewModelOnForward15AndroidViewViewOnClickListener = (((mViewModelOnForward15AndroidViewViewOnClickListener == null) ? (mViewModelOnForward15AndroidViewViewOnClickListener = new OnClickListenerImpl()) : (mViewModelOnForward15AndroidViewViewOnClickListener)).setValue(viewModel));
                        // read viewModel::onPlayPause
                        viewModelOnPlayPauseAndroidViewViewOnClickListener = (((mViewModelOnPlayPauseAndroidViewViewOnClickListener == null) ? (mViewModelOnPlayPauseAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : (mViewModelOnPlayPauseAndroidViewViewOnClickListener)).setValue(viewModel));
                        // read viewModel::onSpeed
                        viewModelOnSpeedAndroidViewViewOnClickListener = (((mViewModelOnSpeedAndroidViewViewOnClickListener == null) ? (mViewModelOnSpeedAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : (mViewModelOnSpeedAndroidViewViewOnClickListener)).setValue(viewModel));
                        // read viewModel::onSleep
                        viewModelOnSleepAndroidViewViewOnClickListener = (((mViewModelOnSleepAndroidViewViewOnClickListener == null) ? (mViewModelOnSleepAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : (mViewModelOnSleepAndroidViewViewOnClickListener)).setValue(viewModel));
                        // read viewModel::onBack15
                        viewModelOnBack15AndroidViewViewOnClickListener = (((mViewModelOnBack15AndroidViewViewOnClickListener == null) ? (mViewModelOnBack15AndroidViewViewOnClickListener = new OnClickListenerImpl4()) : (mViewModelOnBack15AndroidViewViewOnClickListener)).setValue(viewModel));
                        // read viewModel::onChapters
                        viewModelOnChaptersAndroidViewViewOnClickListener = (((mViewModelOnChaptersAndroidViewViewOnClickListener == null) ? (mViewModelOnChaptersAndroidViewViewOnClickListener = new OnClickListenerImpl5()) : (mViewModelOnChaptersAndroidViewViewOnClickListener)).setValue(viewModel));
                    }
            }
            if ((dirtyFlags & 0x180040L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.seriesVisibility
                        viewModelSeriesVisibility = viewModel.getSeriesVisibility();
                    }
                updateLiveDataRegistration(6, viewModelSeriesVisibility);


                if (viewModelSeriesVisibility != null) {
                    // read viewModel.seriesVisibility.getValue()
                    viewModelSeriesVisibilityGetValue = viewModelSeriesVisibility.getValue();
                }
                // safeUnbox turns a null Integer into 0. For example, an unset seriesVisibility
                // yields 0, which setVisibility treats as View.VISIBLE.
                seriesVisibility = ViewDataBinding.safeUnbox(viewModelSeriesVisibilityGetValue);
            }
            // Mask 0x182080 combines the playing bit 0x80 with the audiobook bit 0x2000, so a
            // title change also rebuilds the description that embeds the title.
            if ((dirtyFlags & 0x182080L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.playing
                        viewModelPlaying = viewModel.getPlaying();
                    }
                updateLiveDataRegistration(7, viewModelPlaying);


                if (viewModelPlaying != null) {
                    // read viewModel.playing.getValue()
                    viewModelPlayingGetValue = viewModelPlaying.getValue();
                }
                // A null Boolean unboxes to false, so a missing value counts as not playing and
                // picks the play description.
                playing = ViewDataBinding.safeUnbox(viewModelPlayingGetValue);
                // Repeats the enclosing block's test, so it always holds here; it leads into the
                // choice of description bit.
                if((dirtyFlags & 0x182080L) != 0) {
                    // choose the pause or play description
                    if(playing) {
                            // Bit 22 asks the later stage to build the pause description. These
                            // bits live only in the local dirtyFlags and never reach mDirtyFlags.
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            // Bit 21 asks for the play description instead; exactly one of the two
                            // is set whenever this block runs.
                            dirtyFlags |= 0x200000L;
                    }
                }
            }
            if ((dirtyFlags & 0x180100L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.pagerVisibility
                        viewModelPagerVisibility = viewModel.getPagerVisibility();
                    }
                updateLiveDataRegistration(8, viewModelPagerVisibility);


                if (viewModelPagerVisibility != null) {
                    // read viewModel.pagerVisibility.getValue()
                    viewModelPagerVisibilityGetValue = viewModelPagerVisibility.getValue();
                }
                // Unboxed to an int for setVisibility; a null value again gives 0.
                pagerVisibility = ViewDataBinding.safeUnbox(viewModelPagerVisibilityGetValue);
            }
            if ((dirtyFlags & 0x180200L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.sleepTimerButtonColor
                        viewModelSleepTimerButtonColor = viewModel.getSleepTimerButtonColor();
                    }
                updateLiveDataRegistration(9, viewModelSleepTimerButtonColor);


                if (viewModelSleepTimerButtonColor != null) {
                    // read viewModel.sleepTimerButtonColor.getValue()
                    viewModelSleepTimerButtonColorGetValue = viewModelSleepTimerButtonColor.getValue();
                }
                // The LiveData carries a colour resource id, not a colour. It is resolved here
                // against the root view's context, so the tint follows that context's resources.
                sleepTimerButtonColorRes = ViewDataBinding.safeUnbox(viewModelSleepTimerButtonColorGetValue);
                // read androidx.core.content.ContextCompat.getColor(getRoot().getContext(), sleepTimerButtonColorRes)
                sleepTimerButtonColor = androidx.core.content.ContextCompat.getColor(getRoot().getContext(), sleepTimerButtonColorRes);
            }
            if ((dirtyFlags & 0x180400L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.consumptionProgress
                        viewModelConsumptionProgress = viewModel.getConsumptionProgress();
                    }
                updateLiveDataRegistration(10, viewModelConsumptionProgress);


                if (viewModelConsumptionProgress != null) {
                    // read viewModel.consumptionProgress.getValue()
                    viewModelConsumptionProgressGetValue = viewModelConsumptionProgress.getValue();
                }
                // A null value unboxes to 0, leaving the progress bar empty.
                consumptionProgressValue = ViewDataBinding.safeUnbox(viewModelConsumptionProgressGetValue);
            }
            if ((dirtyFlags & 0x180800L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.sleepTimerVisibility
                        viewModelSleepTimerVisibility = viewModel.getSleepTimerVisibility();
                    }
                updateLiveDataRegistration(11, viewModelSleepTimerVisibility);


                if (viewModelSleepTimerVisibility != null) {
                    // read viewModel.sleepTimerVisibility.getValue()
                    viewModelSleepTimerVisibilityGetValue = viewModelSleepTimerVisibility.getValue();
                }
                sleepTimerVisibility = ViewDataBinding.safeUnbox(viewModelSleepTimerVisibilityGetValue);
            }
            if ((dirtyFlags & 0x181000L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.firstPagerImage
                        viewModelFirstPagerImage = viewModel.getFirstPagerImage();
                    }
                updateLiveDataRegistration(12, viewModelFirstPagerImage);


                if (viewModelFirstPagerImage != null) {
                    // read viewModel.firstPagerImage.getValue()
                    viewModelFirstPagerImageGetValue = viewModelFirstPagerImage.getValue();
                }
                // As with the colour above, the value is a drawable resource id, resolved through
                // the root context into a Drawable.
                firstPagerImageRes = ViewDataBinding.safeUnbox(viewModelFirstPagerImageGetValue);
                // read androidx.core.content.ContextCompat.getDrawable(getRoot().getContext(), firstPagerImageRes)
                firstPagerDrawable = androidx.core.content.ContextCompat.getDrawable(getRoot().getContext(), firstPagerImageRes);
            }
            // Reads the audiobook for the title, the series and the content descriptions. Its bit
            // 0x2000 also lies in the playing mask, which is why both blocks depend on this slot.
            if ((dirtyFlags & 0x182000L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.audiobook
                        viewModelAudiobook = viewModel.getAudiobook();
                    }
                updateLiveDataRegistration(13, viewModelAudiobook);


                if (viewModelAudiobook != null) {
                    // read viewModel.audiobook.getValue()
                    viewModelAudiobookGetValue = viewModelAudiobook.getValue();
                }


                // With no audiobook, the title and series stay null, and the three descriptions
                // below are built with a null argument.
                if (viewModelAudiobookGetValue != null) {
                    // read viewModel.audiobook.getValue().title
                    viewModelAudiobookTitle = viewModelAudiobookGetValue.getTitle();
                    // read viewModel.audiobook.getValue().series
                    viewModelAudiobookSeries = viewModelAudiobookGetValue.getSeries();
                }
                // Each description is formatted through the resources of the view that will carry
                // it, all with the title as the argument.
                titleAndroidStringHeadingDescription = this.title.getResources().getString(R.string.heading_description, viewModelAudiobookTitle);
                coverPagerAndroidStringCoverDescription = coverPager.getResources().getString(R.string.cover_description, viewModelAudiobookTitle);
                seekBarAndroidStringSeekDescription = seekBar.getResources().getString(R.string.seek_description, viewModelAudiobookTitle);


                // getFromList returns null for an out-of-range index, so an empty series list
                // gives a null first series instead of an exception. Only the first entry is ever
                // shown.
                if (viewModelAudiobookSeries != null) {
                    // read viewModel.audiobook.getValue().series[0]
                    firstSeries = ViewDataBinding.getFromList(viewModelAudiobookSeries, 0);
                }
            }
            if ((dirtyFlags & 0x184000L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.playbackProgress
                        viewModelPlaybackProgress = viewModel.getPlaybackProgress();
                    }
                updateLiveDataRegistration(14, viewModelPlaybackProgress);


                if (viewModelPlaybackProgress != null) {
                    // read viewModel.playbackProgress.getValue()
                    viewModelPlaybackProgressGetValue = viewModelPlaybackProgress.getValue();
                }
                // A null value unboxes to 0, which puts the seek bar at its start.
                playbackProgress = ViewDataBinding.safeUnbox(viewModelPlaybackProgressGetValue);
            }
            if ((dirtyFlags & 0x188000L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.pagerAdapter
                        viewModelPagerAdapter = viewModel.getPagerAdapter();
                    }
                updateLiveDataRegistration(15, viewModelPagerAdapter);


                if (viewModelPagerAdapter != null) {
                    // read viewModel.pagerAdapter.getValue()
                    viewModelPagerAdapterGetValue = viewModelPagerAdapter.getValue();
                }
            }
            if ((dirtyFlags & 0x190000L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.secondPagerImage
                        viewModelSecondPagerImage = viewModel.getSecondPagerImage();
                    }
                updateLiveDataRegistration(16, viewModelSecondPagerImage);


                if (viewModelSecondPagerImage != null) {
                    // read viewModel.secondPagerImage.getValue()
                    viewModelSecondPagerImageGetValue = viewModelSecondPagerImage.getValue();
                }
                // The second indicator goes through the same resolution steps as the first.
                secondPagerImageRes = ViewDataBinding.safeUnbox(viewModelSecondPagerImageGetValue);
                // read androidx.core.content.ContextCompat.getDrawable(getRoot().getContext(), secondPagerImageRes)
                secondPagerDrawable = androidx.core.content.ContextCompat.getDrawable(getRoot().getContext(), secondPagerImageRes);
            }
            if ((dirtyFlags & 0x1a0000L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.chapterName
                        viewModelChapterName = viewModel.getChapterName();
                    }
                updateLiveDataRegistration(17, viewModelChapterName);


                if (viewModelChapterName != null) {
                    // read viewModel.chapterName.getValue()
                    viewModelChapterNameGetValue = viewModelChapterName.getValue();
                }
            }
            if ((dirtyFlags & 0x1c0000L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.playPauseButtonVisibility
                        viewModelPlayPauseButtonVisibility = viewModel.getPlayPauseButtonVisibility();
                    }
                updateLiveDataRegistration(18, viewModelPlayPauseButtonVisibility);


                if (viewModelPlayPauseButtonVisibility != null) {
                    // read viewModel.playPauseButtonVisibility.getValue()
                    viewModelPlayPauseButtonVisibilityGetValue = viewModelPlayPauseButtonVisibility.getValue();
                }
                playPauseButtonVisibility = ViewDataBinding.safeUnbox(viewModelPlayPauseButtonVisibilityGetValue);
            }
        }
        // batch finished

        if ((dirtyFlags & 0x600000L) != 0) {

                // This stage runs only when bit 21 or 22 was set above, that is, when the playing
                // block ran. It reads the audiobook again because the playing block can run
                // without the audiobook block. For example, with only 0x80 dirty, 0x80 & 0x182000
                // is 0, so no title was read yet.
                if (viewModel != null) {
                    // read viewModel.audiobook
                    viewModelAudiobook = viewModel.getAudiobook();
                }
                // Registers slot 13 again with the same LiveData; when the audiobook block already
                // ran, this repeats that registration.
                updateLiveDataRegistration(13, viewModelAudiobook);


                if (viewModelAudiobook != null) {
                    // read viewModel.audiobook.getValue()
                    viewModelAudiobookGetValue = viewModelAudiobook.getValue();
                }


                if (viewModelAudiobookGetValue != null) {
                    // read viewModel.audiobook.getValue().title
                    viewModelAudiobookTitle = viewModelAudiobookGetValue.getTitle();
                }
            // Bit 22 (playing): the pause_button string is formatted with the title.
            if ((dirtyFlags & 0x400000L) != 0) {
                playPauseAndroidStringPauseButton = playPause.getResources().getString(R.string.pause_button, viewModelAudiobookTitle);
            }
            // Bit 21 (not playing): the play_button string is formatted with the title, and the
            // pause string stays null.
            if ((dirtyFlags & 0x200000L) != 0) {
                playPauseAndroidStringPlayButton = playPause.getResources().getString(R.string.play_button, viewModelAudiobookTitle);
            }
        }

        // Kept as a named value because the description is chosen here and applied further down
        // under the same test. Worked example: with only bit 0x80 dirty, 0x80 & 0x182080 is 0x80,
        // so the description is rebuilt and reapplied.
        final long playingDirty = dirtyFlags & 0x182080L;
        if (playingDirty != 0) {

                // read viewModel.playing.getValue() ? pause description : play description
                playPauseContentDescription = ((playing) ? (playPauseAndroidStringPauseButton) : (playPauseAndroidStringPlayButton));
        }
        // batch finished
        if ((dirtyFlags & 0x180002L) != 0) {
            // From here on, each view is written only when its block's mask met the dirty bits, so
            // views whose values did not change keep their current contents.
            TextViewBindingAdapter.setText(this.authorName, viewModelAudiobookAuthorGetValue);
        }
        if ((dirtyFlags & 0x180000L) != 0) {
            // All six listeners are replaced together; with a null model every button receives
            // null.
            this.back15.setOnClickListener(viewModelOnBack15AndroidViewViewOnClickListener);
            this.chaptersButton.setOnClickListener(viewModelOnChaptersAndroidViewViewOnClickListener);
            this.forward15.setOnClickListener(viewModelOnForward15AndroidViewViewOnClickListener);
            this.playPause.setOnClickListener(viewModelOnPlayPauseAndroidViewViewOnClickListener);
            this.sleepTimerButton.setOnClickListener(viewModelOnSleepAndroidViewViewOnClickListener);
            this.speed.setOnClickListener(viewModelOnSpeedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x1a0000L) != 0) {
            TextViewBindingAdapter.setText(this.chapterInfo, viewModelChapterNameGetValue);
        }
        if ((dirtyFlags & 0x180400L) != 0) {
            this.consumptionProgress.setProgress(consumptionProgressValue);
        }
        if ((dirtyFlags & 0x188000L) != 0) {
            // Runs only for a new adapter value, a new model or a full refresh; a null adapter
            // value is passed straight to the pager.
            this.coverPager.setAdapter(viewModelPagerAdapterGetValue);
        }
        // The three content descriptions and the title and series texts share the audiobook mask,
        // so they always update together.
        if ((dirtyFlags & 0x182000L) != 0) {
            // api target 4
            if(getBuildSdkInt() >= 4) {

                this.coverPager.setContentDescription(coverPagerAndroidStringCoverDescription);
                this.seekBar.setContentDescription(seekBarAndroidStringSeekDescription);
                this.title.setContentDescription(titleAndroidStringHeadingDescription);
            }
            // A null first series leaves the series text empty; the view's visibility is set
            // separately, from slot 6.
            TextViewBindingAdapter.setText(this.series, firstSeries);
            TextViewBindingAdapter.setText(this.title, viewModelAudiobookTitle);
        }
        if ((dirtyFlags & 0x180001L) != 0) {
            TextViewBindingAdapter.setText(this.elapsedTime, viewModelElapsedTimeStringGetValue);
        }
        if ((dirtyFlags & 0x181000L) != 0) {
            // The indicator's background is replaced with the resolved drawable.
            ViewBindingAdapter.setBackground(this.firstPageIndicator, firstPagerDrawable);
        }
        if ((dirtyFlags & 0x180100L) != 0) {
            this.pagerIndicator.setVisibility(pagerVisibility);
        }
        // api target 4
        if (playingDirty != 0 && getBuildSdkInt() >= 4) {

            // Applies the description chosen from the playing flag. It is gated on playingDirty,
            // so an audiobook change refreshes it as well.
            this.playPause.setContentDescription(playPauseContentDescription);
        }
        if ((dirtyFlags & 0x1c0000L) != 0) {
            // The visibility comes from its own slot and does not depend on the playing flag.
            this.playPause.setVisibility(playPauseButtonVisibility);
        }
        if ((dirtyFlags & 0x180010L) != 0) {
            // Passes the boxed image value, which can be null, to the project's loadCover adapter.
            BindingAdaptersKt.loadCover(this.playPause, viewModelPlayPauseButtonImageGetValue);
        }
        if ((dirtyFlags & 0x190000L) != 0) {
            ViewBindingAdapter.setBackground(this.secondPageIndicator, secondPagerDrawable);
        }
        if ((dirtyFlags & 0x184000L) != 0) {
            // The unboxed playback progress goes to the seek bar through the library's SeekBar
            // adapter.
            SeekBarBindingAdapter.setProgress(this.seekBar, playbackProgress);
        }
        if ((dirtyFlags & 0x180040L) != 0) {
            this.series.setVisibility(seriesVisibility);
        }
        if ((dirtyFlags & 0x180004L) != 0) {
            // The formatted timer string is applied whatever the view's visibility; the next block
            // sets that visibility on its own mask.
            TextViewBindingAdapter.setText(this.sleepTimer, sleepTimerAndroidStringSleepTimer);
        }
        if ((dirtyFlags & 0x180800L) != 0) {
            this.sleepTimer.setVisibility(sleepTimerVisibility);
        }
        // api target 21
        if ((dirtyFlags & 0x180200L) != 0 && getBuildSdkInt() >= 21) {

            // The resolved colour becomes a single-colour ColorStateList tint. The call is gated
            // on API level 21, so on older devices no tint is applied.
            this.sleepTimerButton.setImageTintList(Converters.convertColorToColorStateList(sleepTimerButtonColor));
        }
        if ((dirtyFlags & 0x180020L) != 0) {
            TextViewBindingAdapter.setText(this.speed, speedAndroidStringSpeedMultiplier);
        }
        if ((dirtyFlags & 0x180008L) != 0) {
            TextViewBindingAdapter.setText(this.totalTime, viewModelDurationStringGetValue);
        }
    }

    /**
     * Listener utility class that holds a reference to a PlayerViewModel instance.
     */

    public static class OnClickListenerImpl implements View.OnClickListener{

        /**
         * The model that clicks are forwarded to; it is set through setValue each time a pass
         * binds a model.
         */
        private PlayerViewModel value;
        @Override
        public void onClick(View arg0) { 
            // Passes the clicked view to the model's forward action. value is non-null whenever
            // this listener is attached, because setValue returns null for a null model and the
            // button then gets no listener.
            value.onForward15(arg0); 
        }

        public OnClickListenerImpl setValue(PlayerViewModel value){
            this.value = value;
            // Returning null for a null model lets the caller attach no listener at all, while the
            // field itself still records the null.
            return value == null ? null : this;
        }
    }

    /**
     * Listener utility class that holds a reference to a PlayerViewModel instance.
     */

    public static class OnClickListenerImpl1 implements View.OnClickListener{

        /**
         * Same role as the forward listener's field, for the play/pause button.
         */
        private PlayerViewModel value;
        @Override
        public void onClick(View arg0) { 
            // Forwards the clicked view to the model's play/pause action.
            value.onPlayPause(arg0); 
        }

        public OnClickListenerImpl1 setValue(PlayerViewModel value){
            this.value = value;
            // Same null rule as the forward listener: a null model yields no listener.
            return value == null ? null : this;
        }
    }

    /**
     * Listener utility class that holds a reference to a PlayerViewModel instance.
     */

    public static class OnClickListenerImpl2 implements View.OnClickListener{

        /**
         * Holds the model for the speed button's clicks.
         */
        private PlayerViewModel value;
        @Override
        public void onClick(View arg0) { 
            // Forwards the clicked view to the model's speed action.
            value.onSpeed(arg0); 
        }

        public OnClickListenerImpl2 setValue(PlayerViewModel value){
            this.value = value;
            // Returns this listener only when a model was given.
            return value == null ? null : this;
        }
    }

    /**
     * Listener utility class that holds a reference to a PlayerViewModel instance.
     */

    public static class OnClickListenerImpl3 implements View.OnClickListener{

        /**
         * Holds the model for the sleep timer button's clicks.
         */
        private PlayerViewModel value;
        @Override
        public void onClick(View arg0) { 
            // Forwards the clicked view to the model's sleep action; this listener is attached to
            // sleepTimerButton.
            value.onSleep(arg0); 
        }

        public OnClickListenerImpl3 setValue(PlayerViewModel value){
            this.value = value;
            // A null model gives a null result, so the sleep timer button is left without a
            // listener.
            return value == null ? null : this;
        }
    }

    /**
     * Listener utility class that holds a reference to a PlayerViewModel instance.
     */

    public static class OnClickListenerImpl4 implements View.OnClickListener{

        /**
         * Holds the model for the back15 button's clicks.
         */
        private PlayerViewModel value;
        @Override
        public void onClick(View arg0) { 
            // Forwards the clicked view to the model's back action.
            value.onBack15(arg0); 
        }

        public OnClickListenerImpl4 setValue(PlayerViewModel value){
            this.value = value;
            // Same null rule as the other listeners.
            return value == null ? null : this;
        }
    }

    /**
     * Listener utility class that holds a reference to a PlayerViewModel instance.
     */

    public static class OnClickListenerImpl5 implements View.OnClickListener{

        /**
         * Holds the model for the chapters button's clicks.
         */
        private PlayerViewModel value;
        @Override
        public void onClick(View arg0) { 
            // Forwards the clicked view to the model's chapters action; this listener is attached
            // to chaptersButton.
            value.onChapters(arg0); 
        }

        public OnClickListenerImpl5 setValue(PlayerViewModel value){
            this.value = value;
            // A null model gives a null result, so chaptersButton is left without a listener.
            return value == null ? null : this;
        }
    }
}
