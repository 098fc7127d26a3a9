/*
 * Value key made of a sales company uid and a user uid, equal exactly when both uids match.
 */
package app.core2;

import eu.galdarex.bgrouplibrary.data.company.SalesCompany;
import eu.galdarex.bgrouplibrary.data.user.User;

public final class CompanyUserKey {
    public final String companyUid;
    public final String userUid;

    public CompanyUserKey(SalesCompany company, User user) {
        // A null company or user is stored as the text "null", so the fields are never null and
        // equals and hashCode need no null checks.
        this.companyUid = company != null ? company.getUid() : "null";
        this.userUid = user != null ? user.getUid() : "null";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CompanyUserKey that = (CompanyUserKey) o;
        return this.companyUid.equals(that.companyUid) && this.userUid.equals(that.userUid);
    }

    @Override
    public int hashCode() {
        return (this.companyUid.hashCode() * 31) + this.userUid.hashCode();
    }
}
