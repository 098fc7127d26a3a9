/*
 * Error receiver whose handled-error hook is final and does nothing.
 */
package app.listeners;

import api.ApiResult;
import app.common.FragmentErrorReceiver;

public abstract class NoOpBase extends FragmentErrorReceiver {

    @Override
    public final void onErrorHandled(final ApiResult result) {}

}
