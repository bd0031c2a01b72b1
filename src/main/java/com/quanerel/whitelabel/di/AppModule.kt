/*
 * Builds a Koin module that tells the dependency container how to create the app's view models,
 * services and settings fragment from one Application. Definitions declared with single are built
 * once, on first request, and then shared; factory definitions build a new object on every
 * request. AudiobookPlaybackHelper resolves Context, SavedPositionManager and PerformanceMonitor,
 * and is itself resolved by AuthenticationService and LibraryDataLoader.
 */
package com.quanerel.whitelabel.di

import android.app.Application
import android.content.Context

import com.quanerel.whitelabel.api.NetworkService
import com.quanerel.whitelabel.managers.AudiobookPlaybackHelper
import com.quanerel.whitelabel.managers.AuthenticationService
import com.quanerel.whitelabel.managers.LibraryDataLoader
import com.quanerel.whitelabel.managers.PerformanceMonitor
import com.quanerel.whitelabel.managers.SavedPositionManager
import com.quanerel.whitelabel.ui.SettingsFragment
import com.quanerel.whitelabel.ui.viewmodel.GDPRViewModel
import com.quanerel.whitelabel.ui.viewmodel.LibraryViewModel
import com.quanerel.whitelabel.ui.viewmodel.PlayerChaptersViewModel
import com.quanerel.whitelabel.ui.viewmodel.PlayerViewModel
import com.quanerel.whitelabel.ui.viewmodel.SettingsViewModel
import com.quanerel.whitelabel.ui.viewmodel.SleepTimerViewModel
import com.quanerel.whitelabel.ui.viewmodel.SpeedViewModel

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Every lambda captures app, so all definitions share the same Application passed in here.
 */
fun appModule(app: Application) = module {
    viewModel<PlayerViewModel> { PlayerViewModel(app) }
    viewModel<SpeedViewModel> { SpeedViewModel() }
    viewModel<LibraryViewModel> { LibraryViewModel() }
    viewModel<SettingsViewModel> { SettingsViewModel(app) }
    viewModel<SleepTimerViewModel> { SleepTimerViewModel() }
    viewModel<GDPRViewModel> { GDPRViewModel() }
    viewModel<PlayerChaptersViewModel> { PlayerChaptersViewModel() }

    // Register the Application instance
    single<Application> { app }
    // Also register Context for other injections
    single<Context> { app.applicationContext }
    // AudiobookPlaybackHelper is a factory, so this singleton keeps its own helper instance,
    // separate from the one LibraryDataLoader receives.
    single<AuthenticationService> {
        val context = get<Context>()
        val playbackHelper = get<AudiobookPlaybackHelper>()
        AuthenticationService(context, playbackHelper)
    }
    factory<SavedPositionManager> {
        // The untyped get() resolves to whatever type the SavedPositionManager constructor
        // expects.
        SavedPositionManager(get())
    }
    factory<PerformanceMonitor> {
        PerformanceMonitor()
    }
    factory<AudiobookPlaybackHelper> {
        AudiobookPlaybackHelper(
            get<Context>(),
            get<SavedPositionManager>(),
            get<PerformanceMonitor>()
        )
    }
    single<LibraryDataLoader> {
        val context = get<Context>()
        val playbackHelper = get<AudiobookPlaybackHelper>()
        LibraryDataLoader(context, playbackHelper)
    }
    single<NetworkService> {
        val context = get<Context>()
        val account = System.getProperty("audiobooks.server")?.let { it + "accounts/" } ?: "https://accounts.example/"
        val session = System.getProperty("audiobooks.server")?.let { it + "portal/v2/" } ?: "https://portal.example/v2/"
        val audio = System.getProperty("audiobooks.server")?.let { it + "content/" } ?: "https://content.example/"

        NetworkService(context, account, session, audio)
    }
    // A factory here means each request returns a new SettingsFragment rather than a reused one.
    factory<SettingsFragment> { SettingsFragment() }
}
