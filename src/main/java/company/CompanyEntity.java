package company;

import eu.galdarex.bgrouplibrary.repository.RequestState;
import eu.galdarex.bgrouplibrary.repository.ResponseCallback;

/**
 * Callback of the company load at start: the loaded company stays in CompanyRepository, so the
 * result needs no further handling here.
 */
public final class CompanyEntity implements ResponseCallback {

    public final int kind;

    public CompanyEntity(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResult(RequestState requestState, Object response) {
    }
}
