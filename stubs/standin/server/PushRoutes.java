// Stand-in for the maker's push server: the registered device tokens and each token's topics, in
// memory.
package standin.server;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PushRoutes {
    /** Each registered device token with the topics it is subscribed to. */
    public static final Map<String, Set<String>> tokenTopics = new ConcurrentHashMap<>();

    private PushRoutes() {
    }

    static void register(Map<String, StandInServer.Route> routes) {
        routes.put("/push/register", body -> {
            tokenTopics.putIfAbsent(body.getString("token"), ConcurrentHashMap.newKeySet());
            return StandInServer.ok(null);
        });
        routes.put("/push/subscribe", body -> topics(body, true));
        routes.put("/push/unsubscribe", body -> topics(body, false));
    }

    /** Adds or removes the body's topics of a registered token; answers the token's topics. */
    private static JSONObject topics(JSONObject body, boolean subscribe) throws Exception {
        Set<String> topics = tokenTopics.get(body.optString("token"));
        if (topics == null) {
            return new JSONObject().put("code", 0).put("msg", "device token not registered");
        }
        JSONArray list = body.getJSONArray("topics");
        for (int i = 0; i < list.length(); i++) {
            if (subscribe) {
                topics.add(list.getString(i));
            } else {
                topics.remove(list.getString(i));
            }
        }
        return StandInServer.ok(new JSONObject().put("topics", new JSONArray(topics)));
    }
}
