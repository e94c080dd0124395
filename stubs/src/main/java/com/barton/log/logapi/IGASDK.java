// Stand-in for the barton GA analytics SDK (com.barton.log): see GASDKFactory.
package com.barton.log.logapi;

import com.barton.log.builder.ParamsBuilder;
import com.barton.log.ebarton.EventType;

public interface IGASDK {
    void track(EventType type, String eventName, ParamsBuilder params);

    void setUserId(String userId);
}
