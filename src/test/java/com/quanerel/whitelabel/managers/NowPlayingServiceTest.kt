package com.quanerel.whitelabel.managers

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.quanerel.whitelabel.DatabaseHelper
import com.quanerel.whitelabel.model.SavedPosition
import com.quanerel.whitelabel.ui.ScreenTestSupport
import com.quanerel.whitelabel.ui.ShadowFirebaseInitApplication
import io.audioengine.mobile.AudioEngine
import io.audioengine.mobile.playback.PacedAudioTrack
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The media session service as playback starts it (and as a media browser finds it), over the
 * account's synced library from the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFirebaseInitApplication::class, PacedAudioTrack::class])
class NowPlayingServiceTest {
    companion object {
        init { ScreenTestSupport.server }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val database get() = GlobalContext.get().get<DatabaseHelper>()

    @After
    fun tearDown() = ScreenTestSupport.reset()

    @Test
    fun savedPositionsStayInTheirChapterAndTheEndOfTheBookCountsAsFinished() {
        val helper = ScreenTestSupport.signedInWithLibrary()
        val engine = AudioEngine.instance!!.playbackEngine
        val positions = SavedPositionManager(app)
        // Resumed 1.5 s into the first chapter, which is 2 s long
        positions.savePosition(SavedPosition(1, 1, 1500, positions.currentEpochTime()), "b102", false)
        helper.play("b102")
        // The service that playback starts, started as the platform does
        Robolectric.buildService(NowPlayingService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)

        val saved = mutableListOf<SavedPosition>()
        // The preference holds only the latest position, so every write for b102 is recorded as it
        // happens.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == "b102") positions.getSavedPosition("b102")?.let { saved.add(it) }
        }
        PreferenceManager.getDefaultSharedPreferences(app).registerOnSharedPreferenceChangeListener(listener)
        val book = runBlocking { database.audiobookWithChapters("b102").first() }!!
        // Reads the saved position afresh on each call.
        fun finished() = book.finished(book.chapterPositionFomSaved(positions.getSavedPosition("b102")))
        // Playback runs in real time through the paced audio output, so reaching the end of the
        // book needs this longer limit.
        ScreenTestSupport.waitUntil(20000, state = { saved }) { finished() }

        // The first position saved in chapter 2 is where chapter 2 started, not where chapter 1 was.
        assertTrue("$saved", saved.first { it.chapter == 2L }.offset < 1000)
        assertEquals(4000L, saved.last().offset)

        // Playing a finished book again starts it from chapter 1 rather than from the saved end.
        helper.play("b102")
        ScreenTestSupport.waitUntil(state = { "${engine.chapter.chapter} ${engine.position}" }) {
            engine.content.id == "b102" && engine.chapter.chapter == 1 && engine.isPlaying
        }
    }

    @Test
    fun mediaSearchFindsBooksByTheWordsOfTheirTitles() {
        ScreenTestSupport.signedInWithLibrary()
        // Created but not started: the search needs only the synced library.
        val service = Robolectric.buildService(NowPlayingService::class.java).create().get()
        // Any shared title word is enough for a match. Extra words such as "by" or an author's
        // name do not stop one, and a query sharing no word returns an empty list.
        assertEquals(listOf("b103", "b101"), service.audiobookIdsForSearch("Salt Moon Keeper"))
        assertEquals(listOf("b102"), service.audiobookIdsForSearch("quiet rivers by Lio Baptiste"))
        assertEquals(emptyList<String>(), service.audiobookIdsForSearch("Zebra Crossing"))
    }
}
