// Part of the game server stand-in (see GameServer): the platform hosts' routes. Login and token
// check, verify codes, real-name verification and the anti-addiction heartbeat, goods prices, push
// message texts and log upload. Every answer is the envelope {meta:{errCode,message},data}, computed
// from the request and the state below; a refused request gets errCode != 0 and no data.
package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PlatformRoutes {
    /** One platform account; one per login identity. */
    public static final class Account {
        public final String uniqueId;
        public String userName, userPicUrl, originalChannel;
        /** The real-name record: set by ID authentication. */
        public boolean realName;
        public String name, idCard, birthday;
        /** The age last sent to the verify record path. */
        public String age;

        Account(String uniqueId) {
            this.uniqueId = uniqueId;
        }
    }

    /** A login: the account and the timestamp issued with the token. */
    public static final class Session {
        public final String uniqueId;
        public final long timestamp;

        Session(String uniqueId, long timestamp) {
            this.uniqueId = uniqueId;
            this.timestamp = timestamp;
        }
    }

    static final int BAD_REQUEST = 1001, UNKNOWN_USER = 1002, WRONG_CODE = 1003, BAD_ID = 1004, NOT_FOUND = 1005;

    /** Goods prices in USD, by goodsId. */
    static final Map<String, Double> GOODS = new LinkedHashMap<>();
    /** Push message texts by msgId: {title, content}. */
    static final Map<String, String[]> MESSAGES = new LinkedHashMap<>();

    static {
        GOODS.put("gem_60", 0.99);
        GOODS.put("gem_300", 4.99);
        GOODS.put("gem_980", 14.99);
        MESSAGES.put("7", new String[]{"Daily reward", "Your daily reward is waiting."});
        MESSAGES.put("42", new String[]{"New event", "A new event has started."});
    }

    private static final Gson GSON = new Gson();
    private static final Type MAP = new TypeToken<Map<String, Object>>() {}.getType();

    /** Accounts by uniqueId. */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** Live login tokens. */
    public final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** The last verify code sent to each phone number. */
    public final Map<String, String> verifyCodes = new ConcurrentHashMap<>();
    /** Every log event received (comb batches' logs and promptly logs), in arrival order. */
    public final List<Map<String, Object>> logs = new CopyOnWriteArrayList<>();
    /** Every log upload body as received. */
    public final List<Map<String, Object>> logBatches = new CopyOnWriteArrayList<>();
    /** The path of every request, in arrival order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** Heartbeat pace in seconds for an adult real-named user. */
    public volatile int heartbeatDelay = 60;

    private final Map<String, String> byIdentity = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    static PlatformRoutes install(GameServer server) {
        PlatformRoutes p = new PlatformRoutes();
        p.on(server, "/comb-login-server/api/v1/login", p::login);
        p.on(server, "/comb-login-server/api/v1/login/check", p::checkLogin);
        p.on(server, "/ucenter-app-server/api/v1/login/verify/code", p::sendVerifyCode);
        p.on(server, "/anti_addiction-server/api/v1/comb/ping", p::heartBeat);
        p.on(server, "/anti_addiction-server/api/v1/comb/authentication", p::authenticate);
        p.on(server, "/ucenter-app-server/api/vcomb/user/verify/record", p::verifyRecord);
        p.on(server, "/ucenter-app-server/api/v1/account/name/check", p::checkName);
        p.on(server, "/comb-pay-server/api/v1/goods/price", p::goodsPrice);
        // The push message request names neither host nor path, so it reaches the server's root.
        p.on(server, "/", p::pushMessage);
        p.on(server, "/htlog/api/v1/log/comb", p::combLog);
        p.on(server, "/wxlog/api/v1/log/app/promptly", p::promptlyLog);
        return p;
    }

    private interface Handler {
        Object answer(GameServer.Request r) throws Refused;
    }

    private static final class Refused extends Exception {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void on(GameServer server, String path, Handler handler) {
        server.route(path, r -> {
            requests.add(r.path);
            Map<String, Object> meta = new LinkedHashMap<>();
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("meta", meta);
            try {
                Object data;
                synchronized (this) {
                    data = handler.answer(r);
                }
                meta.put("errCode", 0);
                meta.put("message", "ok");
                answer.put("data", data);
            } catch (Refused e) {
                meta.put("errCode", e.code);
                meta.put("message", e.getMessage());
            }
            return GSON.toJson(answer);
        });
    }

    // Login: the body is the request's JSON (Base64 for most login types); tp picks the identity.
    private Object login(GameServer.Request r) throws Refused {
        JsonObject b = body(r);
        String tp = field(b, r, "tp");
        String key = identity(tp == null ? "" : tp, b, r);
        boolean isNew = !byIdentity.containsKey(key);
        Account a;
        if (isNew) {
            a = new Account(String.valueOf(100001 + accounts.size()));
            a.originalChannel = orEmpty(field(b, r, "channel", "currentChannel"));
            accounts.put(a.uniqueId, a);
            byIdentity.put(key, a.uniqueId);
        } else {
            a = accounts.get(byIdentity.get(key));
        }
        String userName = field(b, r, "userName"), pic = field(b, r, "userPicUrl");
        a.userName = userName != null ? userName : a.userName != null ? a.userName : "player" + a.uniqueId;
        a.userPicUrl = pic != null ? pic : orEmpty(a.userPicUrl);
        String token = UUID.randomUUID().toString();
        long timestamp = System.currentTimeMillis() / 1000;
        sessions.put(token, new Session(a.uniqueId, timestamp));

        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uniqueId", a.uniqueId);
        user.put("token", token);
        user.put("userName", a.userName);
        user.put("userPicUrl", a.userPicUrl);
        user.put("loginTp", tp);
        user.put("timestamp", timestamp);
        Map<String, Object> sdk = sdkInfo(a, tp, isNew);
        sdk.put("token", token);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("combSdkInfo", sdk);
        data.put("combUser", user);
        data.put("envCombSdkInfo", sdkInfo(a, tp, isNew));
        return data;
    }

    /** The account key of a login: login type and the identity it carries. */
    private String identity(String tp, JsonObject b, GameServer.Request r) throws Refused {
        String id;
        switch (tp) {
            case "app-tuyou":
                if (field(b, r, "tuyouAuthorCode") == null) {
                    throw new Refused(BAD_REQUEST, "tuyouAuthorCode missing");
                }
                id = field(b, r, "tuyouUserId");
                break;
            case "app-google":
            case "app-facebook":
            case "app-twitter":
            case "app-qq":
                id = field(b, r, "snsId", "openId", "userId");
                break;
            case "app-visitor":
                id = field(b, r, "deviceId");
                break;
            case "app-mobile":
            case "app-we":
                String phone = field(b, r, "mobile", "phone");
                if (phone != null || tp.equals("app-mobile")) {
                    // A verify code login: the code last sent to this phone, used once.
                    String code = field(b, r, "code", "verifyCode");
                    if (phone == null || code == null || !code.equals(verifyCodes.get(phone))) {
                        throw new Refused(WRONG_CODE, "wrong or expired verify code");
                    }
                    verifyCodes.remove(phone);
                    return "phone|" + phone;
                }
                id = field(b, r, "openId", "code");
                break;
            default:
                throw new Refused(BAD_REQUEST, "unknown login type " + tp);
        }
        if (id == null) {
            throw new Refused(BAD_REQUEST, "no identity for " + tp);
        }
        return tp + "|" + id;
    }

    private static Map<String, Object> sdkInfo(Account a, String tp, boolean isNew) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uniqueId", a.uniqueId);
        info.put("isNewUser", isNew);
        info.put("realName", a.realName);
        info.put("birthday", a.birthday);
        info.put("loginTp", tp);
        info.put("originalChannel", a.originalChannel);
        return info;
    }

    // Token check: the body carries the stored login answer as loginInfo; true while its token
    // (or, without one, its uniqueId and timestamp) names a live session.
    private Object checkLogin(GameServer.Request r) throws Refused {
        JsonObject b = body(r);
        JsonObject info = object(b, "loginInfo");
        if (info == null) {
            throw new Refused(BAD_REQUEST, "loginInfo missing");
        }
        JsonObject user = object(info, "combUser"), sdk = object(info, "combSdkInfo");
        String token = first(text(user, "token"), text(sdk, "token"));
        String uid = first(text(sdk, "uniqueId"), text(user, "uniqueId"));
        if (token != null) {
            Session s = sessions.get(token);
            return s != null && (uid == null || s.uniqueId.equals(uid));
        }
        String time = first(field(b, r, "timestamp"), text(user, "timestamp"));
        return sessions.values().stream().anyMatch(s -> s.uniqueId.equals(uid) && sameTime(time, s.timestamp));
    }

    private Object sendVerifyCode(GameServer.Request r) throws Refused {
        JsonObject b = body(r);
        String phone = field(b, r, "mobile", "phone");
        if (phone == null) {
            throw new Refused(BAD_REQUEST, "phone number missing");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        verifyCodes.put(phone, code);
        // The text message the phone would show.
        System.err.println("# sms " + phone + ": " + code);
        return Map.of("phone", phone);
    }

    // Heartbeat: an adult real-named user gets the delay to the next beat; anyone else an alert.
    private Object heartBeat(GameServer.Request r) throws Refused {
        Account a = account(field(body(r), r, "uniqueId"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("serverTimestamp", System.currentTimeMillis() / 1000);
        data.put("realName", a.realName);
        if (a.realName && Period.between(date(a.birthday), LocalDate.now()).getYears() >= 18) {
            data.put("delay", heartbeatDelay);
        } else {
            data.put("alertInfo", Map.of("title", "Anti-addiction notice", "text", a.realName
                    ? "Players under 18 may not play at this time."
                    : "Please complete real-name verification to keep playing."));
        }
        return data;
    }

    // ID authentication: stores name, ID number and birthday as the user's real-name record.
    private Object authenticate(GameServer.Request r) throws Refused {
        JsonObject b = body(r);
        Account a = account(field(b, r, "uniqueId"));
        String name = field(b, r, "name"), id = field(b, r, "idCard");
        if (name == null) {
            throw new Refused(BAD_ID, "name missing");
        }
        if (id == null || !id.matches("\\d{17}[\\dXx]") || date(id.substring(6, 14)) == null) {
            throw new Refused(BAD_ID, "invalid ID number");
        }
        a.name = name;
        a.idCard = id;
        a.birthday = id.substring(6, 14);
        a.realName = true;
        return a.birthday;
    }

    private Object verifyRecord(GameServer.Request r) throws Refused {
        JsonObject b = body(r);
        account(field(b, r, "uniqueId")).age = field(b, r, "age");
        return true;
    }

    private Object checkName(GameServer.Request r) {
        Account a = accounts.get(orEmpty(r.param("uniqueId")));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uniqueId", a == null ? null : a.uniqueId);
        data.put("realName", a != null && a.realName);
        data.put("birthday", a == null ? null : a.birthday);
        return data;
    }

    private Object goodsPrice(GameServer.Request r) throws Refused {
        String type = r.param("priceType");
        if (!"usd".equalsIgnoreCase(type)) {
            throw new Refused(BAD_REQUEST, "no prices in " + type);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        GOODS.forEach((id, price) -> {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("goodsId", id);
            item.put("price", price);
            item.put("currency", "USD");
            list.add(item);
        });
        return list;
    }

    private Object pushMessage(GameServer.Request r) throws Refused {
        String id = r.param("msgId");
        String[] message = id == null ? null : MESSAGES.get(id);
        if (message == null) {
            throw new Refused(NOT_FOUND, "no message " + id);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("msgId", id);
        data.put("title", message[0]);
        data.put("content", message[1]);
        return data;
    }

    private Object combLog(GameServer.Request r) throws Refused {
        JsonObject b = body(r);
        if (!b.has("logs") || !b.get("logs").isJsonArray()) {
            throw new Refused(BAD_REQUEST, "logs missing");
        }
        Map<String, Object> batch = GSON.fromJson(b, MAP);
        logBatches.add(batch);
        int count = 0;
        for (Object log : (List<?>) batch.get("logs")) {
            if (log instanceof Map) {
                logs.add((Map<String, Object>) log);
                count++;
            }
        }
        return Map.of("received", count);
    }

    private Object promptlyLog(GameServer.Request r) {
        JsonObject b = body(r);
        Map<String, Object> log = b.size() > 0 ? GSON.fromJson(b, MAP) : new LinkedHashMap<String, Object>(r.query);
        logBatches.add(log);
        logs.add(log);
        return Map.of("received", 1);
    }

    private Account account(String uniqueId) throws Refused {
        Account a = uniqueId == null ? null : accounts.get(uniqueId);
        if (a == null) {
            throw new Refused(UNKNOWN_USER, "unknown user " + uniqueId);
        }
        return a;
    }

    /** The body as a JSON object: plain JSON or Base64 of it; empty when there is none. */
    private static JsonObject body(GameServer.Request r) {
        String text = r.body.trim();
        for (int i = 0; i < 3 && !text.isEmpty() && !text.startsWith("{"); i++) {
            try {
                text = new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8).trim();
            } catch (IllegalArgumentException e) {
                break;
            }
        }
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** The first non-empty of the keys, from the body or else the query / form fields. */
    private static String field(JsonObject b, GameServer.Request r, String... keys) {
        for (String key : keys) {
            String value = first(text(b, key), r.param(key));
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static JsonObject object(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static String first(String a, String b) {
        return a != null && !a.isEmpty() ? a : b != null && !b.isEmpty() ? b : null;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static boolean sameTime(String text, long time) {
        try {
            return text != null && new BigDecimal(text).longValue() == time;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A yyyyMMdd date, or null when it is not a real date. */
    private static LocalDate date(String yyyyMMdd) {
        try {
            return LocalDate.parse(yyyyMMdd, DateTimeFormatter.BASIC_ISO_DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
