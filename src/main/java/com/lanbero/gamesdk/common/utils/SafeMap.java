package com.lanbero.gamesdk.common.utils;

import java.util.Map;

/**
 * Typed reads from loosely typed maps (action extras, parsed JSON).
 */
public class SafeMap {

    /**
     * A null map, a missing key or a null value give defaultValue. A Number is converted to the
     * default's number type (6 read with 0.00f gives 6.0f); any other value is returned as it is.
     */
    @SuppressWarnings("unchecked")
    public static <T> T transformTo(Map<String, Object> map, String key, T defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        Object value = map.get(key);
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Number && defaultValue instanceof Number) {
            Number n = (Number) value;
            if (defaultValue instanceof Integer) return (T) Integer.valueOf(n.intValue());
            if (defaultValue instanceof Long) return (T) Long.valueOf(n.longValue());
            if (defaultValue instanceof Float) return (T) Float.valueOf(n.floatValue());
            if (defaultValue instanceof Double) return (T) Double.valueOf(n.doubleValue());
            if (defaultValue instanceof Short) return (T) Short.valueOf(n.shortValue());
            if (defaultValue instanceof Byte) return (T) Byte.valueOf(n.byteValue());
        }
        return (T) value;
    }
}
