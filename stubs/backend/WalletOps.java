// Stands in for the server's operations for wallet transfers, fund requests, UPI top-up, move-to-bank and AePS payouts.
package backend;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

public class WalletOps {

    static final String NO_RECORD = "No Record Found";
    static final String SHORT = "Insufficient Balance";
    static final double MIN_PAYOUT = 1000;

    public static void register(Backend b) {
        b.register("addfund", f -> addFund(b.state, f));
        b.register("listfundrequest", f -> listFundRequest(b.state, f));
        b.register("ewtran", f -> ledger(b.state, f));
        b.register("upi", f -> upi(b.state, f));
        b.register("upifund", f -> upiFund(b.state, f));
        b.register("movetobank_check", f -> moveCheck(b.state, f));
        b.register("movetobank_submit", f -> moveSubmit(b.state, f));
        b.register("ipay_getbanks", f -> payoutBanks(b.state, f));
        b.register("bank_withdraw_load", f -> payoutLoad(b.state, f));
        b.register("bank_withdraw", f -> payout(b.state, f));
        b.register("bank_withdraw_list", f -> payoutList(b.state, f));
        b.register("", f -> status(b.state, f));
    }

    /** A fund request: the member paid into a company bank and asks for the same amount in the wallet. */
    static String addFund(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("addfund", "0", State.NOT_ACTIVE);
        double amount = amount(f.get("amount"));
        String from = f.getOrDefault("frombank", "");
        String to = f.getOrDefault("tobank", "");
        String mode = f.getOrDefault("paymentmode", "");
        if (amount <= 0) return Json.reply("addfund", "0", "Invalid Amount");
        if (s.find("fbank", "BankerMasterName", from) == null) return Json.reply("addfund", "0", "Invalid From Bank");
        if (s.find("tbank", "BankerMasterName", to) == null) return Json.reply("addfund", "0", "Invalid To Bank");
        if (!List.of("Cash", "Cheque", "Demand Draft", "Online").contains(mode)) return Json.reply("addfund", "0", "Invalid Payment Mode");
        if (!isImage(f.get("paymentproof"))) return Json.reply("addfund", "0", "Invalid Payment Proof");
        Map<String, String> r = new java.util.LinkedHashMap<>();
        r.put("mcode", m.mcode);
        r.put("id", s.nextId("FR"));
        r.put("MemberID", m.memberId);
        r.put("Amount", State.money(amount));
        r.put("BankName", from);
        r.put("PaymentMode", mode);
        r.put("ChequeOrDDNumber", f.getOrDefault("chequenumber", ""));
        r.put("ReceiverBank", to);
        r.put("Remark", f.getOrDefault("remark", ""));
        r.put("proof", f.get("paymentproof").replaceAll("\\s", ""));
        r.put("RequestStatus", "Pending");
        r.put("RequestDate", State.stamp(System.currentTimeMillis()));
        s.rows("wallet_fundrequest").add(r);
        return Json.reply("addfund", "1", "Fund Request Submitted Successfully");
    }

    static String listFundRequest(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("listfundrequest", "0", State.NOT_ACTIVE);
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> r : newestFirst(s.rows("wallet_fundrequest"), m)) {
            rows.add(Json.obj("ResponseCode", "1", "ResponseStatus", "Success", "MemberID", r.get("MemberID"),
                    "Amount", r.get("Amount"), "BankName", r.get("BankName"), "PaymentMode", r.get("PaymentMode"),
                    "ChequeOrDDNumber", r.get("ChequeOrDDNumber"), "ReceiverBank", r.get("ReceiverBank"),
                    "RequestStatus", r.get("RequestStatus"), "RequestDate", r.get("RequestDate")));
        }
        if (rows.isEmpty()) return Json.reply("listfundrequest", "0", NO_RECORD);
        return Json.write(Json.obj("listfundrequest", rows));
    }

    /** The member's ledger, newest first, with the balance after each line. */
    static String ledger(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("ewtran", "0", State.NOT_ACTIVE);
        List<Object> rows = new ArrayList<>();
        for (int i = m.ledger.size() - 1; i >= 0; i--) {
            Map<String, String> e = m.ledger.get(i);
            rows.add(Json.obj("ResponseCode", "1", "ResponseStatus", "Success", "amount", e.get("amount"),
                    "Balance", e.get("balance"), "Factor", e.get("type"), "Date", e.get("date"), "narration", e.get("remark")));
        }
        if (rows.isEmpty()) return Json.reply("ewtran", "0", NO_RECORD);
        return Json.write(Json.obj("ewtran", rows));
    }

    /** Opens a UPI top-up: the payee the UPI app pays and the reference it must answer with. */
    static String upi(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("upi", "0", State.NOT_ACTIVE);
        double amount = amount(f.get("amount"));
        if (amount <= 0) return Json.reply("upi", "0", "Invalid Amount");
        Map<String, String> payee = s.rows("wallet_upipayee").get(0);
        Map<String, String> r = new java.util.LinkedHashMap<>();
        r.put("mcode", m.mcode);
        r.put("txnid", s.nextId("UPR"));
        r.put("amount", State.money(amount));
        r.put("name", f.getOrDefault("name", ""));
        r.put("status", "Initiated");
        s.rows("wallet_upi").add(r);
        return Json.one("upi", Json.obj("ResponseCode", "1", "ResponseStatus", "Success",
                "payeeaddr", payee.get("vpa"), "payeename", payee.get("name"), "txnid", r.get("txnid")));
    }

    /** The UPI app's answer: only a success credits the wallet; every answer is kept on the top-up. */
    static String upiFund(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("upifund", "0", State.NOT_ACTIVE);
        Map<String, String> r = null;
        for (Map<String, String> u : s.rows("wallet_upi")) {
            if (u.get("txnid").equals(f.get("txnRef")) && u.get("mcode").equals(m.mcode)) r = u;
        }
        if (r == null) return Json.reply("upifund", "0", "Invalid Transaction Reference");
        if (!r.get("status").equals("Initiated")) return Json.reply("upifund", "0", "Transaction Already Processed");
        String status = f.getOrDefault("Status", "");
        r.put("upitxnid", f.getOrDefault("txnId", ""));
        r.put("responsecode", f.getOrDefault("responseCode", ""));
        boolean paid = (status.equalsIgnoreCase("SUCCESS") || status.equalsIgnoreCase("S"))
                && amount(f.get("amount")) == Double.parseDouble(r.get("amount"));
        if (!paid) {
            r.put("status", status.equalsIgnoreCase("SUBMITTED") ? "Pending" : "Failed");
            return Json.reply("upifund", "0", "UPI Payment " + r.get("status") + ", Wallet Not Credited");
        }
        r.put("status", "Success");
        s.post(m, Double.parseDouble(r.get("amount")), "upi", "UPI Add Fund Ref " + f.getOrDefault("txnId", ""));
        return Json.reply("upifund", "1", "Rs. " + r.get("amount") + " Added To Your Wallet");
    }

    /**
     * The gateway pages' status checks, sent with no OPERATIONNAME as "?from=123&message=6 WSTATUS <userid> <id> 0"
     * or "6 RSTATUS <userid> <id> ...": plain-text answers; the gateway stand-in never pays, so only a wallet
     * credit under that reference or a settled recharge order reads as paid.
     */
    static String status(State s, Map<String, String> f) {
        String[] w = f.getOrDefault("message", "").split(" ");
        if (w.length < 4) return Json.reply("", "0", "Unknown operation ");
        State.Member m = s.byMobile(w[2]);
        if (m == null) return "Invalid User";
        if (w[1].equals("WSTATUS")) {
            for (Map<String, String> e : m.ledger) {
                if ("Cr".equals(e.get("type")) && e.get("remark").endsWith("Ref " + w[3])) {
                    return "Rs. " + e.get("amount") + " Added To Your Wallet";
                }
            }
            return "Payment Not Received, Wallet Not Credited";
        }
        if (w[1].equals("RSTATUS")) {
            Map<String, String> o = s.find("recharge_order", "txnid", w[3]);
            if (o == null || !m.mcode.equals(o.get("mcode"))) return "Order Not Found";
            return "Paid".equals(o.get("status")) ? "Recharge Successful" : "Payment Not Received, Recharge Not Done";
        }
        return "Invalid Message";
    }

    static Map<String, String> account(State s, State.Member m) {
        return s.find("wallet_bankaccount", "mcode", m.mcode);
    }

    static String moveCheck(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("movetobank_check", "0", State.NOT_ACTIVE);
        Map<String, String> a = account(s, m);
        if (a == null) return Json.reply("movetobank_check", "0", "Bank Account Not Registered, Please Contact to Admin");
        return Json.one("movetobank_check", Json.obj("ResponseCode", "1", "ResponseStatus", "Success",
                "memberid", m.memberId, "membername", m.name, "mobile", m.mobile, "emailid", m.email,
                "accounttype", a.get("accounttype"), "bankname", a.get("bankname"), "accountno", a.get("accountno"),
                "accountholder", a.get("accountholder"), "ifsccode", a.get("ifsccode"), "walletbal", State.money(m.balance)));
    }

    /** IMPS to the account on file: debits the wallet and lands in the payout history as done. */
    static String moveSubmit(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("movetobank_submit", "0", State.NOT_ACTIVE);
        Map<String, String> a = account(s, m);
        if (a == null) return Json.reply("movetobank_submit", "0", "Bank Account Not Registered, Please Contact to Admin");
        double amount = amount(f.get("amount"));
        if (amount <= 0) return Json.reply("movetobank_submit", "0", "Invalid Amount");
        if (amount > m.balance) return Json.reply("movetobank_submit", "0", SHORT);
        String id = record(s, m, amount, a.get("bankname"), a.get("accountholder"), a.get("accountno"), "Success");
        s.post(m, -amount, "movetobank", "Move To Bank IMPS A/c " + a.get("accountno") + " Ref " + id);
        return Json.reply("movetobank_submit", "1", "Rs. " + State.money(amount) + " Transferred To A/c " + a.get("accountno"));
    }

    static String payoutBanks(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("ipay_getbanks", "0", State.NOT_ACTIVE);
        List<Object> banks = new ArrayList<>();
        for (Map<String, String> r : s.rows("wallet_payoutbank")) {
            banks.add(Json.obj("bank_name", r.get("bank_name"), "branch_ifsc", r.get("branch_ifsc")));
        }
        return Json.reply("ipay_getbanks", "1", Json.write(banks));
    }

    /** Wallet balance and the saved payout account; "ed" = "*" leaves the form editable when none is saved. */
    static String payoutLoad(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("bank_withdraw_load", "0", State.NOT_ACTIVE);
        Map<String, String> a = account(s, m);
        return Json.one("bank_withdraw_load", Json.obj("ResponseCode", "1", "ResponseStatus", "Success",
                "balance", State.money(m.balance),
                "bankname", a == null ? "" : a.get("bankname"), "accountname", a == null ? "" : a.get("accountholder"),
                "accountnumber", a == null ? "" : a.get("accountno"), "ifsc_code", a == null ? "" : a.get("ifsccode"),
                "ed", a == null ? "*" : ""));
    }

    /** NEFT payout request: debits the wallet now, pending until the bank settles; the first account is saved. */
    static String payout(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("bank_withdraw", "0", State.NOT_ACTIVE);
        double amount = amount(f.get("amount"));
        String bank = f.getOrDefault("bankname", "");
        String number = f.getOrDefault("accountnumber", "").trim();
        String holder = f.getOrDefault("accountname", "").trim();
        String ifsc = f.getOrDefault("ifsccode", "").trim();
        if (amount < MIN_PAYOUT) return Json.reply("bank_withdraw", "0", "Minimum Amount must be Rs. 1000");
        if (s.find("wallet_payoutbank", "bank_name", bank) == null) return Json.reply("bank_withdraw", "0", "Invalid Bank");
        if (!number.matches("\\d{9,18}")) return Json.reply("bank_withdraw", "0", "Invalid Account Number");
        if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) return Json.reply("bank_withdraw", "0", "Invalid IFSC Code");
        if (amount > m.balance) return Json.reply("bank_withdraw", "0", SHORT);
        if (account(s, m) == null) {
            Map<String, String> a = new java.util.LinkedHashMap<>();
            a.put("mcode", m.mcode);
            a.put("accounttype", f.getOrDefault("accounttype", ""));
            a.put("bankname", bank);
            a.put("accountno", number);
            a.put("accountholder", holder);
            a.put("ifsccode", ifsc);
            s.rows("wallet_bankaccount").add(a);
        }
        String id = record(s, m, amount, bank, holder, number, "Pending");
        s.post(m, -amount, "payout", "Bank Withdraw NEFT A/c " + number + " Ref " + id);
        return Json.reply("bank_withdraw", "1", "Withdraw Request " + id + " Submitted Successfully");
    }

    static String payoutList(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("bank_withdraw_list", "0", State.NOT_ACTIVE);
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> r : newestFirst(s.rows("wallet_payout"), m)) {
            Map<String, Object> o = Json.obj("ResponseCode", "1", "ResponseStatus", "Success");
            for (String k : List.of("RequestID", "Request_date", "New_Balance", "BankName", "AccountName", "Amount",
                    "AccountNumber", "update_date", "Status")) {
                o.put(k, r.get(k));
            }
            rows.add(o);
        }
        if (rows.isEmpty()) return Json.reply("bank_withdraw_list", "0", NO_RECORD);
        return Json.write(Json.obj("bank_withdraw_list", rows));
    }

    private static String record(State s, State.Member m, double amount, String bank, String holder, String number, String status) {
        Map<String, String> r = new java.util.LinkedHashMap<>();
        String now = State.stamp(System.currentTimeMillis());
        r.put("mcode", m.mcode);
        r.put("RequestID", s.nextId("WD"));
        r.put("Request_date", now);
        r.put("New_Balance", State.money(m.balance - amount));
        r.put("BankName", bank);
        r.put("AccountName", holder);
        r.put("Amount", State.money(amount));
        r.put("AccountNumber", number);
        r.put("update_date", now);
        r.put("Status", status);
        s.rows("wallet_payout").add(r);
        return r.get("RequestID");
    }

    private static List<Map<String, String>> newestFirst(List<Map<String, String>> rows, State.Member m) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows) if (m.mcode.equals(r.get("mcode"))) out.add(0, r);
        return out;
    }

    /** The amount typed, or -1 when it is not a number. */
    static double amount(String text) {
        try {
            return State.round(Double.parseDouble(text == null ? "" : text.trim()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** True for a non-empty Base64 image (the app sends Base64.DEFAULT, with line breaks). */
    static boolean isImage(String base64) {
        try {
            return base64 != null && Base64.getMimeDecoder().decode(base64).length > 0;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
