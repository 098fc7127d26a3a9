/*
 * Carries two unrelated callbacks through one ResponseReceiver, with kind fixed by the constructor
 * used. The shared fields mean different things per kind, so each branch casts them to what its
 * own constructor stored. Kind 0 writes the departments into the DepartmentRepository and
 * publishes them through the LiveData; kind 1 ignores the answer's data and only chains a cart
 * fetch.
 */
package app.checkout;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import api.ApiResult;
import app.common.MainApplication;
import app.ui4.ActionResponseReceiver;
import eu.galdarex.bgrouplibrary.data.query.SpecificCart;
import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver;
import eu.galdarex.bgrouplibrary.data.user.Department;
import eu.galdarex.bgrouplibrary.data.user.DepartmentList;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.repository.DataResult;
import eu.galdarex.bgrouplibrary.repository.DepartmentRepository;
import eu.galdarex.bgrouplibrary.repository.RequestState;

/**
 * Receives two answers, told apart by kind. 0, the user's departments: the repository keeps them
 * and, when applyResult is set, keeps its selection among them (else the first); result gets them.
 * 1, the saved delivery form: the cart is fetched again, and ActionResponseReceiver mode 1 then
 * leads back from the pickup map with targetClass, args, activity and extra, or shows the error.
 */
public final class DeliverySaveCallback extends ResponseReceiver {
    public final int kind;
    public final Object fragment;
    public final Object targetClass;
    public final Object args;
    public final Object activity;
    public final boolean extra;
    public final Object result;

    /**
     * Kind 0: fragment holds the repository, targetClass the context, args the user and extra the
     * applyResult flag.
     */
    public DeliverySaveCallback(DepartmentRepository repository, Context context, User user, boolean applyResult, MutableLiveData result) {
        this.kind = 0;
        this.fragment = repository;
        this.targetClass = context;
        this.args = user;
        this.activity = null;
        this.extra = applyResult;
        this.result = result;
    }

    /**
     * Kind 1: result stays null, so kind 1 branches must return before the postValue calls.
     */
    public DeliverySaveCallback(Fragment fragment, Class<?> targetClass, Bundle args, Activity activity, boolean extra) {
        this.kind = 1;
        this.fragment = fragment;
        this.targetClass = targetClass;
        this.args = args;
        this.activity = activity;
        this.extra = extra;
        this.result = null;
    }

    @Override
    public void onResponse(ApiResult apiResult) {
        if (kind == 1) {
            // This object is passed along as the holder for ActionResponseReceiver mode 1.
            MainApplication.restClient.fetchCart(new ActionResponseReceiver(this, 1), new SpecificCart(), null);
            return;
        }
        DepartmentRepository repository = (DepartmentRepository) fragment;
        DepartmentList list = (DepartmentList) apiResult.data;
        // A null list becomes an empty one; the same copy is kept by the repository and posted to
        // observers.
        ArrayList<Department> departments = new ArrayList<>(list != null ? list.getDepartments() : new ArrayList<>());
        repository.departments = departments;
        if (extra) {
            Department selected = (Department) repository.selectedDepartment.getValue();
            // A missing selection, null included, is replaced by the first department: with [A,
            // B], a selection of C gives A, B stays B, and an empty list stores null.
            if (!departments.contains(selected)) {
                Department first = departments.isEmpty() ? null : departments.get(0);
                repository.storage.storeDepartment((Context) targetClass, first);
                repository.setSelectedDepartment(first);
            }
        }
        ((MutableLiveData) result).postValue(new DataResult(RequestState.ofResult(false), departments));
    }

    /**
     * Kind 0 errors post an empty list with an error state and leave the repository's departments
     * as they were.
     */
    @Override
    public void onError(ApiResult apiResult) {
        if (kind == 1) {
            new ActionResponseReceiver(this, 1).onError(apiResult);
            return;
        }
        ((MutableLiveData) result).postValue(new DataResult(RequestState.ofError(null), new ArrayList<>()));
    }
}
