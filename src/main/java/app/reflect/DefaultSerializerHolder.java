/*
 * Exposes one shared instance of a BaseSerializer subclass that adds no members.
 */
package app.reflect;

import app.databind.BaseSerializer;

public final class DefaultSerializerHolder extends BaseSerializer {
    public static final DefaultSerializerHolder INSTANCE = new DefaultSerializerHolder();
}
