/*
 * Declares c, which returns a Class, such as StandardConverter's input type.
 */
package chrono;

public interface ConverterType {
    Class c();
}
