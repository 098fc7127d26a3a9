/*
 * Shared marker objects named NULL and UNINITIALIZED, each created once as a constant.
 */
package flow;

import app.ui.StringDecoder;

public abstract class SharedFlowSymbols {
    public static final StringDecoder nullSymbol = new StringDecoder("NULL", 0, false);
    public static final StringDecoder uninitializedSymbol = new StringDecoder("UNINITIALIZED", 0, false);
}
