// Stand-in for the passport server and the FPX server's accounts, in memory: passport users with
// their bound social accounts and login tokens, and FPX accounts with their devices and sessions.
package standin.server;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All state lives in static maps, so it lasts until the process ends, is shared by every test and
 * outlives a server stop; no route clears it wholesale. A passport user is made on the first
 * social_login of an unknown social account, with a fresh FPX account. Routes wrapped by withUser
 * find the user by login token and answer code 110002 for an unknown one. Because account_delete
 * drops that user's tokens, later calls with them get that code too.
 */
final class AccountRoutes {
    /** The passport config. Login type 25 is one that this SDK does not know. */
    static final JSONObject config = new JSONObject(Map.of(
            "login_support_type_list", new JSONArray(List.of(16, 11, 20, 25, 102, 101)),
            "bind_support_type_list", new JSONArray(List.of(16, 11, 20, 102, 101)),
            "show_device_login", true,
            "show_start_new_game", true,
            "show_account_delete", true,
            "default_mobile_csc", "86"));

    private static final AtomicLong nextUid = new AtomicLong(1001);
    /** fp_uid to {fp_uid, binds: {type: {social_id, social_name}}, fpx: {accountId, sessionKey}}. */
    private static final Map<Long, JSONObject> users = new ConcurrentHashMap<>();
    /** "type:social_id" to fp_uid. */
    private static final Map<String, Long> socials = new ConcurrentHashMap<>();
    /** Login token to {fp_uid, login_type}. */
    private static final Map<String, long[]> tokens = new ConcurrentHashMap<>();
    private static final Map<String, String> deviceAccounts = new ConcurrentHashMap<>();
    private static final Map<String, String> sessionAccounts = new ConcurrentHashMap<>();
    /** FPX account to its fp_uid. */
    private static final Map<String, Long> accountOwners = new ConcurrentHashMap<>();

    private AccountRoutes() {
    }

    interface UserRoute {
        JSONObject answer(JSONObject user, JSONObject body) throws Exception;
    }

    static void register(Map<String, StandInServer.Route> routes) {
        routes.put("/passport/config", body -> passport(config));
        routes.put("/passport/social_login", body -> {
            Long uid = socials.get(socialKey(body));
            if (uid == null) {
                uid = nextUid.getAndIncrement();
                users.put(uid, new JSONObject().put("fp_uid", uid).put("binds", new JSONObject()).put("fpx", session(newAccount())));
                bind(users.get(uid), body);
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, new long[]{uid, body.getInt("login_type")});
            return passport(user(token));
        });
        routes.put("/passport/social_bind", withUser((user, body) -> {
            if (socials.containsKey(socialKey(body))) {
                return fail(110004, "this social account is bound to a user already");
            }
            bind(user, body);
            return null;
        }));
        routes.put("/passport/social_unbind", withUser((user, body) -> {
            JSONObject bound = (JSONObject) user.getJSONObject("binds").remove(body.getString("login_type"));
            if (bound != null) {
                socials.remove(body.getString("login_type") + ":" + bound.getString("social_id"));
            }
            return null;
        }));
        // An email (login type 102) or a phone number "+csc number" (101); forward 1 binds, 2 replaces.
        routes.put("/passport/account_bind", withUser((user, body) -> {
            String type = body.getString("login_type");
            JSONObject bound = user.getJSONObject("binds").optJSONObject(type);
            if (!body.getString("social_id").matches(type.equals("102") ? "[^@\\s]+@[^@\\s]+\\.\\w+" : "\\+\\d{1,4} \\d{5,15}")) {
                return fail(110005, "invalid email or phone number");
            }
            if ((bound != null) != (body.getInt("forward") == 2)) {
                return fail(110006, bound == null ? "nothing bound to replace" : "one is bound already");
            }
            if (socials.containsKey(socialKey(body))) {
                return fail(110004, "this account is bound to a user already");
            }
            if (bound != null) {
                socials.remove(type + ":" + bound.getString("social_id"));
            }
            bind(user, body);
            return null;
        }));
        routes.put("/passport/account_delete", withUser((user, body) -> {
            Long uid = user.getLong("fp_uid");
            users.remove(uid);
            socials.values().removeIf(uid::equals);
            tokens.values().removeIf(login -> login[0] == uid);
            return passport(new JSONObject());
        }));
        routes.put("/passport/session", withUser((user, body) -> null));
        routes.put("/fpx/guest_login", body -> StandInServer.ok(session(deviceAccounts.computeIfAbsent(body.getString("device_id"), d -> newAccount()))));
        routes.put("/fpx/bind_account", withUser((user, body) -> {
            String account = sessionAccounts.get(body.optString("session_key"));
            if (account == null || accountOwners.putIfAbsent(account, user.getLong("fp_uid")) != null) {
                return fail(10106, "no such guest account, or it is bound to a user already");
            }
            user.put("fpx", new JSONObject().put("accountId", account).put("sessionKey", body.getString("session_key")));
            return StandInServer.ok(user.getJSONObject("fpx"));
        }));
        routes.put("/fpx/new_game", body -> {
            if (!sessionAccounts.containsKey(body.optString("session_key"))) {
                return fail(110002, "session invalid");
            }
            String account = newAccount();
            if (body.has("device_id")) {
                deviceAccounts.put(body.getString("device_id"), account);
            }
            return StandInServer.ok(session(account));
        });
    }

    private static String socialKey(JSONObject body) throws Exception {
        return body.getInt("login_type") + ":" + body.getString("social_id");
    }

    private static void bind(JSONObject user, JSONObject body) throws Exception {
        user.getJSONObject("binds").put(String.valueOf(body.getInt("login_type")),
                new JSONObject().put("social_id", body.getString("social_id")).put("social_name", body.optString("social_name")));
        socials.put(socialKey(body), user.getLong("fp_uid"));
    }

    private static String newAccount() {
        return "fpx-" + UUID.randomUUID();
    }

    /** A new session of the FPX account. */
    private static JSONObject session(String account) throws Exception {
        String key = UUID.randomUUID().toString();
        sessionAccounts.put(key, account);
        return new JSONObject().put("accountId", account).put("sessionKey", key);
    }

    /** The token's user, with the token and the type it logged in with. */
    private static JSONObject user(String token) throws Exception {
        long[] login = tokens.get(token);
        return new JSONObject(users.get(login[0]).toString()).put("token", token).put("login_type", login[1]);
    }

    /** A route for the token's user; a null answer gives that user. */
    private static StandInServer.Route withUser(UserRoute route) {
        return body -> {
            long[] login = tokens.get(body.optString("token"));
            if (login == null) {
                return fail(110002, "session invalid");
            }
            JSONObject answer = route.answer(users.get(login[0]), body);
            return answer != null ? answer : passport(user(body.getString("token")));
        };
    }

    private static JSONObject passport(JSONObject data) throws Exception {
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data);
    }

    private static JSONObject fail(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }
}
