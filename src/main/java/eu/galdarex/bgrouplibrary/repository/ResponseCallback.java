/*
 * Single-method callback receiving a RequestState together with the untyped response object.
 */
package eu.galdarex.bgrouplibrary.repository;

public interface ResponseCallback {
    abstract void onResult(final RequestState requestState, final Object response);
}
