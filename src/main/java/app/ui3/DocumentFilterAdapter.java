/*
 * OptionalItemAdapter with nothing added; includeAll adds a leading "all" row.
 */
package app.ui3;

import android.content.Context;

public final class DocumentFilterAdapter extends OptionalItemAdapter {
   public DocumentFilterAdapter(Context context, boolean includeAll) {
      super(context, includeAll);
   }
}
