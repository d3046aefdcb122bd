// Stands in for the app's remote server (domain_name): form POST with OPERATIONNAME, JSON reply.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {

    public interface Op {
        String handle(Map<String, String> form) throws Exception;
    }

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 18080;
    /** Form field the server adds: the Host header the app called, for URLs in replies. */
    public static final String HOST_FIELD = "_host";

    private static Backend instance;

    public final Map<String, Op> ops = new HashMap<>();
    public State state;
    private HttpServer server;

    public static synchronized Backend start() {
        if (instance != null) return instance;
        System.setProperty("java.awt.headless", "true");
        try {
            Backend b = new Backend();
            b.state = State.load(seedPath());
            AccountOps.register(b);
            RechargeOps.register(b);
            WalletOps.register(b);
            TransferOps.register(b);
            PanShopOps.register(b);
            AepsOps.register(b);
            BusOps.register(b);
            FlightOps.register(b);
            b.server = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
            b.server.createContext("/api", b::serve);
            b.server.createContext("/img/", Backend::image);
            b.server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            b.server.start();
            AepsApi.start(b);
            instance = b;
            return b;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void reset() {
        try {
            synchronized (this) {
                state = State.load(seedPath());
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void register(String operation, Op op) {
        ops.put(operation, op);
    }

    static Path seedPath() {
        String p = System.getProperty("backend.seed");
        if (p != null) return Paths.get(p);
        return Paths.get("stubs", "backend", "seed.txt");
    }

    private void serve(HttpExchange ex) {
        try {
            Map<String, String> form = parseForm(readAll(ex.getRequestBody()));
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (Map.Entry<String, String> e : parseForm(q).entrySet()) form.putIfAbsent(e.getKey(), e.getValue());
            String host = ex.getRequestHeaders().getFirst("Host");
            form.put(HOST_FIELD, host != null ? host : HOST + ":" + PORT);
            String name = form.getOrDefault("OPERATIONNAME", "");
            Op op = ops.get(name);
            String reply;
            if (op == null) {
                reply = Json.reply(name, "0", "Unknown operation " + name);
            } else {
                synchronized (this) {
                    reply = op.handle(form);
                }
            }
            send(ex, 200, reply);
        } catch (Exception e) {
            e.printStackTrace();
            try { send(ex, 500, "{\"error\":" + Json.q(String.valueOf(e)) + "}"); } catch (Exception ignored) { }
        }
    }

    /** Plain placeholder art for banner and member image URLs. */
    private static void image(HttpExchange ex) {
        try {
            String name = ex.getRequestURI().getPath().substring("/img/".length());
            boolean square = name.startsWith("member");
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(square ? 128 : 720, square ? 128 : 300,
                    java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(new java.awt.Color((name.hashCode() & 0x7f7f7f) | 0x404040));
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.dispose();
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", bo);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, bo.size());
            try (OutputStream os = ex.getResponseBody()) { os.write(bo.toByteArray()); }
        } catch (Exception e) {
            e.printStackTrace();
            ex.close();
        }
    }

    static void send(HttpExchange ex, int code, String body) throws java.io.IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        in.transferTo(bo);
        return bo.toString(StandardCharsets.UTF_8);
    }

    public static Map<String, String> parseForm(String body) {
        Map<String, String> m = new LinkedHashMap<>();
        if (body == null || body.isEmpty()) return m;
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    public static void main(String[] a) throws Exception {
        start();
        System.out.println("backend listening on http://" + HOST + ":" + PORT + "/api");
        Thread.currentThread().join();
    }
}
