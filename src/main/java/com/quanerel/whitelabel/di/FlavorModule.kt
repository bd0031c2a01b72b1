/*
 * Declares this flavor's Koin bindings: fragments and the auth view model are built anew on each
 * lookup, while one privacy-preferences provider is shared.
 */
package com.quanerel.whitelabel.di

import android.app.Application
import com.quanerel.whitelabel.managers.AuthProvider
import com.quanerel.whitelabel.managers.BasePrivacyPreferencesProvider
import com.quanerel.whitelabel.managers.PartnerAuthProvider
import com.quanerel.whitelabel.ui.LibraryFragment
import com.quanerel.whitelabel.ui.PlayerFragment
import com.quanerel.whitelabel.ui.viewmodel.AuthViewModel
import com.quanerel.whitelabel.util.PrivacyPreferencesProvider
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

fun flavorModule(app: Application) = module {
    factory { LibraryFragment() }
    factory { PlayerFragment() }
    viewModel { AuthViewModel() }
    single<PrivacyPreferencesProvider> { BasePrivacyPreferencesProvider() }
    // Each lookup builds a new PartnerAuthProvider; the caller must pass one parameter for its
    // second argument, while the first comes from the container.
    factory<AuthProvider> { parameters ->
        PartnerAuthProvider(get(), parameters.get())
    }
}
