/*
 * Checks that SafeMap.transformTo converts a numeric map value to the Number type of the default
 * it is given, and returns other values unchanged. A missing key, a null value or a null map each
 * give back the default.
 */
package com.lanbero.gamesdk.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SafeMapTest {

    @Test
    public void numbersTakeTheDefaultsTypeAndMissingValuesTheDefault() {
        Map<String, Object> m = new HashMap<>();
        m.put("price", 6);
        m.put("delay", 2.7d);
        m.put("big", 3000000000L);
        m.put("name", "x");
        m.put("none", null);
        Object raw = new Object();
        m.put("obj", raw);

        // The price caller relies on 6 turning into 6.0f.
        assertEquals("6.0", String.valueOf(SafeMap.transformTo(m, "price", 0.00f)));
        // 2.7 with an Integer default gives 2, so the fraction is cut off, not rounded.
        assertEquals(Integer.valueOf(2), SafeMap.transformTo(m, "delay", 0));
        // 3000000000 is beyond int range and survives intact with a Long default.
        assertEquals(Long.valueOf(3000000000L), SafeMap.transformTo(m, "big", 0L));
        assertEquals(Double.valueOf(6), SafeMap.transformTo(m, "price", 0d));
        assertEquals("x", SafeMap.transformTo(m, "name", ""));
        // Other values come back as they are, also for an Object or null default.
        assertSame(raw, SafeMap.transformTo(m, "obj", new Object()));
        // With a null default there is no type to convert to, and the stored Integer 6 comes back.
        assertEquals(6, (int) SafeMap.<Integer>transformTo(m, "price", null));

        // A missing key, a null value and a null map each give the default.
        assertEquals(Boolean.TRUE, SafeMap.transformTo(m, "missing", true));
        assertEquals("d", SafeMap.transformTo(m, "none", "d"));
        assertEquals(Integer.valueOf(5), SafeMap.transformTo(null, "price", 5));
    }
}
