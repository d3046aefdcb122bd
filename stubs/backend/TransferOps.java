// Stands in for the server's operations for money transfer (DMR and IDMR).
package backend;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Seed sections: dmr_bank (BankName, BankCode, AccountLength), dmr_beneficiary and dmr_transfer (per mcode),
 * transfer_charge (slabs upto/charge), idmr_remitter (mobile, id, name, surname, pincode, verified, limit),
 * idmr_beneficiary (remitterid, id, name, account, bank, ifsc, last_success_date), idmr_account (account, name:
 * the holders the bank knows), idmr_txn (the remitters' transfers).
 */
public class TransferOps {

    private static final SecureRandom RANDOM = new SecureRandom();
    static final String TXN_OK = "Transaction Successful";

    public static void register(Backend b) {
        b.register("dmrbanklist", f -> dmrBankList(b.state, f));
        b.register("dmrbeneficiarylist", f -> dmrBeneficiaryList(b.state, f));
        b.register("dmrsendmoney", f -> dmrSendMoney(b.state, f));
        b.register("dmrmytranlist", f -> dmrMyTranList(b.state, f));
        b.register("ipay_remitterlogin", f -> remitterLogin(b.state, f));
        b.register("ipay_remitterregistration", f -> remitterRegistration(b.state, f));
        b.register("ipay_remittervalidate", f -> remitterValidate(b.state, f));
        b.register("ipay_createtransaction", f -> createTransaction(b.state, f));
        b.register("ipay_beneficiarydelete", f -> beneficiaryDelete(b.state, f));
        b.register("ipay_beneficiarydeleteotpvalidation", f -> beneficiaryDeleteValidate(b.state, f));
        b.register("ipay_tranreport", f -> tranReport(b.state, f));
        b.register("ipay_accountverify", f -> accountVerify(b.state, f));
        b.register("ipay_beneficiaryregistration", f -> beneficiaryRegistration(b.state, f));
    }

    // ---- DMR ----

    static String dmrBankList(State s, Map<String, String> f) {
        if (s.session(f) == null) return Json.reply("dmrbanklist", "0", State.NOT_ACTIVE);
        List<Object> list = new ArrayList<>();
        for (Map<String, String> r : s.rows("dmr_bank")) list.add(ok(r));
        if (list.isEmpty()) return Json.reply("dmrbanklist", "0", "No Record Found");
        return Json.write(Json.obj("dmrbanklist", list));
    }

    static String dmrBeneficiaryList(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("dmrbeneficiarylist", "0", State.NOT_ACTIVE);
        List<Object> list = new ArrayList<>();
        for (Map<String, String> r : s.rows("dmr_beneficiary")) {
            if (m.mcode.equals(r.get("mcode"))) list.add(ok(Json.obj("ReceiverName", r.get("ReceiverName"),
                    "BankName", r.get("BankName"), "ReceiverAccountNo", r.get("ReceiverAccountNo"))));
        }
        if (list.isEmpty()) return Json.reply("dmrbeneficiarylist", "0", "No Record Found");
        return Json.write(Json.obj("dmrbeneficiarylist", list));
    }

    static String dmrSendMoney(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("dmrsendmoney", "0", State.NOT_ACTIVE);
        Map<String, String> bank = s.find("dmr_bank", "BankCode", f.get("bankcode"));
        if (bank == null) return Json.reply("dmrsendmoney", "0", "Invalid Bank");
        String acc = f.getOrDefault("accno", "");
        if (!acc.matches("\\d+") || acc.length() != Integer.parseInt(bank.get("AccountLength"))) {
            return Json.reply("dmrsendmoney", "0", "Invalid Account Number");
        }
        double amount = amount(f.get("amount"));
        if (amount <= 0) return Json.reply("dmrsendmoney", "0", "Invalid Amount");
        double charge = charge(s, amount);
        if (m.balance < amount + charge) return Json.reply("dmrsendmoney", "0", "Insufficient Balance");
        String name = f.getOrDefault("sname", "");
        String ttype = f.getOrDefault("ttype", "IMPS");
        s.post(m, -(amount + charge), "dmr", ttype + " to " + name + " A/C " + acc);
        String ref = impsRef();
        Map<String, String> t = new LinkedHashMap<>();
        t.put("mcode", m.mcode);
        t.put("TxnId", s.nextId("DMR"));
        t.put("name", name);
        t.put("accno", acc);
        t.put("BankCode", bank.get("BankCode"));
        t.put("smobno", f.getOrDefault("smobno", ""));
        t.put("ttype", ttype);
        t.put("amount", State.money(amount));
        t.put("Charges", State.money(charge));
        t.put("IMPSref", ref);
        t.put("Createdate", State.stamp(System.currentTimeMillis()));
        s.rows("dmr_transfer").add(t);
        if ("1".equals(f.get("addsender")) && savedDmr(s, m, acc) == null) {
            Map<String, String> b = new LinkedHashMap<>();
            b.put("mcode", m.mcode);
            b.put("ReceiverName", name);
            b.put("BankName", bank.get("BankName"));
            b.put("ReceiverAccountNo", acc);
            s.rows("dmr_beneficiary").add(b);
        }
        return Json.reply("dmrsendmoney", "1", TXN_OK + ". IMPS Ref No. " + ref);
    }

    static String dmrMyTranList(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("dmrmytranlist", "0", State.NOT_ACTIVE);
        List<Object> list = new ArrayList<>();
        for (Map<String, String> t : s.rows("dmr_transfer")) {
            if (m.mcode.equals(t.get("mcode"))) list.add(0, ok(Json.obj("name", t.get("name"), "amount", t.get("amount"),
                    "Charges", t.get("Charges"), "TxnId", t.get("TxnId"), "IMPSref", t.get("IMPSref"),
                    "Createdate", t.get("Createdate"))));
        }
        if (list.isEmpty()) return Json.reply("dmrmytranlist", "0", "No Record Found");
        return Json.write(Json.obj("dmrmytranlist", list));
    }

    // ---- IDMR: replies carry {"xml":[{statuscode, status}], ...} as a JSON string in ResponseStatus ----

    static String remitterLogin(State s, Map<String, String> f) {
        if (s.session(f) == null) return Json.reply("ipay_remitterlogin", "0", State.NOT_ACTIVE);
        Map<String, String> r = s.find("idmr_remitter", "mobile", f.getOrDefault("mobile", ""));
        if (r == null) return xml("ipay_remitterlogin", "RNF", "Remitter Not Found");
        if (!"1".equals(r.get("verified"))) r.put("otp", otp());
        Map<String, Object> status = Json.obj("xml", Json.list(Json.obj("statuscode", "TXN", "status", TXN_OK)),
                "remitter", Json.list(remitter(s, r)));
        List<Object> items = new ArrayList<>();
        for (Map<String, String> b : s.rows("idmr_beneficiary")) {
            if (r.get("id").equals(b.get("remitterid"))) items.add(Json.obj("id", b.get("id"), "name", b.get("name"),
                    "account", b.get("account"), "bank", b.get("bank"), "ifsc", b.get("ifsc"),
                    "last_success_date", b.getOrDefault("last_success_date", "")));
        }
        if (!items.isEmpty()) {
            status.put("beneficiary", Json.obj("item", items));
            status.put("item", items);
        }
        return Json.reply("ipay_remitterlogin", "1", Json.write(status));
    }

    static String remitterRegistration(State s, Map<String, String> f) {
        if (s.session(f) == null) return Json.reply("ipay_remitterregistration", "0", State.NOT_ACTIVE);
        String mobile = f.getOrDefault("mobile", "");
        if (s.find("idmr_remitter", "mobile", mobile) != null) {
            return xml("ipay_remitterregistration", "ERR", "Remitter Already Registered");
        }
        Map<String, String> r = new LinkedHashMap<>();
        r.put("mobile", mobile);
        r.put("id", s.nextId("R"));
        r.put("name", f.getOrDefault("name", ""));
        r.put("surname", f.getOrDefault("surname", ""));
        r.put("pincode", f.getOrDefault("zip", ""));
        r.put("verified", "0");
        r.put("limit", "50000");
        r.put("otp", otp());
        s.rows("idmr_remitter").add(r);
        return Json.reply("ipay_remitterregistration", "1", Json.write(Json.obj(
                "xml", Json.list(Json.obj("statuscode", "TXN", "status", "OTP Sent To Remitter Mobile")),
                "remitter", Json.list(remitter(s, r)))));
    }

    static String remitterValidate(State s, Map<String, String> f) {
        if (s.session(f) == null) return Json.reply("ipay_remittervalidate", "0", State.NOT_ACTIVE);
        Map<String, String> r = s.find("idmr_remitter", "id", f.get("remitterid"));
        if (r == null || !r.get("mobile").equals(f.get("mobile"))) return xml("ipay_remittervalidate", "RNF", "Remitter Not Found");
        if (r.get("otp") == null || !r.get("otp").equals(f.get("otp"))) return xml("ipay_remittervalidate", "ERR", "Invalid OTP");
        r.remove("otp");
        r.put("verified", "1");
        return xml("ipay_remittervalidate", "TXN", "Remitter Verified Successfully");
    }

    static String createTransaction(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("ipay_createtransaction", "0", State.NOT_ACTIVE);
        Map<String, String> r = s.find("idmr_remitter", "id", f.get("remitterid"));
        if (r == null || !"1".equals(r.get("verified"))) return xml("ipay_createtransaction", "RNF", "Remitter Not Found");
        Map<String, String> b = beneficiary(s, r, f.get("beneid"));
        if (b == null) return xml("ipay_createtransaction", "ERR", "Beneficiary Not Found");
        double amount = amount(f.get("amount"));
        if (amount <= 0) return xml("ipay_createtransaction", "ERR", "Invalid Amount");
        if (amount > remaining(s, r)) return xml("ipay_createtransaction", "ERR", "Monthly Limit Exceeded");
        double charge = charge(s, amount);
        if (m.balance < amount + charge) return xml("ipay_createtransaction", "ERR", "Insufficient Wallet Balance");
        String mode = f.getOrDefault("mode", "IMPS");
        s.post(m, -(amount + charge), "idmr", mode + " to " + b.get("name") + " A/C " + b.get("account"));
        String now = State.stamp(System.currentTimeMillis());
        Map<String, String> t = new LinkedHashMap<>();
        t.put("srno", String.valueOf(s.rows("idmr_txn").size() + 1));
        t.put("mcode", m.mcode);
        t.put("remitterid", r.get("id"));
        t.put("beneid", b.get("id"));
        t.put("trxDate", now);
        t.put("SenderName", (r.get("name") + " " + r.getOrDefault("surname", "")).trim());
        t.put("SenderMobile", r.get("mobile"));
        t.put("MemberName", m.name);
        t.put("accountnumber", b.get("account"));
        t.put("amount", State.money(amount));
        t.put("remarks", TXN_OK);
        t.put("serviceCharge", State.money(charge));
        t.put("transactionRefID", s.nextId("IP"));
        t.put("bankRefNo", impsRef());
        s.rows("idmr_txn").add(t);
        b.put("last_success_date", now);
        return xml("ipay_createtransaction", "TXN", TXN_OK);
    }

    static String beneficiaryDelete(State s, Map<String, String> f) {
        if (s.session(f) == null) return Json.reply("ipay_beneficiarydelete", "0", State.NOT_ACTIVE);
        Map<String, String> r = s.find("idmr_remitter", "id", f.get("remitterid"));
        Map<String, String> b = r == null ? null : beneficiary(s, r, f.get("beneid"));
        if (b == null) return xml("ipay_beneficiarydelete", "ERR", "Beneficiary Not Found");
        b.put("otp", otp());
        return xml("ipay_beneficiarydelete", "TXN", "OTP Sent To Remitter Mobile");
    }

    static String beneficiaryDeleteValidate(State s, Map<String, String> f) {
        if (s.session(f) == null) return Json.reply("ipay_beneficiarydeleteotpvalidation", "0", State.NOT_ACTIVE);
        Map<String, String> r = s.find("idmr_remitter", "id", f.get("remitterid"));
        Map<String, String> b = r == null ? null : beneficiary(s, r, f.get("beneid"));
        if (b == null) return xml("ipay_beneficiarydeleteotpvalidation", "ERR", "Beneficiary Not Found");
        if (b.get("otp") == null || !b.get("otp").equals(f.get("otp"))) {
            return xml("ipay_beneficiarydeleteotpvalidation", "ERR", "Invalid OTP");
        }
        s.rows("idmr_beneficiary").remove(b);
        return xml("ipay_beneficiarydeleteotpvalidation", "TXN", "Beneficiary Deleted Successfully");
    }

    static String tranReport(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("ipay_tranreport", "0", State.NOT_ACTIVE);
        Date from = day(f.get("dtfrom"), 0), to = day(f.get("dtto"), 1);
        List<Object> list = new ArrayList<>();
        for (Map<String, String> t : s.rows("idmr_txn")) {
            if (!m.mcode.equals(t.get("mcode"))) continue;
            Date d = stamp(t.get("trxDate"));
            if (from != null && d.before(from) || to != null && !d.before(to)) continue;
            Map<String, Object> row = new LinkedHashMap<>(t);
            row.remove("mcode");
            row.remove("remitterid");
            row.remove("beneid");
            list.add(0, row);
        }
        if (list.isEmpty()) return Json.reply("ipay_tranreport", "0", "No Record Found");
        return Json.write(Json.obj("ipay_tranreport", list));
    }

    static String accountVerify(State s, Map<String, String> f) {
        if (s.session(f) == null) return Json.reply("ipay_accountverify", "0", State.NOT_ACTIVE);
        Map<String, String> a = s.find("idmr_account", "account", f.getOrDefault("account", ""));
        if (a == null) return xml("ipay_accountverify", "ERR", "Invalid Account Number");
        return Json.reply("ipay_accountverify", "1", Json.write(Json.obj("xml", Json.list(
                Json.obj("statuscode", "TXN", "status", "Account Verified", "name", a.get("name"))))));
    }

    static String beneficiaryRegistration(State s, Map<String, String> f) {
        if (s.session(f) == null) return Json.reply("ipay_beneficiaryregistration", "0", State.NOT_ACTIVE);
        Map<String, String> r = s.find("idmr_remitter", "id", f.get("remitterid"));
        if (r == null || !r.get("mobile").equals(f.get("remittermobile"))) {
            return xml("ipay_beneficiaryregistration", "RNF", "Remitter Not Found");
        }
        String account = f.getOrDefault("account", "");
        for (Map<String, String> b : s.rows("idmr_beneficiary")) {
            if (r.get("id").equals(b.get("remitterid")) && account.equals(b.get("account"))) {
                return xml("ipay_beneficiaryregistration", "ERR", "Beneficiary Already Registered");
            }
        }
        Map<String, String> b = new LinkedHashMap<>();
        b.put("remitterid", r.get("id"));
        b.put("id", s.nextId("B"));
        b.put("name", f.getOrDefault("name", ""));
        b.put("account", account);
        b.put("bank", f.getOrDefault("bankname", ""));
        b.put("ifsc", f.getOrDefault("ifsc", ""));
        b.put("last_success_date", "");
        s.rows("idmr_beneficiary").add(b);
        return xml("ipay_beneficiaryregistration", "TXN", "Beneficiary Registered Successfully");
    }

    // ---- helpers ----

    private static Map<String, Object> ok(Map<String, ?> fields) {
        Map<String, Object> o = Json.obj("ResponseCode", "1", "ResponseStatus", "Success");
        o.putAll(fields);
        return o;
    }

    private static String xml(String op, String code, String status) {
        return Json.reply(op, "1", Json.write(Json.obj("xml", Json.list(Json.obj("statuscode", code, "status", status)))));
    }

    private static Map<String, Object> remitter(State s, Map<String, String> r) {
        return Json.obj("id", r.get("id"), "name", r.get("name"), "surname", r.getOrDefault("surname", ""),
                "mobile", r.get("mobile"), "pincode", r.getOrDefault("pincode", ""), "is_verified", r.get("verified"),
                "remaininglimit", State.money(remaining(s, r)));
    }

    private static Map<String, String> savedDmr(State s, State.Member m, String acc) {
        for (Map<String, String> b : s.rows("dmr_beneficiary")) {
            if (m.mcode.equals(b.get("mcode")) && acc.equals(b.get("ReceiverAccountNo"))) return b;
        }
        return null;
    }

    private static Map<String, String> beneficiary(State s, Map<String, String> r, String id) {
        for (Map<String, String> b : s.rows("idmr_beneficiary")) {
            if (r.get("id").equals(b.get("remitterid")) && b.get("id").equals(id)) return b;
        }
        return null;
    }

    /** The monthly limit less this calendar month's transfers of the remitter. */
    private static double remaining(State s, Map<String, String> r) {
        Calendar now = Calendar.getInstance();
        double used = 0;
        for (Map<String, String> t : s.rows("idmr_txn")) {
            if (!r.get("id").equals(t.get("remitterid"))) continue;
            Calendar c = Calendar.getInstance();
            c.setTime(stamp(t.get("trxDate")));
            if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR) && c.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
                used += Double.parseDouble(t.get("amount"));
            }
        }
        return State.round(Double.parseDouble(r.getOrDefault("limit", "0")) - used);
    }

    /** The charge of the first slab whose upto covers the amount (the last slab beyond). */
    static double charge(State s, double amount) {
        double charge = 0;
        for (Map<String, String> c : s.rows("transfer_charge")) {
            charge = Double.parseDouble(c.get("charge"));
            if (amount <= Double.parseDouble(c.get("upto"))) break;
        }
        return charge;
    }

    private static double amount(String v) {
        try {
            return State.round(Double.parseDouble(v.trim()));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String otp() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }

    private static String impsRef() {
        return String.format("%06d%06d", RANDOM.nextInt(1000000), RANDOM.nextInt(1000000));
    }

    private static Date stamp(String v) {
        try {
            return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(v);
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A "M/D/YYYY " date from the report screen plus days, or null when none was picked. */
    private static Date day(String v, int plusDays) {
        if (v == null || v.trim().isEmpty()) return null;
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("M/d/yyyy").parse(v.trim()));
            c.add(Calendar.DAY_OF_MONTH, plusDays);
            return c.getTime();
        } catch (ParseException e) {
            return null;
        }
    }
}
