package eu.galdarex.bgrouplibrary.views

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * Progress bar that falls back to its freshly saved state when the stored instance state
 * cannot be restored.
 */
class CustomProgressBar(context: Context?, attrs: AttributeSet?) : ProgressBar(context, attrs) {

    override fun onRestoreInstanceState(storedState: Parcelable) {
        try {
            super.onRestoreInstanceState(storedState)
        } catch (e: Exception) {
            // If the stored state cannot be restored, the view's own current state is restored
            // instead, so it keeps its present values.
            super.onRestoreInstanceState(onSaveInstanceState())
        }
    }
}
