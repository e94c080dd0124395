/*
 * Checks the AppsFlyer plug-in through AppSDK. game-init starts attribution and hands the
 * conversion data to the callback given to initAppsFlyer. report_af_log_post events reach the
 * AppsFlyerLib event list, with once-only names kept to one event. An af_login HTLog dispatched on
 * native-htlog-appsFlyer sets the customer user id.
 */
package com.lanbero.appsflyer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;
import com.lanbero.gamesdk.common.beans.HTLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerActionResponseTest {
    /**
     * Bound to the singleton's list once per test instance; setUp clears it after starting the
     * SDK, so counts start at zero.
     */
    private final List<Map<String, Object>> events = AppsFlyerLib.getInstance().events;
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppSDK.getInstance().startSDK(activity, action -> { });
        events.clear();
    }

    @Test
    public void gameInitStartsAttributionAndConversionDataReachesTheCallback() {
        final List<Action> callbacks = new ArrayList<>();
        AppSDK.getInstance().initAppsFlyer(activity.getApplication(), "dev-key", callbacks::add);
        AppSDK.getInstance().receiveMsgFromHSDK("{\"action\":\"game-init\"}");

        // Exactly one callback follows game-init, and its map is the same one stored as
        // mConversionDataMap.
        assertEquals(1, callbacks.size());
        Map<?, ?> conversion = (Map<?, ?>) callbacks.get(0).extra.get("onConversionDataSuccess");
        assertEquals("Organic", conversion.get("af_status"));
        assertEquals(conversion, AppSDK.getInstance().getAppSDKConfig().mConversionDataMap);
    }

    @Test
    public void gameEventsAreLoggedOnceOnlyNamesOnceAndLoginSetsTheCustomerId() {
        for (int i = 0; i < 2; i++) {
            AppSDK.getInstance().receiveMsgFromHSDK("{\"action\":\"report_af_log_post\",\"extra\":{\"eventName\":\"tutorial_once\"}}");
            AppSDK.getInstance().receiveMsgFromHSDK("{\"action\":\"report_af_log_post\",\"extra\":{\"eventName\":\"level_up\",\"extra\":{\"level\":3}}}");
        }
        // Two rounds of both reports give three events: tutorial_once once, then level_up twice,
        // so index 2 is the second level_up with values {level: 3}.
        assertEquals(3, events.size());
        assertEquals("tutorial_once", events.get(0).get("name"));
        assertEquals("level_up", events.get(2).get("name"));
        assertEquals(Collections.singletonMap("level", 3), events.get(2).get("values"));

        // As the user plug-in reports a login.
        HTLog log = new HTLog();
        log.eventName = "af_login";
        log.extra = new HashMap<>(Collections.singletonMap("uniqueId", "u-login"));
        ActionCenter.getInstance().dispatchActionToNatvieResponses(new Action("native-htlog-appsFlyer", 1, new HashMap<>(Collections.singletonMap("log", log))));
        // The login log adds a fourth event, carrying uniqueId u-login as customerUserId.
        assertEquals(4, events.size());
        assertEquals("af_login", events.get(3).get("name"));
        assertEquals("u-login", events.get(3).get("customerUserId"));
    }
}
