/*
 * Drives the alone SDK under Robolectric against a GameServer started fresh in setUp. It covers
 * guest and SNS identity login, stored login data, config setters, query signing, retries over
 * backup URLs, the Realm store, channel routing, Google and Facebook sign-in and sharing answered
 * through ShadowActivity, and Google Play billing with order verification. Callbacks arrive on the
 * main looper, so await, awaitFirst and awaitEvent idle it in a 10 ms loop for at most 10 s.
 * lastError holds the error code of the latest callback, and tests read it right after each await.
 */
package com.alritra.alonesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import com.alritra.alonesdk.internal.log.gasdk.GASDKMnanger;
import com.alritra.alonesdk.login.IdentityInfo;
import com.alritra.alonesdk.pay.PayReq;
import com.alritra.alonesdk.share.ShareResultCallback;
import com.alritra.alonesdk.share.TyShareBaseContent;
import com.alritra.gamecenter.android.third.GooglePlay;
import com.alritra.gamesdk.util.SDKBufDir;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.android.billingclient.api.BillingClient;
import com.barton.log.GASDK2InnerFactory;
import com.facebook.AccessToken;
import com.facebook.internal.CallbackManagerImpl;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.SignInActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gameserver.GameServer;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.annotations.RealmModule;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import rx.Observable;
import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AloneSdkTest {
    private GameServer server;
    private Application app;
    private final AloneApi api = AloneSdk.getAloneApi();
    /**
     * Written by await's callback. A call that never answers leaves it stale, but await fails on
     * its null check first.
     */
    private int lastError;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
        app = RuntimeEnvironment.getApplication();
        // The injector gets the Application before any config setter runs.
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

    /**
     * One slot takes both onNext values and the error, so callers get either the last value or a
     * Throwable and tell them apart with instanceof. The cast to T is unchecked, so a Throwable
     * only surfaces where the caller uses it.
     */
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

    /**
     * Login takes two steps: getIdentity for tyGuest answers code 3 with an IdentityInfo, and
     * loginByIdentity trades that for a LoginInfo with code 0. Both must report error 0.
     */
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
        // The result is unused; the call only asserts that the user id is numeric and throws
        // NumberFormatException otherwise.
        Integer.parseInt(user.userId);

        // getLoginData(true) answers code 11 with a JSON array whose first record is the login
        // just made.
        Response<String> data = await(cb -> api.getLoginData(true, cb));
        assertEquals(11, data.code);
        // The anonymous TypeToken subclass keeps the generic List type, so Gson builds
        // AloneLoginDataWrapper elements.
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

        // Replaying the stored token and type must give back the same userId, not a new guest.
        Response<LoginInfo> again = await(cb -> api.loginByToken(new TokenInfo(record.getToken(), record.getType(), true), cb));
        assertEquals(0, lastError);
        assertEquals(0, again.code);
        assertEquals(user.userId, again.data.userId);

        // The explicit type argument is needed because the lambda alone does not fix T. The
        // response is ignored, since only the nonzero error matters.
        this.<LoginInfo>await(cb -> api.loginByToken(new TokenInfo("forged", "tyGuest", true), cb));
        assertNotEquals(0, lastError);
    }

    @Test
    public void checkIdentityIsFalseUntilBindSnsAttachesIt() throws Exception {
        LoginInfo user = guestLogin();
        IdentityInfo google = new IdentityInfo();
        google.type = "google";
        google.snsType = "google";
        // nanoTime keeps the Google identity distinct on each run.
        google.indentity = "g-" + System.nanoTime();
        google.ids = new HashMap<>();
        google.ids.put("snsToken", "id-token");
        google.ids.put("googleName", "Ann");

        // Before binding, checkIdentity answers code 5 with false.
        Response<Boolean> check = await(cb -> api.checkIdentity(google, cb));
        assertEquals(5, check.code);
        assertFalse(check.data);

        // Binding attaches the identity to the guest user and answers code 17. snsId comes from
        // indentity and userName from the googleName id.
        Response<LoginInfo> bound = await(cb -> api.bindSns(user.userId, google, cb));
        assertEquals(0, lastError);
        assertEquals(17, bound.code);
        assertEquals(google.indentity, bound.data.snsId);
        assertEquals("Ann", bound.data.userName);

        // The same check now answers true with the server's message for an existing user.
        check = await(cb -> api.checkIdentity(google, cb));
        assertEquals(5, check.code);
        assertTrue(check.data);
        assertEquals("用户存在", check.msg);
    }

    @Test
    public void configSettersRejectEmptyValuesAndUpdateServerPublishesIt() {
        AloneConfig config = AloneSdk.getConfigs();
        // Empty strings and the literal text "null" are both rejected.
        assertThrows(IllegalArgumentException.class, () -> config.setServer(""));
        assertThrows(IllegalArgumentException.class, () -> config.setServer("null"));
        assertThrows(IllegalArgumentException.class, () -> config.setAppId(""));
        assertThrows(IllegalArgumentException.class, () -> config.setClientId("null"));
        config.setServer("http://127.0.0.1:1/api");
        assertEquals("http://127.0.0.1:1/api/", config.getServer());

        String noNetwork = config.getLangContent().get("no_network");
        assertNotNull(noNetwork);
        // Passing null keeps the built-in texts, so no_network is unchanged.
        config.setLangContent(null);
        assertEquals(noNetwork, config.getLangContent().get("no_network"));

        List<Object> published = new ArrayList<>();
        // The subscription must exist before updateServer runs. The rejected empty URL publishes
        // nothing, which leaves exactly one published value, ending in a slash.
        Subscription s = RxBus.get().toObservable("SERVER_URL_UPDATE").subscribe(published::add);
        config.updateServer(server.url());
        assertThrows(IllegalArgumentException.class, () -> config.updateServer(""));
        // Unsubscribing before the assertion stops later bus events from landing in published.
        s.unsubscribe();
        assertEquals(List.of(server.url() + "/"), published);
    }

    @Test
    public void apiUtilSignsEveryQueryWithCode() throws Exception {
        // The echo route returns the received query parameters as JSON, so the test sees exactly
        // what the client sent.
        server.route("/echo", request -> new JSONObject(request.query).toString());
        HashMap<String, String> params = new HashMap<>();
        params.put("b", "2 +");
        params.put("a", "1");

        JSONObject signed = new JSONObject(ApiHelper.get().getApi().get("echo", params).toBlocking().first().string());
        // The expected code is built from the parameters sorted by key and joined unencoded as
        // "a=1&b=2 +". That string is Base64-encoded, then hashed with MD5 and written as
        // lowercase hex.
        byte[] base64 = Base64.getEncoder().encode("a=1&b=2 +".getBytes(StandardCharsets.UTF_8));
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(base64)) {
            md5.append(String.format("%02x", b));
        }
        assertEquals(md5.toString(), signed.getString("code"));

        // getRetrofit with false builds a client that adds no code parameter.
        JSONObject unsigned = new JSONObject(ApiUtil.getRetrofit(false, server.url()).create(ApiHelper.Api.class)
                .get("echo", params).toBlocking().first().string());
        assertFalse(unsigned.has("code"));
    }

    @Test
    public void apiAdapterRetriesOnBackupUrlsThenRetryTimes() throws Exception {
        AtomicInteger failures = new AtomicInteger();
        // Each hit on /down is counted and then fails, so the count shows how many attempts were
        // made.
        server.route("/down", request -> {
            failures.incrementAndGet();
            throw new IllegalStateException("down");
        });
        server.route("/up", request -> "{\"up\":true}");

        List<String> backup = new ArrayList<>(List.of("up"));
        // With retryTimes 0, one failure on "down" moves on to the backup "up", whose body is the
        // answer; failures becomes 1.
        Object answer = awaitFirst(ApiAdapter.Builder.anApiAdapter().withMap(new HashMap<>()).withUrl("down")
                .withBackup(backup).withRetryTimes(0).withApi(ApiHelper.get().getApi()).build().get());
        assertEquals("{\"up\":true}", answer);
        assertEquals(1, failures.get());

        // With no backup and retryTimes 2, there are three attempts (one plus two retries), so
        // failures goes from 1 to 4 and the stream ends in an error.
        Object error = awaitFirst(ApiAdapter.Builder.anApiAdapter().withMap(new HashMap<>()).withUrl("down")
                .withRetryTimes(2).withApi(ApiHelper.get().getApi()).build().get());
        assertTrue(error instanceof Throwable);
        assertEquals(4, failures.get());
    }

    /**
     * This module lists only String, so a realm built from it has a schema that differs from the
     * SDK's own.
     */
    @RealmModule(classes = {String.class})
    static class OldModule {
    }

    @Test
    public void dataManagerReopensAStaleRealmAndReleaseClosesIt() throws Exception {
        Realm.init(app);
        // An incompatible realm file named alone.alritra.realm is created in the default directory
        // before the SDK opens it.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("alone.alritra.realm").modules(new OldModule()).build());
        Realm.getDefaultInstance().close();

        // init still leaves an open realm, read from the private field by reflection, and release
        // must close that same instance.
        DataManager.get().init(app);
        Field field = DataManager.class.getDeclaredField("realm");
        field.setAccessible(true);
        Realm realm = (Realm) field.get(DataManager.get());
        assertFalse(realm.isClosed());
        DataManager.get().release();
        assertTrue(realm.isClosed());

        // A usable per-app folder holds the realm: the stale one opened there is the one deleted.
        File appFolder = new File(SDKBufDir.GetAccountDBFile(app, "20001"));
        // mkdirs returns true only if the folder did not exist yet, so the per-app folder starts
        // empty here.
        assertTrue(appFolder.mkdirs());
        for (File folder : new File[]{app.getFilesDir(), appFolder}) {
            // The old file is deleted first, so each folder gets a file freshly created with the
            // OldModule schema.
            new File(folder, "alone.alritra.realm").delete();
            Realm.setDefaultConfiguration(new RealmConfiguration.Builder().directory(folder)
                    .name("alone.alritra.realm").modules(new OldModule()).build());
            Realm.getDefaultInstance().close();
        }
        // Nulling the private field lets the second init run without the instance closed in the
        // first round.
        field.set(DataManager.get(), null);
        DataManager.get().init(app);
        assertFalse(((Realm) field.get(DataManager.get())).isClosed());
        DataManager.get().release();
    }

    @Test
    public void configsServeDeviceFieldsAfterInit() {
        // The config object is also the DeviceConfig that serves the device fields.
        DeviceConfig device = (DeviceConfig) AloneSdk.getConfigs();
        assertEquals(app.getPackageName(), device.getPackageName());
        assertEquals("Android", device.getOsName());
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), device.getApiLevel());
        // The device id is always 32 characters; the original id only has to be non-empty.
        assertEquals(32, device.getDeviceId().length());
        assertFalse(device.getOriginalDeviceId().isEmpty());
        assertEquals(Build.MODEL, device.getDeviceName());
    }

    @Test
    public void channelsReceiveRoutedCallsAndBusEvents() throws Exception {
        List<String> calls = new ArrayList<>();
        // The registered channel records every call routed to it, in order.
        ThirdSDKManager.get().register("testchannel", new ThirdSDKManager.Channel() {
            @Override
            public void command(String json, Callback<String> cb) {
                calls.add("command " + json);
                // Commands are answered with code 0 and an empty JSON array.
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
        assertEquals(0, this.<String>await(cb -> api.thirdExtendWithCallback("testchannel", "{}", cb)).code);
        // "amazon" is not the registered channel and no callback is given, so nothing is added to
        // calls.
        api.thirdExtendWithCallback("amazon", "{}", null);
        api.logoutAccount("testchannel");
        // Logging in and updating the server are both forwarded to the channel: onLoginSucc gets
        // the user, and onServerUrlChange gets the URL with a slash.
        LoginInfo user = guestLogin();
        AloneSdk.getConfigs().updateServer(server.url());
        assertEquals(List.of("command {}", "logout", "login " + user.userId, "server " + server.url() + "/"), calls);

        // A login type with no channel answers with error 1.
        this.<IdentityInfo>await(cb -> api.getIdentity("nochannel", new HashMap<>(), cb));
        assertEquals(1, lastError);
    }

    /** The game's activity as the alone SDK sees it: create / result / destroy go to the injector. */
    public static class GameActivity extends Activity {
        /**
         * The injector needs onCreate so the SDK can start its screens from this activity.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            AloneSdk.getActInjector().onCreate(this);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            AloneSdk.getActInjector().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Request codes come from the Facebook SDK's own offsets, so answer matches what that SDK
     * starts with.
     */
    private static final int FB_LOGIN = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
    private static final int FB_SHARE = CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode();
    private Activity game;

    private void startGame() {
        game = Robolectric.buildActivity(GameActivity.class).create().get();
    }

    /** Plays the user: answers the screen the SDK started for result with requestCode; returns its intent. */
    private Intent answer(int requestCode, int resultCode, Intent data) {
        // Each call takes the next activity started for result from the shadow's queue, so answers
        // must follow the order of the starts.
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertNotNull("nothing started", started);
        assertEquals(requestCode, started.requestCode);
        // receiveResult delivers to GameActivity.onActivityResult, which hands the result to the
        // SDK.
        shadowOf(game).receiveResult(started.intent, resultCode, data);
        return started.intent;
    }

    @Test
    public void googleSignInResultIsAnIdentityThatLogsIn() throws Exception {
        startGame();
        HashMap<String, String> extras = new HashMap<>();
        extras.put("isNormal", "1");
        Intent account = new Intent().putExtra("id", "g-42").putExtra("name", "Ann").putExtra("id_token", "id-token-42");
        Intent[] started = new Intent[1];
        // answer runs right after getIdentity, before polling starts, so the sign-in screen must
        // already be started when getIdentity returns.
        Response<IdentityInfo> identity = await(cb -> {
            api.getIdentity("google", extras, cb);
            // 2001 is the request code the SDK starts Google sign-in with, as answer asserts.
            started[0] = answer(2001, Activity.RESULT_OK, account);
        });
        assertEquals(SignInActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(0, lastError);
        assertEquals(3, identity.code);
        assertEquals("g-42", identity.data.indentity);
        // The account's id_token is passed on as snsToken in the identity's ids.
        assertEquals("id-token-42", identity.data.ids.get("snsToken"));
        Response<LoginInfo> login = await(cb -> api.loginByIdentity(identity.data, cb));
        assertEquals(0, login.code);
        assertEquals("Ann", login.data.userName);

        // Sign-in leaves a last signed-in account, and logout clears it.
        assertNotNull(GoogleSignIn.getLastSignedInAccount(game));
        api.logoutAccount("google");
        assertNull(GoogleSignIn.getLastSignedInAccount(game));

        Response<IdentityInfo> none = await(cb -> {
            api.getIdentity("google", extras, cb);
            // A cancelled sign-in gives error 1 and the SDK's login-failure message.
            answer(2001, Activity.RESULT_CANCELED, null);
        });
        assertEquals(1, lastError);
        assertEquals("登录失败", none.msg);
    }

    @Test
    public void facebookLoginResultCancelErrorAndCurrentToken() throws Exception {
        startGame();
        // Logging out first clears any current token, so the next getIdentity starts the login
        // screen.
        api.logoutAccount("facebook");
        HashMap<String, String> extras = new HashMap<>();
        extras.put("fb_extra_permissions", "public_profile,email");
        extras.put("isNormal", "1");
        Response<IdentityInfo> identity = await(cb -> {
            api.getIdentity("facebook", extras, cb);
            answer(FB_LOGIN, Activity.RESULT_OK, new Intent().putExtra("token", "fb-token").putExtra("user_id", "fb-7")
                    .putExtra("permissions", "public_profile,email"));
        });
        assertEquals(3, identity.code);
        assertEquals("fb-7", identity.data.indentity);
        assertEquals("fb-token", identity.data.ids.get("snsToken"));
        // The granted permissions are copied into the fb_extra_perm id.
        assertEquals("public_profile,email", identity.data.ids.get("fb_extra_perm"));

        // While a token is current, getIdentity answers code 3 without starting any screen.
        identity = await(cb -> api.getIdentity("facebook", extras, cb));
        assertEquals(3, identity.code);
        assertNull(shadowOf(game).getNextStartedActivityForResult());

        api.logoutAccount("facebook");
        assertNull(AccessToken.getCurrentAccessToken());
        identity = await(cb -> {
            api.getIdentity("facebook", extras, cb);
            answer(FB_LOGIN, Activity.RESULT_CANCELED, null);
        });
        assertEquals(1, lastError);
        // A cancel gives error 1 with "login cancel", and an error extra becomes the message as it
        // stands.
        assertEquals("login cancel", identity.msg);
        identity = await(cb -> {
            api.getIdentity("facebook", extras, cb);
            answer(FB_LOGIN, Activity.RESULT_OK, new Intent().putExtra("error", "permission denied"));
        });
        assertEquals(1, lastError);
        assertEquals("permission denied", identity.msg);
    }

    @Test
    public void shareServicePostsALinkThroughFacebook() {
        startGame();
        List<String> outcomes = new ArrayList<>();
        // Records "success", or the fail code, in the order the results arrive.
        ShareResultCallback<TyShareBaseContent> callback = new ShareResultCallback<TyShareBaseContent>() {
            @Override
            public void onShareSuccess(TyShareBaseContent content) {
                outcomes.add("success");
            }

            @Override
            public void onShareFail(TyShareBaseContent content, String code, String msg) {
                outcomes.add(code);
            }
        };
        TyShareBaseContent link = new TyShareBaseContent();
        link.link = "https://game.test/invite";
        link.quote = "Join me";
        // Sharing a link starts the Facebook share dialog, whose intent carries the link and quote
        // extras.
        AloneSdk.getShareService().share(link, callback);
        Intent dialog = answer(FB_SHARE, Activity.RESULT_OK, new Intent().putExtra("post_id", "post-1"));
        assertEquals("https://game.test/invite", dialog.getStringExtra("link"));
        assertEquals("Join me", dialog.getStringExtra("quote"));
        AloneSdk.getShareService().share(link, callback);
        answer(FB_SHARE, Activity.RESULT_CANCELED, null);
        // Empty content starts no dialog and fails at once with 1001, while a cancelled dialog
        // gives 1003.
        AloneSdk.getShareService().share(new TyShareBaseContent(), callback);
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        assertEquals(List.of("success", "1003", "1001"), outcomes);
    }

    private static PayReq payReq(String prodId) {
        // nanoTime makes each cp order id unique, so repeated payments are distinct orders.
        return PayReq.newBuilder().withCpOrderId("cp-" + System.nanoTime()).withPrice("0.99").withProdCount("1")
                .withProdId(prodId).withProductName("gems").withUserId("u").withGameId("20001")
                .withPayType(GooglePlay.payType).withExtras(new HashMap<>()).build();
    }

    /** Order requests the server receives, as "action userIdPath"; they fail while down is set. */
    private List<String> watchOrders(AtomicBoolean down) {
        // Requests arrive on server threads, so the list must be safe for concurrent adds.
        List<String> seen = new CopyOnWriteArrayList<>();
        GameServer.Route[] real = new GameServer.Route[1];
        // The wrapper passes requests on to the Route that server.route returns. That Route is
        // kept in a one-element array because the lambda is built before the value exists.
        real[0] = server.route("/alone/v1/googleplay/order", q -> {
            seen.add(q.param("action") + " " + q.param("userIdPath"));
            if (down.get()) {
                throw new IllegalStateException("verification down");
            }
            return real[0].answer(q);
        });
        return seen;
    }

    /** Runs the main looper until the SDK tracks the event (after the first mark events). */
    private Map<String, String> awaitEvent(int mark, String name) throws InterruptedException {
        // The GASDK instance here is a Recorder whose events list grows as the SDK tracks events.
        List<GASDK2InnerFactory.Event> events = ((GASDK2InnerFactory.Recorder) GASDKMnanger.getGASDK()).events;
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            // Scanning starts at mark, so events from before the action are ignored; the params of
            // the first match are returned.
            for (int i = mark; i < events.size(); i++) {
                if (events.get(i).name.equals(name)) {
                    return events.get(i).params;
                }
            }
        }
        throw new AssertionError("no event " + name);
    }

    private int eventMark() {
        // The current event count, used as the mark for a later awaitEvent.
        return ((GASDK2InnerFactory.Recorder) GASDKMnanger.getGASDK()).events.size();
    }

    @Test
    public void googlePlayCatalogueAndPayVerifiedOnceThenConsumed() throws Exception {
        // down stays false, so every order request reaches the real route.
        List<String> orders = watchOrders(new AtomicBoolean());
        startGame();
        // The googleplay channel answers the catalogue action with a JSON array of SKU details.
        Response<String> list = await(cb -> api.thirdExtendWithCallback("googleplay", "{\"action\":\"ACTION_GET_SKU_DETAILS_LIST\"}", cb));
        assertEquals(0, list.code);
        Map<String, String> prices = new HashMap<>();
        JSONArray skus = new JSONArray(list.data);
        for (int i = 0; i < skus.length(); i++) {
            assertEquals("USD", skus.getJSONObject(i).getString("price_currency_code"));
            prices.put(skus.getJSONObject(i).getString("productId"), skus.getJSONObject(i).getString("price"));
        }
        assertEquals(Map.of("gem_60", "0.99", "gem_300", "4.99", "gem_980", "14.99"), prices);

        // Without the test flag, paying fails with error 1 and code 25.
        Response<String> paid = await(cb -> api.pay(payReq("gem_60"), cb));
        assertEquals(1, lastError);
        assertEquals(25, paid.code);

        // This static flag lets the next purchase flow succeed.
        BillingClient.testPayNextFlow = true;
        int mark = eventMark();
        paid = await(cb -> api.pay(payReq("gem_60"), cb));
        assertEquals(0, lastError);
        assertEquals(23, paid.code);
        // Consumption happens after the callback, so the test waits for its event before checking
        // orders.
        awaitEvent(mark, "sdk_c_consume_bill_succ");
        // The purchase-flow query (1114) and the sp2 replay saw the same token: only one order went out.
        assertEquals(List.of("verify sp2"), orders);

        mark = eventMark();
        // Logging in triggers a check of purchased items, and none is left after consumption.
        guestLogin();
        assertEquals("purchaseList is null or empty", awaitEvent(mark, "sdk_c_check_purchased_list_fail").get("sdk_event_tips"));

        // An unknown product id fails with error 1 and code 28.
        paid = await(cb -> api.pay(payReq("gem_unknown"), cb));
        assertEquals(1, lastError);
        assertEquals(28, paid.code);
    }

    @Test
    public void failedVerificationIsRedeliveredOnceAfterLogin() throws Exception {
        // down starts true, so the first verification fails.
        AtomicBoolean down = new AtomicBoolean(true);
        List<String> orders = watchOrders(down);
        startGame();
        BillingClient.testPayNextFlow = true;
        int mark = eventMark();
        assertEquals(23, this.<String>await(cb -> api.pay(payReq("gem_300"), cb)).code);
        // The failed verification shows as a charge callback failure event; the server comes back
        // only after it.
        awaitEvent(mark, "sdk_c_charge_callback_fail");
        down.set(false);

        // After login the purchase is redelivered and then consumed.
        guestLogin();
        awaitEvent(mark, "sdk_c_consume_bill_succ");
        assertEquals("redelivery sp2", orders.get(orders.size() - 1));
        // Exactly one order other than "verify sp2" was sent: the single redelivery.
        assertEquals(1, orders.stream().filter(o -> !o.equals("verify sp2")).count());
    }
}
