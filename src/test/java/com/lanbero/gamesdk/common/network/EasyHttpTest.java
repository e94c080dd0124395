/*
 * Runs the EasyHttp client against a local HttpServer. EasyConfig binds an OkHttpClient, a default
 * server URL, a DefaultRequestHandler and an interceptor that adds a User-Agent header, and
 * requests are tied to an ActivityLifecycle. The tests check how api objects become query strings
 * or bodies and that replies are parsed into HttpData on the main thread. They also check that an
 * error envelope still arrives in onSucceed and that a refused connection arrives in onFail as an
 * IOException.
 */
package com.lanbero.gamesdk.common.network;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.lanbero.gamesdk.common.beans.HttpData;
import com.lanbero.gamesdk.common.network.annotation.HttpRename;
import com.lanbero.gamesdk.common.network.config.IRequestApi;
import com.lanbero.gamesdk.common.network.config.IRequestServer;
import com.lanbero.gamesdk.common.network.lifecycle.ActivityLifecycle;
import com.lanbero.gamesdk.common.network.listener.HttpCallback;
import com.lanbero.gamesdk.common.network.listener.OnHttpListener;
import com.lanbero.realname.request.HeartBeatApi;
import com.lanbero.user.request.ReportLoginApi;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EasyHttpTest {

    /** A GET api with its own host; its fields are the query. */
    static class PushApi implements IRequestServer, IRequestApi {
        /**
         * Static because the server port is known only after setUp starts it; getHost hands the
         * URL to the client.
         */
        static String host;
        /**
         * Renamed to msgId in the query, where "m 1" is sent encoded as m%201.
         */
        @HttpRename("msgId")
        private String id = "m 1";
        private int page = 2;
        /**
         * Left null, and the expected query has no absent key, so null fields are left out.
         */
        private String absent;

        @Override
        public String getHost() {
            return host;
        }

        @Override
        public String getApi() {
            return "/push";
        }
    }

    private HttpServer server;
    /**
     * The server handler writes to this list while the tests read it, hence a copy-on-write list.
     */
    private final List<String> seen = new CopyOnWriteArrayList<>();
    private final List<Object> results = new ArrayList<>();
    private ActivityLifecycle lifecycle;

    @Before
    public void setUp() throws IOException {
        // GET /push answers its query, the heartbeat path echoes the JSON body as data, every
        // other path answers an error envelope whose message is the body.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            String path = ex.getRequestURI().getPath();
            // Records the method, URI, Content-Type and User-Agent of each request; a missing
            // header prints as null.
            seen.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " "
                    + ex.getRequestHeaders().getFirst("Content-Type") + " " + ex.getRequestHeaders().getFirst("User-Agent"));
            String answer = path.equals("/push") ? "{\"meta\":{\"errCode\":0},\"data\":\"" + ex.getRequestURI().getRawQuery() + "\"}"
                    : path.equals("/anti_addiction-server/api/v1/comb/ping") ? "{\"meta\":{\"errCode\":0},\"data\":" + body + "}"
                    : "{\"meta\":{\"errCode\":10100,\"message\":\"" + body + "\"}}";
            byte[] bytes = answer.getBytes(UTF_8);
            // The exact byte length is sent as the response length, so the client reads a
            // fixed-length body.
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        PushApi.host = url;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // into() applies this configuration for the EasyHttp.get and post calls that follow; the
        // interceptor puts User-Agent sdk-test on each request.
        EasyConfig.with(new OkHttpClient())
                .setServer(() -> url)
                .setHandler(new DefaultRequestHandler(activity))
                .setInterceptor((u, tag, params, headers) -> headers.put("User-Agent", "sdk-test"))
                .into();
        lifecycle = new ActivityLifecycle(activity);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void await(int n) throws InterruptedException {
        // Runs up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds,
        // so callbacks posted to the main looper get run; it fails if the count is not exactly n.
        for (int i = 0; i < 500 && results.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(n, results.size());
    }

    /**
     * True only on the main looper's thread; results prefix it to show where each callback ran.
     */
    private static boolean onMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Test
    public void getAndJsonPostParseIntoHttpDataOnMainThread() throws Exception {
        EasyHttp.get(lifecycle).api(new PushApi()).request(new OnHttpListener<HttpData<String>>() {
            @Override
            public void onSucceed(HttpData<String> result) {
                results.add(onMain() + " " + result.getMeta().getErrCode() + " " + result.getData());
            }

            @Override
            public void onFail(Exception e) {
                results.add(e);
            }
        });
        await(1);
        // The leading true shows onSucceed ran on the main thread, and the data is the raw query
        // with msgId before page.
        assertEquals("true 0 msgId=m%201&page=2", results.get(0));

        Map<String, Object> json = new HashMap<>();
        json.put("uid", "u1");
        // HeartBeatApi names no host: the EasyConfig server is used. HttpCallback is parsed
        // through to the listener it wraps.
        EasyHttp.post(lifecycle).api(new HeartBeatApi()).json(json)
                .request(new HttpCallback<>(new OnHttpListener<HttpData<Map<String, Object>>>() {
                    @Override
                    public void onSucceed(HttpData<Map<String, Object>> result) {
                        results.add(onMain() + " " + result.getData().get("uid"));
                    }

                    @Override
                    public void onFail(Exception e) {
                        results.add(e);
                    }
                }));
        await(2);
        assertEquals("true u1", results.get(1));
        // The GET sends no Content-Type, and the JSON post is sent as application/json;
        // charset=utf-8; both carry the interceptor's User-Agent.
        assertEquals(List.of("GET /push?msgId=m%201&page=2 null sdk-test",
                "POST /anti_addiction-server/api/v1/comb/ping application/json; charset=utf-8 sdk-test"), seen);
    }

    @Test
    public void errorEnvelopeSucceedsWithItsMetaAndConnectionFailureFails() throws Exception {
        OnHttpListener<HttpData<Boolean>> listener = new OnHttpListener<HttpData<Boolean>>() {
            @Override
            public void onSucceed(HttpData<Boolean> result) {
                results.add(result.getMeta().getErrCode() + " " + result.getMeta().getMessage() + " " + result.getData());
            }

            @Override
            public void onFail(Exception e) {
                results.add(onMain() + " " + (e instanceof IOException));
            }
        };
        EasyHttp.post(lifecycle).body("bad token").api(new ReportLoginApi()).request(listener);
        await(1);
        // An errCode 10100 envelope still goes to onSucceed with its meta, the body echoed back as
        // message, and data null.
        assertEquals("10100 bad token null", results.get(0));
        // A string body is sent as text/plain.
        assertTrue(seen.get(0).contains("text/plain"));

        // Stopping the server makes the next post fail to connect, and onFail then runs on the
        // main thread with an IOException.
        server.stop(0);
        EasyHttp.post(lifecycle).body("x").api(new ReportLoginApi()).request(listener);
        await(2);
        assertEquals("true true", results.get(1));
    }
}
