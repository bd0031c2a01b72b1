/*
 * Application entry point that starts Koin before the base class onCreate, then sets up Firebase
 * and a Picasso singleton that prints load failures.
 */
package com.quanerel.whitelabel

import com.quanerel.whitelabel.di.appModule
import com.quanerel.whitelabel.di.flavorModule
import com.google.firebase.FirebaseApp
import com.squareup.picasso.Picasso

class MyAudiobookLibraryApplication: WhiteLabelApplication() {
    override fun onCreate() {
        initKoin(flavorModule(this), appModule(this))
        super.onCreate()

        FirebaseApp.initializeApp(this)
        Picasso.setSingletonInstance(Picasso.Builder(this)
            .listener { _, _, e -> e.printStackTrace() }
            .build()
        )
    }
}
