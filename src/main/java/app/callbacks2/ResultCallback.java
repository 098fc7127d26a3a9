/*
 * Callback that receives one untyped result object through onResult.
 */
package app.callbacks2;

public interface ResultCallback {
    void onResult(Object obj);
}
