/*
 * Resolves keys by forwarding to a delegate lookup held in an atomic reference, so the delegate
 * can be swapped from any thread. Until a delegate is set, lookup returns the shared fallback, and
 * isReady and supports report false. The constructor registers a forwarding adapter for this
 * instance with the given registry.
 */
package app.resolver;

import app.dispatch.ForwardingAdapter;

import app.registry.CallbackRegistry;

import java.util.concurrent.atomic.AtomicReference;

public final class DelegatingLookup {

    public static final NoOpResolver fallback = new NoOpResolver();

    public final AtomicReference delegateRef = new AtomicReference(null);
    public final CallbackRegistry registry;

    public DelegatingLookup(CallbackRegistry registry) {
        this.registry = registry;
        registry.register(new ForwardingAdapter(this, 18));
    }

    public final NoOpResolver lookup(String key) {
        // Reads the reference once into a local, so the null check and the call use the same
        // delegate even if another thread swaps it in between.
        DelegatingLookup target = (DelegatingLookup)delegateRef.get();
        return target == null ? fallback : target.lookup(key);
    }

    public final boolean isReady() {
        DelegatingLookup target = (DelegatingLookup)delegateRef.get();
        return target != null && target.isReady();
    }

    public final boolean supports(String key) {
        DelegatingLookup target = (DelegatingLookup)delegateRef.get();
        return target != null && target.supports(key);
    }
}
