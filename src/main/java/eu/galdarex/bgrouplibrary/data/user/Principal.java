/*
 * Represents the current user as a serializable ViewModel keyed by uid, with an optional name.
 */
package eu.galdarex.bgrouplibrary.data.user;

import androidx.lifecycle.ViewModel;

import eu.galdarex.bgrouplibrary.data.query.SpecificUser;

import java.io.Serializable;
import java.util.Objects;

import text.StringUtils;

public class Principal extends ViewModel implements Serializable {
    /**
     * Starts as "anonymous" until setUid replaces it.
     */
    private String uid = "anonymous";

    private String name;

    public Principal() {
    }

    /**
     * Equal whenever the other object is a Principal with the same uid; the name is ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Principal))
            return false;
        else
            return uid.equals(((Principal) o).getUid());
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getUid());
    }

    /**
     * Compares the uid with the anonymous user id from SpecificUser through StringUtils.areEqual.
     */
    public boolean isAnonymous() {
        return StringUtils.areEqual(uid, SpecificUser.UserId.ANONYMOUS.getValue());
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
