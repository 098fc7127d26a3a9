/*
 * Starts the application with sync time zero, initialized false and an empty environment.
 */
package eu.syvovia.bti.utils;

import app.common.MainApplication;

public class BtiApplication extends MainApplication {
    public BtiApplication() {
        this.lastSyncTime = 0L;
        this.initialized = false;
        this.environment = "";
    }
}
