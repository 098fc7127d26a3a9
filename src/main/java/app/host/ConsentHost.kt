package app.host

import androidx.lifecycle.LifecycleOwner

/** The lifecycle that a consent request's answer is delivered in. */
interface ConsentHost : LifecycleOwner
