package icon;

import java.util.Arrays;
import java.util.List;

/**
 * Side of a button's text that its icon sits on; positions is indexed by the layout attribute.
 */
public enum IconPosition {
    LEFT,
    RIGHT;

    public static final List<IconPosition> positions = Arrays.asList(values());
}
