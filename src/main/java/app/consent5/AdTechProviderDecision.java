/*
 * Immutable value that pairs a provider id with a definite yes/no consent. Equality and hashing
 * both use the two fields, so two decisions are equal only when both id and consent match.
 */
package app.consent5;

import app.dispatch.ViewStringHelpers;

public final class AdTechProviderDecision {
    public final int providerId;
    public final boolean consent;

    public AdTechProviderDecision(int providerId, boolean consent) {
        this.providerId = providerId;
        this.consent = consent;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AdTechProviderDecision)) {
            return false;
        }
        AdTechProviderDecision o = (AdTechProviderDecision) other;
        if (this.providerId != o.providerId) {
            return false;
        }
        return this.consent == o.consent;
    }

    @Override
    public final int hashCode() {
        // Example: id 7 with consent true hashes to 7*31+1 = 218, and with consent false to 217.
        int idHash = Integer.hashCode(this.providerId);
        int boolHash = this.consent ? 1 : 0;
        return (idHash * 31) + boolHash;
    }

    @Override
    public final String toString() {
        // A helper appends the boolean and the closing parenthesis to the builder and returns the
        // finished text.
        StringBuilder sb = new StringBuilder("AdTechProviderDecision(id=");
        sb.append(this.providerId);
        sb.append(", consent=");
        return ViewStringHelpers.INSTANCE.appendBoolAndChar(sb, this.consent, ')');
    }
}
