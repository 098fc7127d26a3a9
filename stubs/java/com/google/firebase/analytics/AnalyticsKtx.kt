// Stand-in for Firebase Analytics' Kotlin entry (Firebase.analytics): the in-memory FirebaseAnalytics of the application.
@file:JvmName("AnalyticsKt")
package com.google.firebase.analytics

import android.app.Application
import com.google.firebase.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance(
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
    )
