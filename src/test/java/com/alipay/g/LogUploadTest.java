/*
 * Checks that the platform's log reporter uploads login and logout events in batches to the server
 * the rig starts, reading what arrived from the server's recorded logBatches.
 */
package com.alipay.g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanbero.PlatformRig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {
    private PlatformRig rig;

    @After
    public void tearDown() {
        rig.close();
    }

    /**
     * Returns each entry of the batch's logs list in order, using eventName, or eventType when
     * eventName is null.
     */
    private List<Object> names(Map<String, Object> batch) {
        List<Object> names = new ArrayList<>();
        for (Object log : (List<?>) batch.get("logs")) {
            Map<?, ?> m = (Map<?, ?>) log;
            names.add(m.get("eventName") != null ? m.get("eventName") : m.get("eventType"));
        }
        return names;
    }

    /** Lets the reporter's 5 s timer run until n batches arrived (its re-arm waits for each answer). */
    private void awaitBatches(int n) throws InterruptedException {
        // Each poll first moves the clock five seconds, then asks for exactly n batches, so an
        // extra batch keeps it polling until the rig's 10 s timeout fails.
        rig.await(() -> {
            rig.advance(Duration.ofSeconds(5));
            return rig.platform.logBatches.size() == n;
        });
    }

    @Test
    public void loginAndLogoutEventsArriveInBatches() throws Exception {
        rig = new PlatformRig();
        Object uniqueId = rig.login("l1").get("uniqueId");
        // Logging in uploads nothing by itself; the first batch needs the timer to run.
        assertTrue(rig.platform.logBatches.isEmpty());
        awaitBatches(1);
        Map<String, Object> batch = rig.platform.logBatches.get(0);
        assertEquals(uniqueId, batch.get("platformId"));
        assertTrue(names(batch).containsAll(List.of("sdk_loginsuccess", "sdk_login", "user_add", "user_set")));

        rig.send("{\"action\":\"user-logout\"}");
        awaitBatches(2);
        assertEquals(List.of("sdk_logout"), names(rig.platform.logBatches.get(1)));
    }
}
