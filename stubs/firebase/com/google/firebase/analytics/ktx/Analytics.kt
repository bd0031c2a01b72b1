// Stands in for firebase-analytics-ktx (com.google.firebase:firebase-analytics-ktx is not served
// here; the Firebase object itself comes from the served firebase-common-ktx). Only the member the
// app calls: the analytics extension, as in the real library.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance(app.applicationContext)
