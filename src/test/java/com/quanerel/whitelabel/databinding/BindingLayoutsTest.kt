package com.quanerel.whitelabel.databinding

import android.app.Application
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.view.SupportMenuInflater
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.content.ContextCompat
import androidx.mediarouter.app.MediaRouteButton
import org.robolectric.RuntimeEnvironment
import com.quanerel.whitelabel.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Every binding in the build inflates its layout and finds its views; the data-binding layouts
 * whose bindings wait for the view models carry the root and slot tags their *BindingImpl reads.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingLayoutsTest {

    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(), com.myaudiobooklibrary.audiobooks.R.style.AppTheme)
    private val inflater = LayoutInflater.from(context)

    private fun inflate(layout: Int): View = inflater.inflate(layout, null, false)

    /** Root tag and the sorted slot numbers of the views tagged "binding_N" below it. */
    private fun tags(root: View): Pair<Any?, List<Int>> {
        val slots = mutableListOf<Int>()
        fun walk(v: View) {
            (v.tag as? String)?.takeIf { it.startsWith("binding_") }?.let { slots += it.removePrefix("binding_").toInt() }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return root.tag to slots.sorted()
    }

    @Test
    fun bindingsInflateTheirLayoutsAndFindTheirViews() {
        // view bindings: bind() throws on the first missing view
        ActivityFragmentHolderBinding.inflate(inflater)
        ActivityOssBinding.inflate(inflater)
        ContentLibraryCellBinding.inflate(inflater)
        ContentSeparatorLibraryCellBinding.inflate(inflater)
        DarkModeDialogBinding.inflate(inflater)
        DialogEnterEmailCodeBinding.inflate(inflater)
        DialogNewPasswordBinding.inflate(inflater)
        DialogResetPasswordBinding.inflate(inflater)
        FragmentWebBinding.inflate(inflater)
        PromoViewBinding.inflate(inflater)
        SortDialogBinding.inflate(inflater)
        ViewSortBinding.inflate(inflater)

        // data bindings, built the way the app's mapper builds them for the layout's root tag
        val chapter = AudiobookChapterCellBindingImpl(null, inflate(R.layout.audiobook_chapter_cell))
        chapter.setTitleString("Chapter 1")
        chapter.setDurationText("12:00")
        chapter.setAlreadyConsumed(true)
        chapter.executePendingBindings()
        assertEquals("Chapter 1", chapter.title.text.toString())
        assertEquals("12:00", chapter.duration.text.toString())
        assertNotNull(chapter.divider)
        assertEquals(ContextCompat.getColor(context, R.color.selected), (chapter.root.background as ColorDrawable).color)

        val oss = OssCellBindingImpl(null, inflate(R.layout.oss_cell))
        oss.setTitleString("Retrofit")
        oss.executePendingBindings()
        assertEquals("Retrofit", oss.title.text.toString())
        assertNotNull(oss.divider)

        val loading = LoadingViewHolderBindingImpl(null, inflate(R.layout.loading_view_holder))
        assertNotNull(loading.errorMsg)
        assertNotNull(loading.progressBar)

        val sleep = FragmentSleepDialogBindingImpl(null, inflate(R.layout.fragment_sleep_dialog))
        sleep.executePendingBindings()
        listOf(sleep.sleep5, sleep.sleep15, sleep.sleep30, sleep.sleep45, sleep.sleep60, sleep.sleepEnd).forEach {
            assertEquals(sleep.sleepGroup, it.parent)
        }
        assertNotNull(sleep.sleepCancelButton)
        assertNotNull(sleep.speedTitle)

        val list = FragmentRecyclerViewBindingImpl(null, inflate(R.layout.fragment_recycler_view))
        assertNotNull(list.recyclerView.layoutManager)
    }

    @Test
    fun dataBindingLayoutsCarryTheirTagsInPortrait() {
        mapOf(
            R.layout.activity_gdpr_consent to ("layout/activity_gdpr_consent_0" to 5),
            R.layout.cover_view to ("layout/cover_view_0" to 0),
            R.layout.fragment_auth to ("layout/fragment_auth_0" to 7),
            R.layout.fragment_library to ("layout/fragment_library_0" to 6),
            R.layout.fragment_mini_player to ("layout/fragment_mini_player_0" to 11),
            R.layout.fragment_player to ("layout/fragment_player_0" to 19),
            R.layout.fragment_player_chapters to ("layout/fragment_player_chapters_0" to 1),
            R.layout.fragment_settings to ("layout/fragment_settings_0" to 12),
            R.layout.fragment_speed to ("layout/fragment_speed_0" to 3),
        ).forEach { (layout, expected) ->
            assertEquals(expected.first to (1..expected.second).toList(), tags(inflate(layout)))
        }
    }

    @Test
    @Config(qualifiers = "land")
    fun playerLayoutsHaveLandscapeVersions() {
        assertEquals("layout-land/fragment_mini_player_0" to (1..7).toList(), tags(inflate(R.layout.fragment_mini_player)))
        val player = inflate(R.layout.fragment_player)
        assertEquals("layout-land/fragment_player_0" to (1..14).toList(), tags(player))
        assertTrue(player.findViewById<View>(R.id.castButton) is MediaRouteButton)
    }

    @Test
    fun everyResourceNameTheSourcesUseResolvesInAllThreeRClasses() {
        val used = java.io.File("src/main/java").walk().filter { it.extension == "kt" || it.extension == "java" }
            .flatMap { Regex("""(?<!android\.)\bR\.(\w+)\.(\w+)""").findAll(it.readText()).map { m -> m.groupValues[1] to m.groupValues[2] } }
            .toSet()
        assertTrue(used.size > 200)
        for (pkg in listOf("com.quanerel.whitelabel", "com.myaudiobooklibrary.audiobooks", "io.audioengine.mobile")) {
            for ((type, name) in used) Class.forName("$pkg.R\$$type").getField(name)
        }
    }

    @Test
    fun mainMenuItemsHaveTheirActionViews() {
        val menu = MenuBuilder(context)
        SupportMenuInflater(context).inflate(R.menu.main_menu, menu)
        assertTrue(menu.findItem(R.id.media_route_menu_item).actionView is MediaRouteButton)
        assertNotNull(menu.findItem(R.id.sort).actionView?.findViewById<View>(R.id.chevron))
        assertNotNull(menu.findItem(R.id.search).icon)
        assertNotNull(menu.findItem(R.id.settings).icon)
    }
}
