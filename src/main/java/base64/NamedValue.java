/*
 * Wraps a BaseAdapterOptions value under a name, passes null for the other two superclass
 * arguments, and returns the options from getValue.
 */
package base64;

public final class NamedValue extends SurfaceConsumer {
    public final transient BaseAdapterOptions value;

    public NamedValue(String str, BaseAdapterOptions baseAdapterOptions) {
        super(str, null, null);
        this.value = baseAdapterOptions;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }
}
