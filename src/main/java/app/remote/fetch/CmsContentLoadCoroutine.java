/*
 * Fetches the CMS notifications and combines them into one ticker string that is posted to the
 * caller's LiveData. If the response is missing, not completed or empty, an empty string is posted
 * in its place. A null state is first replaced by a localized error state. Otherwise each
 * component adds its title and text, and neighbouring entries are separated by " +++ ". invoke
 * creates a fresh instance for the continuation and runs the body to completion, because nothing
 * in it suspends.
 */
package app.remote.fetch;

import kotlin.ResultKt;

import kotlin.Unit;

import app.api.CmsApi;

import util.ListUtils;

import androidx.lifecycle.MutableLiveData;

import eu.galdarex.bgrouplibrary.data.cms.CmsComponent;
import eu.galdarex.bgrouplibrary.data.cms.CmsContent;
import eu.galdarex.bgrouplibrary.repository.BaseRepository;
import eu.galdarex.bgrouplibrary.repository.DataResult;
import eu.galdarex.bgrouplibrary.repository.RepositoryError;
import eu.galdarex.bgrouplibrary.repository.RequestState;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.List;

import kotlin.jvm.functions.Function2;

import text.StringUtils;


import kotlinx.coroutines.CoroutineScope;

public final class CmsContentLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableLiveData result;
    public final RepositoryViewModel viewModel;

    /**
     * The body builds no state between runs: everything it needs is the target LiveData and the
     * view model that holds the repository.
     */
    public CmsContentLoadCoroutine(MutableLiveData mutableLiveData, RepositoryViewModel repositoryViewModel, Continuation continuation) {
        super(2, continuation);
        this.result = mutableLiveData;
        this.viewModel = repositoryViewModel;
    }

    public final Continuation create(Object value, Continuation continuation) {

        return new CmsContentLoadCoroutine(this.result, this.viewModel, continuation);
    }

    /**
     * The body never suspends, so invoke runs it synchronously and always returns Unit.
     */
    public final Object invoke(Object scope, Object continuation) {

        CmsContentLoadCoroutine coroutine = (CmsContentLoadCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object previousResult) {

        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed previous Result is rethrown before the request is sent.
        ResultKt.throwOnFailure(previousResult);
        // Calling getClass on a null repository throws a NullPointerException.
        this.viewModel.repository.getClass();
        DataResult response = BaseRepository.toErrorResult(BaseRepository.createService(CmsApi.class).getNotifications());

        // This accumulator starts empty, and every component's entry and separator is appended to
        // it.
        java.lang.String notification = "";

        DataResult dataResult;

        RequestState state = response.state;
        List components = (List) response.data;

        // Four cases lead to the empty result: a missing state, an incomplete request, a null list
        // and an empty list. An incomplete state that is not null is kept as it is.
        if (state == null || !state.completed || components == null || components.isEmpty()) {

            // Only a null state is replaced: error code 1111 is combined with the localized
            // "common_error" text.
            if (state == null) {
                String localize = LocalizationManager.localize("common_error").toString();
                state = RequestState.ofError(new RepositoryError(1111, localize));
            }
            dataResult = new DataResult(state, "");
            // postValue may be called from any thread, so this works off the main thread as well.
            // An empty string goes to the caller in place of notifications.
            result.postValue(dataResult.data);
            return Unit.INSTANCE;

        } else {

            // Joins "title: text" of every component, separated by " +++ "
            int index = 0;
            // Example: components ("Sale","Today") and (null,"Free") give "Sale: Today +++ Free".
            for (Object item : (Iterable) components) {
                int nextIndex = index + 1;
                // index goes negative only after int overflow. ListUtils.throwIndexOverflow is
                // called first, and the following throw stops the loop from continuing.
                if (index < 0) {
                    ListUtils.throwIndexOverflow();
                    throw null;
                }

                CmsComponent component = (CmsComponent) item;
                CmsContent content = component.getContent();
                // A component with no content counts as having both a null title and null text.
                String title = content != null ? content.getTitle() : null;

                CmsContent content1 = component.getContent();
                String text = content1 != null ? content1.getText() : null;

                // With both title and text non-blank the entry is "title: text", e.g. "Sale:
                // Today". With only text it is the text. Otherwise the raw title is kept, possibly
                // blank, and a null title adds nothing.
                if (title != null && !kotlin.text.StringsKt.isBlank(title) && text != null && !kotlin.text.StringsKt.isBlank(text)) {
                    title = kotlin.jvm.internal.Intrinsics.stringPlus(kotlin.jvm.internal.Intrinsics.stringPlus(title, ": "), text);
                } else if (!(text == null || kotlin.text.StringsKt.isBlank(text))) {
                    title = text;
                }

                // A null title adds nothing. A blank title is appended exactly as it is.
                String combined = kotlin.jvm.internal.Intrinsics.stringPlus(notification, title != null ? title : "");
                if (combined != null) {
                    notification = combined;
                }

                // A separator follows every entry except the last. Even an empty entry therefore
                // gets one, so a middle component with no content leaves " +++  +++ ".
                if (index != ListUtils.lastIndex(components)) {
                    String separated = kotlin.jvm.internal.Intrinsics.stringPlus(notification, " +++ ");
                    if (separated != null) {
                        notification = separated;
                    }
                }
                index = nextIndex;
            }

            // The state kept here is the completed one from the response.
            dataResult = new DataResult(state, notification);
            result.postValue(dataResult.data);
            return Unit.INSTANCE;
        }
    }
}
