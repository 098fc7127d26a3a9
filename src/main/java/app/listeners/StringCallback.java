/*
 * Single-method callback that receives a string value.
 */
package app.listeners;

public interface StringCallback {
    void onText(String str);
}
