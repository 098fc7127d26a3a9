package app.account;

import app.view.util.ViewHelpers;

import M1.n_2;

import Za.w_2;

import eu.galdarex.bgrouplibrary.activities.user.AccountSettingsActivity;
import eu.galdarex.bgrouplibrary.repository.DataResult;
import eu.galdarex.bgrouplibrary.repository.RequestState;

import app.coroutines3.i;

import nb.q_2;

public final class AccountSettingsResumeCoroutine extends i implements q_2 {

    public final AccountSettingsActivity activity;
    public DataResult firstResult;
    public DataResult secondResult;

    public AccountSettingsResumeCoroutine(AccountSettingsActivity activity, eb.d_2 continuation) {
        super(3, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object outcome;
        fb.a_2 coroutineSingletons = fb.a_2.COROUTINE_SUSPENDED;
        n_2.x(result);
        DataResult first = this.firstResult;
        DataResult second = this.secondResult;
        AccountSettingsActivity activity = this.activity;
        // The progress overlay is hidden in both outcomes, before deciding whether to close the
        // screen.
        ViewHelpers.setGone(activity.getProgressLayout().container);
        RequestState state = first.state;
        // The activity closes only when both requests have completed. Otherwise the first
        // request's error is passed on, even if only the second one is incomplete.
        if (state.completed && second.state.completed) {
            activity.finish();
            outcome = w_2.a;
        } else {
            outcome = android.support.v4.media.session.b_2.j0(activity, state.error, null, null);
        }
        return outcome;
    }
}
