/*
 * Holds the selected department, which is shared with the REST client and exposed as LiveData, and
 * loads the department list. The constructor seeds the selection from DepartmentStorage and
 * observes the user preferences without a lifecycle owner. Each load method returns a new
 * LiveData. The DataResult is posted at once from memory or by a callback when the request
 * completes.
 */
package eu.galdarex.bgrouplibrary.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import account.UserPrefsViewModel;

import app.checkout.DeliverySaveCallback;

import com.hybris.mobile.lib.http.error.ErrorList;

import app.common.MainApplication;
import app.common.MapUtils;

import app.core2.ServiceRepository;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.user.Department;
import eu.galdarex.bgrouplibrary.data.user.DepartmentList;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.tools.RequestParams;
import eu.galdarex.bgrouplibrary.tools.storage.DepartmentStorage;

import java.util.ArrayList;

import app.listeners.ResultObserver;

import app.util3.CommonUtils;

import app.util.AppUtils;

import app.ui4.ResultHandler2;

public final class DepartmentRepository extends BaseRepository {
    public static DepartmentRepository instance;
    public final ServiceRepository apiService;
    public ArrayList departments;
    public final MutableLiveData selectedDepartment;
    public final DepartmentStorage storage;

    public DepartmentRepository(Context context) {
        super(context);
        this.apiService = MainApplication.restClient;
        this.selectedDepartment = new MutableLiveData();
        DepartmentStorage storage = new DepartmentStorage(context);
        this.storage = storage;
        this.selectedDepartment.postValue(storage.loadDepartment(context).getData());
        (new UserPrefsViewModel(context)).observeForever(new ResultObserver(this, 29));
    }

    /**
     * Lazily creates the singleton with the first caller's context, and later contexts are
     * ignored.
     */
    public static DepartmentRepository getInstance(Context context) {
        if (instance == null) {
            instance = new DepartmentRepository(context);
        }

        return instance;
    }

    public final MutableLiveData fetchDepartmentData(Context context, Department department) {
        // getValue returns the last value already delivered, so a selection still pending from
        // postValue is not seen here.
        Department previous = (Department) this.selectedDepartment.getValue();
        MutableLiveData result = new MutableLiveData();
        // The selection changes before the request is sent, and the receiver gets both the
        // previous and the new department.
        this.setSelectedDepartment(department);
        StorageSaveReceiver receiver = new StorageSaveReceiver(this, context, department, result, previous);
        ServiceRepository service = this.apiService;
        service.getCostCenterManagement(new ResultHandler2(1, service, receiver), false, null, department);
        return result;
    }

    public final MutableLiveData loadDepartments(Context context, boolean forceReload, boolean applyResult) {
        MutableLiveData result = new MutableLiveData();
        User user = AppUtils.loadUser();
        // Without a stored user, an empty list is posted with a non-success state and no request
        // is made.
        if (user == null) {
            ArrayList empty = new ArrayList();
            result.postValue(new DataResult(RequestState.ofResult(false), empty));
            return result;
        }

        // Example: with forceReload false and departments already loaded, that list is posted at
        // once. With departments null or forceReload true, the request below runs.
        if (!forceReload) {
            ArrayList cached = this.departments;
            if (cached != null) {
                result.postValue(new DataResult(RequestState.ofResult(true), cached));
                return result;
            }
        }

        DeliverySaveCallback callback = new DeliverySaveCallback(this, context, user, applyResult, result);
        ServiceRepository service = this.apiService;
        Object[] args = new Object[]{service.resolveUserId(null)};
        // The departments path is formatted with the resolved user id.
        String url = CommonUtils.buildUrlWithResource(service.context, service.localeSettings, R.string.path_departments, args);
        // The query departmentsOnly=true is sent with this GET request.
        service.sendRequest(callback, new RequestParams(15, DepartmentList.class, ErrorList.class), false, "departments", url, MapUtils.singletonMap("departmentsOnly", "true"), null, "GET", null, null);
        return result;
    }

    /** The departments last loaded by loadDepartments. */
    @SuppressWarnings("unchecked")
    public final java.util.List<Department> getmDepartments() {
        return this.departments;
    }

    public final void setSelectedDepartment(Department department) {
        ServiceRepository service = this.apiService;
        if (department != null) {
            department.toString();
        }
        // The REST client gets the department right away, while observers of selectedDepartment
        // get it later through postValue.
        service.department = department;
        this.selectedDepartment.postValue(department);
    }
}
