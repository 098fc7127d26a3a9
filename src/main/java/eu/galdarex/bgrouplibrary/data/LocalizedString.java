/*
 * Immutable pairing of a lookup key, its possibly missing text and a State tag stored as given,
 * not checked against the text. isLocalized needs non-empty text, while toString falls back to the
 * key only when text is null, so empty text prints as an empty string.
 */
package eu.galdarex.bgrouplibrary.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LocalizedString {
  private final String key;
  private final String text;
  private final State state;

  public LocalizedString(@NonNull String key, @Nullable String text, @NonNull State state) {
    this.key = key;
    this.text = text;
    this.state = state;
  }

  public String getKey() {
    return key;
  }

  public State getState() {
    return state;
  }

  public String getText() {
    return text;
  }

  public boolean isLocalized() {
    return !TextUtils.isEmpty(text);
  }

  @Override
  public String toString() {
    return text != null ? text : key;
  }

  public enum State {
    LOCALIZED,
    FALLBACK,
    NOT_LOCALIZED
  }

}
