/*
 * Binder that gives a bound client the ScannerQueueService instance passed at construction, marked
 * as a ServiceProvider.
 */
package app.core2;

import android.os.Binder;

import eu.galdarex.bgrouplibrary.service.ScannerQueueService;
import eu.galdarex.bgrouplibrary.tools.ServiceProvider;

public final class ScannerBinder extends Binder implements ServiceProvider {
    public final ScannerQueueService service;

    public ScannerBinder(ScannerQueueService service) {
        this.service = service;
    }
}
