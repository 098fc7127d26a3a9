/*
 * Transforming serializer that wraps a collection serializer of ElementSerializer elements and is
 * exposed as a shared static instance.
 */
package app.version;

import jsonformat.TransformingSerializer;

import serialization.CollectionSerializer;
import serialization.ElementSerializer;

public final class DefaultSerializer extends TransformingSerializer {
    /**
     * Built once when the class loads; the 0 argument is passed to CollectionSerializer unchanged.
     */
    public static final DefaultSerializer instance = new DefaultSerializer(new CollectionSerializer(ElementSerializer.instance, 0));

    public DefaultSerializer(CollectionSerializer config) {
        super(config);
    }
}
