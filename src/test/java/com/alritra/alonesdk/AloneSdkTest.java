package com.alritra.alonesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Looper;

import com.alritra.alonesdk.internal.config.DeviceConfig;
import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.TokenInfo;
import com.alritra.alonesdk.internal.data.local.AloneLoginDataWrapper;
import com.alritra.alonesdk.internal.data.local.legacy.DataManager;
import com.alritra.alonesdk.internal.data.server.ApiAdapter;
import com.alritra.alonesdk.internal.data.server.ApiHelper;
import com.alritra.alonesdk.internal.data.server.ApiUtil;
import com.alritra.alonesdk.internal.event.RxBus;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gameserver.GameServer;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.annotations.RealmModule;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import rx.Observable;
import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AloneSdkTest {
    private GameServer server;
    private Application app;
    private final AloneApi api = AloneSdk.getAloneApi();
    private int lastError;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
        app = RuntimeEnvironment.getApplication();
        AloneSdk.getAppInjector().onCreate(app);
        AloneSdk.setAppId("20001");
        AloneSdk.getConfigs().setClientId("client-1");
        AloneSdk.getConfigs().setServer(server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until the callback answers. */
    private <T> Response<T> await(Consumer<Callback<T>> call) throws InterruptedException {
        AtomicReference<Response<T>> got = new AtomicReference<>();
        call.accept((error, response) -> {
            lastError = error;
            got.set(response);
        });
        for (long end = System.currentTimeMillis() + 10000; got.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer", got.get());
        return got.get();
    }

    private <T> T awaitFirst(Observable<T> observable) throws InterruptedException {
        AtomicReference<Object> got = new AtomicReference<>();
        observable.subscribe(got::set, got::set);
        for (long end = System.currentTimeMillis() + 10000; got.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer", got.get());
        @SuppressWarnings("unchecked") T value = (T) got.get();
        return value;
    }

    private LoginInfo guestLogin() throws InterruptedException {
        Response<IdentityInfo> identity = await(cb -> api.getIdentity("tyGuest", new HashMap<>(), cb));
        assertEquals(0, lastError);
        assertEquals(3, identity.code);
        Response<LoginInfo> login = await(cb -> api.loginByIdentity(identity.data, cb));
        assertEquals(0, lastError);
        assertEquals(0, login.code);
        return login.data;
    }

    @Test
    public void guestIdentityLogsInAndIsStoredAsLoginData() throws Exception {
        LoginInfo user = guestLogin();
        Integer.parseInt(user.userId);

        Response<String> data = await(cb -> api.getLoginData(true, cb));
        assertEquals(11, data.code);
        List<AloneLoginDataWrapper> records = new Gson().fromJson(data.data, new TypeToken<List<AloneLoginDataWrapper>>() {
        }.getType());
        assertEquals("tyGuest", records.get(0).getType());
        assertEquals(user.token, records.get(0).getToken());
    }

    @Test
    public void storedTokenLogsInTheSameUserAndForgedTokenFails() throws Exception {
        LoginInfo user = guestLogin();
        Response<String> data = await(cb -> api.getLoginData(true, cb));
        AloneLoginDataWrapper record = new Gson().<List<AloneLoginDataWrapper>>fromJson(data.data,
                new TypeToken<List<AloneLoginDataWrapper>>() {
                }.getType()).get(0);

        Response<LoginInfo> again = await(cb -> api.loginByToken(new TokenInfo(record.getToken(), record.getType(), true), cb));
        assertEquals(0, lastError);
        assertEquals(0, again.code);
        assertEquals(user.userId, again.data.userId);

        this.<LoginInfo>await(cb -> api.loginByToken(new TokenInfo("forged", "tyGuest", true), cb));
        assertNotEquals(0, lastError);
    }

    @Test
    public void checkIdentityIsFalseUntilBindSnsAttachesIt() throws Exception {
        LoginInfo user = guestLogin();
        IdentityInfo google = new IdentityInfo();
        google.type = "google";
        google.snsType = "google";
        google.indentity = "g-" + System.nanoTime();
        google.ids = new HashMap<>();
        google.ids.put("snsToken", "id-token");
        google.ids.put("googleName", "Ann");

        Response<Boolean> check = await(cb -> api.checkIdentity(google, cb));
        assertEquals(5, check.code);
        assertFalse(check.data);

        Response<LoginInfo> bound = await(cb -> api.bindSns(user.userId, google, cb));
        assertEquals(0, lastError);
        assertEquals(17, bound.code);
        assertEquals(google.indentity, bound.data.snsId);
        assertEquals("Ann", bound.data.userName);

        check = await(cb -> api.checkIdentity(google, cb));
        assertEquals(5, check.code);
        assertTrue(check.data);
        assertEquals("用户存在", check.msg);
    }

    @Test
    public void configSettersRejectEmptyValuesAndUpdateServerPublishesIt() {
        AloneConfig config = AloneSdk.getConfigs();
        assertThrows(IllegalArgumentException.class, () -> config.setServer(""));
        assertThrows(IllegalArgumentException.class, () -> config.setServer("null"));
        assertThrows(IllegalArgumentException.class, () -> config.setAppId(""));
        assertThrows(IllegalArgumentException.class, () -> config.setClientId("null"));
        config.setServer("http://127.0.0.1:1/api");
        assertEquals("http://127.0.0.1:1/api/", config.getServer());

        String noNetwork = config.getLangContent().get("no_network");
        assertNotNull(noNetwork);
        config.setLangContent(null);
        assertEquals(noNetwork, config.getLangContent().get("no_network"));

        List<Object> published = new ArrayList<>();
        Subscription s = RxBus.get().toObservable("SERVER_URL_UPDATE").subscribe(published::add);
        config.updateServer(server.url());
        assertThrows(IllegalArgumentException.class, () -> config.updateServer(""));
        s.unsubscribe();
        assertEquals(List.of(server.url() + "/"), published);
    }

    @Test
    public void apiUtilSignsEveryQueryWithCode() throws Exception {
        server.route("/echo", request -> new JSONObject(request.query).toString());
        HashMap<String, String> params = new HashMap<>();
        params.put("b", "2 +");
        params.put("a", "1");

        JSONObject signed = new JSONObject(ApiHelper.get().getApi().get("echo", params).toBlocking().first().string());
        byte[] base64 = Base64.getEncoder().encode("a=1&b=2 +".getBytes(StandardCharsets.UTF_8));
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(base64)) {
            md5.append(String.format("%02x", b));
        }
        assertEquals(md5.toString(), signed.getString("code"));

        JSONObject unsigned = new JSONObject(ApiUtil.getRetrofit(false, server.url()).create(ApiHelper.Api.class)
                .get("echo", params).toBlocking().first().string());
        assertFalse(unsigned.has("code"));
    }

    @Test
    public void apiAdapterRetriesOnBackupUrlsThenRetryTimes() throws Exception {
        AtomicInteger failures = new AtomicInteger();
        server.route("/down", request -> {
            failures.incrementAndGet();
            throw new IllegalStateException("down");
        });
        server.route("/up", request -> "{\"up\":true}");

        List<String> backup = new ArrayList<>(List.of("up"));
        Object answer = awaitFirst(ApiAdapter.Builder.anApiAdapter().withMap(new HashMap<>()).withUrl("down")
                .withBackup(backup).withRetryTimes(0).withApi(ApiHelper.get().getApi()).build().get());
        assertEquals("{\"up\":true}", answer);
        assertEquals(1, failures.get());

        Object error = awaitFirst(ApiAdapter.Builder.anApiAdapter().withMap(new HashMap<>()).withUrl("down")
                .withRetryTimes(2).withApi(ApiHelper.get().getApi()).build().get());
        assertTrue(error instanceof Throwable);
        assertEquals(4, failures.get());
    }

    @RealmModule(classes = {String.class})
    static class OldModule {
    }

    @Test
    public void dataManagerReopensAStaleRealmAndReleaseClosesIt() throws Exception {
        Realm.init(app);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("alone.alritra.realm").modules(new OldModule()).build());
        Realm.getDefaultInstance().close();

        DataManager.get().init(app);
        Field field = DataManager.class.getDeclaredField("realm");
        field.setAccessible(true);
        Realm realm = (Realm) field.get(DataManager.get());
        assertFalse(realm.isClosed());
        DataManager.get().release();
        assertTrue(realm.isClosed());
    }

    @Test
    public void configsServeDeviceFieldsAfterInit() {
        DeviceConfig device = (DeviceConfig) AloneSdk.getConfigs();
        assertEquals(app.getPackageName(), device.getPackageName());
        assertEquals("Android", device.getOsName());
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), device.getApiLevel());
        assertEquals(32, device.getDeviceId().length());
        assertFalse(device.getOriginalDeviceId().isEmpty());
        assertEquals(Build.MODEL, device.getDeviceName());
    }

    @Test
    public void channelsReceiveRoutedCallsAndBusEvents() throws Exception {
        List<String> calls = new ArrayList<>();
        ThirdSDKManager.get().register("googleplay", new ThirdSDKManager.Channel() {
            @Override
            public void command(String json, Callback<String> cb) {
                calls.add("command " + json);
                cb.call(0, Response.fromData(0, "[]"));
            }

            @Override
            public void logoutAccount() {
                calls.add("logout");
            }

            @Override
            public void onLoginSucc(LoginInfo info) {
                calls.add("login " + info.userId);
            }

            @Override
            public void onServerUrlChange(String url) {
                calls.add("server " + url);
            }
        });
        assertEquals(0, this.<String>await(cb -> api.thirdExtendWithCallback("googleplay", "{}", cb)).code);
        api.thirdExtendWithCallback("amazon", "{}", null);
        api.logoutAccount("googleplay");
        LoginInfo user = guestLogin();
        AloneSdk.getConfigs().updateServer(server.url());
        assertEquals(List.of("command {}", "logout", "login " + user.userId, "server " + server.url() + "/"), calls);

        this.<IdentityInfo>await(cb -> api.getIdentity("nochannel", new HashMap<>(), cb));
        assertEquals(1, lastError);
    }
}
