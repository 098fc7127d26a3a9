package eu.galdarex.bgrouplibrary.repository;

import kotlin.jvm.functions.Function1;

/**
 * Passes the given factory function unchanged to SingletonHolder.
 */
public final class RepositorySource extends SingletonHolder {

    public RepositorySource(final Function1 factory) {
        super(factory);
    }


}
