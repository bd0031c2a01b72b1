/*
 * Exercises the services the application builds at start, reached through the global Koin context,
 * against ScreenTestSupport.server. Sign-in stores one Authentication row and gives its key to
 * AudioEngine as the session id. Sync runs LibraryDataLoader.loadUserData and waits for its
 * listener. Downloads and playback go through AudioEngine's download and playback engines. The
 * helpers stack in a fixed order: signedInWithDownloaded signs in and syncs before it downloads,
 * because the licence ID it submits is read from the synced database. The work ends on other
 * threads, so each check polls with ScreenTestSupport.waitUntil.
 */
package com.quanerel.whitelabel.managers

import com.quanerel.whitelabel.DatabaseHelper
import com.quanerel.whitelabel.managers.busses.ReviewBus
import com.quanerel.whitelabel.model.Authentication
import com.quanerel.whitelabel.model.SavedPosition
import com.quanerel.whitelabel.model.WhiteLabelEvent
import com.quanerel.whitelabel.ui.ScreenTestSupport
import com.quanerel.whitelabel.ui.ShadowFirebaseInitApplication
import com.quanerel.whitelabel.ui.viewmodel.AuthViewModel
import io.audioengine.mobile.AudioEngine
import io.audioengine.mobile.DownloadEngine
import io.audioengine.mobile.DownloadRequest
import io.audioengine.mobile.DownloadStatus
import io.audioengine.mobile.PlayerState
import io.audioengine.mobile.playback.PacedAudioTrack
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The app's services as the application joins them (Koin from MyAudiobookLibraryApplication,
 * the audio engine it starts) against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFirebaseInitApplication::class, PacedAudioTrack::class])
class AppServicesTest {
    companion object {
        /**
         * Reading ScreenTestSupport.server in the companion's init initialises it when the class
         * is loaded, before any test in this class runs.
         */
        init { ScreenTestSupport.server }
    }

    /**
     * These are getters, not stored values: each read asks the current global Koin context, so no
     * test keeps a DatabaseHelper from a context that was current earlier.
     */
    private val koin get() = GlobalContext.get()
    private val database get() = koin.get<DatabaseHelper>()

    @After
    fun tearDown() = ScreenTestSupport.reset()

    /**
     * The previous authentication is deleted first, so only this account's row is stored. The same
     * key goes to the engine, and that step is skipped while AudioEngine.instance is null.
     */
    private fun signInAs(account: String, username: String, password: String) {
        val key = ScreenTestSupport.server.signIn(username, password)
        database.deleteAuthentication()
        database.add(Authentication(account, key, null, username))
        AudioEngine.instance?.setSessionId(key)
    }

    /**
     * loadUserData reports through its listener, so result stays null until loadComplete runs, and
     * waitUntil polls until then. The tests treat an empty list as a sync without errors.
     */
    private fun sync(): List<WhiteLabelEvent> {
        var result: List<WhiteLabelEvent>? = null
        koin.get<LibraryDataLoader>().loadUserData("title", object : LibraryDataLoader.LoadProgressListener {
            override fun loadComplete(events: List<WhiteLabelEvent>) { result = events }
        })
        ScreenTestSupport.waitUntil { result != null }
        return result!!
    }

    /** Signs in as the reader, syncs, and downloads the book; returns the download engine. */
    private fun signedInWithDownloaded(id: String): DownloadEngine {
        signInAs("1001", "reader@example.com", "correct-horse")
        sync()
        val downloads = AudioEngine.instance!!.downloadEngine
        // The book's row, with its licence ID, exists only after the sync above. first() takes the
        // flow's current value, and the !! fails the test if the book was not stored.
        val book = runBlocking { database.audiobookWithChapters(id).first() }!!
        downloads.submit(DownloadRequest(contentId = id, licenseId = book.licenseID, action = DownloadRequest.Action.START))
        ScreenTestSupport.waitUntil { downloads.getStatus(id).toBlocking().first() == DownloadStatus.DOWNLOADED }
        return downloads
    }

    /**
     * Sorted so the comparisons do not depend on the order in which the database returns rows.
     */
    private fun storedIds() = runBlocking { database.audiobooks().first() }.map { it.contentID }.sorted()

    @Test
    fun librarySyncStoresTheAccountsBooksAndRemovesBooksGoneFromIt() {
        signInAs("1002", "listener@example.com", "battery-staple")
        assertEquals(emptyList<WhiteLabelEvent>(), sync())
        assertEquals(listOf("b103", "b104"), storedIds())
        val book = runBlocking { database.audiobookWithChapters("b104").first() }!!
        assertTrue(book.chapters.isNotEmpty())
        assertTrue(book.licenseID.isNotEmpty())

        // Switching accounts and syncing again replaces the stored set: b104 is dropped, b103 is
        // kept, and b101 and b102 are added.
        signInAs("1001", "reader@example.com", "correct-horse")
        assertEquals(emptyList<WhiteLabelEvent>(), sync())
        assertEquals(listOf("b101", "b102", "b103"), storedIds())
    }

    @Test
    fun refusedSessionKeepsTheLibrary() {
        signInAs("1001", "reader@example.com", "correct-horse")
        sync()
        // Only the stored key changes, to one the server never issued; the engine keeps its
        // earlier session. The next sync must yield exactly one CONTENT_FETCH_FAILED event, and
        // the three stored books must stay.
        database.add(Authentication("1001", "not-a-session", null, "reader@example.com"))
        val events = sync()
        assertEquals(WhiteLabelEvent.Code.CONTENT_FETCH_FAILED, events.single().code)
        assertEquals(listOf("b101", "b102", "b103"), storedIds())
    }

    @Test
    fun savedPositionIsStoredAndReadBack() {
        val positions = SavedPositionManager(RuntimeEnvironment.getApplication())
        assertNull(positions.getSavedPosition("b101"))
        positions.savePosition(SavedPosition(1, 2, 61_000, 1_700_000_000), "b101", false)
        assertEquals(SavedPosition(1, 2, 61_000, 1_700_000_000), positions.getSavedPosition("b101"))
    }

    @Test
    fun logOutClearsSessionBooksAndDownloads() {
        val downloads = signedInWithDownloaded("b102")

        AuthViewModel().logout()
        // Logout's effects finish asynchronously, so one condition waits for all three together.
        ScreenTestSupport.waitUntil {
            downloads.getStatus("b102").toBlocking().first() == DownloadStatus.NOT_DOWNLOADED &&
                runBlocking { database.authentication().first() } == null && storedIds().isEmpty()
        }
        assertEquals(emptyList<String>(), downloads.get(DownloadStatus.DOWNLOADED).toBlocking().first())
    }

    @Test
    fun switchingFromAPlayingBookStartsTheOtherWithoutEndingEither() {
        val helper = ScreenTestSupport.signedInWithLibrary()
        val engine = AudioEngine.instance!!.playbackEngine
        // Synchronized because the subscription may add states from another thread while the
        // message lambdas read the list.
        val states = java.util.Collections.synchronizedList(mutableListOf<PlayerState>())
        val subscription = engine.state.subscribe { states.add(it) }
        repeat(6) { switch ->
            // Each book in turn, alternately from its first and from its second chapter
            val id = if (switch % 2 == 0) "b101" else "b103"
            // (switch / 2) % 2 gives 0, 0, 1, 1, 0, 0 for switches 0 to 5. So b101 and b103 each
            // start from index 0, then from index 1, then from index 0 again.
            helper.play(id, (switch / 2) % 2)
            ScreenTestSupport.waitUntil(state = { "switch $switch: ${engine.content.id} $states" }) {
                engine.content.id == id && engine.isPlaying
            }
        }
        assertFalse("$states", PlayerState.STOPPED in states)
        subscription.unsubscribe()
    }

    @Test
    fun movingADownloadedBookLeavesTheAppRunning() {
        val downloads = signedInWithDownloaded("b101")
        val codes = java.util.Collections.synchronizedList(mutableListOf<Int?>())
        val subscription = downloads.allEvents().subscribe { codes.add(it.code) }
        // Each chunk copied is a progress event: far more than the main thread takes at once.
        downloads.move("b101", java.io.File(RuntimeEnvironment.getApplication().filesDir, "moved").path)
        ScreenTestSupport.waitUntil(state = { codes }) { 40203 in codes }
        assertTrue(codes.count { it == 40201 } > 16)
        subscription.unsubscribe()
    }

    @Test
    fun endingTheSecondLastChapterAsksForAReview() {
        val helper = ScreenTestSupport.signedInWithLibrary()
        // test() attaches a recording observer before play starts, so a request emitted at any
        // point after this line is kept in values().
        val asked = ReviewBus.observable().test()
        helper.play("b102")
        ScreenTestSupport.waitUntil(state = { AudioEngine.instance!!.playbackEngine.chapter.chapter }) { asked.values().isNotEmpty() }
    }
}
