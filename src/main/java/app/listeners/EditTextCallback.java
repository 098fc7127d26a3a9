/*
 * Single-method callback that hands over a BgroupEditText.
 */
package app.listeners;

import eu.galdarex.bgrouplibrary.views.BgroupEditText;

public interface EditTextCallback {
   void onEditTextReady(BgroupEditText editText);
}
