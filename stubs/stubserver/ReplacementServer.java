// Replacement server standing in for the app's backend (formerly https://prod.api.example/ and the
// ApiClient host), api.service.example (timeline, media, leaderboard), the MINT upload host and the UPI
// gateways (payments.example:8443, upi.payments.example:8443, pay.payments.example). JDK HttpServer /
// HttpsServer on 127.0.0.1 only, with all state in memory.
//
// Listeners (res/values/settings.xml points the app here):
//   http://127.0.0.1:18080/api/      app backend (Backend)
//   http://127.0.0.1:18080/service/  timeline feed, user media, place media, leaderboard (Service)
//   http://127.0.0.1:18080/mint/     MINT crash/event uploads (Mint)
//   https://127.0.0.1:8443/upi/      UPI SDK gateway and switch (Gateway), key stubs/stubserver/gateway.p12
//   https://127.0.0.1:8444/pay/      pay host (Pay), key stubs/stubserver/pay.p12
//
// Keys and certificates (keytool, store password "changeit"; the CN is what PinnedHttpRequester
// compares with the URL host, the SAN IP is what HttpsURLConnection checks):
//   keytool -genkeypair -alias gateway -keyalg RSA -keysize 2048 -validity 10950 \
//     -dname "CN=127.0.0.1, OU=UPI Gateway, O=Replacement Server, C=IN" -ext SAN=ip:127.0.0.1 \
//     -keystore gateway.p12 -storetype PKCS12 -storepass changeit
//   keytool -exportcert -alias gateway -keystore gateway.p12 -storepass changeit \
//     -file src/main/res/raw/yes_uat_der                                   (DER, pinned as is)
//   keytool -genkeypair -alias payca -keyalg RSA -keysize 2048 -validity 10950 \
//     -dname "CN=Replacement Pay CA, O=Replacement Server, C=IN" -ext bc:c \
//     -keystore payca.p12 -storetype PKCS12 -storepass changeit         (CA key, not kept)
//   keytool -genkeypair -alias pay -keyalg RSA -keysize 2048 -validity 10950 \
//     -dname "CN=127.0.0.1, OU=Pay, O=Replacement Server, C=IN" -keystore pay.p12 -storetype PKCS12 -storepass changeit
//   keytool -certreq -alias pay -keystore pay.p12 -storepass changeit -file pay.csr
//   keytool -gencert -alias payca -keystore payca.p12 -storepass changeit -infile pay.csr -outfile pay.crt \
//     -ext SAN=ip:127.0.0.1 -validity 10950 -rfc
//   keytool -exportcert -rfc -alias payca -keystore payca.p12 -storepass changeit \
//     -file src/main/res/raw/pay_cove_kahaapi_com                       (PEM CA, SslTrustHelper)
//   keytool -importcert -noprompt -alias payca -file src/main/res/raw/pay_cove_kahaapi_com -keystore pay.p12 -storepass changeit
//   keytool -importcert -alias pay -file pay.crt -keystore pay.p12 -storepass changeit
//   keytool -delete -alias payca -keystore pay.p12 -storepass changeit
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ReplacementServer {

    public static final int HTTP_PORT = 18080;
    public static final int GATEWAY_PORT = 8443;
    public static final int PAY_PORT = 8444;
    public static final String HTTP_BASE = "http://127.0.0.1:" + HTTP_PORT + "/";
    static final char[] STORE_PASSWORD = "changeit".toCharArray();
    /** System property holding a Runnable that stops the running instance, whatever class loader made it. */
    private static final String RUNNING_KEY = "stubserver.stop";

    /** A request as it arrived, for tests. */
    public static class Recorded {
        public String method;
        public String path;
        public Map<String, String> query;
        public Map<String, String> headers;
        public String body;
        public int status;
    }

    interface Handler {
        void handle(Call call, Matcher m) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String regex, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.handler = handler;
        }
    }

    private static ReplacementServer instance;

    public final Backend backend;
    public final Fitness fitness;
    public final Service service;
    public final Mint mint;
    public final Gateway gateway;
    public final Pay pay;

    /** Shortcuts into the backend's state. */
    public final Map<String, JsonObject> users;

    /** Every request in arrival order, and the last one per path ("api/fitness/log"). */
    public final List<Recorded> requests = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, Recorded> lastRequests = Collections.synchronizedMap(new LinkedHashMap<>());

    /** Uploaded files by id, served back at /api/media/{id} and /service/media/{id}. */
    final Map<String, Call.Part> media = new LinkedHashMap<>();
    private int nextMediaId = 1;

    private final Map<String, List<Route>> routes = new LinkedHashMap<>();
    private HttpServer http;
    private HttpsServer gatewayServer;
    private HttpsServer payServer;
    private ExecutorService executor;

    private ReplacementServer() {
        routes.put("http", new ArrayList<>());
        routes.put("gateway", new ArrayList<>());
        routes.put("pay", new ArrayList<>());
        backend = new Backend(this);
        fitness = new Fitness(this, backend);
        service = new Service(this, backend, fitness);
        mint = new Mint(this);
        gateway = new Gateway(this);
        pay = new Pay(this);
        users = backend.users;
        route("http", "GET", "(?:api|service)/media/([^/]+)", (c, m) -> {
            Call.Part part;
            synchronized (this) {
                part = media.get(m.group(1));
            }
            if (part == null) c.json(404, Json.error("No such media"));
            else c.send(200, part.contentType == null ? "application/octet-stream" : part.contentType, part.data);
        });
        route("http", "GET", "(?:api|service)/badge/([A-Za-z0-9_]+)\\.png", (c, m) -> c.send(200, "image/png", png(m.group(1))));
    }

    /** Starts the listeners once; later calls give the same instance. */
    public static synchronized ReplacementServer start() {
        if (instance != null) return instance;
        // An instance made by another class loader (another Robolectric sandbox) holds the ports.
        Object previous = System.getProperties().get(RUNNING_KEY);
        if (previous instanceof Runnable) ((Runnable) previous).run();
        ReplacementServer server = new ReplacementServer();
        try {
            server.listen();
        } catch (Exception e) {
            server.close();
            throw new IllegalStateException("Replacement server could not start", e);
        }
        instance = server;
        System.getProperties().put(RUNNING_KEY, (Runnable) ReplacementServer::stop);
        return server;
    }

    /** The running instance, started if needed. */
    public static ReplacementServer get() {
        return start();
    }

    public static synchronized void stop() {
        if (instance == null) return;
        instance.close();
        instance = null;
        System.getProperties().remove(RUNNING_KEY);
    }

    private void listen() throws Exception {
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, HTTP_PORT), 50);
        http.createContext("/", exchange -> dispatch("http", exchange));
        http.setExecutor(executor);
        gatewayServer = HttpsServer.create(new InetSocketAddress(loopback, GATEWAY_PORT), 50);
        gatewayServer.setHttpsConfigurator(new HttpsConfigurator(sslContext("gateway.p12")));
        gatewayServer.createContext("/", exchange -> dispatch("gateway", exchange));
        gatewayServer.setExecutor(executor);
        payServer = HttpsServer.create(new InetSocketAddress(loopback, PAY_PORT), 50);
        payServer.setHttpsConfigurator(new HttpsConfigurator(sslContext("pay.p12")));
        payServer.createContext("/", exchange -> dispatch("pay", exchange));
        payServer.setExecutor(executor);
        // Started from a daemon thread: the dispatcher threads inherit it, so a run can end
        // without calling stop().
        Thread starter = new Thread(() -> {
            http.start();
            gatewayServer.start();
            payServer.start();
        }, "stubserver-start");
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    private void close() {
        if (http != null) http.stop(0);
        if (gatewayServer != null) gatewayServer.stop(0);
        if (payServer != null) payServer.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    private static SSLContext sslContext(String storeName) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyFile(storeName))) {
            store.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, STORE_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** stubs/stubserver/<name>, looked up from the working directory or from where the classes are. */
    static File keyFile(String name) throws IOException {
        List<File> roots = new ArrayList<>();
        roots.add(new File(System.getProperty("user.dir")));
        try {
            roots.add(new File(ReplacementServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
            // no code source: the working directory must do
        }
        for (File root : roots) {
            for (File dir = root; dir != null; dir = dir.getParentFile()) {
                File candidate = new File(dir, "stubs/stubserver/" + name);
                if (candidate.isFile()) return candidate;
            }
        }
        throw new IOException("Key store stubs/stubserver/" + name + " not found");
    }

    void route(String listener, String method, String regex, Handler handler) {
        routes.get(listener).add(new Route(method, regex, handler));
    }

    private void dispatch(String listener, com.sun.net.httpserver.HttpExchange exchange) {
        Recorded rec = new Recorded();
        try {
            Call call = new Call(exchange);
            rec.method = call.method;
            rec.path = call.path;
            rec.query = call.query;
            rec.headers = call.headerMap();
            rec.body = call.text();
            requests.add(rec);
            lastRequests.put(call.path, rec);
            boolean pathKnown = false;
            for (Route route : routes.get(listener)) {
                Matcher m = route.pattern.matcher(call.path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (!route.method.equals("*") && !route.method.equals(call.method)) continue;
                synchronized (this) {
                    route.handler.handle(call, m);
                }
                break;
            }
            if (!call.answered()) {
                call.json(pathKnown ? 405 : 404, Json.error(pathKnown ? "Method not allowed" : "Not found"));
            }
            rec.status = exchange.getResponseCode();
        } catch (Throwable t) {
            rec.status = 500;
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
                // headers already gone: nothing more to tell the client
            }
            exchange.close();
        }
    }

    /** The last request to a path such as "api/auth/otp", or null. */
    public Recorded lastRequest(String path) {
        return lastRequests.get(path);
    }

    /** The OTP last issued to a phone number, or null. */
    public String lastOtp(String phone) {
        synchronized (this) {
            return backend.otps.get(phone);
        }
    }

    /** Keeps an uploaded file and gives the URL it is served at. */
    String saveMedia(Call.Part part, String prefix) {
        String id = String.valueOf(nextMediaId++);
        media.put(id, part);
        return HTTP_BASE + prefix + "/media/" + id;
    }

    /** A small solid PNG whose colour comes from the name (bank logos, badge art). */
    static byte[] png(String name) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = name.hashCode() & 0xFFFFFF;
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) img.setRGB(x, y, rgb);
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static JsonElement parse(String s) {
        return new com.google.gson.JsonParser().parse(s);
    }
}
