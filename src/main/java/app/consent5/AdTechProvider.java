/*
 * Read-only view of an ad-tech provider, giving its numeric id and a consent flag that may be
 * null.
 */
package app.consent5;

public interface AdTechProvider {
    public Boolean getConsent();
    public int getId();
}
