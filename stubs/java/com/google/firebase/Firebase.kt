// Stand-in for Firebase's Kotlin entry object, which the product extensions (Firebase.analytics) hang on.
package com.google.firebase

object Firebase
