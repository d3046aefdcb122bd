// Stands in for the AePS module's REST API (BuildConfig BASE_URL / BASE_URL_LIVE): HTTPS, JSON bodies.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * State lives in the backend's seed sections: [aeps_agent], [aeps_bank], [aeps_account] and
 * [aeps_statement] (account lines, oldest first); orders and transactions are added at run time
 * as rows of "aeps_order" and "aeps_txn". A withdrawal or Aadhaar Pay credits the order's agent's
 * wallet (State.post, ledger kind "aeps"). Sandbox host on PORT, live host on LIVE_PORT.
 */
public class AepsApi {

    public static final int PORT = 5043;
    public static final int LIVE_PORT = Integer.getInteger("aeps.live.port", 443);
    static final char[] KEYSTORE_PASSWORD = "aepsapi".toCharArray();

    static final int OK_AGENT = 200;
    static final int OK_TXN = 300;
    static final int BAD_REQUEST = 400;
    static final int REFUSED = 403;
    static final int UNKNOWN = 404;
    static final int DECLINED = 500;

    private static final String[] CONTEXTS = {"/aepsappctx/", "/paisanikal-aepsapp/"};

    private final Backend backend;

    AepsApi(Backend backend) {
        this.backend = backend;
    }

    public static void start(Backend b) {
        AepsApi api = new AepsApi(b);
        try {
            SSLContext ssl = sslContext();
            warmUp(ssl);
            listen(api, ssl, PORT);
            try {
                listen(api, ssl, LIVE_PORT);
            } catch (java.io.IOException e) {
                System.err.println("AePS API: live port " + LIVE_PORT + " not available: " + e);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void listen(AepsApi api, SSLContext ssl, int port) throws java.io.IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(Backend.HOST, port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", api::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "aeps-api");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystorePath())) {
            ks.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, KEYSTORE_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    /**
     * The JDK's TLS engine sets up its EC groups once, with the first provider of EC parameters;
     * under Robolectric that can be Conscrypt, which can not, so it is set aside for that moment.
     */
    private static void warmUp(SSLContext ssl) {
        Provider[] providers = Security.getProviders();
        int position = 0;
        for (int i = 0; i < providers.length; i++) if (providers[i].getName().equals("Conscrypt")) position = i + 1;
        if (position > 0) Security.removeProvider("Conscrypt");
        try {
            ssl.createSSLEngine().getSupportedCipherSuites();
        } finally {
            if (position > 0) Security.insertProviderAt(providers[position - 1], position);
        }
    }

    static Path keystorePath() {
        Path here = Paths.get("stubs", "backend", "aeps-api.p12");
        return Files.exists(here) ? here : Paths.get("/work/main/stubs/backend/aeps-api.p12");
    }

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/web-mpm/guest/android/agentsdklogin")) {
                json(ex, agentLogin(body(ex)));
                return;
            }
            String op = null;
            for (String c : CONTEXTS) if (path.startsWith(c)) op = path.substring(c.length());
            if (op == null) {
                Backend.send(ex, 404, "{}");
            } else if (op.equals("getAepsApmDocument")) {
                logo(ex, Backend.parseForm(ex.getRequestURI().getRawQuery()).getOrDefault("documentPath", ""));
            } else if (op.equals("guest/mobileapp/getallbank")) {
                json(ex, bankList());
            } else if (op.equals("guest/mobileapp/txn/aeps-balanceinfoV2") || op.equals("guest/mobileapp/txn/aeps-balanceinfo")) {
                json(ex, transaction(body(ex), "BALANCEINFO", op.endsWith("V2"), false));
            } else if (op.equals("guest/mobileapp/txn/aeps-accountwithdrawalV2") || op.equals("guest/mobileapp/txn/aeps-accountwithdrawal")) {
                json(ex, transaction(body(ex), "WITHDRAWAL", op.endsWith("V2"), false));
            } else if (op.equals("guest/mobileapp/txn/aadharPpay-accountwithdrawal")) {
                json(ex, transaction(body(ex), "WITHDRAWAL", true, true));
            } else if (op.equals("guest/mobileapp/txn/iciciaeps-miinistatement")) {
                json(ex, transaction(body(ex), "MINISTATEMENT", true, false));
            } else {
                Backend.send(ex, 404, "{}");
            }
        } catch (Exception e) {
            e.printStackTrace();
            try { Backend.send(ex, 500, "{\"RESP_CODE\":500,\"RESP_MSG\":" + Json.q(String.valueOf(e)) + "}"); } catch (Exception ignored) { }
        }
    }

    private static Map<String, Object> body(HttpExchange ex) throws java.io.IOException {
        Object v = new Parser(Backend.readAll(ex.getRequestBody())).value();
        return v instanceof Map ? cast(v) : new LinkedHashMap<>();
    }

    private static void json(HttpExchange ex, Map<String, Object> reply) throws java.io.IOException {
        Backend.send(ex, 200, Json.write(reply));
    }

    private State state() {
        return backend.state;
    }

    /** agentsdklogin: a known, active agent opens the order the calling app sent. */
    Map<String, Object> agentLogin(Map<String, Object> req) {
        synchronized (backend) {
            State s = state();
            Map<String, String> agent = s.find("aeps_agent", "agentCode", str(req, "agentCode"));
            if (agent == null) return error(UNKNOWN, "Agent is not registered for AePS");
            if (!"1".equals(agent.get("active"))) return error(REFUSED, "Agent is not active for AePS");
            Map<String, String> order = new LinkedHashMap<>();
            order.put("orderId", str(req, "orderId"));
            order.put("agentCode", agent.get("agentCode"));
            order.put("serviceCode", str(req, "st"));
            order.put("amount", str(req, "amount"));
            order.put("mobileNumber", str(req, "mobileNumber"));
            order.put("status", "OPEN");
            s.rows("aeps_order").removeIf(o -> o.get("orderId").equals(order.get("orderId")) && "OPEN".equals(o.get("status")));
            s.rows("aeps_order").add(order);
            Map<String, Object> data = Json.obj(
                    "yblAepsApproved", flag(agent, "yblAepsApproved"),
                    "isAepsRouting", flag(agent, "isAepsRouting"),
                    "isBalnceInfo", flag(agent, "isBalnceInfo"),
                    "isAepsRoutingBiller", agent.getOrDefault("routingBiller", ""),
                    "agentCode", agent.get("agentCode"),
                    "agentWstatus", "ACTIVE",
                    "amount", (int) parseAmount(order.get("amount")),
                    "contactNo", agent.getOrDefault("mobile", ""),
                    "isDist", flag(agent, "isDist"),
                    "mobileNumber", order.get("mobileNumber"),
                    "OperatorCode", "AEPS",
                    "orderId", order.get("orderId"),
                    "partnerCode", agent.getOrDefault("partnerCode", ""),
                    "ServiceType", order.get("serviceCode"),
                    "token", str(req, "tokenNo"),
                    "ts", str(req, "sscode"),
                    "activeBiller", flag(agent, "yblAepsApproved") ? "AEPS" : "ICICIAEPS");
            return Json.obj("RESP_CODE", OK_AGENT, "RESP_MSG", "Agent verified", "RESPONSE", "SUCCESS", "DATA", data);
        }
    }

    Map<String, Object> bankList() {
        synchronized (backend) {
            List<Object> banks = new ArrayList<>();
            for (Map<String, String> b : state().rows("aeps_bank")) {
                if (!"1".equals(b.get("status"))) continue;
                banks.add(Json.obj("acquirerId", b.getOrDefault("acquirerId", ""), "bankCode", b.get("bankCode"),
                        "bankId", Integer.parseInt(b.get("bankId")), "bank_Iin", b.get("iin"), "bankLogo", b.get("logo"),
                        "bankName", b.get("bankName"), "status", 1));
            }
            return Json.obj("DATA", banks, "REQUEST_ID", System.currentTimeMillis(),
                    "RESP_MSG", banks.isEmpty() ? "No bank found" : "Success");
        }
    }

    /**
     * Balance enquiry, withdrawal, Aadhaar Pay and mini statement. The V2 paths serve the biller in
     * HEADER.OP; the others are the Yes Bank route, open only to YBL-approved agents.
     */
    Map<String, Object> transaction(Map<String, Object> req, String serviceType, boolean v2, boolean aadharPay) {
        synchronized (backend) {
            State s = state();
            Map<String, Object> data = cast(req.get("DATA"));
            Map<String, Object> header = cast(req.get("HEADER"));
            if (data == null || header == null) return error(BAD_REQUEST, "DATA and HEADER are required");
            Map<String, String> agent = s.find("aeps_agent", "agentCode", str(header, "AID"));
            if (agent == null || !"1".equals(agent.get("active"))) return error(REFUSED, "Agent is not authorised for AePS");
            if (!v2 && !flag(agent, "yblAepsApproved")) return error(REFUSED, "Agent is not approved for Yes Bank AePS");
            if (!serviceType.equals(str(header, "ST"))) return error(BAD_REQUEST, "Service type " + str(header, "ST") + " does not match this service");
            Map<String, String> order = s.find("aeps_order", "orderId", str(data, "ORDER_ID"));
            if (order == null || !order.get("agentCode").equals(agent.get("agentCode"))) return error(BAD_REQUEST, "Unknown order " + str(data, "ORDER_ID"));
            if (!"OPEN".equals(order.get("status"))) return error(BAD_REQUEST, "Order " + order.get("orderId") + " is already used");
            if (!Boolean.TRUE.equals(data.get("isAgree"))) return error(BAD_REQUEST, "Customer consent is required");
            String pid = str(data, "BiometricData");
            Matcher err = Pattern.compile("errCode=\"(\\d+)\"").matcher(pid);
            if (!pid.contains("<PidData") || (err.find() && !err.group(1).equals("0"))) {
                return error(BAD_REQUEST, "Biometric data is missing or invalid");
            }
            Map<String, String> bank = s.find("aeps_bank", "iin", str(data, "IIN"));
            if (bank == null) return error(BAD_REQUEST, "Bank IIN " + str(data, "IIN") + " is not supported");
            String aadhar = str(data, "AadharNumber");
            Map<String, String> account = null;
            for (Map<String, String> a : s.rows("aeps_account")) {
                if (a.get("iin").equals(bank.get("iin")) && a.get("aadhar").equals(aadhar)) account = a;
            }
            String id = s.nextId("");
            String rrn = ("000000000000" + id).substring(id.length());
            String date = State.stamp(System.currentTimeMillis());
            Map<String, String> txn = new LinkedHashMap<>();
            txn.put("rrn", rrn);
            txn.put("orderId", order.get("orderId"));
            txn.put("agentCode", agent.get("agentCode"));
            txn.put("biller", v2 ? str(header, "OP") : "AEPS");
            txn.put("type", aadharPay ? "AADHARPAY" : serviceType);
            txn.put("iin", bank.get("iin"));
            txn.put("aadhar", aadhar);
            txn.put("date", date);
            s.rows("aeps_txn").add(txn);
            if (account == null) {
                txn.put("status", "FAILED");
                return declined(txn, "Aadhaar number is not linked with an account at " + bank.get("bankName"), "52");
            }
            double amount = 0;
            if (serviceType.equals("WITHDRAWAL")) {
                amount = parseAmount(str(header, "TXN_AMOUNT"));
                double balance = Double.parseDouble(account.get("balance"));
                if (amount <= 0) {
                    txn.put("status", "FAILED");
                    return declined(txn, "Invalid amount", "13");
                }
                if (amount > balance) {
                    txn.put("status", "FAILED");
                    return declined(txn, "Insufficient balance in the customer's account", "51");
                }
                account.put("balance", State.money(State.round(balance - amount)));
                Map<String, String> line = new LinkedHashMap<>();
                line.put("iin", account.get("iin"));
                line.put("aadhar", aadhar);
                line.put("date", date.substring(0, 10));
                line.put("type", "D");
                line.put("amount", State.money(amount));
                line.put("narration", (aadharPay ? "AADHAAR PAY " : "AEPS CW ") + rrn);
                s.rows("aeps_statement").add(line);
                order.put("status", "DONE");
                for (State.Member m : s.members) {
                    if (m.memberId.equals(order.get("agentCode"))) {
                        s.post(m, amount, "aeps", (aadharPay ? "Aadhaar Pay " : "AePS cash withdrawal ") + AepsOps.masked(aadhar) + " RRN " + rrn);
                    }
                }
            }
            txn.put("amount", State.money(amount));
            txn.put("status", "SUCCESS");
            txn.put("balance", account.get("balance"));
            if (serviceType.equals("MINISTATEMENT")) return miniStatement(s, txn, bank, account);
            Map<String, Object> reply = Json.obj("Aadhar", AepsOps.masked(aadhar), "AccountType", "SAVINGS",
                    "BalanceAmount", account.get("balance"), "BalanceIndicator", "C", "BalanceType", "AVAILABLE",
                    "CurrancyCode", "INR", "IIN", bank.get("iin"), "paidAmount", txn.get("amount"), "RRN", rrn,
                    "ResponseCode", "00", "RetailerTxnId", order.get("orderId"), "STAN", rrn.substring(6),
                    "Status", "SUCCESS", "TerminalId", "T" + agent.get("agentCode"), "TxnAmount", txn.get("amount"),
                    "txnDate", date, "UIDAIAuthenticationCode", "UA" + rrn);
            return Json.obj("RESP_CODE", OK_TXN, "RESP_MSG", "Transaction Successful", "RESPONSE", "SUCCESS", "DATA", reply);
        }
    }

    private Map<String, Object> miniStatement(State s, Map<String, String> txn, Map<String, String> bank, Map<String, String> account) {
        List<Map<String, String>> lines = new ArrayList<>();
        for (Map<String, String> l : s.rows("aeps_statement")) {
            if (l.get("iin").equals(account.get("iin")) && l.get("aadhar").equals(account.get("aadhar"))) lines.add(l);
        }
        List<Object> last = new ArrayList<>();
        for (int i = lines.size() - 1; i >= 0 && last.size() < 10; i--) {
            Map<String, String> l = lines.get(i);
            last.add(Json.obj("date", l.get("date"), "txnType", l.get("type"), "amount", l.get("amount"), "narration", l.get("narration")));
        }
        String rrn = txn.get("rrn");
        Map<String, Object> reply = Json.obj("Aadhar", AepsOps.masked(txn.get("aadhar")), "BalanceAmount", account.get("balance"),
                "bankName", bank.get("bankName"), "fpTransactionId", "FP" + rrn, "IIN", bank.get("iin"), "miniStatement", last,
                "paidAmount", "0.00", "RRN", rrn, "ResponseCode", "00", "RetailerTxnId", txn.get("orderId"), "STAN", rrn.substring(6),
                "Status", 1, "TerminalId", "T" + txn.get("agentCode"), "transactionStatus", "SUCCESS", "TxnAmount", "0.00",
                "txnCharge", "0.00", "txnDate", txn.get("date"), "UIDAIAuthenticationCode", "UA" + rrn);
        return Json.obj("RESP_CODE", OK_TXN, "RESP_MSG", "Transaction Successful", "RESPONSE", "SUCCESS", "DATA", reply);
    }

    private static Map<String, Object> declined(Map<String, String> txn, String message, String responseCode) {
        Map<String, Object> data = Json.obj("Aadhar", AepsOps.masked(txn.get("aadhar")), "IIN", txn.get("iin"), "RRN", txn.get("rrn"),
                "ResponseCode", responseCode, "RetailerTxnId", txn.get("orderId"), "Status", "FAILED", "paidAmount", "0.00",
                "txnDate", txn.get("date"));
        return Json.obj("RESP_CODE", DECLINED, "RESP_MSG", message, "RESPONSE", "FAILED", "DATA", data);
    }

    private static Map<String, Object> error(int code, String message) {
        return Json.obj("RESP_CODE", code, "RESP_MSG", message, "RESPONSE", "FAILED");
    }

    /** A plain round placeholder in a colour of the bank's own, for the logo the bank row names. */
    private void logo(HttpExchange ex, String documentPath) throws java.io.IOException {
        Map<String, String> bank;
        synchronized (backend) {
            bank = state().find("aeps_bank", "logo", documentPath);
        }
        if (bank == null) {
            Backend.send(ex, 404, "{}");
            return;
        }
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((bank.get("bankCode").hashCode() & 0xff) / 255f, 0.6f, 0.8f)));
        g.fillOval(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream os = ex.getResponseBody()) { os.write(png.toByteArray()); }
    }

    private static boolean flag(Map<String, String> row, String key) {
        return "1".equals(row.get(key));
    }

    private static double parseAmount(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String str(Map<String, Object> m, String key) {
        return FlightOps.str(m.get(key));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : null;
    }

    /** Minimal JSON reader: objects, arrays, strings, numbers (as Double), booleans and null. */
    static final class Parser {
        private final String s;
        private int i;

        Parser(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            if (i >= s.length()) return null;
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    skip();
                    String k = string();
                    skip();
                    i++; // ':'
                    m.put(k, value());
                    skip();
                    if (s.charAt(i++) == '}') return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    skip();
                    if (s.charAt(i++) == ']') return l;
                }
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            return Double.parseDouble(s.substring(start, i));
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            i++; // opening quote
            while (s.charAt(i) != '"') {
                char c = s.charAt(i++);
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': b.append('\n'); break;
                        case 't': b.append('\t'); break;
                        case 'r': b.append('\r'); break;
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: b.append(e);
                    }
                } else {
                    b.append(c);
                }
            }
            i++;
            return b.toString();
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }
    }
}
