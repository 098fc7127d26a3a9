package fips;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

/**
 * Switch and log of the FIPS checks in ListHashing.
 */
public final class FipsMode {

    public static final AtomicBoolean ignoreFipsMode = new AtomicBoolean(false);

    public static final Logger log = Logger.getLogger(FipsMode.class.getName());

    private FipsMode() {
    }
}
