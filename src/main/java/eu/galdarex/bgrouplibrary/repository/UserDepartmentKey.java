/*
 * Map key that pairs a user with an optional department. Two keys are equal when their users are
 * equal and their departments are equal or both null.
 */
package eu.galdarex.bgrouplibrary.repository;

import eu.galdarex.bgrouplibrary.data.user.Department;
import eu.galdarex.bgrouplibrary.data.user.User;

import java.util.Objects;

public final class UserDepartmentKey {
    public final Department department;
    public final User user;

    public UserDepartmentKey(Department department, User user) {
        this.user = user;
        this.department = department;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && UserDepartmentKey.class == other.getClass()) {
            UserDepartmentKey key = (UserDepartmentKey) other;
            // user is dereferenced without a check, so keys need a non-null user.
            if (!this.user.equals(key.user)) {
                return false;
            } else {
                return Objects.equals(this.department, key.department);
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Example: a user hash of 7 with no department gives 7*31 + 0 = 217. Both parts come from
        // the same fields equals compares, so equal keys hash alike.
        int userHash = this.user.hashCode() * 31;
        Department department = this.department;
        int departmentHash;
        if (department != null) {
            departmentHash = department.hashCode();
        } else {
            departmentHash = 0;
        }

        return userHash + departmentHash;
    }
}
