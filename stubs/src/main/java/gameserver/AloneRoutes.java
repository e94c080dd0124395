// Part of the game server stand-in (see GameServer): the alone SDK's server. Accounts, the identities
// bound to them, login tokens and verified orders live in memory; the billing points are a small
// catalogue table. Every request must carry the `code` signature the SDK adds to its query:
// MD5 (hex) of Base64(UTF-8) of the other params sorted by name and joined as k=v&k=v.
package gameserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

final class AloneRoutes {
    /** Game product id (the platform's goods ids) → Google product id (the billing stand-in's catalogue). */
    static final Map<String, String> BILLING_POINTS = Map.of(
            "gem_60", "gems_60",
            "gem_300", "gems_300",
            "gem_980", "gems_980");

    private static final class Account {
        String userId;
        String userName;
        String avatar;
    }

    private final Map<String, Account> accounts = new HashMap<>();
    /** "type:snsId" → userId */
    private final Map<String, String> identities = new HashMap<>();
    /** token → {userId, snsId} */
    private final Map<String, String[]> tokens = new HashMap<>();
    /** purchase token → platform order id */
    private final Map<String, String> orders = new HashMap<>();
    private final AtomicInteger nextUserId = new AtomicInteger(10001);
    private final AtomicInteger nextOrderId = new AtomicInteger(1);

    static void install(GameServer server) {
        AloneRoutes r = new AloneRoutes();
        server.route("/alone/v1/login/identity", signed(r::loginByIdentity));
        server.route("/alone/v1/login/token", signed(r::loginByToken));
        server.route("/alone/v1/identity/check", signed(r::checkIdentity));
        server.route("/alone/v1/identity/bind", signed(r::bind));
        server.route("/alone/v1/googleplay/billing_points", signed(r::billingPoints));
        server.route("/alone/v1/googleplay/order", signed(r::order));
    }

    private static GameServer.Route signed(GameServer.Route route) {
        return request -> {
            if (!sign(request.query).equals(request.param("code"))) {
                return result(401, "bad signature", null);
            }
            if (isEmpty(request.param("appId"))) {
                return result(400, "appId missing", null);
            }
            synchronized (AloneRoutes.class) {
                return route.answer(request);
            }
        };
    }

    static String sign(Map<String, String> query) throws Exception {
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(query).entrySet()) {
            if (!e.getKey().equals("code")) {
                joined.append(joined.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        String base64 = joined.length() == 0 ? "" : Base64.getEncoder().encodeToString(joined.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(base64.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Logs in the account bound to the identity, creating one on first login; issues a token. */
    private String loginByIdentity(GameServer.Request q) throws JSONException {
        String type = q.param("type");
        String snsId = q.param("snsId");
        if (isEmpty(type) || isEmpty(snsId)) {
            return result(2, "identity missing", null);
        }
        if (!"tyGuest".equals(type) && isEmpty(q.param("snsToken"))) {
            return result(2, "sns token missing", null);
        }
        String key = type + ":" + snsId;
        Account account = accounts.get(identities.get(key));
        if (account == null) {
            account = new Account();
            account.userId = String.valueOf(nextUserId.getAndIncrement());
            account.userName = profile(q, "Guest" + account.userId);
            account.avatar = photo(q);
            accounts.put(account.userId, account);
            identities.put(key, account.userId);
        }
        return login(account, type, snsId);
    }

    private String loginByToken(GameServer.Request q) throws JSONException {
        String[] owner = tokens.get(q.param("token"));
        if (owner == null) {
            return result(3, "token invalid", null);
        }
        return login(accounts.get(owner[0]), q.param("type"), owner[1]);
    }

    private String login(Account account, String type, String snsId) throws JSONException {
        String token = UUID.randomUUID().toString();
        tokens.put(token, new String[]{account.userId, snsId});
        return result(0, "ok", info(account, snsId)
                .put("authorCode", UUID.randomUUID().toString().replace("-", ""))
                .put("token", token)
                .put("type", type));
    }

    private String checkIdentity(GameServer.Request q) throws JSONException {
        boolean bound = identities.containsKey(q.param("type") + ":" + q.param("snsId"));
        return new JSONObject().put("code", 0).put("info", bound ? "用户存在" : "ok").put("data", bound).toString();
    }

    /** Binds the identity to the account, which takes the identity's profile name and photo. */
    private String bind(GameServer.Request q) throws JSONException {
        Account account = accounts.get(q.param("userId"));
        String key = q.param("type") + ":" + q.param("snsId");
        if (account == null) {
            return result(4, "user not found", null);
        }
        if (identities.containsKey(key)) {
            return result(5, "用户存在", null);
        }
        identities.put(key, account.userId);
        account.userName = profile(q, account.userName);
        account.avatar = photo(q).isEmpty() ? account.avatar : photo(q);
        return result(0, "ok", info(account, q.param("snsId")));
    }

    private String billingPoints(GameServer.Request q) throws JSONException {
        JSONObject table = new JSONObject(BILLING_POINTS);
        return new JSONObject().put("result", new JSONObject().put("code", "0").put("billing_point", table.toString())).toString();
    }

    /** Verifies a purchase of a catalogue product; the same purchase token keeps its order id. */
    private String order(GameServer.Request q) throws JSONException {
        String purchaseToken = new JSONObject(q.param("purchaseData") == null ? "{}" : q.param("purchaseData")).optString("purchaseToken");
        if (isEmpty(purchaseToken)) {
            return result(6, "purchase data invalid", null);
        }
        if (!BILLING_POINTS.containsKey(q.param("prodId"))) {
            return result(7, "unknown product", null);
        }
        String orderId = orders.computeIfAbsent(purchaseToken, t -> "PO" + nextOrderId.getAndIncrement());
        return result(0, q.param("action"), new JSONObject().put("platformOrderId", orderId));
    }

    private static JSONObject info(Account account, String snsId) throws JSONException {
        return new JSONObject().put("userId", account.userId).put("userName", account.userName)
                .put("avatar", account.avatar).put("snsId", snsId);
    }

    private static String profile(GameServer.Request q, String fallback) {
        return isEmpty(q.param("googleName")) ? fallback : q.param("googleName");
    }

    private static String photo(GameServer.Request q) {
        return isEmpty(q.param("googlePhotoUrl")) ? "" : q.param("googlePhotoUrl");
    }

    private static String result(int code, String info, Object data) throws JSONException {
        return new JSONObject().put("code", code).put("info", info).put("data", data == null ? JSONObject.NULL : data).toString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
