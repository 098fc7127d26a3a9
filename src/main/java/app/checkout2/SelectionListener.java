/*
 * Single-method callback invoked with a selected string value.
 */
package app.checkout2;

public interface SelectionListener {

    void onSelected(String str);
}
