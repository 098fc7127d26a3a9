package eu.galdarex.bgrouplibrary.repository;

import android.content.Context;
import android.content.Intent;

import eu.galdarex.bgrouplibrary.data.company.SalesCompany;
import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver;

import api.ApiResult;

public final class CompanyFetchReceiver extends ResponseReceiver {

	public final CompanyRepository repository;
	public final boolean refresh;
	public final ResponseCallback callback;
	public final Context context;

	public CompanyFetchReceiver(CompanyRepository repository, boolean refresh, ResponseCallback callback, Context context) {

		this.repository = repository;
		this.refresh = refresh;
		this.callback = callback;
		this.context = context;
	}

	@Override @SuppressWarnings("unchecked")
	public final void onResponse(ApiResult result) {

		// unwrap sales company, defaulting to an empty instance if no data is present
		SalesCompany sc = result != null && result.data != null ? (SalesCompany) result.data : new SalesCompany();

		// Captured before replacement so the change check below compares the new data with the old
		// instance.
		SalesCompany previous = this.repository.company;

		// replace sales company instance in repository
		this.repository.company = sc;

		// store sales company in storage
		this.repository.companyStorage.storeCompany(this.context, sc);

		// notify (registered and) subscribed receivers about changes to the previous data object instance
		if (this.refresh && !sc.equals(previous)) {
			// Sent only for refresh fetches, and only when the fetched company is not equal to the
			// previous one.
			Intent intent = new Intent(CompanyRepository.COMPANY_CHANGED_ACTION);
			this.repository.contextHelper.sendBroadcast(intent);
		}

		// respond to the callback with fresh data
		this.callback.onResult(RequestState.ofResult(false), this.repository.company);
	}

	@Override
	public final void onError(ApiResult result) {

		// Every failure is reported as UNKNOWN_ERROR with null data. The held company and the
		// stored copy stay unchanged.
		this.callback.onResult(RequestState.ofError(BaseRepository.UNKNOWN_ERROR), null);
	}
}
