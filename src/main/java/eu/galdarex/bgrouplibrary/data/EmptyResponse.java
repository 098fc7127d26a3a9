/*
 * Carries no fields or data; only a public no-argument constructor exists.
 */
package eu.galdarex.bgrouplibrary.data;

public class EmptyResponse {

  public EmptyResponse() {
  }
}
