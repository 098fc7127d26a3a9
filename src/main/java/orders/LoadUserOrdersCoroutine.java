/*
 * Kotlin suspend lambda that fetches a gift campaign for the current user and publishes the
 * result. create copies the live data, view model, user and campaign id into a fresh instance;
 * invokeSuspend resolves the user id, picks an organisational unit id, calls
 * CartApi.getGiftCampaign and posts the DataResult.
 */
package orders;

import kotlin.ResultKt;

import kotlin.Unit;

import androidx.lifecycle.MutableLiveData;

import app.core2.AbstractUserSession;

import eu.galdarex.bgrouplibrary.data.user.Department;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.repository.DataResult;
import eu.galdarex.bgrouplibrary.repository.BaseRepository;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

import app.common.MainApplication;

import app.api.CartApi;

public final class LoadUserOrdersCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Passed unchanged as the campaign argument of getGiftCampaign.
     */
    public final String campaignId;
    public final MutableLiveData liveData;
    public final User user;
    public final ApprovalViewModel viewModel;

    public LoadUserOrdersCoroutine(MutableLiveData mutableLiveData, ApprovalViewModel approvalViewModel, User user, String str, Continuation continuation) {
        super(2, continuation);

        this.liveData = mutableLiveData;
        this.viewModel = approvalViewModel;
        this.user = user;
        this.campaignId = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadUserOrdersCoroutine(this.liveData, this.viewModel, this.user, this.campaignId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoadUserOrdersCoroutine coroutine = (LoadUserOrdersCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String uid;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

        ResultKt.throwOnFailure(obj);

        ApprovalViewModel approvalViewModel = this.viewModel;
        User user = this.user;

        // Dereferences the view model's repository, so a null repository throws
        // NullPointerException before the request.
        approvalViewModel.repository.getClass();

        CartApi cartApi = BaseRepository.createService(CartApi.class);

        AbstractUserSession session = MainApplication.restClient;
        String userId = session.resolveUserId(null);

        // The selected department wins over the user's own unit.
        Department department = MainApplication.restClient.department;
        // The user's unit is consulted only when there is no selected department or its uid is
        // null, so the user must be non-null only on that path; if the user has no unit either,
        // uid stays null and is still sent. E.g. no department and a unit with uid X sends X.
        if (department == null || (uid = department.getUid()) == null) {
            eu.galdarex.bgrouplibrary.data.user.Unit unit = user.getUnit();
            uid = unit != null ? unit.getUid() : null;
        }

        // The request uses the session's user id, the campaign id and the chosen unit id, and
        // toErrorResult wraps the outcome as a DataResult.
        DataResult result = BaseRepository.toErrorResult(cartApi.getGiftCampaign(userId, campaignId, uid));
        // Posted so observers get it on the main thread whichever thread runs this.
        this.liveData.postValue(result);
        return Unit.INSTANCE;
    }
}
