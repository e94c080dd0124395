// Stand-in for the barton GA analytics SDK (com.barton.log): see GASDKFactory.
package com.barton.log;

import com.barton.log.builder.GAConfiguration;
import com.barton.log.builder.ParamsBuilder;
import com.barton.log.ebarton.EventType;
import com.barton.log.logapi.IGASDK;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GASDK2InnerFactory {

    /** A new recording instance on every call. */
    public static IGASDK createGASDK(GAConfiguration configuration) {
        return new Recorder(configuration);
    }

    /** Keeps the configuration, the user id and every tracked event. */
    public static class Recorder implements IGASDK {
        public final GAConfiguration configuration;
        public final List<Event> events = new ArrayList<>();
        public String userId;

        Recorder(GAConfiguration configuration) {
            this.configuration = configuration;
        }

        @Override
        public synchronized void track(EventType type, String eventName, ParamsBuilder params) {
            Map<String, String> all = new LinkedHashMap<>(configuration.commonParams);
            if (params != null) {
                all.putAll(params.getParams());
            }
            events.add(new Event(type, eventName, userId, all));
        }

        @Override
        public synchronized void setUserId(String userId) {
            this.userId = userId;
        }
    }

    public static class Event {
        public final EventType type;
        public final String name;
        public final String userId;
        public final Map<String, String> params;

        Event(EventType type, String name, String userId, Map<String, String> params) {
            this.type = type;
            this.name = name;
            this.userId = userId;
            this.params = params;
        }
    }
}
