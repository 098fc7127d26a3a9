/*
 * Observer whose kind selects how an event reaches the holder's MultiDelegate: kind 0 passes
 * search suggestions, and any other kind reports an upload outcome. The delegate is read from the
 * holder on each event, so a listener set or cleared later takes effect, and a null delegate drops
 * the event.
 */
package eu.galdarex.bgrouplibrary.tools;

import androidx.lifecycle.Observer;

import app.scope.MultiDelegate;

import eu.galdarex.bgrouplibrary.data.search.suggestions.SuggestionList;
import eu.galdarex.bgrouplibrary.repository.DataResult;

import presenters.ConsentSetupParams;

public final class ResultObserver implements Observer {
    public final int kind;
    public final ConsentSetupParams holder;

    public ResultObserver(final ConsentSetupParams scope, final int kind) {
        this.kind = kind;

        this.holder = scope;
    }

    @Override
    public final void onChanged(final Object event) {
        switch (kind) {
            case 0: {
                final DataResult result = (DataResult) event;
                ConsentSetupParams scope = this.holder;

                // A result that is null or not completed clears the suggestions by passing null.
                if (result != null && result.state.completed) {
                    MultiDelegate delegate = scope.changeListener;
                    if (delegate != null) {
                        delegate.updateSuggestions((SuggestionList) result.data);
                    }
                } else {
                    MultiDelegate delegate = scope.changeListener;
                    if (delegate != null) {
                        delegate.updateSuggestions(null);
                    }
                }
                break;
            }
            default: {
                final AbstractCartEntryController.Callback result = (AbstractCartEntryController.Callback) event;
                final ConsentSetupParams scope = this.holder;

                // Success reports true with no errors, a failure with errors reports false with
                // them, and a null result or a failure without errors notifies nothing.
                if(result != null && result.isSuccess()) {
                    MultiDelegate delegate = scope.changeListener;
                    if (delegate != null) delegate.onUploadFinished(true, null);
                } else if(result != null && result.getErrors() != null){
                    MultiDelegate delegate = scope.changeListener;
                    if (delegate != null) delegate.onUploadFinished(false, result.getErrors());
                }
                break;
            }
        }
    }
}
