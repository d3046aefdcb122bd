// Stands in for the server's operations for the app's AePS, Fino and micro-ATM operations.
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Customers' accounts are the [aeps_account] rows (bank IIN + Aadhaar) with their [aeps_statement]
 * lines; banks are [aeps_bank]; agents are [aeps_agent]. A withdrawal debits the account and credits
 * the agent's wallet (State.post, ledger kind "aeps"). Transactions of the app's own AePS screens and
 * of the micro-ATM are kept as rows of "aepsapp_txn" (service IAEPS, AEPS or MATM); the Yes Bank
 * history reads AepsApi's "aeps_txn" rows.
 */
public class AepsOps {

    static final String BAD_FINGER = "Biometric data did not match (UIDAI error 300). Please try again";
    static final String LOW_BALANCE = "Insufficient balance in the customer's account";
    static final String REQUEST_KEY = "<REQUEST_ENCRYPTION_KEY>";
    static final String HEADER_KEY = "<HEADER_ENCRYPTION_KEY>";

    public static void register(Backend b) {
        b.register("ibank", f -> ibank(b.state, f));
        b.register("finobank", f -> finoBank(b.state, f));
        b.register("finobank_statement", f -> finoBank(b.state, f));
        b.register("iname", f -> iname(b.state, f));
        b.register("icw", f -> iTxn(b.state, f, "icw"));
        b.register("ibe", f -> iTxn(b.state, f, "ibe"));
        b.register("finoprocess", f -> finoProcess(b.state, f));
        b.register("finoprocess_statement", f -> finoStatement(b.state, f));
        b.register("matm_initiate", f -> matmInitiate(b.state, f));
        b.register("matmtran", f -> matmTran(b.state, f));
        b.register("aepslogin", f -> aepsLogin(b.state, f));
        b.register("yb_aeps", f -> ybAeps(b.state, f));
    }

    static List<Map<String, String>> banks(State s) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> b : s.rows("aeps_bank")) if ("1".equals(b.get("status"))) l.add(b);
        return l;
    }

    static String ibank(State s, Map<String, String> f) {
        if (s.session(f) == null) return Json.reply("ibank", "0", State.NOT_ACTIVE);
        List<Object> list = new ArrayList<>();
        for (Map<String, String> b : banks(s)) list.add(Json.obj("bankname", b.get("bankName"), "bankiin", b.get("iin")));
        return Json.reply("ibank", "1", Json.write(list));
    }

    /** Every row, the first included, is a bank carrying the reply code. */
    static String finoBank(State s, Map<String, String> f) {
        if (s.session(f) == null) return Json.reply("fino_app_bank", "0", State.NOT_ACTIVE);
        List<Object> list = new ArrayList<>();
        for (Map<String, String> b : banks(s)) {
            list.add(Json.obj("ResponseCode", "1", "ResponseStatus", "Success", "bankname", b.get("bankName"), "bankiin", b.get("iin")));
        }
        if (list.isEmpty()) return Json.reply("fino_app_bank", "0", "No bank found");
        return Json.write(Json.obj("fino_app_bank", list));
    }

    static String iname(State s, Map<String, String> f) {
        if (s.session(f) == null) return Json.reply("iname", "0", State.NOT_ACTIVE);
        Map<String, String> a = s.find("aeps_account", "aadhar", f.getOrDefault("aadhar", ""));
        if (a == null) return Json.reply("iname", "0", "No customer found for this Aadhaar number");
        return Json.one("iname", Json.obj("ResponseCode", "1", "ResponseStatus", "Success", "membername", a.get("name")));
    }

    /** Outcome of one AePS request against a customer's account. */
    static class Txn {
        String error, rrn, date, amount = "0.00";
        Map<String, String> bank, account;
    }

    /**
     * Checks the PID block, finds the account by bank and Aadhaar, and for a withdrawal moves the
     * money from the account to the agent's wallet. Every attempt is kept in "aepsapp_txn".
     */
    static Txn run(State s, State.Member m, Map<String, String> f, String service, Map<String, String> bank, boolean withdraw) {
        Txn t = new Txn();
        String aadhar = f.getOrDefault("aadhar", "").replace("-", "");
        t.bank = bank;
        t.date = State.stamp(System.currentTimeMillis());
        String id = s.nextId("");
        t.rrn = ("000000000000" + id).substring(id.length());
        double amount = 0;
        try {
            amount = withdraw ? Double.parseDouble(f.getOrDefault("amount", "0")) : 0;
        } catch (NumberFormatException e) {
            amount = -1;
        }
        if (bank == null) {
            t.error = "Please select a valid bank";
        } else if (!pidMatches(f.getOrDefault("devicedata", ""))) {
            t.error = BAD_FINGER;
        } else {
            for (Map<String, String> a : s.rows("aeps_account")) {
                if (a.get("iin").equals(bank.get("iin")) && a.get("aadhar").equals(aadhar)) t.account = a;
            }
            if (t.account == null) {
                t.error = "Aadhaar number is not linked with an account at " + bank.get("bankName");
            } else if (withdraw && amount <= 0) {
                t.error = "Invalid amount";
            } else if (withdraw && amount > Double.parseDouble(t.account.get("balance"))) {
                t.error = LOW_BALANCE;
            }
        }
        if (t.error == null && withdraw) {
            t.amount = State.money(amount);
            t.account.put("balance", State.money(State.round(Double.parseDouble(t.account.get("balance")) - amount)));
            Map<String, String> line = new LinkedHashMap<>();
            line.put("iin", t.account.get("iin"));
            line.put("aadhar", aadhar);
            line.put("date", t.date.substring(0, 10));
            line.put("type", "D");
            line.put("amount", t.amount);
            line.put("narration", "AEPS CW " + t.rrn);
            s.rows("aeps_statement").add(line);
            s.post(m, amount, "aeps", "AePS cash withdrawal " + masked(aadhar) + " RRN " + t.rrn);
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("service", service);
        row.put("mcode", m.mcode);
        row.put("TxnID", s.nextId("AE"));
        row.put("AgentCode", m.memberId);
        row.put("Amount", withdraw ? State.money(Math.max(amount, 0)) : "0.00");
        row.put("ServiceType", "AEPS" + (withdraw ? "CW" : "BE"));
        row.put("AvailableBalance", t.error == null ? t.account.get("balance") : "");
        row.put("AadharNo", masked(aadhar));
        row.put("BankName", bank == null ? "" : bank.get("bankName"));
        row.put("RRN", t.rrn);
        row.put("Status", t.error == null ? "Success" : "Failed");
        row.put("TxnDate", t.date);
        s.rows("aepsapp_txn").add(row);
        return t;
    }

    /** A PID block as an RD service writes it: no capture error, a session key, an HMAC and data led by the capture time. */
    static boolean pidMatches(String pid) {
        // Only the block's form is checked here: a zero errCode, an Skey, an Hmac and a Data part
        // whose decoded bytes open with a readable capture time; nothing decrypts it or matches
        // the fingerprint, so any well-formed capture passes, unlike a live AePS authentication,
        // where UIDAI matches the biometric against the Aadhaar record.
        Matcher err = Pattern.compile("<Resp[^>]*errCode=\"(\\d+)\"").matcher(pid);
        Matcher data = Pattern.compile("<Data[^>]*>([^<]+)</Data>").matcher(pid);
        if (!err.find() || !err.group(1).equals("0") || !data.find()) return false;
        if (!Pattern.compile("<Skey[^>]*>[^<]+</Skey>").matcher(pid).find() || !Pattern.compile("<Hmac>[^<]+</Hmac>").matcher(pid).find()) {
            return false;
        }
        try {
            byte[] block = Base64.getMimeDecoder().decode(data.group(1).trim());
            if (block.length < 19 + 16) return false;
            SimpleDateFormat ts = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            ts.setLenient(false);
            ts.parse(new String(block, 0, 19, StandardCharsets.US_ASCII));
            return true;
        } catch (IllegalArgumentException | ParseException e) {
            return false;
        }
    }

    static Map<String, String> bankBy(State s, String iinOrName) {
        Map<String, String> b = s.find("aeps_bank", "iin", iinOrName);
        if (b == null) b = s.find("aeps_bank", "bankName", iinOrName);
        return b != null && "1".equals(b.get("status")) ? b : null;
    }

    /** icw / ibe: "bankname" carries the IIN or the bank name. */
    static String iTxn(State s, Map<String, String> f, String op) {
        State.Member m = s.session(f);
        if (m == null) {
            return Json.one(op, Json.obj("ResponseCode", "0", "ResponseStatus", State.NOT_ACTIVE, "statuscode", "ERR"));
        }
        boolean withdraw = op.equals("icw");
        Txn t = run(s, m, f, "IAEPS", bankBy(s, f.getOrDefault("bankname", "")), withdraw);
        String aadhar = masked(f.getOrDefault("aadhar", "").replace("-", ""));
        Map<String, Object> row = Json.obj("ResponseCode", t.error == null ? "1" : "0",
                "ResponseStatus", t.error == null ? "Transaction Successful" : t.error,
                "statuscode", t.error == null ? "TXN" : "ERR",
                "status", t.error == null ? "Success" : "Failed",
                "amount_txn", t.amount, "aadhar", aadhar,
                "bankname", t.bank == null ? "" : t.bank.get("bankName"),
                "account_no", t.account == null ? "" : accountNo(t.account),
                "txn_mode", withdraw ? "Cash Withdrawal" : "Balance Enquiry",
                "bankrrn", t.rrn, "balance", t.error == null ? t.account.get("balance") : "",
                "datetime", t.date, "status1", t.error == null ? "Transaction Successful" : t.error);
        return Json.one(op, row);
    }

    /** finoprocess: amount "0" is a balance enquiry. A declined request still answers code 1 with Status "Failed" and its message. */
    static String finoProcess(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) {
            return Json.one("fino_tran", Json.obj("ResponseCode", "0", "ResponseStatus", State.NOT_ACTIVE, "statuscode", "ERR", "Status", "Failed"));
        }
        boolean withdraw = !isZero(f.getOrDefault("amount", "0"));
        Txn t = run(s, m, f, "AEPS", bankBy(s, f.getOrDefault("bankiin", "")), withdraw);
        String msg = t.error == null ? "Transaction Successful" : t.error;
        Map<String, Object> row = Json.obj("ResponseCode", "1", "ResponseStatus", msg,
                "Status", t.error == null ? "Success" : "Failed", "Amount", t.amount,
                "AdhaarNo", masked(f.getOrDefault("aadhar", "").replace("-", "")),
                "BankName", t.bank == null ? f.getOrDefault("bankname", "") : t.bank.get("bankName"),
                "RRN", t.rrn, "AvailableBalance", t.error == null ? t.account.get("balance") : "",
                "TxnDate", t.date, "statuscode", t.error == null ? "TXN" : "ERR",
                "account_no", t.account == null ? "" : accountNo(t.account),
                "txn_mode", withdraw ? "CW" : "BE", "message", msg,
                "ClientTransactionID", s.rows("aepsapp_txn").get(s.rows("aepsapp_txn").size() - 1).get("TxnID"));
        return Json.one("fino_tran", row);
    }

    /** finoprocess_statement: the account's last ten lines, newest first. */
    static String finoStatement(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.write(Json.obj("RESP_CODE", "0", "RESP_MSG", State.NOT_ACTIVE, "ResponseStatus", State.NOT_ACTIVE));
        Txn t = run(s, m, f, "AEPS", bankBy(s, f.getOrDefault("bankiin", "")), false);
        s.rows("aepsapp_txn").get(s.rows("aepsapp_txn").size() - 1).put("ServiceType", "AEPSMS");
        if (t.error != null) return Json.write(Json.obj("RESP_CODE", "500", "RESP_MSG", t.error));
        List<Map<String, String>> lines = new ArrayList<>();
        for (Map<String, String> l : s.rows("aeps_statement")) {
            if (l.get("iin").equals(t.account.get("iin")) && l.get("aadhar").equals(t.account.get("aadhar"))) lines.add(l);
        }
        List<Object> last = new ArrayList<>();
        for (int i = lines.size() - 1; i >= 0 && last.size() < 10; i--) {
            Map<String, String> l = lines.get(i);
            last.add(Json.obj("date", l.get("date"), "narration", l.get("narration"), "amount", l.get("amount"),
                    "txnType", "C".equals(l.get("type")) ? "Cr" : "Dr"));
        }
        return Json.write(Json.obj("RESP_CODE", "300", "RESP_MSG", "Transaction Successful", "DATA",
                Json.obj("BalanceAmount", t.account.get("balance"), "Aadhar", masked(t.account.get("aadhar")),
                        "txnDate", t.date, "miniStatement", last)));
    }

    /** matm_initiate: records the request and hands back the device SDK's encrypted request and header. */
    static String matmInitiate(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("matm_initiate", "0", State.NOT_ACTIVE);
        String type = f.getOrDefault("servicetype", "");
        String serviceId = type.equals("MATMCW") ? "156" : type.equals("MATMBE") ? "157" : type.equals("AEPSCW") ? "151" : type.equals("AEPSBE") ? "152" : null;
        if (serviceId == null) return Json.reply("matm_initiate", "0", "Invalid service type");
        double amount;
        try {
            amount = type.endsWith("BE") ? 0 : Double.parseDouble(f.getOrDefault("amount", ""));
        } catch (NumberFormatException e) {
            return Json.reply("matm_initiate", "0", "Invalid amount");
        }
        if (type.endsWith("CW") && amount < 100) return Json.reply("matm_initiate", "0", "Minimum Amount Must be equal or greater than 100 Rs.");
        String ref = s.nextId("FM");
        Map<String, String> row = new LinkedHashMap<>();
        row.put("service", type.startsWith("MATM") ? "MATM" : "AEPS");
        row.put("mcode", m.mcode);
        row.put("TxnID", ref);
        row.put("AgentCode", m.memberId);
        row.put("Amount", State.money(amount));
        row.put("ServiceType", type);
        row.put("AvailableBalance", "");
        row.put(type.startsWith("MATM") ? "AccountNo" : "AadharNo", "");
        row.put("RRN", "");
        row.put("Status", "Initiated");
        row.put("TxnDate", State.stamp(System.currentTimeMillis()));
        row.put("isemv", f.getOrDefault("isemv", ""));
        s.rows("aepsapp_txn").add(row);
        String request = Json.write(Json.obj("MerchantId", m.memberId, "SERVICEID", serviceId, "RETURNURL", "",
                "Version", "1000", "Amount", State.money(amount), "ClientRefID", ref));
        String header = Json.write(Json.obj("AuthKey", m.mcode, "ClientId", m.memberId));
        return Json.one("matm_initiate", Json.obj("ResponseCode", "1", "ResponseStatus", "Success",
                "encdata", encrypt(request, REQUEST_KEY), "encheader", encrypt(header, HEADER_KEY)));
    }

    /** matmtran: the member's transactions of one service and kind between two days ("M/D/YYYY"). */
    static String matmTran(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("matmtran", "0", State.NOT_ACTIVE);
        Date from = day(f.get("datefrom"), false), to = day(f.get("dateto"), true);
        String service = f.getOrDefault("servicetype", "");
        String kind = f.getOrDefault("transactiontype", "");
        List<Map<String, String>> all = new ArrayList<>();
        if (service.equals("YBAEPS")) {
            for (Map<String, String> t : s.rows("aeps_txn")) if (m.memberId.equals(t.get("agentCode"))) all.add(ybRow(s, t));
        } else {
            for (Map<String, String> t : s.rows("aepsapp_txn")) if (m.mcode.equals(t.get("mcode")) && service.equals(t.get("service"))) all.add(t);
        }
        List<Object> rows = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, String> t = all.get(i);
            Date when = parse(t.get("TxnDate"), "dd/MM/yyyy HH:mm:ss");
            if (from == null || to == null || when == null || when.before(from) || when.after(to)) continue;
            boolean ok = "Success".equals(t.get("Status"));
            String type = t.get("ServiceType");
            if (kind.equals("CWSuccess") ? !(ok && type.endsWith("CW")) : kind.equals("BESuccess") ? !(ok && type.endsWith("BE")) : ok) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("Sno", String.valueOf(rows.size() + 1));
            for (String k : new String[]{"TxnID", "AgentCode", "Amount", "ServiceType", "AvailableBalance", "AccountNo", "AadharNo", "BankName", "RRN", "Status", "TxnDate"}) {
                if (t.containsKey(k)) row.put(k, t.get(k));
            }
            rows.add(row);
        }
        if (rows.isEmpty()) return Json.reply("matmtran", "0", "No Record Found");
        return Json.write(Json.obj("matmtran", rows));
    }

    static Map<String, String> ybRow(State s, Map<String, String> t) {
        Map<String, String> bank = s.find("aeps_bank", "iin", t.get("iin"));
        String type = t.getOrDefault("type", "");
        Map<String, String> row = new LinkedHashMap<>();
        row.put("TxnID", t.get("orderId"));
        row.put("AgentCode", t.get("agentCode"));
        row.put("Amount", t.getOrDefault("amount", "0.00"));
        row.put("ServiceType", type.equals("BALANCEINFO") ? "AEPSBE" : type.equals("MINISTATEMENT") ? "AEPSMS" : "AEPSCW");
        row.put("AvailableBalance", t.getOrDefault("balance", ""));
        row.put("AadharNo", masked(t.getOrDefault("aadhar", "")));
        row.put("BankName", bank == null ? "" : bank.get("bankName"));
        row.put("RRN", t.get("rrn"));
        row.put("Status", "SUCCESS".equals(t.get("status")) ? "Success" : "Failed");
        row.put("TxnDate", t.get("date"));
        return row;
    }

    /**
     * aepslogin: an agent approved for Yes Bank AePS is sent to the in-app module (-2); any other
     * active agent gets a token for the partner app (100).
     */
    static String aepsLogin(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.write(Json.obj("RESP_CODE", "0", "RESP_MSG", State.NOT_ACTIVE));
        Map<String, String> agent = s.find("aeps_agent", "agentCode", m.memberId);
        if (agent == null) return Json.write(Json.obj("RESP_CODE", "-1", "RESP_MSG", "Agent is not registered for AePS"));
        if (!"1".equals(agent.get("active"))) return Json.write(Json.obj("RESP_CODE", "-1", "RESP_MSG", "Agent is not active for AePS"));
        if ("1".equals(agent.get("yblAepsApproved"))) return Json.write(Json.obj("RESP_CODE", "-2", "RESP_MSG", "Yes Bank AePS"));
        return Json.write(Json.obj("RESP_CODE", "100", "RESP_MSG", "Success", "DATA", Json.obj("token", s.nextId("TK"),
                "contactNo", agent.getOrDefault("mobile", m.mobile), "agentCode", m.memberId, "ts", String.valueOf(System.currentTimeMillis()))));
    }

    /** yb_aeps: "011" withdrawal (service code 19), "010" balance (18); the token is the order id the module opens. */
    static String ybAeps(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("yb_aeps", "0", State.NOT_ACTIVE);
        Map<String, String> agent = s.find("aeps_agent", "agentCode", m.memberId);
        if (agent == null || !"1".equals(agent.get("active")) || !"1".equals(agent.get("yblAepsApproved"))) {
            return Json.reply("yb_aeps", "0", "Agent is not approved for Yes Bank AePS");
        }
        String type = f.getOrDefault("servicetype", "");
        if (!type.equals("011") && !type.equals("010")) return Json.reply("yb_aeps", "0", "Invalid service type");
        String amount = type.equals("010") ? "0" : f.getOrDefault("amount", "");
        double value;
        try {
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            return Json.reply("yb_aeps", "0", "Invalid amount");
        }
        if (type.equals("011") && (value < 101 || value > 10000)) return Json.reply("yb_aeps", "0", "Amount must be from 101 to 10000");
        String mobile = f.getOrDefault("mobile", "");
        if (!mobile.matches("\\d{10}")) return Json.reply("yb_aeps", "0", "Invalid mobile number");
        String token = s.nextId("YB");
        String ts = String.valueOf(System.currentTimeMillis());
        String checksum = sha256(m.memberId + "|" + amount + "|" + mobile + "|" + token + "|" + ts);
        return Json.one("yb_aeps", Json.obj("ResponseCode", "1", "ResponseStatus", "Success", "agentid", m.memberId,
                "agentname", m.name, "amount", amount, "checksum", checksum, "mobileno", mobile, "timestamp", ts,
                "token", token, "servicecode", type.equals("011") ? "19" : "18"));
    }

    static String masked(String aadhar) {
        return aadhar.length() < 4 ? aadhar : "XXXXXXXX" + aadhar.substring(aadhar.length() - 4);
    }

    static String accountNo(Map<String, String> account) {
        return "XXXXXX" + account.get("aadhar").substring(8) + account.get("iin").substring(3);
    }

    static boolean isZero(String amount) {
        try {
            return Double.parseDouble(amount) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    static Date day(String value, boolean end) {
        Date d = parse(value == null ? null : value.trim(), "M/d/yyyy");
        return d == null || !end ? d : new Date(d.getTime() + 24L * 3600 * 1000 - 1);
    }

    static Date parse(String value, String pattern) {
        if (value == null) return null;
        try {
            return new SimpleDateFormat(pattern).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /** AES/CBC with the SHA-256 of the key, IV first, Base64: the device SDK's own format (AES_BC). */
    static String encrypt(String data, String key) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"),
                    new IvParameterSpec(iv));
            byte[] enc = c.doFinal(data.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + enc.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(enc, 0, out, iv.length, enc.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String sha256(String text) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
