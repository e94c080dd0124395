/*
 * Creates one process-wide IGASDK logging client and hands it out. The private constructor runs
 * once, through Holder on the first getInstance call, and sets up a GAConfiguration.Builder with
 * the base URL, the Android context and the ids. init adds common parameters read from Configs,
 * builds the client into the static gasdk field, registers it with IDMappingManager and then calls
 * acceptPrivacy. getGASDK runs init on first use, so other callers normally go through it first.
 */
package com.alritra.alonesdk.internal.log.gasdk;

import com.barton.log.GASDK2InnerFactory;
import com.barton.log.builder.GAConfiguration;
import com.barton.log.builder.ParamsBuilder;
import com.barton.log.ebarton.BaseUrl;
import com.barton.log.logapi.IGASDK;
import com.barton.log.manager.GASDKManager;
import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.data.IDMappingManager;

public class GASDKMnanger {
    private GAConfiguration.Builder builder;
    /**
     * Static and volatile, so a client written by init is visible to threads that read it without
     * the class lock, as setUserId does.
     */
    private static volatile IGASDK gasdk;

    private GASDKMnanger() {
        // The builder is only set up while no client exists; the per-app values are added to it
        // later in init.
        if (gasdk == null) {
            builder = new GAConfiguration.Builder()
                    .withBaseUrl(BaseUrl.INTERNATIONAL)
                    .withContext(ThirdSDKManager.get().getContext())
                    .withClientId("YOUR_CLIENT_ID")
                    .withGameId("YOUR_GAME_ID")
                    .withProjectId("YOUR_PROJECT_ID");
        }
    }

    // SDK静态内部类单例模式
    private static class Holder {
        /**
         * The JVM loads Holder on the first getInstance call, so the constructor runs once without
         * explicit locking.
         */
        private static final GASDKMnanger holder = new GASDKMnanger();
    }

    /**
     * @return 单例对象
     */
    public static GASDKMnanger getInstance() {
        return Holder.holder;
    }

    public void init() {

        builder.withCommonParams("app_id", Configs.pkg().getAppId())
                .withCommonParams("package_name", Configs.ctx().getPackageName())
                .withCommonParams("cloud_id", Configs.string().getCloudId())
                .withCommonParams("game_id", Configs.string().getGameId())
                .withCommonParams("client_id", Configs.pkg().getClientId())
                .withCommonParams("version_name", Configs.device().getVersionName())
                .withCommonParams("version_code", Configs.device().getVersionCode())
                .withCommonParams("sdk_c_version", "1.1.16_20230718_release")
                .withCommonParams("sdk_c_tyu_id", Configs.device().getUUID())
                .withCommonParams("sdk_c_framework", SDKParamsBuilder.getSdkFramework());

        // Each init call builds a new client and replaces gasdk; the registration and privacy step
        // below follow that new client.
        gasdk = GASDK2InnerFactory.createGASDK(builder.build());
        IDMappingManager.instance().injectGAInstance(gasdk);
        GASDKManager.getInstance().acceptPrivacy();
    }

    /**
     * 设置登陆userId
     *
     * @param sdkUId 用户id
     */
    public IGASDK setUserId(String sdkUId) {
        // gasdk is used directly here, so init or getGASDK must have run first; the client is
        // returned so calls can be chained.
        gasdk.setUserId(sdkUId);
        return gasdk;
    }

    /**
     * 获取GASDK实例
     */
    public static synchronized IGASDK getGASDK() {
        // Synchronized on the class, so concurrent first callers run init only once; later calls
        // return the existing client.
        if (gasdk == null) {
            GASDKMnanger.getInstance().init();
        }
        return gasdk;
    }

    /**
     * 获取参数构建工具
     */
    public static ParamsBuilder getParamsBuilder() {
        return ParamsBuilder.newInstance();
    }
}
