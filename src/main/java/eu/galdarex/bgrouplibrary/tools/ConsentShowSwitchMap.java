/*
 * Empty abstract class that declares no fields or methods.
 */
package eu.galdarex.bgrouplibrary.tools;

public abstract class ConsentShowSwitchMap {
}
