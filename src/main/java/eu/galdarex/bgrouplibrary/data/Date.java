/*
 * Serializable timestamp holding a raw long value alongside its preformatted text, both read-only.
 */
package eu.galdarex.bgrouplibrary.data;

import java.io.Serializable;

public class Date implements Serializable {

  private String formattedValue;

  private long value;

  public String getFormattedValue() { return formattedValue; }

  public long getValue() { return value; }
}
