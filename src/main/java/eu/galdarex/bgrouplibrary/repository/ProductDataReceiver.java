/*
 * A caching receiver that passes a response's payload to a ChemicalSyncTask for the repository's
 * database under key, with no variant. It then lets CachingReceiver handle the response. Mode 0
 * syncs product summaries from a ProductList. Any other mode syncs an OrganisationTree.
 */
package eu.galdarex.bgrouplibrary.repository;

import androidx.lifecycle.MutableLiveData;

import chemical.sync.ChemicalSyncTask;
import chemical.sync.SyncMode;

import eu.galdarex.bgrouplibrary.data.chemical.OrganisationTree;
import eu.galdarex.bgrouplibrary.data.chemical.ProductList;
import eu.galdarex.bgrouplibrary.repository.receivers.CachingReceiver;

import api.ApiResult;

public final class ProductDataReceiver extends CachingReceiver {

	public final int mode;
	public final ChemicalOrganizationRepository viewModel;
	public final String key;

	public ProductDataReceiver(MutableLiveData liveData, ChemicalOrganizationRepository viewModel, String key, int mode) {

		super(liveData);
		this.mode = mode;
		this.viewModel = viewModel;
		this.key = key;
	}

	@Override
	public final void onResponse(ApiResult response) {

		switch (this.mode) {
			// A null response gives the task null data instead of failing on the cast.
			case 0: new ChemicalSyncTask(SyncMode.SYNC_SUMMARIES, this.viewModel.database, this.key, null).execute(response != null ? (ProductList) response.data : null);
				break;
			default: new ChemicalSyncTask(SyncMode.SYNC_ORGANISATION, this.viewModel.database, this.key, null).execute(response != null ? (OrganisationTree) response.data : null);
		}

		// Runs after the sync task is started, whichever mode was chosen.
		super.onResponse(response);
	}
}
