/*
 * Callback pair that reports success or failure without any data.
 */
package eu.galdarex.bgrouplibrary.tools;

public interface ResultListener {

    void onSuccess2();

    void onFailure2();
}
