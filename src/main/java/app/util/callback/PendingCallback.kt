/*
 * Groups a context, an optional name and a MultiHolder into one value.
 */
package app.util.callback

import android.content.Context
import app.holder.MultiHolder

class PendingCallback(
    val context: Context,
    val name: String?,
    val callback: MultiHolder,
)
