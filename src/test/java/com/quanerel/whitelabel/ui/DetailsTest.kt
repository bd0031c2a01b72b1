/*
 * Follows one book from the library to the details screen and through its download button's
 * states, which it reads from the fragment's viewModel.downloadStatus. Clicking the first titled
 * row starts DetailsActivity with an audiobook_id extra, and the test builds that activity itself.
 * The same button is clicked five times, and each click's meaning depends on the state left by the
 * step before: refused, start, cancel, start, delete. The steps can't be reordered, because the
 * Wi-Fi preference must be off before the second click.
 */
package com.quanerel.whitelabel.ui

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.quanerel.whitelabel.R
import io.audioengine.mobile.AudioEngine
import io.audioengine.mobile.DownloadEvent
import io.audioengine.mobile.DownloadStatus
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFirebaseInitApplication::class])
class DetailsTest {
    companion object {
        init { ScreenTestSupport.server }
    }

    @After
    fun tearDown() = ScreenTestSupport.reset()

    @Test
    fun detailsDownloadsCancelsAndDeletesTheBook() {
        val library = Robolectric.buildActivity(LibraryActivity::class.java, ScreenTestSupport.signedInLaunch()).setup().get()
        val recycler = library.findViewById<RecyclerView>(R.id.recyclerView)
        // Only children holding an R.id.title view count, so any other children of the list are
        // skipped.
        fun firstRow() = (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.title) != null }
        ScreenTestSupport.waitUntil { firstRow() != null }
        firstRow()!!.performClick()
        // peek leaves the intent in place; nextStartedActivity then takes it.
        ScreenTestSupport.waitUntil { shadowOf(library).peekNextStartedActivity() != null }
        val intent = shadowOf(library).nextStartedActivity
        val audiobookID = intent.getStringExtra("audiobook_id")!!

        val activity = Robolectric.buildActivity(DetailsActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<DetailsFragment>().single()
        val status = fragment.viewModel.downloadStatus
        ScreenTestSupport.waitUntil { fragment.viewModel.audiobook.value != null }
        val downloadButton = activity.findViewById<View>(R.id.downloadButton)

        // Wi-Fi only (the default) without Wi-Fi: the download is refused with a notice.
        downloadButton.performClick()
        ScreenTestSupport.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().dismiss()
        assertEquals(DownloadStatus.NOT_DOWNLOADED, status.value)
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
            .putBoolean(activity.getString(R.string.wifi_setting_title), false).apply()

        // Cancel while the first chapter is being read; the reading thread waits for the cancel.
        val progress = CountDownLatch(1)
        val cancelled = CountDownLatch(1)
        // The first progress event blocks the thread that delivers it, for up to 10 seconds, on
        // cancelled. That holds the download in its first chapter while the next click cancels it.
        // The count check lets all later events through.
        val subscription = AudioEngine.instance!!.downloadEngine.events(audiobookID).subscribe {
            if (it.code == DownloadEvent.DOWNLOAD_PROGRESS_UPDATE && progress.count > 0) {
                progress.countDown()
                cancelled.await(10, TimeUnit.SECONDS)
            }
        }
        downloadButton.performClick()
        ScreenTestSupport.waitUntil { progress.count == 0L }
        downloadButton.performClick()
        ScreenTestSupport.waitUntil(state = { status.value }) { status.value == DownloadStatus.NOT_DOWNLOADED }
        // Released only after NOT_DOWNLOADED is seen, so the download cannot run on before the
        // cancel lands.
        cancelled.countDown()
        subscription.unsubscribe()

        downloadButton.performClick()
        // Given 30 000 ms, since the whole book must now download.
        ScreenTestSupport.waitUntil(timeoutMs = 30000, state = { status.value }) { status.value == DownloadStatus.DOWNLOADED }

        downloadButton.performClick()
        ScreenTestSupport.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ScreenTestSupport.waitUntil(state = { status.value }) { status.value == DownloadStatus.NOT_DOWNLOADED }
    }
}
