/*
 * Holds the three text views of one document row. Each is looked up by id once, when the holder is
 * built, so binding code can set type, title and language without searching the view tree again.
 */
package app.ui3;

import android.view.View;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.views.TextViewFont;

import app.addresses.adapter.BaseItemViewHolder;

public final class DocumentViewHolder extends BaseItemViewHolder {
   public final TextViewFont docTypeView;
   public final TextViewFont languageView;
   public final TextViewFont titleView;

   public DocumentViewHolder(View itemView) {
      super(itemView);
      this.docTypeView = (TextViewFont)itemView.findViewById(R.id.doc_type_view);
      this.titleView = (TextViewFont)itemView.findViewById(R.id.title_view_document_view_holder);
      this.languageView = (TextViewFont)itemView.findViewById(R.id.language_view);
   }
}
