package app.listeners

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.SearchView

/**
 * AppCompat SearchView's own query text watcher, which the shrinker merged into MultiTextWatcher as
 * kind 9. It reads and writes the search view's private fields, which no public API reaches, and
 * no job goes through it, so it stays out of the build.
 */
class LibraryMultiTextWatcher(val target: Any?) {
    fun onTextChanged(input: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        when (9) {
            9 -> {

                val searchView = target as SearchView
                searchView.n0 = searchView.C.text
                val text = searchView.n0
                val isEmpty = TextUtils.isEmpty(text)
                searchView.y(!isEmpty)
                var visibility = View.GONE
                if (searchView.l0 && !searchView.e0 && isEmpty) {
                    searchView.H.visibility = View.GONE
                    visibility = View.VISIBLE
                }
                searchView.J.visibility = visibility
                searchView.u()
                searchView.x()
                // onQueryTextChange is called only when input differs from the value stored at the
                // end of the previous call.
                if (searchView.a0 != null && !TextUtils.equals(input, searchView.m0)) {
                    searchView.a0.onQueryTextChange(input.toString())
                }
                searchView.m0 = input.toString()
                return
            }
        }
    }
}
