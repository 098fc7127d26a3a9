/*
 * Concrete OptionalItemAdapter that adds nothing to the base behaviour.
 */
package app.ui3;

import android.content.Context;

public final class DocumentTypeAdapter extends OptionalItemAdapter {
   public DocumentTypeAdapter(Context context, boolean includeAll) {
      super(context, includeAll);
   }
}
