/*
 * Holds the state of the Usercentrics consent setup: static slots for a shared instance, a
 * companion and a cached config, plus per-instance context, dependencies, SDK options and consent
 * repository. It has no behavior, and all fields are public.
 */
package consent2;

import android.content.Context;

import app.core.CompositeHelper;

import com.usercentrics.sdk.UsercentricsOptions;

import app.consent.ConsentRepository;

public final class UsercentricsManager {

    public static UsercentricsManager instance;
    public static final UsercentricsManagerCompanion Companion = new UsercentricsManagerCompanion();
    public static CompositeHelper cachedConfig;
    public Context appContext;
    public AppDependencies storage;
    public UsercentricsOptions options;
    public ConsentRepository repository;
}
