package app.common;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class MapUtils {

    public static final L1.t_2 MAPPER = new L1.t_2(null);

    /**
     * The map is sized for exactly one entry, key to value.
     */
    public static androidx.collection.f_2 singletonMap(final String key,
                                                       final String value) {
        final androidx.collection.f_2 map = new androidx.collection.f_2(1);

        map.put(key, value);

        return map;
    }

    /**
     * Reads args as alternating key and value and throws on an odd count. For example,
     * ("a","1","b","2") gives {a=1, b=2}. A repeated key keeps its last value, and no args gives
     * an empty map.
     */
    public static HashMap mapOf(final String... args) {
        if ((args.length % 2) != 0) {
            throw new IllegalArgumentException("args must have length of % 2 == 0");
        }

        final HashMap map = new HashMap();

        for (int i = 0; i < args.length; i += 2) {
            map.put(args[i], args[i + 1]);
        }

        return map;
    }

    /**
     * Writes val into an in-memory buffer and reads it back as a Map. A null val returns an empty
     * map, and an IOException is rethrown as IllegalArgumentException.
     */
    public static Map convertToMap(final Object val) {
        if (null == val) {
            return new HashMap();
        }

        final L1.g_2 type = MAPPER.o.j(Map.class);

        final d2.z_2 out = new d2.z_2(MAPPER);

        // Copies the USE_BIG_DECIMAL_FOR_FLOATS read setting onto the buffer before anything is
        // written.
        if (MAPPER.s.o(L1.f_2.USE_BIG_DECIMAL_FOR_FLOATS)) {
            out.u = true;
        }

        try {
            final L1.A_2 serializationConfig = MAPPER.p;

            // serialization config with WRAP_ROOT_VALUE switched off
            final int features = ~L1.B_2.WRAP_ROOT_VALUE.o & serializationConfig.x;

            // Reuses the existing config when WRAP_ROOT_VALUE was already off, so no copy is made.
            final L1.A_2 config = features != serializationConfig.x
                    ? new L1.A_2(serializationConfig, serializationConfig.n, features)
                    : serializationConfig;

            new Z1.h_2(MAPPER.q, config, MAPPER.r).I(out, val);

            final d2.x_2 jp = out.r0(MAPPER);

            final L1.e_2 deserializationConfig = MAPPER.s;

            // Uses the current token if one is set, otherwise advances to the first token.
            final D1.m_2 token = jp.o == null ? jp.j0() : jp.o;

            // An empty buffer has no token and is reported as end-of-input.
            if (token == null) {
                throw new R1.b_2(jp, "No content to map due to end-of-input");
            }

            final Object result;

            // A written null takes its own path. A leading END_ARRAY or END_OBJECT gives a null
            // result.
            if (token == D1.m_2.VALUE_NULL) {
                final O1.k_2 context = new O1.k_2(MAPPER.t, deserializationConfig, jp);

                result = MAPPER.b(context, type).b(context);
            } else if (token != D1.m_2.END_ARRAY &&
                    token != D1.m_2.END_OBJECT) {
                final O1.k_2 context = new O1.k_2(MAPPER.t, deserializationConfig, jp);

                result = MAPPER.b(context, type).d(jp, context);
            } else {
                result = null;
            }

            jp.close();

            return (Map) result;
        } catch (final IOException ex) {
            throw new IllegalArgumentException(ex.getMessage(), ex);
        }
    }
}
