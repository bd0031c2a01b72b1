/*
 * Binds a DetailsViewModel to the views of the details screen. It finds the views once, watches 21
 * LiveData values the view model exposes, and pushes their current values into text, visibility,
 * progress bars, images, content descriptions and click listeners. Each watched value owns one bit
 * in mDirtyFlags, with bit 0x200000 for a newly set view model and bit 0x400000 for a full
 * refresh. Change callbacks such as onFieldChange, setViewModel and invalidateAll only set bits
 * and ask for a rebind. executeBindings later takes and clears those bits under the object lock,
 * re-reads and re-registers only the LiveData whose bits are set, and writes only to the views
 * those bits feed; four small listener classes forward clicks to the view model.
 */
package com.quanerel.whitelabel.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quanerel.whitelabel.BR;
import com.quanerel.whitelabel.R;
import com.quanerel.whitelabel.util.BindingAdaptersKt;

/**
 * Subclass that holds the mutable binding state: the cached listener objects and the dirty-bit
 * word. The view fields and mViewModel live in FragmentDetailsBinding, and this class fills and
 * refreshes them.
 */
public class FragmentDetailsBindingImpl extends FragmentDetailsBinding  {

    /**
     * No included sub-layouts are mapped, so mapBindings receives null for that argument.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of eight views to fixed slots 23 through 30 of the bindings array. Those slots
     * are the ones the private constructor casts to the guidelines, the barrier, the cover card
     * and the summary label. None of those views has a bound expression, so no setTag(null) call
     * below touches them.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The slot numbers must match the indices cast in the private constructor. Changing one
        // here without changing the other would hand the wrong view, or a wrong type, to the
        // superclass.
        sViewsWithIds.put(com.quanerel.whitelabel.R.id.leftGuideline, 23);
        sViewsWithIds.put(com.quanerel.whitelabel.R.id.leftCoverGuideline, 24);
        sViewsWithIds.put(com.quanerel.whitelabel.R.id.midpointGuideline, 25);
        sViewsWithIds.put(com.quanerel.whitelabel.R.id.rightCoverGuideline, 26);
        sViewsWithIds.put(com.quanerel.whitelabel.R.id.rightGuideline, 27);
        sViewsWithIds.put(com.quanerel.whitelabel.R.id.coverCard, 28);
        sViewsWithIds.put(com.quanerel.whitelabel.R.id.actionViewBarrier, 29);
        sViewsWithIds.put(com.quanerel.whitelabel.R.id.summaryLabel, 30);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // listeners
    private OnClickListenerImpl3 mDownloadListener;
    /**
     * Each listener field starts null and is created the first time executeBindings binds a
     * non-null view model. After that the same instance is reused, and only the view model it
     * holds is swapped.
     */
    private OnClickListenerImpl mToggleSummaryListener;
    private OnClickListenerImpl2 mPlayPauseListener;
    private OnClickListenerImpl1 mChapterListener;
    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * Public entry point used when inflating. It asks mapBindings to walk the root's view tree and
     * collect the views into a 31-slot array, indices 0 through 30. Slots 0 to 22 hold views
     * located by their binding tags, and slots 23 to 30 hold the views found through the
     * sViewsWithIds table.
     */
    public FragmentDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled array and passes each view to the superclass constructor in the order
     * that constructor declares its fields. The numeric index chosen for each cast must match the
     * slot the view was placed in.
     */
    private FragmentDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 21 is the number of observable values this binding can register, matching
        // localFieldId 0 through 20 in onFieldChange and the first argument of each
        // updateLiveDataRegistration call.
        super(bindingComponent, root, 21
            , (android.widget.TextView) bindings[19]
            , (androidx.constraintlayout.widget.Barrier) bindings[29]
            , (android.view.View) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.TextView) bindings[21]
            , (android.widget.ImageView) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[28]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageButton) bindings[8]
            , (com.quanerel.whitelabel.ui.DownloadProgressView) bindings[7]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[14]
            , (android.widget.Button) bindings[18]
            , (androidx.constraintlayout.widget.Guideline) bindings[24]
            , (androidx.constraintlayout.widget.Guideline) bindings[23]
            , (android.widget.ImageButton) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[25]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[20]
            , (androidx.constraintlayout.widget.Guideline) bindings[26]
            , (androidx.constraintlayout.widget.Guideline) bindings[27]
            , (android.widget.TextView) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[13]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tag each bound view carried so it could be located, now that the view is held
        // in a field; this runs for every view that has a bound expression.
        this.abridgementType.setTag(null);
        this.actionViewBottom.setTag(null);
        this.authorName.setTag(null);
        this.chapterButton.setTag(null);
        this.chapters.setTag(null);
        this.consumptionProgress.setTag(null);
        this.copyright.setTag(null);
        this.cover.setTag(null);
        this.descriptionBody.setTag(null);
        this.downloadButton.setTag(null);
        this.downloadProgress.setTag(null);
        this.duration.setTag(null);
        this.fileSize.setTag(null);
        this.genre.setTag(null);
        this.inlineDownloadButton.setTag(null);
        this.listenButton.setTag(null);
        // The root ScrollView is kept only in this class. It still gets its tag cleared so the tag
        // is not left over after mapping.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.narratorName.setTag(null);
        this.publisherName.setTag(null);
        this.releaseDate.setTag(null);
        this.series.setTag(null);
        this.summaryButton.setTag(null);
        this.title.setTag(null);
        // Stores this binding on the root view, so the binding can be looked up again from that
        // view.
        setRootTag(root);
        // Schedules a first binding pass with every block enabled, so the views get values even
        // before any LiveData reports a change.
        invalidateAll();
    }

    /**
     * Forces the next executeBindings to refresh every view, re-read every LiveData and rebuild
     * the listeners.
     */
    @Override
    public void invalidateAll() {
        // The lock is the same monitor that executeBindings uses when it snapshots the flags, so a
        // reset cannot interleave with that read-and-clear step.
        synchronized(this) {
                // Plain assignment instead of OR. It is enough because bit 0x400000 is part of
                // every mask in executeBindings, so any pending field bits would be redundant.
                mDirtyFlags = 0x400000L;
        }
        // Asks the base class to run executeBindings later instead of binding inline.
        requestRebind();
    }

    /**
     * Reports whether a rebind is outstanding by checking for any set dirty bit. The check is done
     * under the lock so it sees the latest value written by the change callbacks.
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
     * Generic setter used when the binding variable is set by numeric id. Only id 5 is recognised,
     * and the result tells the caller whether the variable belongs to this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5 is the id of the viewModel variable
        if (5 == variableId) {
            // The cast throws ClassCastException if a non-null object of another type is passed
            // under id 5. A null value is accepted and stored, which clears the view model.
            setViewModel((com.quanerel.whitelabel.ui.viewmodel.DetailsViewModel) variable);
        }
        else {
            // Any other id leaves all state untouched. Returning false lets the caller tell that
            // this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Replaces the view model and schedules a full rebind. The LiveData of the old view model are
     * swapped for the new one's inside executeBindings through updateLiveDataRegistration, not
     * here.
     */
    @Override
    public void setViewModel(@Nullable com.quanerel.whitelabel.ui.viewmodel.DetailsViewModel ViewModel) {
        // Assigned before the flag is set, so the executeBindings pass triggered below reads the
        // new object when it copies mViewModel.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x200000 is in every mask of executeBindings. That makes the next pass re-read
            // all 21 LiveData, rebuild the four listeners and refresh every view. The OR keeps any
            // bits that are already pending.
            mDirtyFlags |= 0x200000L;
        }
        // Tells observers of this binding that property 5, the view model, changed.
        notifyPropertyChanged(5);
        // Schedules executeBindings. Several setter or change calls before it runs collapse into
        // one pass because their bits accumulate in mDirtyFlags.
        super.requestRebind();
    }

    /**
     * Called when a registered LiveData reports a change. localFieldId is the slot given to
     * updateLiveDataRegistration, so case N must handle the same LiveData that executeBindings
     * registers under N. A true result tells the base class to schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The casts rely on that slot numbering. Registering a LiveData of another element type
        // under an existing slot would fail with ClassCastException here.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDownloadProgressVisibility((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelAudiobookAuthor((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelLicenseRequiredVisibility((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelAudiobookDescription((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelCoverURL((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelSavedPositionPercentage((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 6 :
                return onChangeViewModelAudiobookSize((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModelDownloadButtonText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelDescMaxLines((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 9 :
                return onChangeViewModelConsumptionProgressVisibility((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 10 :
                return onChangeViewModelPlaybackButtonImage((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 11 :
                return onChangeViewModelAudiobook((androidx.lifecycle.MutableLiveData<com.quanerel.whitelabel.model.ContentModel.AudiobookWithChapters>) object, fieldId);
            case 12 :
                return onChangeViewModelIsFullSummary((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 13 :
                return onChangeViewModelAudiobookDuration((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 14 :
                return onChangeViewModelDownloadButtonStatusText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 15 :
                return onChangeViewModelCopyrightVisibility((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 16 :
                return onChangeViewModelChapterCount((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 17 :
                return onChangeViewModelPlaybackButtonContentDescription((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 18 :
                return onChangeViewModelAudiobookNarrator((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 19 :
                return onChangeViewModelDownloadProgress((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
            case 20 :
                return onChangeViewModelDownloadButtonImage((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
        }
        // An unknown slot marks nothing and asks for no rebind.
        return false;
    }
    /**
     * Slot 0: sets bit 0x1, which only the 0x600001 masks test, so only the download progress
     * bar's visibility is refreshed. Any fieldId other than BR._all is ignored and returns false.
     */
    private boolean onChangeViewModelDownloadProgressVisibility(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelDownloadProgressVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1: bit 0x2 drives the author text only.
     */
    private boolean onChangeViewModelAudiobookAuthor(androidx.lifecycle.LiveData<java.lang.String> ViewModelAudiobookAuthor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2: bit 0x4 drives the visibility of five views together: the bottom action view, the
     * chapter, download, inline download and listen buttons.
     */
    private boolean onChangeViewModelLicenseRequiredVisibility(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelLicenseRequiredVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3: bit 0x8 refreshes the description body text. Its maximum line count uses a separate
     * bit.
     */
    private boolean onChangeViewModelAudiobookDescription(androidx.lifecycle.LiveData<java.lang.String> ViewModelAudiobookDescription, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4: bit 0x10 re-runs loadCover for the cover image with the new URL.
     */
    private boolean onChangeViewModelCoverURL(androidx.lifecycle.LiveData<java.lang.String> ViewModelCoverURL, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5: bit 0x20 updates the progress value of the consumption progress bar, which is
     * separate from its visibility bit 0x200.
     */
    private boolean onChangeViewModelSavedPositionPercentage(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelSavedPositionPercentage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6: bit 0x40 re-formats the file size header string with the new size text.
     */
    private boolean onChangeViewModelAudiobookSize(androidx.lifecycle.LiveData<java.lang.String> ViewModelAudiobookSize, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7: bit 0x80 updates the text of the inline download button.
     */
    private boolean onChangeViewModelDownloadButtonText(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDownloadButtonText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8: bit 0x100 updates the maximum number of lines the description body may show.
     */
    private boolean onChangeViewModelDescMaxLines(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelDescMaxLines, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9: bit 0x200 updates the visibility of the consumption progress bar.
     */
    private boolean onChangeViewModelConsumptionProgressVisibility(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelConsumptionProgressVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10: bit 0x400 passes the new image value for the listen button to loadCover.
     */
    private boolean onChangeViewModelPlaybackButtonImage(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelPlaybackButtonImage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11: bit 0x800 re-reads the whole audiobook object. It refreshes seven texts and two
     * content descriptions that are derived from its fields.
     */
    private boolean onChangeViewModelAudiobook(androidx.lifecycle.MutableLiveData<com.quanerel.whitelabel.model.ContentModel.AudiobookWithChapters> ViewModelAudiobook, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 12: bit 0x1000 re-chooses between the hide and show summary strings for the summary
     * button.
     */
    private boolean onChangeViewModelIsFullSummary(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsFullSummary, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13: bit 0x2000 re-formats the runtime header string with the duration text.
     */
    private boolean onChangeViewModelAudiobookDuration(androidx.lifecycle.LiveData<java.lang.String> ViewModelAudiobookDuration, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 14: bit 0x4000 updates the content description shared by both download buttons.
     */
    private boolean onChangeViewModelDownloadButtonStatusText(androidx.lifecycle.LiveData<java.lang.String> ViewModelDownloadButtonStatusText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCopyrightVisibility(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelCopyrightVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 16: bit 0x10000 re-formats the chapters header with the chapter count.
     */
    private boolean onChangeViewModelChapterCount(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelChapterCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 17: bit 0x20000 updates the listen button's content description.
     */
    private boolean onChangeViewModelPlaybackButtonContentDescription(androidx.lifecycle.LiveData<java.lang.String> ViewModelPlaybackButtonContentDescription, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 18: bit 0x40000 updates the narrator text.
     */
    private boolean onChangeViewModelAudiobookNarrator(androidx.lifecycle.LiveData<java.lang.String> ViewModelAudiobookNarrator, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 19: bit 0x80000 pushes the new float progress into the download progress view.
     */
    private boolean onChangeViewModelDownloadProgress(androidx.lifecycle.MutableLiveData<java.lang.Float> ViewModelDownloadProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 20: bit 0x100000 passes the new image value for the download button to loadCover.
     */
    private boolean onChangeViewModelDownloadButtonImage(androidx.lifecycle.LiveData<java.lang.Integer> ViewModelDownloadButtonImage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs one binding pass in two phases. First it reads every value whose dirty bit is set, and
     * re-registers the LiveData it came from. Then it writes those values into the views guarded
     * by the same masks. For example, if only the chapter count changed, dirtyFlags is 0x10000:
     * the 0x610000 checks match, while 0x600000 and the other masks give zero, so only the
     * chapters text is touched.
     */
    @Override
    protected void executeBindings() {
        // The lock makes the read and the clear one atomic step. A change that arrives while this
        // pass is writing to the views sets a fresh bit in mDirtyFlags and gets its own pass,
        // instead of being wiped out by a clear done at the end.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local starts as null, 0, 0.0F or false. If the view model or a LiveData is null,
        // the write phase pushes those defaults into the views instead of skipping them.
        java.lang.String viewModelAudiobookAuthorGetValue = null;
        java.lang.String viewModelDownloadButtonStatusTextGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelAudiobookDuration = null;
        int viewModelDescMaxLinesUnbox = 0;
        java.lang.Integer viewModelDescMaxLinesGetValue = null;
        java.lang.String viewModelPlaybackButtonContentDescriptionGetValue = null;
        androidx.lifecycle.LiveData<com.quanerel.whitelabel.model.ContentModel.AudiobookWithChapters> viewModelAudiobook = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelAudiobookDescription = null;
        java.lang.String viewModelAudiobookDescriptionGetValue = null;
        java.lang.String viewModelCoverURLGetValue = null;
        int viewModelSavedPositionPercentageUnbox = 0;
        java.lang.Integer viewModelSavedPositionPercentageGetValue = null;
        int viewModelLicenseRequiredVisibilityUnbox = 0;
        java.lang.Integer viewModelLicenseRequiredVisibilityGetValue = null;
        java.lang.String stringFileSizeHeader = null;
        com.quanerel.whitelabel.model.ContentModel.AudiobookWithChapters viewModelAudiobookGetValue = null;
        java.util.List<java.lang.String> viewModelAudiobookGetValueSeries = null;
        java.lang.String viewModelAudiobookGetValuePublisher = null;
        java.lang.String viewModelAudiobookGetValueStreetDate = null;
        java.lang.String viewModelAudiobookGetValueAbridgement = null;
        java.lang.String viewModelAudiobookGetValueCopyright = null;
        java.lang.String viewModelAudiobookGetValueGenre = null;
        java.lang.String viewModelAudiobookGetValueTitle = null;
        java.lang.String viewModelAudiobookGetValueSeriesGetZero = null;
        java.lang.String stringPublisherHeader = null;
        java.lang.String stringReleaseHeader = null;
        java.lang.String stringAbridgementHeader = null;
        java.lang.String stringCopyrightHeader = null;
        java.lang.String stringGenreHeader = null;
        java.lang.String stringHeadingDescription = null;
        java.lang.String stringCoverDescription = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelDescMaxLines = null;
        int viewModelConsumptionProgressVisibilityUnbox = 0;
        java.lang.Integer viewModelConsumptionProgressVisibilityGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelAudiobookNarrator = null;
        java.lang.String viewModelAudiobookNarratorGetValue = null;
        java.lang.Integer viewModelChapterCountGetValue = null;
        int viewModelCopyrightVisibilityUnbox = 0;
        java.lang.Integer viewModelCopyrightVisibilityGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelDownloadButtonStatusText = null;
        // Copied once so the whole pass works on one view model even if setViewModel replaces it
        // while this pass runs.
        com.quanerel.whitelabel.ui.viewmodel.DetailsViewModel viewModel = mViewModel;
        java.lang.String viewModelAudiobookSizeGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsFullSummary = null;
        java.lang.Boolean viewModelIsFullSummaryGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsFullSummaryGetValue = false;
        java.lang.String stringSummaryButton = null;
        java.lang.String viewModelAudiobookDurationGetValue = null;
        int viewModelDownloadProgressVisibilityUnbox = 0;
        java.lang.Integer viewModelDownloadProgressVisibilityGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelLicenseRequiredVisibility = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelDownloadProgressVisibility = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelDownloadButtonImage = null;
        java.lang.Integer viewModelDownloadButtonImageGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelDownloadButtonText = null;
        java.lang.String viewModelDownloadButtonTextGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelPlaybackButtonContentDescription = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelSavedPositionPercentage = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelAudiobookSize = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelAudiobookAuthor = null;
        java.lang.String stringRuntimeHeader = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelPlaybackButtonImage = null;
        java.lang.Integer viewModelPlaybackButtonImageGetValue = null;
        java.lang.String stringChaptersHeader = null;
        OnClickListenerImpl viewModelToggleSummaryListener = null;
        OnClickListenerImpl1 viewModelOnChapterListener = null;
        OnClickListenerImpl2 viewModelOnPlayPauseListener = null;
        OnClickListenerImpl3 viewModelOnDownloadListener = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelConsumptionProgressVisibility = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelChapterCount = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelCopyrightVisibility = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelCoverURL = null;
        androidx.lifecycle.MutableLiveData<java.lang.Float> viewModelDownloadProgress = null;
        java.lang.Float viewModelDownloadProgressGetValue = null;
        float viewModelDownloadProgressUnbox = 0.0F;

        // 0x7fffff covers bits 0 through 22, every bit any callback sets. With no bit set, the
        // read phase is skipped and every write check below is also false.
        if ((dirtyFlags & 0x7fffffL) != 0) {


            // Each mask is the block's own field bit ORed with 0x600000, the view-model-changed
            // and invalidate-all bits. That makes the block run either for its own LiveData change
            // or for any full refresh.
            if ((dirtyFlags & 0x600001L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.downloadProgressVisibility
                        viewModelDownloadProgressVisibility = viewModel.getDownloadProgressVisibility();
                    }
                    // Registers an observer on the LiveData now in slot 0, which makes later
                    // changes to it reach onFieldChange case 0. When the view model has changed,
                    // this also moves the observer off the previous LiveData; a null LiveData
                    // leaves the slot with nothing to observe.
                    updateLiveDataRegistration(0, viewModelDownloadProgressVisibility);


                    if (viewModelDownloadProgressVisibility != null) {
                        // read viewModel.downloadProgressVisibility.getValue()
                        viewModelDownloadProgressVisibilityGetValue = viewModelDownloadProgressVisibility.getValue();
                    }
                    // safeUnbox turns a null Integer into 0. For a visibility value, 0 is
                    // View.VISIBLE, so a missing value shows the view.
                    viewModelDownloadProgressVisibilityUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDownloadProgressVisibilityGetValue);
            }
            // Strings are not unboxed. A null author passes straight to setText.
            if ((dirtyFlags & 0x600002L) != 0) {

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
            // The single license visibility value read here is applied to five views in the write
            // phase.
            if ((dirtyFlags & 0x600004L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.licenseRequiredVisibility
                        viewModelLicenseRequiredVisibility = viewModel.getLicenseRequiredVisibility();
                    }
                    updateLiveDataRegistration(2, viewModelLicenseRequiredVisibility);


                    if (viewModelLicenseRequiredVisibility != null) {
                        // read viewModel.licenseRequiredVisibility.getValue()
                        viewModelLicenseRequiredVisibilityGetValue = viewModelLicenseRequiredVisibility.getValue();
                    }
                    viewModelLicenseRequiredVisibilityUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelLicenseRequiredVisibilityGetValue);
            }
            // Matches only when the view model changed or all bindings were invalidated. A change
            // to a single LiveData never rebuilds the click listeners.
            if ((dirtyFlags & 0x600000L) != 0) {

                if (viewModel != null) {
                    // read viewModel::toggleSummary
                    if (mToggleSummaryListener == null) {
                        // Created once and kept in the field. Later passes only call setValue with
                        // the current view model.
                        mToggleSummaryListener = new OnClickListenerImpl();
                    }
                    // setValue stores the view model and returns the listener itself, or null when
                    // the view model is null. That null is what detaches the click handler in the
                    // write phase.
                    viewModelToggleSummaryListener = mToggleSummaryListener.setValue(viewModel);
                }
                if (viewModel != null) {
                    // read viewModel::onChapter
                    if (mChapterListener == null) {
                        mChapterListener = new OnClickListenerImpl1();
                    }
                    viewModelOnChapterListener = mChapterListener.setValue(viewModel);
                }
                if (viewModel != null) {
                    // read viewModel::onPlayPause
                    if (mPlayPauseListener == null) {
                        mPlayPauseListener = new OnClickListenerImpl2();
                    }
                    viewModelOnPlayPauseListener = mPlayPauseListener.setValue(viewModel);
                }
                if (viewModel != null) {
                    // read viewModel::onDownload
                    if (mDownloadListener == null) {
                        mDownloadListener = new OnClickListenerImpl3();
                    }
                    viewModelOnDownloadListener = mDownloadListener.setValue(viewModel);
                }
            }
            // The description text block. The max-lines block at 0x600100 is separate, so text and
            // line limit refresh independently.
            if ((dirtyFlags & 0x600008L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.audiobookDescription
                        viewModelAudiobookDescription = viewModel.getAudiobookDescription();
                    }
                    updateLiveDataRegistration(3, viewModelAudiobookDescription);


                    if (viewModelAudiobookDescription != null) {
                        // read viewModel.audiobookDescription.getValue()
                        viewModelAudiobookDescriptionGetValue = viewModelAudiobookDescription.getValue();
                    }
            }
            // The cover URL is passed on as a String, which picks the String form of loadCover
            // used for the cover image.
            if ((dirtyFlags & 0x600010L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.coverURL
                        viewModelCoverURL = viewModel.getCoverURL();
                    }
                    updateLiveDataRegistration(4, viewModelCoverURL);


                    if (viewModelCoverURL != null) {
                        // read viewModel.coverURL.getValue()
                        viewModelCoverURLGetValue = viewModelCoverURL.getValue();
                    }
            }
            // The saved position becomes an int through safeUnbox, so a null value sets the
            // progress bar to 0.
            if ((dirtyFlags & 0x600020L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.savedPositionPercentage
                        viewModelSavedPositionPercentage = viewModel.getSavedPositionPercentage();
                    }
                    updateLiveDataRegistration(5, viewModelSavedPositionPercentage);


                    if (viewModelSavedPositionPercentage != null) {
                        // read viewModel.savedPositionPercentage.getValue()
                        viewModelSavedPositionPercentageGetValue = viewModelSavedPositionPercentage.getValue();
                    }
                    // A null Integer becomes 0 here, so the bar shows no progress rather than
                    // throwing.
                    viewModelSavedPositionPercentageUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSavedPositionPercentageGetValue);
            }
            // The size is fetched and, below, formatted into the file size header in the same
            // block. A size change therefore re-formats only that header.
            if ((dirtyFlags & 0x600040L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.audiobookSize
                        viewModelAudiobookSize = viewModel.getAudiobookSize();
                    }
                    updateLiveDataRegistration(6, viewModelAudiobookSize);


                    if (viewModelAudiobookSize != null) {
                        // read viewModel.audiobookSize.getValue()
                        viewModelAudiobookSizeGetValue = viewModelAudiobookSize.getValue();
                    }


                    // read @string/filesize_header
                    stringFileSizeHeader = fileSize.getResources().getString(R.string.filesize_header, viewModelAudiobookSizeGetValue);
            }
            // The text for the inline download button; its content description comes from a
            // separate LiveData in slot 14.
            if ((dirtyFlags & 0x600080L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.downloadButtonText
                        viewModelDownloadButtonText = viewModel.getDownloadButtonText();
                    }
                    updateLiveDataRegistration(7, viewModelDownloadButtonText);


                    if (viewModelDownloadButtonText != null) {
                        // read viewModel.downloadButtonText.getValue()
                        viewModelDownloadButtonTextGetValue = viewModelDownloadButtonText.getValue();
                    }
            }
            // The maximum line count for the description body, unboxed to an int below.
            if ((dirtyFlags & 0x600100L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.descMaxLines
                        viewModelDescMaxLines = viewModel.getDescMaxLines();
                    }
                    updateLiveDataRegistration(8, viewModelDescMaxLines);


                    if (viewModelDescMaxLines != null) {
                        // read viewModel.descMaxLines.getValue()
                        viewModelDescMaxLinesGetValue = viewModelDescMaxLines.getValue();
                    }
                    // A null line count becomes 0 through safeUnbox before it reaches setMaxLines.
                    viewModelDescMaxLinesUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDescMaxLinesGetValue);
            }
            // Visibility of the consumption progress bar. Its progress value uses slot 5, so the
            // two refresh independently.
            if ((dirtyFlags & 0x600200L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.consumptionProgressVisibility
                        viewModelConsumptionProgressVisibility = viewModel.getConsumptionProgressVisibility();
                    }
                    updateLiveDataRegistration(9, viewModelConsumptionProgressVisibility);


                    if (viewModelConsumptionProgressVisibility != null) {
                        // read viewModel.consumptionProgressVisibility.getValue()
                        viewModelConsumptionProgressVisibilityGetValue = viewModelConsumptionProgressVisibility.getValue();
                    }
                    viewModelConsumptionProgressVisibilityUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelConsumptionProgressVisibilityGetValue);
            }
            // An Integer for the listen button image. It stays boxed, so the Integer form of
            // loadCover receives it, null included.
            if ((dirtyFlags & 0x600400L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.playbackButtonImage
                        viewModelPlaybackButtonImage = viewModel.getPlaybackButtonImage();
                    }
                    updateLiveDataRegistration(10, viewModelPlaybackButtonImage);


                    if (viewModelPlaybackButtonImage != null) {
                        // read viewModel.playbackButtonImage.getValue()
                        viewModelPlaybackButtonImageGetValue = viewModelPlaybackButtonImage.getValue();
                    }
            }
            if ((dirtyFlags & 0x600800L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.audiobook
                        viewModelAudiobook = viewModel.getAudiobook();
                    }
                    // Slot 11 is a MutableLiveData on the view model side and is registered
                    // through the same call as the read-only slots.
                    updateLiveDataRegistration(11, viewModelAudiobook);


                    if (viewModelAudiobook != null) {
                        // read viewModel.audiobook.getValue()
                        viewModelAudiobookGetValue = viewModelAudiobook.getValue();
                    }


                    // With a null audiobook, every field below stays null. The header strings are
                    // still formatted with those nulls and the title and series views get null
                    // text.
                    if (viewModelAudiobookGetValue != null) {
                        // read viewModel.audiobook.getValue().publisher
                        viewModelAudiobookGetValuePublisher = viewModelAudiobookGetValue.getPublisher();
                        // read viewModel.audiobook.getValue().streetDate
                        viewModelAudiobookGetValueStreetDate = viewModelAudiobookGetValue.getStreetDate();
                        // read viewModel.audiobook.getValue().abridgement
                        viewModelAudiobookGetValueAbridgement = viewModelAudiobookGetValue.getAbridgement();
                        // read viewModel.audiobook.getValue().copyright
                        viewModelAudiobookGetValueCopyright = viewModelAudiobookGetValue.getCopyright();
                        // read viewModel.audiobook.getValue().genre
                        viewModelAudiobookGetValueGenre = viewModelAudiobookGetValue.getGenre();
                        // read viewModel.audiobook.getValue().title
                        viewModelAudiobookGetValueTitle = viewModelAudiobookGetValue.getTitle();
                        // read viewModel.audiobook.getValue().series
                        viewModelAudiobookGetValueSeries = viewModelAudiobookGetValue.getSeries();
                    }


                    // read @string/publisher_header
                    stringPublisherHeader = publisherName.getResources().getString(R.string.publisher_header, viewModelAudiobookGetValuePublisher);
                    // read @string/release_header
                    stringReleaseHeader = releaseDate.getResources().getString(R.string.release_header, viewModelAudiobookGetValueStreetDate);
                    // read @string/abridgement_header
                    stringAbridgementHeader = abridgementType.getResources().getString(R.string.abridgement_header, viewModelAudiobookGetValueAbridgement);
                    // read @string/copyright_header
                    stringCopyrightHeader = this.copyright.getResources().getString(R.string.copyright_header, viewModelAudiobookGetValueCopyright);
                    // read @string/genre_header
                    stringGenreHeader = this.genre.getResources().getString(R.string.genre_header, viewModelAudiobookGetValueGenre);
                    // read @string/heading_description
                    stringHeadingDescription = this.title.getResources().getString(R.string.heading_description, viewModelAudiobookGetValueTitle);
                    // read @string/cover_description
                    stringCoverDescription = cover.getResources().getString(R.string.cover_description, viewModelAudiobookGetValueTitle);


                    // getFromList returns null for an empty list instead of throwing, so a book
                    // with no series entry shows empty series text. Only the first entry is ever
                    // shown.
                    if (viewModelAudiobookGetValueSeries != null) {
                        // read viewModel.audiobook.getValue().series.get(0)
                        viewModelAudiobookGetValueSeriesGetZero = androidx.databinding.ViewDataBinding.getFromList(viewModelAudiobookGetValueSeries, 0);
                    }
            }
            // Besides its own bit 0x1000, this block runs on any full refresh. It turns the
            // summary flag into the button label and content description.
            if ((dirtyFlags & 0x601000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isFullSummary
                        viewModelIsFullSummary = viewModel.isFullSummary();
                    }
                    updateLiveDataRegistration(12, viewModelIsFullSummary);


                    if (viewModelIsFullSummary != null) {
                        // read viewModel.isFullSummary.getValue()
                        viewModelIsFullSummaryGetValue = viewModelIsFullSummary.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isFullSummary.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsFullSummaryGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsFullSummaryGetValue);
                // This repeats the block's own mask, so it is always true here. It records the
                // chosen branch in the local copy: 0x1000000 when the full summary is shown,
                // 0x800000 otherwise.
                if((dirtyFlags & 0x601000L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsFullSummaryGetValue) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isFullSummary.getValue()) ? @string/hide_summary_button : @string/show_summary_button
                    stringSummaryButton = ((androidxDatabindingViewDataBindingSafeUnboxViewModelIsFullSummaryGetValue) ? (summaryButton.getResources().getString(R.string.hide_summary_button)) : (summaryButton.getResources().getString(R.string.show_summary_button)));
            }
            // The duration text goes through the runtime header string resource before it is
            // shown.
            if ((dirtyFlags & 0x602000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.audiobookDuration
                        viewModelAudiobookDuration = viewModel.getAudiobookDuration();
                    }
                    updateLiveDataRegistration(13, viewModelAudiobookDuration);


                    if (viewModelAudiobookDuration != null) {
                        // read viewModel.audiobookDuration.getValue()
                        viewModelAudiobookDurationGetValue = viewModelAudiobookDuration.getValue();
                    }


                    // read @string/runtime_header
                    stringRuntimeHeader = duration.getResources().getString(R.string.runtime_header, viewModelAudiobookDurationGetValue);
            }
            // One status string serves as the content description for both download buttons.
            if ((dirtyFlags & 0x604000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.downloadButtonStatusText
                        viewModelDownloadButtonStatusText = viewModel.getDownloadButtonStatusText();
                    }
                    updateLiveDataRegistration(14, viewModelDownloadButtonStatusText);


                    if (viewModelDownloadButtonStatusText != null) {
                        // read viewModel.downloadButtonStatusText.getValue()
                        viewModelDownloadButtonStatusTextGetValue = viewModelDownloadButtonStatusText.getValue();
                    }
            }
            if ((dirtyFlags & 0x608000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.copyrightVisibility
                        viewModelCopyrightVisibility = viewModel.getCopyrightVisibility();
                    }
                    updateLiveDataRegistration(15, viewModelCopyrightVisibility);


                    if (viewModelCopyrightVisibility != null) {
                        // read viewModel.copyrightVisibility.getValue()
                        viewModelCopyrightVisibilityGetValue = viewModelCopyrightVisibility.getValue();
                    }
                    viewModelCopyrightVisibilityUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelCopyrightVisibilityGetValue);
            }
            // The chapter count stays a boxed Integer and is passed unchanged as the format
            // argument of the chapters header, even when it is null.
            if ((dirtyFlags & 0x610000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.chapterCount
                        viewModelChapterCount = viewModel.getChapterCount();
                    }
                    updateLiveDataRegistration(16, viewModelChapterCount);


                    if (viewModelChapterCount != null) {
                        // read viewModel.chapterCount.getValue()
                        viewModelChapterCountGetValue = viewModelChapterCount.getValue();
                    }


                    // read @string/chapters_header
                    stringChaptersHeader = this.chapters.getResources().getString(R.string.chapters_header, viewModelChapterCountGetValue);
            }
            // The listen button's content description, applied only on platform level 4 or later.
            if ((dirtyFlags & 0x620000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.playbackButtonContentDescription
                        viewModelPlaybackButtonContentDescription = viewModel.getPlaybackButtonContentDescription();
                    }
                    updateLiveDataRegistration(17, viewModelPlaybackButtonContentDescription);


                    if (viewModelPlaybackButtonContentDescription != null) {
                        // read viewModel.playbackButtonContentDescription.getValue()
                        viewModelPlaybackButtonContentDescriptionGetValue = viewModelPlaybackButtonContentDescription.getValue();
                    }
            }
            // The narrator string is shown as-is, with no header string around it.
            if ((dirtyFlags & 0x640000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.audiobookNarrator
                        viewModelAudiobookNarrator = viewModel.getAudiobookNarrator();
                    }
                    updateLiveDataRegistration(18, viewModelAudiobookNarrator);


                    if (viewModelAudiobookNarrator != null) {
                        // read viewModel.audiobookNarrator.getValue()
                        viewModelAudiobookNarratorGetValue = viewModelAudiobookNarrator.getValue();
                    }
            }
            // MutableLiveData of Float for the download progress. It is unboxed to a primitive
            // float for the progress view.
            if ((dirtyFlags & 0x680000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.downloadProgress
                        viewModelDownloadProgress = viewModel.getDownloadProgress();
                    }
                    updateLiveDataRegistration(19, viewModelDownloadProgress);


                    if (viewModelDownloadProgress != null) {
                        // read viewModel.downloadProgress.getValue()
                        viewModelDownloadProgressGetValue = viewModelDownloadProgress.getValue();
                    }
                    // A null Float becomes 0.0F, so the progress view is reset rather than left at
                    // its last value.
                    viewModelDownloadProgressUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelDownloadProgressGetValue);
            }
            // Uses mask 0x700000 because its field bit is 0x100000. The download button image
            // stays boxed for the Integer form of loadCover.
            if ((dirtyFlags & 0x700000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.downloadButtonImage
                        viewModelDownloadButtonImage = viewModel.getDownloadButtonImage();
                    }
                    updateLiveDataRegistration(20, viewModelDownloadButtonImage);


                    if (viewModelDownloadButtonImage != null) {
                        // read viewModel.downloadButtonImage.getValue()
                        viewModelDownloadButtonImageGetValue = viewModelDownloadButtonImage.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x608000L) != 0) {
            // Write phase. Each check reuses the mask from the read phase, so a view is written
            // only when the value it depends on was just read.
            this.copyright.setVisibility(viewModelCopyrightVisibilityUnbox);
        }
        // One license visibility value controls all five action views at once, so they are always
        // shown or hidden together.
        if ((dirtyFlags & 0x600004L) != 0) {
            this.actionViewBottom.setVisibility(viewModelLicenseRequiredVisibilityUnbox);
            this.chapterButton.setVisibility(viewModelLicenseRequiredVisibilityUnbox);
            this.downloadButton.setVisibility(viewModelLicenseRequiredVisibilityUnbox);
            this.inlineDownloadButton.setVisibility(viewModelLicenseRequiredVisibilityUnbox);
            this.listenButton.setVisibility(viewModelLicenseRequiredVisibilityUnbox);
        }
        // setText here is the data binding text adapter, not TextView.setText.
        if ((dirtyFlags & 0x600002L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.authorName, viewModelAudiobookAuthorGetValue);
        }
        // A null listener removes any previous click handler, which happens when the view model
        // has been set to null.
        if ((dirtyFlags & 0x600000L) != 0) {
            this.chapterButton.setOnClickListener(viewModelOnChapterListener);
            this.downloadButton.setOnClickListener(viewModelOnDownloadListener);
            // Both download buttons share one listener instance, so either button triggers the
            // same onDownload call.
            this.inlineDownloadButton.setOnClickListener(viewModelOnDownloadListener);
            this.listenButton.setOnClickListener(viewModelOnPlayPauseListener);
            this.summaryButton.setOnClickListener(viewModelToggleSummaryListener);
        }
        // Shows the chapter count formatted through the chapters header string.
        if ((dirtyFlags & 0x610000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chapters, stringChaptersHeader);
        }
        // Progress and visibility of the same bar are set under different bits, so each can change
        // without the other.
        if ((dirtyFlags & 0x600020L) != 0) {
            this.consumptionProgress.setProgress(viewModelSavedPositionPercentageUnbox);
        }
        if ((dirtyFlags & 0x600200L) != 0) {
            this.consumptionProgress.setVisibility(viewModelConsumptionProgressVisibilityUnbox);
        }
        if ((dirtyFlags & 0x600010L) != 0) {
            // A String form of loadCover with the cover URL. What it loads and how is decided in
            // that adapter, not here.
            BindingAdaptersKt.loadCover(this.cover, viewModelCoverURLGetValue);
        }
        // Sets how many lines of the description are shown. Together with the toggle summary
        // listener this changes how much of the text is visible.
        if ((dirtyFlags & 0x600100L) != 0) {
            this.descriptionBody.setMaxLines(viewModelDescMaxLinesUnbox);
        }
        if ((dirtyFlags & 0x600008L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionBody, viewModelAudiobookDescriptionGetValue);
        }
        // Guarded by the status-text bit 0x4000, not by the button image bit, so the spoken label
        // and the picture refresh independently.
        if ((dirtyFlags & 0x604000L) != 0) {
            // setContentDescription exists only from platform level 4, so on older levels the
            // description is skipped.
            if(getBuildSdkInt() >= 4) {
                this.downloadButton.setContentDescription(viewModelDownloadButtonStatusTextGetValue);
                this.inlineDownloadButton.setContentDescription(viewModelDownloadButtonStatusTextGetValue);
            }
        }
        // The same loadCover name as for the cover, but with an Integer argument, so the Integer
        // form of the adapter is used.
        if ((dirtyFlags & 0x700000L) != 0) {
            BindingAdaptersKt.loadCover(this.downloadButton, viewModelDownloadButtonImageGetValue);
        }
        // The download progress view receives the float progress value taken from slot 19.
        if ((dirtyFlags & 0x680000L) != 0) {
            this.downloadProgress.setProgress(viewModelDownloadProgressUnbox);
        }
        // Visibility of the download progress view, kept separate from its progress value.
        if ((dirtyFlags & 0x600001L) != 0) {
            this.downloadProgress.setVisibility(viewModelDownloadProgressVisibilityUnbox);
        }
        // The runtime header string, already formatted in the read phase.
        if ((dirtyFlags & 0x602000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.duration, stringRuntimeHeader);
        }
        // The file size header string, already formatted in the read phase.
        if ((dirtyFlags & 0x600040L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fileSize, stringFileSizeHeader);
        }
        // The inline download button shows the download button text from slot 7.
        if ((dirtyFlags & 0x600080L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inlineDownloadButton, viewModelDownloadButtonTextGetValue);
        }
        // Uses the playback content description from slot 17 as the listen button's spoken label.
        if ((dirtyFlags & 0x620000L) != 0) {
            if(getBuildSdkInt() >= 4) {
                this.listenButton.setContentDescription(viewModelPlaybackButtonContentDescriptionGetValue);
            }
        }
        // The listen button image value goes through the Integer form of loadCover.
        if ((dirtyFlags & 0x600400L) != 0) {
            BindingAdaptersKt.loadCover(this.listenButton, viewModelPlaybackButtonImageGetValue);
        }
        // The narrator text is set directly from the LiveData value.
        if ((dirtyFlags & 0x640000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.narratorName, viewModelAudiobookNarratorGetValue);
        }
        // All views derived from the audiobook object refresh together under bit 0x800, so they
        // never show fields from two different audiobooks at once.
        if ((dirtyFlags & 0x600800L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.abridgementType, stringAbridgementHeader);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.copyright, stringCopyrightHeader);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.genre, stringGenreHeader);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.publisherName, stringPublisherHeader);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.releaseDate, stringReleaseHeader);
            // Shows only the first series entry, or null text when the list is missing or empty.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.series, viewModelAudiobookGetValueSeriesGetZero);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelAudiobookGetValueTitle);
            // Both descriptions are built from the book title: one through the cover description
            // string, the other through the heading description string.
            if(getBuildSdkInt() >= 4) {
                this.cover.setContentDescription(stringCoverDescription);
                this.title.setContentDescription(stringHeadingDescription);
            }
        }
        // The same chosen string is used as the button text and, on level 4 and above, as its
        // content description, so what is read aloud matches what is shown.
        if ((dirtyFlags & 0x601000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.summaryButton, stringSummaryButton);
            if(getBuildSdkInt() >= 4) {
                this.summaryButton.setContentDescription(stringSummaryButton);
            }
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        /**
         * Holds the view model that receives download clicks. It is replaced on every pass that
         * rebuilds listeners and is never cleared by the binding.
         */
        private com.quanerel.whitelabel.ui.viewmodel.DetailsViewModel value;
        /**
         * Returning null for a null view model makes the caller set a null click listener, so this
         * object is only attached while it holds a non-null view model.
         */
        public OnClickListenerImpl3 setValue(com.quanerel.whitelabel.ui.viewmodel.DetailsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the view model's onDownload. This runs for both the
            // download button and the inline download button.
            this.value.onDownload(arg0); 
        }
    }
    /**
     * Listener for the summary button. It holds the current view model in the same way as the
     * other three listeners.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.quanerel.whitelabel.ui.viewmodel.DetailsViewModel value;
        /**
         * Same rule as the other setValue methods: null in gives null back, so no handler is
         * attached without a view model.
         */
        public OnClickListenerImpl setValue(com.quanerel.whitelabel.ui.viewmodel.DetailsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to toggleSummary, which is expected to change the summary flag and line
            // limit LiveData that this binding observes.
            this.value.toggleSummary(arg0); 
        }
    }
    /**
     * Listener for the listen button, holding the view model that handles play and pause.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.quanerel.whitelabel.ui.viewmodel.DetailsViewModel value;
        /**
         * Returns itself only for a non-null view model, so the listen button gets no handler when
         * there is none.
         */
        public OnClickListenerImpl2 setValue(com.quanerel.whitelabel.ui.viewmodel.DetailsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the listen button click to the view model's onPlayPause.
            this.value.onPlayPause(arg0); 
        }
    }
    /**
     * Listener for the chapter button. It keeps the view model from the most recent full rebind.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.quanerel.whitelabel.ui.viewmodel.DetailsViewModel value;
        /**
         * Null in gives null back, which detaches the chapter button's handler.
         */
        public OnClickListenerImpl1 setValue(com.quanerel.whitelabel.ui.viewmodel.DetailsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the chapter button click to the view model's onChapter.
            this.value.onChapter(arg0); 
        }
    }
}
