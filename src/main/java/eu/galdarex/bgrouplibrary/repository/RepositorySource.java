package eu.galdarex.bgrouplibrary.repository;

import kotlin.jvm.functions.Function1;
import services.ServiceCallBase;

/**
 * Passes the given factory function unchanged to ServiceCallBase.
 */
public final class RepositorySource extends ServiceCallBase {

    public RepositorySource(final Function1 factory) {
        super(factory);
    }


}
