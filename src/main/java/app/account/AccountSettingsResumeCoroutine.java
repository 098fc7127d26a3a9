package app.account;

import app.common.MainApplication;
import app.view.util.ViewHelpers;

import kotlin.ResultKt;

import kotlin.Unit;

import eu.galdarex.bgrouplibrary.activities.user.AccountSettingsActivity;
import eu.galdarex.bgrouplibrary.repository.DataResult;
import eu.galdarex.bgrouplibrary.repository.RequestState;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function3;

public final class AccountSettingsResumeCoroutine extends SuspendLambda implements Function3<Object, Object, Object, Object> {

    public final AccountSettingsActivity activity;
    public DataResult firstResult;
    public DataResult secondResult;

    public AccountSettingsResumeCoroutine(AccountSettingsActivity activity, kotlin.coroutines.Continuation continuation) {
        super(3, continuation);
        this.activity = activity;
    }

    public AccountSettingsResumeCoroutine(AccountSettingsActivity activity) {
        this(activity, null);
    }

    /** Takes the latest result of each request and runs the step with them. */
    @Override
    public final Object invoke(Object first, Object second, Object continuation) {
        AccountSettingsResumeCoroutine step = new AccountSettingsResumeCoroutine(activity, (kotlin.coroutines.Continuation) continuation);
        step.firstResult = (DataResult) first;
        step.secondResult = (DataResult) second;
        return step.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object outcome;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        DataResult first = this.firstResult;
        DataResult second = this.secondResult;
        AccountSettingsActivity activity = this.activity;
        // The progress overlay is hidden in both outcomes, before deciding whether to close the
        // screen.
        ViewHelpers.setGone(activity.getProgressLayout().frame);
        RequestState state = first.state;
        // The activity closes only when both requests have completed. Otherwise the error of
        // the first request that did not complete is passed on.
        if (state.completed && second.state.completed) {
            // The saved data comes back with the user, which is stored again for the next visit.
            MainApplication.restClient.getUser(null, null, null);
            activity.finish();
            outcome = Unit.INSTANCE;
        } else {
            outcome = android.support.v4.media.session.AppHelpers.showErrorMessage(activity, state.completed ? second.state.error : state.error, null, null);
        }
        return outcome;
    }
}
