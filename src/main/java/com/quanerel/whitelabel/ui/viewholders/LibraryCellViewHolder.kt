package com.quanerel.whitelabel.ui.viewholders

import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.quanerel.whitelabel.DatabaseHelper
import com.quanerel.whitelabel.R
import com.quanerel.whitelabel.databinding.ContentLibraryCellBinding
import com.quanerel.whitelabel.databinding.ContentSeparatorLibraryCellBinding
import com.quanerel.whitelabel.managers.AudiobookPlaybackHelper
import com.quanerel.whitelabel.managers.SavedPositionManager
import com.quanerel.whitelabel.model.ContentModel
import com.quanerel.whitelabel.ui.ConsumptionActivity
import com.quanerel.whitelabel.util.ColorUtil
import com.squareup.picasso.Picasso
import io.audioengine.mobile.AudioEngine
import io.audioengine.mobile.AudioEngineException
import io.audioengine.mobile.DownloadStatus
import io.audioengine.mobile.PlayerState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import timber.log.Timber

sealed class LibraryCellViewHolder {
    class ContentViewHolder(val binding: ContentLibraryCellBinding, private val bookChannel: Channel<String>) : RecyclerView.ViewHolder(binding.root), KoinComponent {
        private var statusSubscription: Subscription? = null
        private var eventSubscription: Subscription? = null
        private var playbackStateSubscription: Subscription? = null

        private var statusFilterLastStatus: DownloadStatus? = null

        private var audiobookIdentifier: String? = null

        // The last cached value for the playback helper we were given.
        var playbackHelper: AudiobookPlaybackHelper? = null
        private var expanded = false
        private var expired = false

        private val databaseHelper: DatabaseHelper by inject()

        init {
            itemView.setOnClickListener { showDetails() }
            itemView.findViewById<ImageButton>(R.id.listenButton).setOnClickListener { listenOrShrink() }
        }

        /**
         * Mark this audiobook as expired, or not, and do visual changes accordingly
         * @param binding The visual element to modify
         * @param changeTo The state to modify the expiration to
         */
        private fun expired(binding: ContentLibraryCellBinding, changeTo: Boolean) {
            // The expired flag also blocks the listen and details handlers, not only the dimming.
            if (changeTo) {
                expired = true
                binding.cover.alpha = 0.5f
                binding.title.alpha = 0.5f
                binding.series.alpha = 0.5f
                binding.author.alpha = 0.5f
                binding.listenButton.alpha = 0.5f
            } else {
                expired = false
                binding.cover.alpha = 1.0f
                binding.title.alpha = 1.0f
                binding.series.alpha = 1.0f
                binding.author.alpha = 1.0f
                binding.listenButton.alpha = 1.0f
            }
        }

        /**
         * An event handler for handling the individual play buttons on each cell of the book. If the book is not expired
         * then it will attempt to play. If it is current either playing or paused and the content selected to be played
         * is same as the one on which it is being redirected to consumption view, we just pause or resume. Else the
         * consumption view is opened for the content.
         */
        private fun listen() {
            if (expired) return
            val context = itemView.context ?: return

            // When this cell's book is already playing, the button pauses it in place instead of
            // opening the consumption screen again.
            playbackHelper?.takeIf { it.isPlaying() }?.apply {
                if (this.currentContent()?.id == audiobookIdentifier) {
                    pause()
                    return
                }
            }

            // When this cell's book is paused, the button resumes it in place. Any other book, or
            // no current content, falls through to opening the consumption screen.
            playbackHelper?.takeIf { it.isPaused() }?.apply {
                if (this.currentContent()?.id == audiobookIdentifier) {
                    resume()
                    return
                }
            }
            val intent = Intent(context, ConsumptionActivity::class.java)
            intent.putExtra("audiobook_id", audiobookIdentifier)
            context.startActivity(intent)
            if (context is AppCompatActivity) {
                context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }
        }

        /**
         * Handles the event of tapping on the play button. If the content is not in an expanded state then the content
         * is played
         */
        private fun listenOrShrink() {
            if (expired) {
                return
            }
            itemView.context
            if (!expanded) { listen() }
        }

        /**
         * Converts milliseconds to a delimited string in the format HHh MMmin SSs left
         */
        private fun millisecondsToRemaining(milliseconds: Long, leadingZeros: Boolean = true): String {
            // Whole seconds. Example: 3,725,000 ms gives 3725 s, which is 1h 02min 05s.
            val seconds = milliseconds / 1000
            val hours = (seconds / 3600).toInt()
            val minutesOnly = (seconds / (60.toLong()) % 60).toInt()
            val secondsOnly = (seconds % 60).toInt()

            // The hours field is dropped only when leadingZeros is false and hours is zero, giving
            // for example "02min 05s left".
            return if (leadingZeros || hours != 0) {
                "%02dh %02dmin %02ds left".format(hours, minutesOnly, secondsOnly)
            } else "%02dmin %02ds left".format(minutesOnly, secondsOnly)
        }

        @Throws(AudioEngineException::class)
        private fun observe(binding: ContentLibraryCellBinding, audiobook: ContentModel.AudiobookWithChapters) {

            // A recycled holder may still carry subscriptions from its previous book, so they are
            // cancelled before new ones are made. Otherwise an old book's player state could
            // change this cell's button.
            statusSubscription?.unsubscribe()
            eventSubscription?.unsubscribe()
            playbackStateSubscription?.unsubscribe()

            // Without an identifier no match against the current content is possible, so nothing
            // is observed.
            val id = audiobookIdentifier ?: return
            itemView.context ?: return

            playbackStateSubscription = AudioEngine.instance?.playbackEngine
                ?.state
                ?.mergeWith(playbackHelper?.castStatus)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe {
                    // A PLAYING state from another book counts as not playing, so only the cell of
                    // the current content shows pause.
                    if (it == PlayerState.PLAYING && playbackHelper?.currentContent()?.id() == id) updatePlayPause(binding, audiobook.title, true) else updatePlayPause(binding, audiobook.title, false)
            }
        }

        /**
         * Called when the cell is selected for consumption. Sends the identifier of the book to the channel.
         */
        private fun showDetails() {
            if (expired) return
            audiobookIdentifier?.apply {
                // runBlocking holds the click handler until the channel accepts the id. If the
                // channel is full or has no receiver, the UI thread waits here.
                runBlocking { bookChannel.send(this@apply) }
            }
        }

        /**
         * Updates the play button on the cell to show pause when playing, else play.
         * @param binding The cell to update
         * @param title The title to set for accessibility
         * @param playing If true, pause button is set else play button is set.
         */
        private fun updatePlayPause(binding: ContentLibraryCellBinding, title: String, playing: Boolean) {
            if (playing) {
                // While expanded, the button image and description are left unchanged.
                if (!expanded) {
                    binding.listenButton.setImageResource(R.drawable.pause)
                    binding.listenButton.contentDescription = itemView.context.getString(R.string.pause_button, title)
                }
            } else {
                if (!expanded) {
                    binding.listenButton.setImageResource(R.drawable.play)
                    binding.listenButton.contentDescription = itemView.context.getString(R.string.play_button, title)
                }
            }
        }

        /**
         * Sets the data for various elements of the content card.
         */
        fun bind(audiobook: ContentModel.AudiobookWithChapters?, expanded: Boolean, lastExpanded: Boolean, positionManager: SavedPositionManager, playbackHelper: AudiobookPlaybackHelper?) {
            Timber.d("Populating ViewHolder with ${audiobook?.title}...")
            // Due to the size of each tile, only use width for calculation
            val imgHeight: Int = (Resources.getSystem().displayMetrics.density * 320).toInt()
            val backgroundColor = ColorUtil.colorForId(itemView.context.resources, itemView.context.theme, R.color.imagePlaceholder)

            // These are stored before the null check, so even an empty bind updates the expanded
            // flag and helper used by the click handlers.
            this.expanded = expanded
            this.playbackHelper = playbackHelper

            // With a null audiobook the earlier book's identifier, texts and subscriptions stay as
            // they were.
            if (audiobook == null) { return }

            audiobookIdentifier = audiobook.contentID

            binding.title.text = audiobook.title
            binding.author.text = audiobook.authors.joinToString(separator = ",")

            // Only the first series name is shown. An empty series list hides the field, the same
            // as null.
            if (audiobook.series != null && audiobook.series?.isEmpty() == false) {
                binding.series.text = audiobook.series!![0]
                binding.series.visibility = View.VISIBLE
            } else {
                binding.series.visibility = View.GONE
            }

            if (audiobook.expirationDate != null) {
                // Parse the date
                val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                // The pattern has no zone, so the expiration is read in the device's default time
                // zone. A string that does not match the pattern makes parse throw.
                val dateDifference = dateFormat.parse(audiobook.expirationDate).time - Date().time
                if (dateDifference >= 0) {
                    // Add a 'time left' indicator
                    val daysDifference: Int = TimeUnit.DAYS.convert(dateDifference, TimeUnit.MILLISECONDS).toInt()
                    if (daysDifference == 0) {
                        binding.timeLeft.text = itemView.context.getString(R.string.zero_days_left)
                    } else {
                        binding.timeLeft.text = itemView.context.resources.getQuantityString(R.plurals.days_left, daysDifference, daysDifference)
                    }
                    // The expiration state is set on every bind because holders are reused. A cell
                    // that was dimmed for an expired book would otherwise stay dimmed.
                    expired(binding, false)
                } else {
                    // This book is expired, update the UI to indicate as much
                    binding.timeLeft.text = itemView.context.resources.getString(R.string.expired)
                    expired(binding, true)
                }
                binding.timeLeft.visibility = View.VISIBLE
            } else {
                // If there is no expiration date, then do not add any time left indicator, and set it to not expired
                binding.timeLeft.visibility = View.GONE
                expired(binding, false)
            }

            Timber.tag("SavedPositionManager").d("Getting saved position from manager...")
            val savedPosition = positionManager.getSavedPosition(audiobook.contentID)
            Timber.tag("SavedPositionManager").d("Got position: $savedPosition")
            Timber.tag("SavedPositionManager").d("Chapters? ${audiobook.chapters.size}")
            // A null result means there is no usable saved position, and the cell shows "Not
            // Started".
            val cumulativePosition = audiobook.chapterPositionFomSaved(savedPosition)

            Timber.tag("SavedPositionManager").d("Got chaptered position: $cumulativePosition")

            if (cumulativePosition != null) {
                val percentage = audiobook.percentageForPoint(cumulativePosition.chapter, cumulativePosition.offset)
                val milisecondsRemaining = audiobook.remainingForPoint(cumulativePosition.chapter, cumulativePosition.offset)
                Timber.d("Milis remaining for ${audiobook.title} is $milisecondsRemaining")
                binding.consumptionProgress.progress = percentage
                if (!audiobook.finished(cumulativePosition)) {
                    binding.timeRemaining.text = millisecondsToRemaining(audiobook.remainingForPoint(cumulativePosition.chapter, cumulativePosition.offset))
                } else {
                    binding.timeRemaining.text = "Finished"
                }
            } else {
                binding.consumptionProgress.progress = 0
                binding.timeRemaining.text = "Not Started"
            }

            // Get the cover
            val max = if (binding.cover.width != 0) binding.cover.width else imgHeight
            val imageURL = audiobook.sizedImageURL(max)

            Picasso.with(itemView.context).load(imageURL).placeholder(ColorDrawable(backgroundColor)).into(binding.cover)
            binding.cover.contentDescription = audiobook.title + " cover"
            // Observing comes last, after the identifier and playback helper for this bind are
            // set, because the subscription reads both.
            observe(binding, audiobook)
        }

        /**
         * Clears the cell's content and removes all subscriptions.
         */
        fun clear() {
            Timber.d("Recycled")
            // The button is reset to play because a recycled cell could still be showing pause
            // from the book it held before.
            itemView.findViewById<ImageButton>(R.id.listenButton).setImageResource(R.drawable.play)
            itemView.findViewById<ImageButton>(R.id.listenButton).contentDescription = itemView.context.getString(R.string.play_button, "audiobook")
            statusSubscription?.unsubscribe()
            eventSubscription?.unsubscribe()
            playbackStateSubscription?.unsubscribe()
            // Nulling the fields drops the references after unsubscribing. observe() and the later
            // unsubscribe calls then treat the holder as having no subscriptions.
            statusSubscription = null
            eventSubscription = null
            playbackStateSubscription = null
        }
    }

    class SeparatorViewHolder(val binding: ContentSeparatorLibraryCellBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(separator: ContentModel.AudiobookSeparator) {
            binding.separatorTitle.text = separator.title
        }
    }
}
