/*
 * Holds one y value, passed to the constructor, in the final field sink.
 */
package app.coroutines;

import yb.y;

public final class SinkHolder {
    public final y sink;

    public SinkHolder(y sink) {
        this.sink = sink;
    }
}
