/*
 * Adds a default consent value to the provider view; it is also a nullable Boolean.
 */
package app.consent5;

public interface AdTechProviderChoice extends AdTechProvider {
    public Boolean getDefaultConsent();
}
