/*
 * Helpers that build string maps and turn an object into a Map through a shared Jackson
 * ObjectMapper.
 */
package app.common;

import androidx.collection.ArrayMap;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

public abstract class MapUtils {

    public static final ObjectMapper MAPPER = new ObjectMapper();

    public static ArrayMap singletonMap(final String key,
                                                       final String value) {
        // Capacity 1 matches the single entry added below.
        final ArrayMap map = new ArrayMap(1);

        map.put(key, value);

        return map;
    }

    /**
     * Reads arguments as key, value pairs: mapOf("a","1","b","2") gives {a=1, b=2}. A repeated key
     * keeps its last value. An odd count throws before any map is built, and no arguments give an
     * empty map.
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

    public static Map convertToMap(final Object val) {
        // A null input gives a new empty mutable map instead of null.
        if (null == val) {
            return new HashMap();
        }

        // Serializes val with WRAP_ROOT_VALUE off and reads the tokens back as a Map; a failure
        // throws IllegalArgumentException.
        return MAPPER.convertValue(val, Map.class);
    }
}
