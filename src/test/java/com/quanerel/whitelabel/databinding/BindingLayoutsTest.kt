/*
 * Checks under Robolectric that the app's layouts and generated bindings fit together. Each view
 * binding and data binding must inflate, find the views its fields name and apply sample values.
 * The mapper must return the expected implementation class for each data-binding layout, in
 * portrait and landscape for the player layouts. Every R reference in the sources must exist in
 * all three R classes, and the main menu must get its action views. A failure points at a layout,
 * id or resource name that no longer matches the code using it.
 */
package com.quanerel.whitelabel.databinding

import android.app.Application
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.view.SupportMenuInflater
import androidx.appcompat.widget.SearchView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.content.ContextCompat
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.material.tabs.TabItem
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
 * Every binding inflates its layout and finds its views; the data-binding layouts inflate through
 * DataBindingUtil and the app's mapper into their *BindingImpl, in both orientations where there
 * are two.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingLayoutsTest {

    /**
     * A theme is wrapped around the application because the Material and AppCompat views in these
     * layouts read theme attributes while inflating.
     */
    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(), com.myaudiobooklibrary.audiobooks.R.style.AppTheme)
    private val inflater = LayoutInflater.from(context)

    /**
     * No parent and no attach, so the layout's root view is returned on its own.
     */
    private fun inflate(layout: Int): View = inflater.inflate(layout, null, false)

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
        // Values given to the setters reach the views only after executePendingBindings; without
        // it the text assertions would see the layout's initial text.
        chapter.executePendingBindings()
        assertEquals("Chapter 1", chapter.title.text.toString())
        assertEquals("12:00", chapter.duration.text.toString())
        assertNotNull(chapter.divider)
        // alreadyConsumed set to true must paint the root with the selected colour as a
        // ColorDrawable; the cast fails if the background is any other drawable type.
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
        // Each sleep option must sit directly inside sleepGroup, so a layout change that wraps an
        // option in another view fails here.
        listOf(sleep.sleep5, sleep.sleep15, sleep.sleep30, sleep.sleep45, sleep.sleep60, sleep.sleepEnd).forEach {
            assertEquals(sleep.sleepGroup, it.parent)
        }
        assertNotNull(sleep.sleepCancelButton)
        assertNotNull(sleep.speedTitle)

        val list = FragmentRecyclerViewBindingImpl(null, inflate(R.layout.fragment_recycler_view))
        // The layout manager must already be set once inflation is done, by the layout rather than
        // by code.
        assertNotNull(list.recyclerView.layoutManager)
    }

    /** The binding's view fields that it found in the inflated layout. */
    private fun foundViews(binding: ViewDataBinding): Set<String> =
        binding.javaClass.fields.filter { View::class.java.isAssignableFrom(it.type) && it.get(binding) != null }.map { it.name }.toSet()

    // A TabLayout turns its TabItems into tabs and keeps no TabItem view, on a device as here.
    private fun viewFields(binding: ViewDataBinding): Set<String> =
        binding.javaClass.fields.filter { View::class.java.isAssignableFrom(it.type) && it.type != TabItem::class.java }.map { it.name }.toSet()

    /**
     * Builds its context on every call, so a configuration changed by setQualifiers between calls
     * is the one used for inflation.
     */
    private fun inflateThroughMapper(layout: Int): ViewDataBinding =
        DataBindingUtil.inflate(LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            com.myaudiobooklibrary.audiobooks.R.style.AppTheme)), layout, null, false)

    @Test
    fun dataBindingLayoutsInflateThroughTheMapperAndFindTheirViews() {
        // Maps each data-binding layout to the implementation class the mapper must return for it.
        mapOf(
            R.layout.activity_gdpr_consent to ActivityGdprConsentBindingImpl::class.java,
            R.layout.audiobook_chapter_cell to AudiobookChapterCellBindingImpl::class.java,
            R.layout.cover_view to CoverViewBindingImpl::class.java,
            R.layout.fragment_auth to FragmentAuthBindingImpl::class.java,
            R.layout.fragment_details to FragmentDetailsBindingImpl::class.java,
            R.layout.fragment_library to FragmentLibraryBindingImpl::class.java,
            R.layout.fragment_player_chapters to FragmentPlayerChaptersBindingImpl::class.java,
            R.layout.fragment_recycler_view to FragmentRecyclerViewBindingImpl::class.java,
            R.layout.fragment_settings to FragmentSettingsBindingImpl::class.java,
            R.layout.fragment_sleep_dialog to FragmentSleepDialogBindingImpl::class.java,
            R.layout.fragment_speed to FragmentSpeedBindingImpl::class.java,
            R.layout.loading_view_holder to LoadingViewHolderBindingImpl::class.java,
            R.layout.oss_cell to OssCellBindingImpl::class.java,
        ).forEach { (layout, impl) ->
            val binding = inflateThroughMapper(layout)
            assertEquals(impl, binding.javaClass)
            // The message names the failing class. The two sets differ when a view field stays
            // null, meaning its id is missing from the layout.
            assertEquals(impl.simpleName, viewFields(binding), foundViews(binding))
        }
    }

    @Test
    fun playerLayoutsBindInBothOrientations() {
        for ((layout, impls) in mapOf(
            R.layout.fragment_mini_player to (FragmentMiniPlayerBindingImpl::class.java to FragmentMiniPlayerBindingLandImpl::class.java),
            R.layout.fragment_player to (FragmentPlayerBindingImpl::class.java to FragmentPlayerBindingLandImpl::class.java),
        )) {
            // Orientation is switched before each inflation so the mapper picks the port or the
            // land variant.
            RuntimeEnvironment.setQualifiers("port")
            val portrait = inflateThroughMapper(layout)
            RuntimeEnvironment.setQualifiers("land")
            val landscape = inflateThroughMapper(layout)
            assertEquals(impls.first, portrait.javaClass)
            assertEquals(impls.second, landscape.javaClass)
            // A view that only one orientation shows is found in that one.
            assertEquals(viewFields(portrait), foundViews(portrait) + foundViews(landscape))
            // findViewById returns null when the id is absent, and null is not a MediaRouteButton,
            // so a missing castButton fails here too.
            if (layout == R.layout.fragment_player) assertTrue(landscape.root.findViewById<View>(R.id.castButton) is MediaRouteButton)
        }
    }

    @Test
    fun everyResourceNameTheSourcesUseResolvesInAllThreeRClasses() {
        // Paths are relative to the working directory, which must be the module root. The
        // lookbehind skips android.R references; for example, R.string.chapter_number yields the
        // pair (string, chapter_number).
        val used = java.io.File("src/main/java").walk().filter { it.extension == "kt" || it.extension == "java" }
            .flatMap { Regex("""(?<!android\.)\bR\.(\w+)\.(\w+)""").findAll(it.readText()).map { m -> m.groupValues[1] to m.groupValues[2] } }
            .toSet()
        // Guards against a scan that finds nothing, for instance from the wrong working directory,
        // and so would pass without checking anything.
        assertTrue(used.size > 200)
        for (pkg in listOf("com.quanerel.whitelabel", "com.myaudiobooklibrary.audiobooks", "io.audioengine.mobile")) {
            // The class name addresses the nested type class such as R$string. Class.forName
            // throws if a type is missing, and getField throws NoSuchFieldException if a name is
            // missing.
            for ((type, name) in used) Class.forName("$pkg.R\$$type").getField(name)
        }
    }

    @Test
    fun mainMenuItemsHaveTheirActionViews() {
        // SupportMenuInflater reads the app-namespaced actionViewClass and actionLayout
        // attributes, which the platform MenuInflater would skip.
        val menu = MenuBuilder(context)
        SupportMenuInflater(context).inflate(R.menu.main_menu, menu)
        assertTrue(menu.findItem(R.id.media_route_menu_item).actionView is MediaRouteButton)
        // The sort item's action view is an inflated layout, so its chevron child must be found
        // inside it.
        assertNotNull(menu.findItem(R.id.sort).actionView?.findViewById<View>(R.id.chevron))
        assertTrue(menu.findItem(R.id.search).actionView is SearchView)
    }
}
