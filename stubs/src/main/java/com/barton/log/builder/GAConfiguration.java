// Stand-in for the barton GA analytics SDK (com.barton.log): see GASDKFactory.
package com.barton.log.builder;

import android.content.Context;

import com.barton.log.ebarton.BaseUrl;

import java.util.LinkedHashMap;
import java.util.Map;

public class GAConfiguration {
    public BaseUrl baseUrl;
    public Context context;
    public String clientId;
    public String gameId;
    public String projectId;
    /** Carried on every event of the instance built from this configuration. */
    public final Map<String, String> commonParams = new LinkedHashMap<>();

    public static class Builder {
        private final GAConfiguration conf = new GAConfiguration();

        public Builder withBaseUrl(BaseUrl baseUrl) {
            conf.baseUrl = baseUrl;
            return this;
        }

        public Builder withContext(Context context) {
            conf.context = context;
            return this;
        }

        public Builder withClientId(String clientId) {
            conf.clientId = clientId;
            return this;
        }

        public Builder withGameId(String gameId) {
            conf.gameId = gameId;
            return this;
        }

        public Builder withProjectId(String projectId) {
            conf.projectId = projectId;
            return this;
        }

        /** Changes this builder itself, so the chain's result may be dropped. */
        public Builder withCommonParams(String key, String value) {
            conf.commonParams.put(key, value);
            return this;
        }

        public GAConfiguration build() {
            GAConfiguration built = new GAConfiguration();
            built.baseUrl = conf.baseUrl;
            built.context = conf.context;
            built.clientId = conf.clientId;
            built.gameId = conf.gameId;
            built.projectId = conf.projectId;
            built.commonParams.putAll(conf.commonParams);
            return built;
        }
    }
}
