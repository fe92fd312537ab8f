// Stand-in for the maker's servers (passport, FPX, push, BI): one small in-memory HTTP server on
// 127.0.0.1 that answers the JSON posts of the SDK's API classes. Tests and the example start it.
package standin.server;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Routes and recorded data are static, so a stop and then a start serve the same biEvents, orders
 * and accounts, and nothing here clears them. Each request body is read as JSON, with an empty
 * body read as {}. An unknown path answers 404 and any exception answers 500, both with a JSON
 * code and msg.
 */
public final class StandInServer {
    /** The port that src/main/assets/fpx_settings.json names. */
    public static final int PORT = 18765;
    /** Every BI and risk event received, in order. */
    public static final List<JSONObject> biEvents = new CopyOnWriteArrayList<>();

    /** Orders created, by order id. */
    public static final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private static final JSONArray products = new JSONArray(List.of(product("gem_60", "60 Gems", "0.99"), product("gem_300", "300 Gems", "4.99")));
    private static final Map<String, Route> routes = new ConcurrentHashMap<>();
    private static HttpServer server;

    interface Route {
        JSONObject answer(JSONObject body) throws Exception;
    }

    static {
        routes.put("/bi/event", body -> {
            biEvents.add(body);
            return ok(null);
        });
        routes.put("/fpx/products", body -> ok(new JSONObject().put("products", products)));
        routes.put("/fpx/order/create", body -> {
            for (int i = 0; i < products.length(); i++) {
                if (products.getJSONObject(i).getString("product_id").equals(body.optString("product_id"))) {
                    String id = "order-" + (orders.size() + 1);
                    orders.put(id, body);
                    return ok(new JSONObject().put("order_id", id));
                }
            }
            return new JSONObject().put("code", 10302).put("msg", "no such product");
        });
        AccountRoutes.register(routes);
        PushRoutes.register(routes);
    }

    private StandInServer() {
    }

    private static JSONObject product(String id, String name, String price) {
        return new JSONObject(Map.of("product_id", id, "name", name, "price", price, "currency", "USD"));
    }

    /** The FPX server's success answer: code 1. */
    static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("code", 1).put("msg", "ok").put("data", data == null ? new JSONObject() : data);
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", exchange -> {
            byte[] out;
            int status = 200;
            try (InputStream in = exchange.getRequestBody()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                Route route = routes.get(exchange.getRequestURI().getPath());
                if (route == null) {
                    status = 404;
                    out = new JSONObject().put("code", 404).put("msg", "no such endpoint").toString().getBytes(StandardCharsets.UTF_8);
                } else {
                    out = route.answer(new JSONObject(text.isEmpty() ? "{}" : text)).toString().getBytes(StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                status = 500;
                out = ("{\"code\":500,\"msg\":" + JSONObject.quote(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
