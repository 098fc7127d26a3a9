/*
 * A caching receiver that first hands a response's payload to a ChemicalSyncTask for the
 * repository's database, keyed by id and variant. It then lets CachingReceiver handle the response
 * for its LiveData. Mode 0 syncs a Detail. Any other mode syncs ArticleDocumentsData.
 */
package eu.galdarex.bgrouplibrary.repository;

import androidx.lifecycle.MutableLiveData;

import chemical.sync.ChemicalSyncTask;
import chemical.sync.SyncMode;

import eu.galdarex.bgrouplibrary.data.chemical.Detail;
import eu.galdarex.bgrouplibrary.data.product.ArticleDocumentsData;
import eu.galdarex.bgrouplibrary.repository.receivers.CachingReceiver;

import api.ApiResult;

public final class DetailDocumentsReceiver extends CachingReceiver {

	public final int mode;
	public final ChemicalOrganizationRepository viewModel;
	public final String id, variant;

	public DetailDocumentsReceiver(MutableLiveData liveData, ChemicalOrganizationRepository viewModel, String id, String variant, int mode) {

		super(liveData);
		this.mode = mode;
		this.viewModel = viewModel;
		this.id = id;
		this.variant = variant;
	}

	@Override
	public final void onResponse(ApiResult response) {

		switch (this.mode) {
			case 0:
				// A null response gives the task null data instead of failing on the cast.
				new ChemicalSyncTask(SyncMode.SYNC_DETAILS, this.viewModel.database, this.id, this.variant)
						.execute(response != null ? (Detail) response.data : null);
				break;
			default:
				new ChemicalSyncTask(SyncMode.SYNC_DOCUMENTS, this.viewModel.database, this.id, this.variant)
						.execute(response != null ? (ArticleDocumentsData) response.data : null);
		}

		// The sync task is started before the superclass handles the same response.
		super.onResponse(response);
	}
}
