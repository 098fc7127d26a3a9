/*
 * Binds safety data sheet documents into DocumentViewHolder rows, showing document type, title and
 * a locale label. Each text view is filled and then hidden when its text is empty. The locale
 * label is built only when the LocaleSelection has both language and country set; otherwise the
 * language view is hidden.
 */
package app.ui3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.chemical.CmSdsDocumentList;
import eu.galdarex.bgrouplibrary.data.product.SingleDocumentData;
import eu.galdarex.bgrouplibrary.fragments.ProductDocumentCallback;
import eu.galdarex.bgrouplibrary.repository.LocaleSelection;
import eu.galdarex.bgrouplibrary.tools.ProductDocumentManager;

import app.addresses.adapter.BaseItemViewHolder;
import app.addresses.adapter.ItemAdapter;
import app.view.util.ViewHelpers;

import recycler.BaseViewHolder;
import app.text.TextChecks;

public final class SdsDocumentAdapter extends ItemAdapter {
   public final LocaleSelection documentFilter;
   public CmSdsDocumentList documents;

   public SdsDocumentAdapter(Context context, ProductDocumentCallback callback, LocaleSelection documentFilter) {
      super(context, callback);
      this.documentFilter = documentFilter;
   }

   @Override
   public final void onBindViewHolder(BaseViewHolder holder, int position) {
      DocumentViewHolder viewHolder = (DocumentViewHolder)holder;
      SingleDocumentData data = (SingleDocumentData)this.getItem(position);
      // For a null item, no view in the holder is updated.
      if (data != null) {
         ViewHelpers.setTextOnly(viewHolder.docTypeView, data.getDocTypeName());
         ViewHelpers.setVisibleOrGone(viewHolder.docTypeView, TextChecks.isNotEmpty(data.getDocTypeName()));
         ViewHelpers.setTextOnly(viewHolder.titleView, data.getTitle());
         ViewHelpers.setVisibleOrGone(viewHolder.titleView, TextChecks.isNotEmpty(data.getTitle()));
         LocaleSelection filter = this.documentFilter;
         // The filter object is fixed at construction, but its language and country are read on
         // every bind, so changes to that same LocaleSelection show on the next bind.
         if (filter != null && filter.language != null && filter.country != null) {
            String localeName = ProductDocumentManager.formatLocaleName(filter, data.getLanguageCode(), data.getCountryCode());
            ViewHelpers.setTextOnly(viewHolder.languageView, localeName);
            ViewHelpers.setVisibleOrGone(viewHolder.languageView, TextChecks.isNotEmpty(localeName));
         } else {
            ViewHelpers.setGone(viewHolder.languageView);
         }
      }

   }

   @Override
   public final BaseItemViewHolder createItemViewHolder(ViewGroup parent, int itemViewType) {
      // Inflates with attachToRoot false, because RecyclerView attaches the row itself.
      return new DocumentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sds_document, parent, false));
   }
}
