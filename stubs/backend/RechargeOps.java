// Stands in for the server's operations for recharges, bills, plans, promo codes and gateway orders, and for the gateway's bank list.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Seed sections: recharge_surcharge, recharge_series, recharge_offer, recharge_plan, recharge_dthplan,
 * recharge_dthpack, recharge_dthcustomer, recharge_elecbill, recharge_promo, recharge_txn (done recharges),
 * recharge_gatewaybank. Gateway orders are kept as rows of "recharge_order".
 */
public class RechargeOps {

    /** The gateway's host (stubs/hosts) listens on its own loopback address, beside the AePS API's 127.0.0.1:443. */
    public static final String GATEWAY_HOST = "127.0.0.2";
    static final int GATEWAY_PORT = Integer.getInteger("gateway.port", 443);
    static final String ELECTRICITY = "7";
    private static boolean gatewayStarted;

    public static void register(Backend b) {
        b.register("surcharge", f -> surcharge(b.state, f));
        b.register("recharge", f -> recharge(b.state, f));
        b.register("lastpp", f -> last(b.state, f, "lastpp", "1"));
        b.register("lastpo", f -> last(b.state, f, "lastpo", "2"));
        b.register("rechargereport", f -> last(b.state, f, "rechargereport", null));
        b.register("opcdata", f -> series(b.state, f));
        b.register("offerinfo", f -> offers(b.state, f));
        b.register("bplan1", f -> plans(b.state, f));
        b.register("bplan", f -> plansOf(b.state, f));
        b.register("promo", f -> promo(b.state, f));
        b.register("dthinfo", f -> dthInfo(b.state, f));
        b.register("dthplandata", f -> dthPlans(b.state, f));
        b.register("dthdata", f -> dthPacks(b.state, f));
        b.register("elec", f -> bill(b.state, f));
        b.register("recreq", f -> order(b.state, f));
        b.register("pgverify", f -> verify(b.state, f));
        startGateway(b);
    }

    static Map<String, String> operator(State s, String code) {
        return s.find("operator", "OperatorCode", code);
    }

    static double number(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /** The operator's rule, else the default rule (operator=*): a flat charge plus a percentage of the amount. */
    static double surchargeOn(State s, String operatorCode, double amount) {
        Map<String, String> rule = s.find("recharge_surcharge", "operator", operatorCode);
        if (rule == null) rule = s.find("recharge_surcharge", "operator", "*");
        if (rule == null) return 0;
        return State.round(number(rule.getOrDefault("flat", "0")) + amount * number(rule.getOrDefault("percent", "0")) / 100);
    }

    static String surcharge(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("surcharge", "0", State.NOT_ACTIVE);
        double amount = number(f.getOrDefault("amount", ""));
        if (operator(s, f.get("operatorcode")) == null) return Json.reply("surcharge", "0", "Invalid Operator");
        if (amount <= 0) return Json.reply("surcharge", "0", "Invalid Amount");
        return Json.one("surcharge", Json.obj("ResponseCode", "1", "ResponseStatus", "Success",
                "Surcharge", State.money(surchargeOn(s, f.get("operatorcode"), amount))));
    }

    /**
     * What the order costs and what reaches the operator. Bills (electricity) send the bill amount and the
     * surcharge is added here; the other services send the order page's total, surcharge included.
     */
    static double[] split(State s, Map<String, String> op, double sent) {
        String code = op.get("OperatorCode");
        if (ELECTRICITY.equals(op.get("ServiceTypeID"))) {
            double sur = surchargeOn(s, code, sent);
            return new double[]{sent, sur, State.round(sent + sur)};
        }
        Map<String, String> rule = s.find("recharge_surcharge", "operator", code);
        if (rule == null) rule = s.find("recharge_surcharge", "operator", "*");
        double flat = rule == null ? 0 : number(rule.getOrDefault("flat", "0"));
        double pct = rule == null ? 0 : number(rule.getOrDefault("percent", "0"));
        double value = State.round((sent - flat) / (1 + pct / 100));
        return new double[]{value, State.round(sent - value), sent};
    }

    /** Why the request can not be carried out, or null. */
    static String invalid(State s, State.Member m, Map<String, String> f, Map<String, String> op, double amount) {
        if (!"1".equals(m.rc)) return "Recharge Service Not Active";
        if (op == null) return "Invalid Operator";
        if (amount <= 0) return "Invalid Amount";
        String number = f.getOrDefault("number", "").trim();
        if (number.isEmpty() || !number.matches("[0-9-]+")) return "Invalid Number";
        return null;
    }

    static String recharge(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("Recharge", "0", State.NOT_ACTIVE);
        Map<String, String> op = operator(s, f.get("operatorcode"));
        double sent = number(f.getOrDefault("amount", ""));
        String bad = invalid(s, m, f, op, sent);
        if (bad != null) return Json.reply("Recharge", "0", bad);
        double[] cost = split(s, op, sent);
        if (cost[0] <= 0) return Json.reply("Recharge", "0", "Invalid Amount");
        if (m.balance < cost[2]) return Json.reply("Recharge", "0", "Insufficient Balance");
        Map<String, String> txn = record(s, m, f, op, cost, "Wallet");
        s.post(m, -cost[2], "recharge", op.get("OperatorName") + " " + txn.get("number") + " " + txn.get("TransId"));
        cashback(s, m, f.getOrDefault("promo", ""), op.get("OperatorCode"), cost[0], txn);
        return Json.one("Recharge", Json.obj("ResponseCode", "1", "ResponseStatus", "Recharge Successful",
                "Status", txn.get("status"), "OperatorRef", txn.get("OperatorRef"), "TransactionID", txn.get("TransId")));
    }

    static Map<String, String> record(State s, State.Member m, Map<String, String> f, Map<String, String> op, double[] cost, String mode) {
        Map<String, String> c = s.find("circle", "Circlecode", f.getOrDefault("circlecode", ""));
        Map<String, String> t = new LinkedHashMap<>();
        t.put("mcode", m.mcode);
        t.put("TransId", s.nextId("RC"));
        t.put("service", op.get("ServiceTypeID"));
        t.put("number", f.getOrDefault("number", "").trim());
        t.put("operator", op.get("OperatorCode"));
        t.put("circle", c == null ? "" : c.get("Circlecode"));
        t.put("account", f.getOrDefault("account", ""));
        t.put("amount", State.money(cost[0]));
        t.put("surcharge", State.money(cost[1]));
        t.put("status", "Success");
        t.put("OperatorRef", "OP" + Math.abs((t.get("TransId") + t.get("number")).hashCode()));
        t.put("mode", mode);
        t.put("date", State.stamp(System.currentTimeMillis()));
        s.rows("recharge_txn").add(t);
        return t;
    }

    /** A promo code accepted for a customer's recharge pays its cashback into the wallet. */
    static void cashback(State s, State.Member m, String code, String operatorCode, double amount, Map<String, String> txn) {
        Map<String, String> p = promoFor(s, m, code, operatorCode, amount);
        if (p == null) return;
        double back = cashbackOn(p, amount);
        if (back <= 0) return;
        s.post(m, back, "cashback", "Cashback " + code + " on " + txn.get("TransId"));
        txn.put("promo", code);
        txn.put("cashback", State.money(back));
    }

    static double cashbackOn(Map<String, String> p, double amount) {
        double v = State.round(amount * number(p.getOrDefault("percent", "0")) / 100);
        double max = number(p.getOrDefault("max", "0"));
        return max > 0 ? Math.min(v, max) : v;
    }

    static Map<String, String> promoFor(State s, State.Member m, String code, String operatorCode, double amount) {
        if (!"CT".equalsIgnoreCase(m.type())) return null;
        Map<String, String> p = s.find("recharge_promo", "code", code == null ? null : code.trim().toUpperCase());
        if (p == null) return null;
        String ops = p.getOrDefault("operators", "*");
        if (!ops.equals("*") && !(";" + ops + ";").contains(";" + operatorCode + ";")) return null;
        if (amount < number(p.getOrDefault("min", "0"))) return null;
        return p;
    }

    static String promo(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("promo", "0", State.NOT_ACTIVE);
        String code = f.getOrDefault("promo", "").trim().toUpperCase();
        double amount = number(f.getOrDefault("amount", ""));
        Map<String, String> p = s.find("recharge_promo", "code", code);
        if (!"CT".equalsIgnoreCase(m.type()) || p == null) return Json.reply("promo", "0", "Invalid Promo Code");
        if (promoFor(s, m, code, f.get("operatorcode"), amount) == null) {
            return Json.reply("promo", "0", "Promo Code valid on recharges of Rs " + p.getOrDefault("min", "0") + " and above"
                    + (p.getOrDefault("operators", "*").equals("*") ? "" : " for " + p.get("operators").replace(";", ", ")));
        }
        return Json.reply("promo", "1", "Cashback of Rs " + State.money(cashbackOn(p, amount)) + " will be credited after the recharge");
    }

    static String last(State s, Map<String, String> f, String name, String service) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply(name, "0", State.NOT_ACTIVE);
        List<Object> list = new ArrayList<>();
        List<Map<String, String>> rows = s.rows("recharge_txn");
        for (int i = rows.size() - 1; i >= 0 && list.size() < 10; i--) {
            Map<String, String> t = rows.get(i);
            if (!m.mcode.equals(t.get("mcode")) || service != null && !service.equals(t.get("service"))) continue;
            Map<String, String> op = operator(s, t.get("operator"));
            Map<String, String> c = s.find("circle", "Circlecode", t.get("circle"));
            list.add(Json.obj("ResponseCode", "1", "ResponseStatus", "Success",
                    "Mobile", t.get("number"), "TransId", t.get("TransId"), "status", t.get("status"), "Date", t.get("date"),
                    "amount", t.get("amount"), "Operatorname", op == null ? t.get("operator") : op.get("OperatorName"),
                    "CircleName", c == null ? "" : c.get("CircleName")));
        }
        if (list.isEmpty()) return Json.reply(name, "0", "No Record Found");
        return Json.write(Json.obj(name, list));
    }

    /** The operator and circle of the longest number series the number starts with. */
    static String series(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("opcdata", "0", State.NOT_ACTIVE);
        String number = f.getOrDefault("mobile", "").trim();
        Map<String, String> best = null;
        for (Map<String, String> r : s.rows("recharge_series")) {
            String prefix = r.getOrDefault("prefix", "");
            if (number.startsWith(prefix) && (best == null || prefix.length() > best.get("prefix").length())) best = r;
        }
        if (best == null || number.length() != 10) return Json.reply("opcdata", "0", "Operator Not Found");
        return Json.one("opcdata", Json.obj("ResponseCode", "1", "ResponseStatus", "Success",
                "operatorcode", best.get("operator"), "circlecode", best.get("circle")));
    }

    /** Offers for the number at the operator the app names (opcode carries the operator's name). */
    static String offers(State s, Map<String, String> f) {
        List<Object> list = new ArrayList<>();
        if (s.session(f) == null) return Json.write(list);
        String opName = f.getOrDefault("opcode", "").trim();
        String number = f.getOrDefault("number", "").trim();
        for (Map<String, String> r : s.rows("recharge_offer")) {
            Map<String, String> op = operator(s, r.get("operator"));
            if (op == null || !op.get("OperatorName").equalsIgnoreCase(opName)) continue;
            if (!r.getOrDefault("number", "*").equals("*") && !r.get("number").equals(number)) continue;
            list.add(Json.obj("Value", r.get("value"), "Details", r.get("details")));
        }
        return Json.write(list);
    }

    static List<Object> planRows(State s, String operatorCode, String circle, String category) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> r : s.rows("recharge_plan")) {
            if (!r.getOrDefault("operator", "").equals(operatorCode)) continue;
            String c = r.getOrDefault("circle", "*");
            if (!c.equals("*") && !c.equals(circle)) continue;
            if (!r.getOrDefault("category", "").equalsIgnoreCase(category)) continue;
            list.add(Json.obj("details", r.get("details"), "validity", r.get("validity"), "amount", r.get("amount")));
        }
        return list;
    }

    /** Every category of the operator's plans in the circle; the browse tabs read the data plans under "data". */
    static String plans(State s, Map<String, String> f) {
        if (s.session(f) == null) return Json.write(Json.obj("data", Json.obj(), "ResponseStatus", State.NOT_ACTIVE));
        String op = f.getOrDefault("operatorid", ""), circle = f.getOrDefault("circleid", "");
        Map<String, Object> data = new LinkedHashMap<>();
        String[][] keys = {{"TOPUP", "TOPUP"}, {"FTT", "FTT"}, {"DATA", "data"}, {"SPL", "SPL"}, {"ROM", "ROM"}};
        for (String[] k : keys) {
            List<Object> rows = planRows(s, op, circle, k[0]);
            if (!rows.isEmpty()) data.put(k[1], rows);
        }
        return Json.write(Json.obj("data", data));
    }

    static String plansOf(State s, Map<String, String> f) {
        if (s.session(f) == null) return Json.write(Json.obj("data", Json.list(), "ResponseStatus", State.NOT_ACTIVE));
        return Json.write(Json.obj("data", planRows(s, f.getOrDefault("operatorid", ""), f.getOrDefault("circleid", ""),
                f.getOrDefault("planid", ""))));
    }

    /** A flat object of the DTH customer's details (the screen shows each pair as "key:value"). */
    static String dthInfo(State s, Map<String, String> f) {
        if (s.session(f) == null) return Json.write(Json.obj("ResponseStatus", State.NOT_ACTIVE));
        String op = f.getOrDefault("opcode", ""), number = f.getOrDefault("number", "").trim();
        for (Map<String, String> r : s.rows("recharge_dthcustomer")) {
            if (!op.equals(r.get("operator")) || !number.equals(r.get("number"))) continue;
            Map<String, Object> o = new LinkedHashMap<>();
            for (Map.Entry<String, String> e : r.entrySet()) {
                if (!e.getKey().equals("operator")) o.put(e.getKey(), e.getValue());
            }
            return Json.write(o);
        }
        return Json.write(Json.obj("Status", "Customer Not Found"));
    }

    static String dthPlans(State s, Map<String, String> f) {
        String op = f.getOrDefault("operatorid", "");
        List<Object> plans = new ArrayList<>(), addons = new ArrayList<>();
        if (s.session(f) != null) {
            String[][] periods = {{"m1", "1 MONTHS"}, {"m3", "3 MONTHS"}, {"m6", "6 MONTHS"}, {"y1", "1 YEAR"}};
            for (Map<String, String> r : s.rows("recharge_dthplan")) {
                if (!op.equals(r.get("operator"))) continue;
                Map<String, Object> rs = new LinkedHashMap<>();
                for (String[] p : periods) if (r.containsKey(p[0])) rs.put(p[1], r.get(p[0]));
                Map<String, Object> plan = Json.obj("plan_name", r.get("plan_name"), "desc", r.get("desc"), "rs", rs);
                ("addon".equals(r.get("kind")) ? addons : plans).add(plan);
            }
        }
        Map<String, Object> records = Json.obj("Plan", plans);
        if (!addons.isEmpty()) records.put("Add-On Pack", addons);
        return Json.write(Json.obj("records", records));
    }

    static String dthPacks(State s, Map<String, String> f) {
        String op = f.getOrDefault("operatorcode", "");
        List<Object> data = new ArrayList<>();
        if (s.session(f) != null) {
            for (Map<String, String> r : s.rows("recharge_dthpack")) {
                if (!op.equals(r.get("operator"))) continue;
                List<Object> channels = new ArrayList<>();
                for (String c : r.getOrDefault("channels", "").split(";")) channels.add(Json.obj("channel_name", c.trim()));
                data.add(Json.obj("package_name", r.get("package_name"), "package_description", r.get("package_description"),
                        "package_price", r.get("package_price"), "channel_list", channels));
            }
        }
        return Json.write(Json.obj("dthdata", Json.obj("status", Json.list(data.isEmpty() ? 0 : 1), "data", data)));
    }

    /**
     * The consumer's unpaid bill at the board, as {"elec":[["Label: value",...]]}: Electricity cuts the 10
     * characters before the first item and the 3 after the last, splits on commas and unquotes each line.
     */
    static String bill(State s, Map<String, String> f) {
        if (s.session(f) == null) return lines(State.NOT_ACTIVE);
        String op = f.getOrDefault("operatorcode", ""), ca = f.getOrDefault("canumber", "").trim();
        for (Map<String, String> r : s.rows("recharge_elecbill")) {
            if (!op.equals(r.get("operator")) || !ca.equals(r.get("canumber"))) continue;
            return lines("Customer Name: " + r.get("name"), "Bill Number: " + r.get("billno"),
                    "Bill Date: " + r.get("billdate"), "Due Date: " + r.get("duedate"), "Bill Amount: " + r.get("amount"));
        }
        return lines("No bill found for this consumer number");
    }

    private static String lines(Object... items) {
        return Json.write(Json.obj("elec", Json.list(Json.list(items))));
    }

    /** A pending gateway order: the member pays Payableamount at the gateway, then pgverify completes it. */
    static String order(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("recreq", "0", State.NOT_ACTIVE);
        Map<String, String> op = operator(s, f.get("operatorcode"));
        double sent = number(f.getOrDefault("amount", ""));
        String bad = invalid(s, m, f, op, sent);
        if (bad != null) return Json.reply("recreq", "0", bad);
        double[] cost = split(s, op, sent);
        Map<String, String> o = new LinkedHashMap<>(f);
        o.remove("url");
        o.remove(Backend.HOST_FIELD);
        o.put("mcode", m.mcode);
        o.put("txnid", s.nextId("PG"));
        o.put("value", State.money(cost[0]));
        o.put("surcharge", State.money(cost[1]));
        o.put("payable", State.money(cost[2]));
        o.put("status", "Pending");
        s.rows("recharge_order").add(o);
        return Json.one("recreq", Json.obj("ResponseCode", "1", "ResponseStatus", "Order Created",
                "transactionid", o.get("txnid"), "Payableamount", o.get("payable")));
    }

    /** Completes the order only when the gateway's answer says it was paid in full. */
    static String verify(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("Recharge", "0", State.NOT_ACTIVE);
        Map<String, String> o = s.find("recharge_order", "txnid", f.getOrDefault("mer_txn", ""));
        if (o == null || !m.mcode.equals(o.get("mcode"))) return Json.reply("Recharge", "0", "Order Not Found");
        if (!"Pending".equals(o.get("status")) && !"Unpaid".equals(o.get("status"))) {
            return Json.reply("Recharge", "0", "Order Already " + o.get("status"));
        }
        boolean paid = "Ok".equalsIgnoreCase(f.getOrDefault("f_code", ""))
                && Math.abs(number(f.getOrDefault("amt", "")) - number(o.get("payable"))) < 0.005;
        o.put("gateway_txn", f.getOrDefault("mmp_txn", ""));
        if (!paid) {
            o.put("status", "Unpaid");
            return Json.reply("Recharge", "0", "Payment Not Received: " + f.getOrDefault("desc", ""));
        }
        Map<String, String> op = operator(s, o.get("operatorcode"));
        double[] cost = {number(o.get("value")), number(o.get("surcharge")), number(o.get("payable"))};
        Map<String, String> txn = record(s, m, o, op, cost, "Gateway");
        s.post(m, cost[2], "gateway", "Gateway payment " + o.get("txnid") + " bank ref " + f.getOrDefault("bank_txn", ""));
        s.post(m, -cost[2], "recharge", op.get("OperatorName") + " " + txn.get("number") + " " + txn.get("TransId"));
        cashback(s, m, o.getOrDefault("promo", ""), op.get("OperatorCode"), cost[0], txn);
        o.put("status", "Paid");
        o.put("TransId", txn.get("TransId"));
        return Json.one("Recharge", Json.obj("ResponseCode", "1", "ResponseStatus", "Recharge Successful",
                "Status", txn.get("status"), "OperatorRef", txn.get("OperatorRef"), "TransactionID", txn.get("TransId")));
    }

    /** The gateway's bank list (getbanklist) over https on the gateway host's own loopback address. */
    static synchronized void startGateway(Backend b) {
        if (gatewayStarted) return;
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            char[] pass = "gateway".toCharArray();
            try (InputStream in = Files.newInputStream(keystore())) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress(GATEWAY_HOST, GATEWAY_PORT), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/paynetz/getbanklist", ex -> bankList(b, ex));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "gateway");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            gatewayStarted = true;
        } catch (Exception e) {
            System.err.println("Gateway bank list not available: " + e);
        }
    }

    static Path keystore() {
        Path here = Paths.get("stubs", "backend", "gateway.p12");
        return Files.exists(here) ? here : Paths.get("/work/main/stubs/backend/gateway.p12");
    }

    /** Banks open to net banking for the merchant: <RESPONSE><param bankid="..">name</param>...</RESPONSE>. */
    static void bankList(Backend b, HttpExchange ex) {
        try {
            Map<String, String> q = Backend.parseForm(ex.getRequestURI().getRawQuery());
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<RESPONSE>\n");
            if (q.getOrDefault("merchantId", "").isEmpty()) {
                xml.append("<ERROR>Merchant id missing</ERROR>\n");
            } else {
                for (Map<String, String> r : b.state.rows("recharge_gatewaybank")) {
                    xml.append("<param bankid=\"").append(r.get("bankid")).append("\">")
                            .append(r.get("name").replace("&", "&amp;")).append("</param>\n");
                }
            }
            byte[] body = xml.append("</RESPONSE>\n").toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(body); }
        } catch (Exception e) {
            e.printStackTrace();
            ex.close();
        }
    }
}
