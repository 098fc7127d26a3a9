/*
 * Final class that declares no fields, methods or constructors of its own.
 */
package eu.galdarex.bgrouplibrary.dialogs;

public final class DialogsHolder {
}
