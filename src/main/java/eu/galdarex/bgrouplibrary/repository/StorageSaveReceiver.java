/*
 * A single response receiver that serves two flows, chosen by which constructor set kind. The
 * department flow stores, selects and posts a new department, and restores the previous selection
 * on error. The localization flow stores the fetched text under two keys and parses it. It
 * replaces the manager's current JSON and broadcasts a change when that JSON differs. The shared
 * fields target, firstArg, secondArg and callback are cast according to kind, so each must match
 * its constructor.
 */
package eu.galdarex.bgrouplibrary.repository;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.MutableLiveData;

import broadcast.LocalBroadcaster;

import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver;
import eu.galdarex.bgrouplibrary.data.user.Department;
import eu.galdarex.bgrouplibrary.tools.LocalizationLoadListener;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.tools.storage.DepartmentStorage;
import eu.galdarex.bgrouplibrary.tools.storage.LocalizationDataStorage;

import java.io.Serializable;

import org.json.JSONObject;

import api.ApiResult;

/** responsible for storing data to storage and triggering call-back to the passed target */
public final class StorageSaveReceiver extends ResponseReceiver {

	public final Object target;
	public final Context context;
	public final Serializable firstArg, secondArg;
	public final Object callback;

	/**
	 * The constructors set only 0 for departments and 1 for localization; any other value takes
	 * the localization branches.
	 */
	public final int kind;

	/** for {@link Department} actions */
	public StorageSaveReceiver(DepartmentRepository departmentRepository, Context context, Department dep, MutableLiveData liveData, Department oldDepartment) {

		super();
		this.kind = 0;
		this.target = departmentRepository;
		this.context = context;
		this.firstArg = dep;
		this.secondArg = oldDepartment;
		this.callback = liveData;
	}

	/** for localization data actions */
	public StorageSaveReceiver(LocalizationManager localizationManager, Context context, String firstKey, String secondKey, LocalizationLoadListener listener) {

		super();
		this.kind = 1;
		this.target = localizationManager;
		this.context = context;
		this.firstArg = firstKey;
		this.secondArg = secondKey;
		this.callback = listener;
	}

	@Override
	public final void onResponse(ApiResult result) {

		switch (this.kind) {
			case 0:
				// store department
				DepartmentRepository dr = (DepartmentRepository) this.target;
				DepartmentStorage storage = dr.storage;
				// The response data is not read; the department given at construction is what gets
				// stored, selected and posted.
				storage.storeDepartment(this.context, (Department) this.firstArg);
				dr.setSelectedDepartment((Department) this.firstArg);
				DataResult dataResult = new DataResult(RequestState.ofResult(false), this.firstArg);
				((MutableLiveData) this.callback).postValue(dataResult);
				break;
			default:
				// store localization data and broadcast a change
				LocalizationManager manager = (LocalizationManager) this.target;
				LocalizationDataStorage dataStorage = manager.localizationStorage;
				// The result must be non-null and its data a String, or the cast or dereference
				// throws before anything is stored.
				String data = (String) result.data;
				dataStorage.storeLocalizationData(this.context, (String) this.firstArg, (String) this.secondArg, data);
				JSONObject localization = LocalizationManager.parseLocalization((String) this.firstArg, (String) this.secondArg, (String) result.data);
				JSONObject current = manager.currentJson;
				// A missing current JSON always leads to a broadcast, because the null check
				// short-circuits the comparison.
				if (current == null || !current.equals(localization)) {
					manager.currentJson = localization;
					LocalBroadcaster.getInstance(this.context).sendBroadcast(new Intent("action.localization.changed"));
				}
				((LocalizationLoadListener) this.callback).onFailed();
		}
	}

	@Override
	public final void onError(ApiResult result) {

		// The department branch posts a failed state with no error object, then reselects the
		// previous department; the localization branch only notifies the listener.
		switch (this.kind) {
			case 0:
				// error loading department
				DataResult dataResult = new DataResult(RequestState.ofError(null), null);
				((MutableLiveData) this.callback).postValue(dataResult);
				// restore department selection for drop-down listeners
				((DepartmentRepository) this.target).setSelectedDepartment((Department) this.secondArg);
				break;
			default:
				((LocalizationLoadListener) this.callback).onFailed();
		}
	}
}
