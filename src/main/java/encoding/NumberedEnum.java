package encoding;

/**
 * An enum constant with the number it is sent as.
 */
public interface NumberedEnum {
    int getNumber();
}
