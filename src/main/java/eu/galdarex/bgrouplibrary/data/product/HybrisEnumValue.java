/*
 * Contract for serializable enumerated values identified by a code and a type.
 */
package eu.galdarex.bgrouplibrary.data.product;

import java.io.Serializable;

public interface HybrisEnumValue extends Serializable {
    String getCode();

    String getType();
}
