/*
 * Immutable set of object-identity settings: property name, scope class, generator type, an
 * always-as-id flag and a resolver class. NO_OBJECT_ID is a shared default with the empty property
 * name, Object scope and no generator type.
 */
package app.reflect;

import app.databind.PropertyName;

import app.io.ClassUtil;
import app.util.Subscriber;

public final class ObjectIdInfo
{
    public final static ObjectIdInfo NO_OBJECT_ID = new ObjectIdInfo(
            PropertyName.EMPTY, Object.class, null, false, null);

    public final PropertyName propName;

    public final Class scope;
    public final Class generatorType;

    public final boolean alwaysAsId;
    public final Class generator;
    public ObjectIdInfo(PropertyName prop, Class scope,
                        Class gen, boolean alwaysAsId, Class resolver)
    {
        propName = prop;
        this.scope = scope;
        generatorType = gen;
        this.alwaysAsId = alwaysAsId;
        // A null resolver defaults to Subscriber.class, so the field generator is never null.
        if (resolver == null) {
            resolver = Subscriber.class;
        }
        generator = resolver;
    }
    /**
     * Leaves out the generator field.
     */
    @Override public String toString() {
        return "ObjectIdInfo: propName=" +propName +", scope="+ ClassUtil.className(scope)
                +", generatorType="+ClassUtil.className(generatorType)
                +", alwaysAsId="+alwaysAsId;
    }
}
