/*
 * Value key that identifies a method or constructor by its name and exact parameter types, so it
 * can be used in hash-based maps and sets. Constructors are keyed under the empty name. Equality
 * compares the name and then each parameter class by identity, in order. The hash mixes only the
 * name and the arity, which stays consistent with equality.
 */
package app.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import app.dispatch.ViewStringHelpers;

public final class MethodSignature {
    public static final Class[] EMPTY_TYPES = new Class[0];

    public final String name;
    public final Class[] parameterTypes;
    public MethodSignature(Method m) {
        this(m.getName(), m.getParameterTypes());
    }
    public MethodSignature(Constructor c) {
        this("", c.getParameterTypes());
    }
    public MethodSignature(String name, Class[] paramTypes) {
        this.name = name;
        // A null type array becomes the shared empty array, so equals, hashCode and toString never
        // meet a null.
        parameterTypes = (paramTypes == null) ? EMPTY_TYPES : paramTypes;
    }
    @Override public boolean equals(Object o) {
        if (o == this) return true;
        if (o == null) return false;
        MethodSignature other;
        // An exact class match is required, so an instance of any other class is never equal.
        if (!(o.getClass() == MethodSignature.class)) return false;
        other = (MethodSignature) o;
        if (!name.equals(other.name)) {
            return false;
        }
        final Class[] param1 = this.parameterTypes;
        final int len = param1.length;
        final Class[] param2 = other.parameterTypes;
        if (param2.length != len) {
            return false;
        }
        for (int i = 0; i < len; ++i) {
            // Order matters: (int, String) and (String, int) are different signatures.
            if (param2[i] != param1[i]) return false;
        }
        return true;
    }
    @Override public int hashCode() {
        // Overloads with the same name and arity share a hash; equals still tells them apart. For
        // example, foo(int) and foo(String) both hash to "foo".hashCode() + 1.
        return name.hashCode() + parameterTypes.length;
    }
    @Override
    public String toString() {
        // Only the parameter count goes to the helper, so the types are not shown.
        return ViewStringHelpers.INSTANCE.appendIntAndString(new StringBuilder().append(name).append("("),
                parameterTypes.length, "-args)");
    }
}
