/*
 * Pairs a Class with a ConverterType, both held in final fields.
 */
package chrono;

public final class ConverterEntry {
    public final ConverterType converter;
    public final Class type;

    public ConverterEntry(Class cls, ConverterType converterType) {
        this.type = cls;
        this.converter = converterType;
    }
}
