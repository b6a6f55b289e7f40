// Stand-in for the app's backend: loopback HTTP server that routes by path and wraps answers in the app's envelope.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Server {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private record Route(String method, Pattern pattern, Handler handler) {
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store = new Store();
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final Queue<String> served = new ConcurrentLinkedQueue<>();

    private Server(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with every route group registered. */
    public static Server start(int port) {
        try {
            Server s = new Server(port);
            IaRoutes.register(s);
            OhRoutes.register(s);
            HashRoute.register(s);
            for (String group : new String[]{"stubserver.OtRoutes", "stubserver.BbmRoutes"}) {
                try {
                    Class.forName(group).getMethod("register", Server.class).invoke(null, s);
                } catch (ClassNotFoundException ignored) {
                    // route group not written yet
                }
            }
            s.http.start();
            return s;
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e instanceof InvocationTargetException i ? i.getCause() : e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String origin() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    /** The requests served so far, oldest first, each as "METHOD path Authorization". */
    public List<String> served() {
        return new ArrayList<>(served);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Adds a route; pathRegex must match the whole path. Earlier routes win. */
    public void route(String method, String pathRegex, Handler h) {
        routes.add(new Route(method.toUpperCase(), Pattern.compile(pathRegex), h));
    }

    public static void main(String[] args) {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(s.origin());
        System.out.flush();
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
        System.out.flush();
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            byte[] raw = ex.getRequestBody().readAllBytes();
            Req r = new Req(ex, this, raw);
            String path = r.path();
            Route hit = null;
            Matcher m = null;
            boolean pathKnown = false;
            for (Route rt : routes) {
                Matcher mm = rt.pattern.matcher(path);
                if (mm.matches()) {
                    pathKnown = true;
                    if (rt.method.equals(r.method())) {
                        hit = rt;
                        m = mm;
                        break;
                    }
                }
            }
            int status;
            String type = "application/json; charset=utf-8";
            byte[] out;
            try {
                if (hit == null) throw new ApiError(pathKnown ? 405 : 404, "Not found", "No route " + r.method() + " " + path);
                r.matcher = m;
                Object res = hit.handler.handle(r);
                if (res instanceof Reply rep && rep.body != null) {
                    status = rep.status;
                    type = rep.contentType;
                    out = rep.body;
                } else {
                    Object data = res instanceof Reply rep ? rep.data : res;
                    String msg = res instanceof Reply rep && rep.message != null ? rep.message : "";
                    status = 200;
                    if (res instanceof Reply rep && !rep.success) out = envelope(false, rep.message, rep.error, rep.data);
                    else out = envelope(true, msg, null, data);
                }
            } catch (ApiError e) {
                status = e.status;
                out = envelope(false, e.message, e.error, null);
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                out = envelope(false, "Internal error", String.valueOf(e), null);
            }
            log(r.method() + " " + ex.getRequestURI() + " -> " + status);
            served.add(r.method() + " " + path + " " + r.header("Authorization"));
            SimpleDateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            df.setTimeZone(TimeZone.getTimeZone("GMT"));
            ex.getResponseHeaders().set("Date", df.format(new Date()));
            ex.getResponseHeaders().set("Content-Type", type);
            ex.getResponseHeaders().set("Cache-Control", "no-store");
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            if (out.length > 0) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            }
        }
    }

    private static byte[] envelope(boolean success, String message, String error, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.add("message", message == null ? com.google.gson.JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(message));
        o.add("error", error == null ? com.google.gson.JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(error));
        o.add("data", GSON.toJsonTree(data));
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }
}
