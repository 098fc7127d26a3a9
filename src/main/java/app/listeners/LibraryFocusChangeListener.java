package app.listeners;

import android.view.View;

import androidx.appcompat.widget.SearchView;

/**
 * AppCompat SearchView's forwarding of its text field's focus changes to its own listener, which
 * the shrinker merged into FocusChangeListener as its other kinds. SearchView does this itself
 * (the listener is its private field), so this stays out of the build.
 */
public final class LibraryFocusChangeListener implements View.OnFocusChangeListener {
   public final View view;

   public LibraryFocusChangeListener(View view) {
      this.view = view;
   }

   @Override
   public final void onFocusChange(View v, boolean hasFocus) {
            SearchView searchView = (SearchView)this.view;
            // Forwards to the SearchView's listener, if set, and reports the SearchView instead of
            // v as the source.
            View.OnFocusChangeListener focusListener = searchView.b0;
              if (focusListener != null) {
                  focusListener.onFocusChange(searchView, hasFocus);
              }

   }
}
