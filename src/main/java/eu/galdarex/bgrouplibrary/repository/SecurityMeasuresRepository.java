/*
 * Keeps security measures per user uid in a map loaded from SecurityStorage and publishes each one
 * through a per-uid MutableLiveData. putMeasures only updates memory and LiveData. saveMeasures
 * must follow it for the change to reach storage. getInstance creates the shared instance on first
 * use.
 */
package eu.galdarex.bgrouplibrary.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import eu.galdarex.bgrouplibrary.data.SecurityMeasures;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.tools.storage.SecurityStorage;

import java.util.HashMap;
import java.util.Map;

/**
 * A repository for security measures.
 */
public final class SecurityMeasuresRepository {

	public final SecurityStorage securityStorage;

	public final HashMap<String, MutableLiveData<SecurityMeasures>> liveDataByUid;

	public final Map<String, SecurityMeasures> measuresByUid;

	public static SecurityMeasuresRepository instance;

	public SecurityMeasuresRepository(Context context) {

		this.liveDataByUid = new HashMap<>();
		this.securityStorage = new SecurityStorage(context);
		this.measuresByUid = this.securityStorage.loadMeasures(context);

		// Posting each loaded entry gives every uid's LiveData a value, which observers receive
		// once they subscribe via getLiveData.
		for (String key : this.measuresByUid.keySet()) {
			// map key is the one from user == uid
			this.getLiveData(key)
			    .postValue(this.measuresByUid.get(key));
		}
	}

	public static SecurityMeasuresRepository getInstance(Context context) {

		if (instance == null) instance = new SecurityMeasuresRepository(context);
		return instance;
	}

	/** returns stored measures for an entry uid */
	public final SecurityMeasures getMeasures(User entry) {

		String uid = entry.getUid();
		SecurityMeasures result = this.measuresByUid.get(uid);
		// An unknown uid yields a new empty SecurityMeasures, which is not added to the map.
		return result == null ? new SecurityMeasures() : result;
	}

	public final MutableLiveData<SecurityMeasures> getLiveData(String uid) {

		MutableLiveData<SecurityMeasures> result = this.liveDataByUid.get(uid);

		// The LiveData is created and registered on first request, so observers can subscribe
		// before any measures exist for that uid.
		if (result == null) {
			result = new MutableLiveData<>();
			this.liveDataByUid.put(uid, result);
		}

		return result;
	}

	public final void putMeasures(User entry, SecurityMeasures measures) {
		this.measuresByUid.put(entry.getUid(), measures);
		this.getLiveData(entry.getUid()).postValue(measures);
	}

	/** saves measures to storage */
	public final void saveMeasures(Context context, User entry) {

		// Passes every known uid plus the entry's own measures, which are null if nothing was put
		// for that uid.
		this.securityStorage.storeMeasures(context, this.measuresByUid.keySet(), entry.getUid(), this.measuresByUid.get(entry.getUid()));
	}
}
