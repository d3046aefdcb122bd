// Stands in for the server's account operations: login, sign-up and registration, session check, balance, profile, help, transfers, notifications, coupons.
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AccountOps {

    static final String BAD_LOGIN = "Invalid User Id or Password";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(Backend b) {
        b.register("login", f -> login(b.state, f));
        b.register("loginverify", f -> loginVerify(b.state, f));
        b.register("optrs", f -> operators(b.state, f));
        b.register("bal", f -> balance(b.state, f));
        b.register("banner", f -> banner(b.state, f));
        b.register("signup", f -> signup(b.state, f));
        b.register("signupverify", f -> signupVerify(b.state, f));
        b.register("reg_step1", f -> regStep1(b.state, f));
        b.register("reg_step2", f -> regStep2(b.state, f));
        b.register("reg_step3", f -> regStep3(b.state, f));
        b.register("state", f -> Json.write(Json.obj("state", b.state.rows("account_state"))));
        b.register("city", f -> cities(b.state, f));
        b.register("regmemtyp", f -> Json.write(Json.obj("regmemtyp", b.state.rows("account_memtype"))));
        b.register("forgotpass", f -> forgotPass(b.state, f));
        b.register("forgotpassotp_verify", f -> forgotVerify(b.state, f));
        b.register("companybank", f -> listed("companybank", b.state.rows("account_companybank")));
        b.register("contact", f -> listed("contact", b.state.rows("account_contact")));
        b.register("cpass", f -> changePassword(b.state, f));
        b.register("editprofile", f -> editProfile(b.state, f));
        b.register("help", f -> help(b.state, f));
        b.register("trf", f -> transfer(b.state, f));
        b.register("appnotification", f -> notifications(b.state, f));
        b.register("pmcode", f -> coupon(b.state, f));
    }

    static String login(State s, Map<String, String> f) {
        State.Member m = s.byMobile(f.getOrDefault("mobile", "").trim());
        if (m == null || !m.password.equals(f.getOrDefault("password", ""))) {
            return Json.reply("login", "0", BAD_LOGIN);
        }
        State.Session ses = new State.Session();
        ses.deviceId = f.getOrDefault("deviceid", "");
        ses.loginIp = f.getOrDefault("loginip", "");
        ses.token = f.getOrDefault("token", "");
        Map<String, Object> row = memberRow(m, "Login Successful", f);
        if (m.otp) {
            ses.otp = String.format("%06d", RANDOM.nextInt(1000000));
            m.pending = ses;
            row.put("ResponseStatus", "OTP Sent To Your Registered Mobile No.");
            row.put("OTP", ses.otp);
        } else {
            s.activate(m, ses);
        }
        return Json.one("login", row);
    }

    static String loginVerify(State s, Map<String, String> f) {
        State.Member m = s.byMobile(f.getOrDefault("mobile", "").trim());
        if (m == null || !m.password.equals(f.getOrDefault("password", ""))) {
            return Json.reply("loginverify", "0", BAD_LOGIN);
        }
        State.Session p = m.pending;
        if (p == null || !p.deviceId.equals(f.getOrDefault("deviceid", "")) || !p.loginIp.equals(f.getOrDefault("loginip", ""))) {
            return Json.reply("loginverify", "0", "OTP Expired Please Login Again");
        }
        if (!f.getOrDefault("token", "").isEmpty()) p.token = f.get("token");
        s.activate(m, p);
        return Json.one("loginverify", memberRow(m, "Login Successful", f));
    }

    static String operators(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) {
            return Json.write(Json.obj("circle", Json.list(Json.obj("ResponseCode", "0", "ResponseStatus", State.NOT_ACTIVE)),
                    "fbank", Json.list(), "tbank", Json.list(), "news", Json.list(), "member", Json.list(), "optrs", Json.list()));
        }
        List<Object> circles = new ArrayList<>();
        for (Map<String, String> c : s.rows("circle")) {
            Map<String, Object> o = Json.obj("ResponseCode", "1", "ResponseStatus", "Success");
            o.putAll(c);
            circles.add(o);
        }
        return Json.write(Json.obj(
                "circle", circles,
                "fbank", s.rows("fbank"),
                "tbank", s.rows("tbank"),
                "news", s.rows("news"),
                "member", Json.list(Json.obj("Memberid", m.memberId, "MemberName", m.name,
                        "LastLogin", m.lastLogin, "LoginIP", m.session.loginIp)),
                "optrs", s.rows("operator")));
    }

    static String balance(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("bal", "0", State.NOT_ACTIVE);
        return Json.one("bal", Json.obj("ResponseCode", "1", "ResponseStatus", "Success", "balance", State.money(m.balance)));
    }

    static String banner(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("banner", "0", State.NOT_ACTIVE);
        List<Object> list = new ArrayList<>();
        for (Map<String, String> r : s.rows("banner")) {
            list.add(Json.obj("SliderImageNew", imageUrl(f, r.getOrDefault("image", ""))));
        }
        return Json.write(Json.obj("banner", list));
    }

    /** URL of an image the backend serves at /img/, on the host the app called. */
    public static String imageUrl(Map<String, String> f, String image) {
        return "http://" + f.getOrDefault(Backend.HOST_FIELD, Backend.HOST + ":" + Backend.PORT) + "/img/" + image;
    }

    static Map<String, Object> memberRow(State.Member m, String status, Map<String, String> f) {
        return Json.obj("ResponseCode", "1", "ResponseStatus", status,
                "Memberid", m.memberId, "MyCode", m.mcode, "Mobile", m.mobile, "Msrno", m.msrno,
                "MemberName", m.name, "Email", m.email, "MemberImage", imageUrl(f, m.image),
                "DMR", m.dmr, "rc", m.rc, "tr", m.tr, "ap", m.ap, "Balance", State.money(m.balance));
    }

    static String otp() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }

    /** A message the server would send by SMS; kept in section account_sms. */
    static void sms(State s, String mobile, String text) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("mobile", mobile);
        r.put("date", State.stamp(System.currentTimeMillis()));
        r.put("text", text);
        s.rows("account_sms").add(r);
    }

    static String newPassword() {
        String chars = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 8; i++) b.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return b.toString();
    }

    /** A new member with a server-made member id (type prefix), member code and password, sent by SMS. */
    static State.Member newMember(State s, String type, String mobile, String name, String email, String refId) {
        State.Member m = new State.Member();
        int serial = 0;
        for (State.Member o : s.members) {
            serial = Math.max(serial, Integer.parseInt(o.msrno.isEmpty() ? "0" : o.msrno));
        }
        m.msrno = String.valueOf(serial + 1);
        m.memberId = type + (300000 + serial + 1);
        m.mcode = "MC" + newPassword().substring(0, 6).toUpperCase();
        m.mobile = mobile;
        m.password = newPassword();
        m.name = name;
        m.email = email;
        m.image = "member-" + m.memberId.toLowerCase() + ".png";
        m.refId = refId;
        m.rc = "1";
        m.tr = "1";
        m.ap = "CT".equals(type) ? "0" : "1";
        m.dmr = "CT".equals(type) ? "0" : "1";
        s.members.add(m);
        sms(s, mobile, "Welcome " + name + ", your member id is " + m.memberId + " and password " + m.password);
        return m;
    }

    static boolean tenDigits(String mobile) {
        return mobile.matches("[0-9]{10}");
    }

    static String signup(State s, Map<String, String> f) {
        String mobile = f.getOrDefault("mobile", "").trim();
        if (!tenDigits(mobile)) return Json.reply("signup", "0", "Enter Valid Mobile No.");
        if (s.byMobile(mobile) != null) return Json.reply("signup", "0", "User already Register");
        s.rows("account_signup").removeIf(r -> mobile.equals(r.get("mobile")));
        Map<String, String> r = new LinkedHashMap<>();
        r.put("mobile", mobile);
        r.put("email", f.getOrDefault("email", "").trim());
        r.put("refid", f.getOrDefault("refid", "").trim());
        r.put("deviceid", f.getOrDefault("deviceid", ""));
        r.put("otp", otp());
        s.rows("account_signup").add(r);
        return Json.one("signup", Json.obj("ResponseCode", "1", "ResponseStatus", "OTP Sent To " + mobile, "OTP", r.get("otp")));
    }

    static String signupVerify(State s, Map<String, String> f) {
        String mobile = f.getOrDefault("mobile", "").trim();
        Map<String, String> r = s.find("account_signup", "mobile", mobile);
        if (r == null || !r.get("deviceid").equals(f.getOrDefault("deviceid", ""))) {
            return Json.reply("signupverify", "0", "Sign Up Request Not Found Please Sign Up Again");
        }
        if (s.byMobile(mobile) != null) return Json.reply("signupverify", "0", "User already Register");
        s.rows("account_signup").remove(r);
        State.Member m = newMember(s, "CT", mobile, "", r.get("email"), r.get("refid"));
        return Json.reply("signupverify", "1", "Registration Successful, Member Id " + m.memberId + ". Password Sent To Your Mobile No.");
    }

    static String regStep1(State s, Map<String, String> f) {
        String mobile = f.getOrDefault("mobile", "").trim();
        if (!tenDigits(mobile)) return Json.reply("reg_step1", "0", "Enter Valid Mobile No.");
        if (s.byMobile(mobile) != null) return Json.reply("reg_step1", "0", "Mobile No. Already Registered");
        Map<String, String> r = new LinkedHashMap<>();
        r.put("req_no", s.nextId("RQ"));
        r.put("mobile", mobile);
        r.put("otp", otp());
        r.put("verified", "0");
        s.rows("account_regrequest").add(r);
        sms(s, mobile, "Your registration OTP is " + r.get("otp"));
        return Json.one("reg_step1", Json.obj("ResponseCode", "1", "ResponseStatus", "OTP Sent To " + mobile, "req_no", r.get("req_no")));
    }

    static String regStep2(State s, Map<String, String> f) {
        Map<String, String> r = s.find("account_regrequest", "req_no", f.getOrDefault("req_no", ""));
        if (r == null || !r.get("mobile").equals(f.getOrDefault("reg_mobile", "").trim())) {
            return Json.reply("reg_step2", "0", "Invalid Request");
        }
        if (!r.get("otp").equals(f.getOrDefault("otp", "").trim())) return Json.reply("reg_step2", "0", "Invalid OTP");
        r.put("verified", "1");
        return Json.reply("reg_step2", "1", "OTP Verified Successfully");
    }

    static String cities(State s, Map<String, String> f) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> c : s.rows("account_city")) {
            if (c.get("stateID").equals(f.getOrDefault("stateid", ""))) {
                list.add(Json.obj("cityname", c.get("cityname"), "cityid", c.get("cityid")));
            }
        }
        return Json.write(Json.obj("city", list));
    }

    static String regStep3(State s, Map<String, String> f) {
        Map<String, String> r = s.find("account_regrequest", "req_no", f.getOrDefault("req_no", ""));
        if (r == null || !"1".equals(r.get("verified"))) return Json.reply("reg_step3", "0", "Mobile No. Not Verified");
        if (!r.get("mobile").equals(f.getOrDefault("reg_mobile", "").trim())) {
            return Json.reply("reg_step3", "0", "Contact No. Must Be The Verified Mobile No.");
        }
        Map<String, String> type = s.find("account_memtype", "membertypeID", f.getOrDefault("membertypeid", ""));
        if (type == null) return Json.reply("reg_step3", "0", "Please Select Member Type");
        if (s.byMobile(r.get("mobile")) != null) return Json.reply("reg_step3", "0", "Mobile No. Already Registered");
        s.rows("account_regrequest").remove(r);
        State.Member m = newMember(s, type.get("membertypeID"), r.get("mobile"),
                (f.getOrDefault("first_name", "").trim() + " " + f.getOrDefault("last_name", "").trim()).trim(),
                f.getOrDefault("email", "").trim(), "");
        Map<String, String> p = new LinkedHashMap<>();
        p.put("memberid", m.memberId);
        for (String k : new String[]{"address", "zip", "stateid", "cityid", "cityname"}) p.put(k, f.getOrDefault(k, "").trim());
        s.rows("account_address").add(p);
        return Json.reply("reg_step3", "1", "Registration Successful, Member Id " + m.memberId + ". Login Details Sent To Your Mobile No.");
    }

    static String forgotPass(State s, Map<String, String> f) {
        State.Member m = s.byMobile(f.getOrDefault("mobile", "").trim());
        if (m == null) return Json.reply("forgotpass", "0", "Mobile No. Not Registered");
        Map<String, String> r = new LinkedHashMap<>();
        r.put("reqcode", s.nextId("FP"));
        r.put("mobile", m.mobile);
        r.put("otp", otp());
        s.rows("account_forgot").add(r);
        sms(s, m.mobile, "Your password reset OTP is " + r.get("otp"));
        return Json.one("forgotpass", Json.obj("ResponseCode", "1", "ResponseStatus", "OTP Sent To Your Registered Mobile No.", "reqcode", r.get("reqcode")));
    }

    static String forgotVerify(State s, Map<String, String> f) {
        Map<String, String> r = s.find("account_forgot", "reqcode", f.getOrDefault("reqcode", ""));
        if (r == null) return Json.reply("forgotpassotp_verify", "0", "Invalid Request");
        if (!r.get("otp").equals(f.getOrDefault("otp", "").trim())) return Json.reply("forgotpassotp_verify", "0", "Invalid OTP");
        s.rows("account_forgot").remove(r);
        State.Member m = s.byMobile(r.get("mobile"));
        m.password = newPassword();
        sms(s, m.mobile, "Your new password is " + m.password);
        return Json.reply("forgotpassotp_verify", "1", "New Password Sent To Your Registered Mobile No.");
    }

    /** Every row of a seed section, each with the success code the screens check on element 0. */
    static String listed(String name, List<Map<String, String>> rows) {
        if (rows.isEmpty()) return Json.reply(name, "0", "No Record Found");
        List<Object> list = new ArrayList<>();
        for (Map<String, String> r : rows) {
            Map<String, Object> o = Json.obj("ResponseCode", "1", "ResponseStatus", "Success");
            o.putAll(r);
            list.add(o);
        }
        return Json.write(Json.obj(name, list));
    }

    static String changePassword(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("cpass", "0", State.NOT_ACTIVE);
        if (!m.password.equals(f.getOrDefault("oldpass", ""))) return Json.reply("cpass", "0", "Old Password Not Match");
        if (f.getOrDefault("newpass", "").isEmpty()) return Json.reply("cpass", "0", "Enter New Password");
        m.password = f.get("newpass");
        return Json.reply("cpass", "1", "Password Changed Successfully");
    }

    static String editProfile(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("editprofile", "0", State.NOT_ACTIVE);
        String name = f.getOrDefault("name", "").trim();
        String email = f.getOrDefault("email", "").trim();
        if (name.isEmpty() || !email.contains("@")) return Json.reply("editprofile", "0", "Enter Valid Name And Email");
        m.name = name;
        m.email = email;
        return Json.reply("editprofile", "1", "Profile Updated Successfully");
    }

    static String help(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("help", "0", State.NOT_ACTIVE);
        if (f.getOrDefault("detail", "").trim().isEmpty()) return Json.reply("help", "0", "Please Enter Your Query");
        Map<String, String> t = new LinkedHashMap<>();
        t.put("ticket", s.nextId("HT"));
        t.put("mcode", m.mcode);
        t.put("date", State.stamp(System.currentTimeMillis()));
        t.put("category", f.getOrDefault("category", ""));
        t.put("subcategory", f.getOrDefault("subcategory", ""));
        t.put("detail", f.get("detail").trim());
        t.put("status", "Open");
        s.rows("account_ticket").add(t);
        return Json.reply("help", "1", "Query Submitted Successfully, Ticket No. " + t.get("ticket"));
    }

    /** Wallet to wallet by mobile (DecoderActivity without a PIN, WalletTabFundTransfer with the security PIN). */
    static String transfer(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("trf", "0", State.NOT_ACTIVE);
        if (f.containsKey("pin")) {
            Map<String, String> pin = s.find("account_pin", "mcode", m.mcode);
            if (pin == null || !pin.get("pin").equals(f.get("pin"))) return Json.reply("trf", "0", "Invalid Security Pin");
        }
        State.Member to = s.byMobile(f.getOrDefault("tonumber", "").trim());
        if (to == null) return Json.reply("trf", "0", "Mobile No. Not Registered");
        if (to == m) return Json.reply("trf", "0", "You Can Not Transfer To Your Own Wallet");
        double amount;
        try {
            amount = State.round(Double.parseDouble(f.getOrDefault("amount", "").trim()));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) return Json.reply("trf", "0", "Enter Valid Amount");
        if (amount > m.balance) return Json.reply("trf", "0", "Insufficient Balance");
        s.post(m, -amount, "trf", "Transfer to " + to.name + " (" + to.mobile + ")");
        s.post(to, amount, "trf", "Received from " + m.name + " (" + m.mobile + ")");
        Map<String, String> n = new LinkedHashMap<>();
        n.put("mcode", to.mcode);
        n.put("Msg", "Rs. " + State.money(amount) + " received in your wallet from " + m.name + " (" + m.mobile + ").");
        n.put("Cdate", State.stamp(System.currentTimeMillis()));
        s.rows("account_notification").add(n);
        return Json.reply("trf", "1", "Rs. " + State.money(amount) + " Transferred Successfully To " + to.name);
    }

    static String notifications(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("appnotification", "0", State.NOT_ACTIVE);
        List<Object> list = new ArrayList<>();
        List<Map<String, String>> rows = s.rows("account_notification");
        for (int i = rows.size() - 1; i >= 0; i--) {
            Map<String, String> n = rows.get(i);
            if (!"*".equals(n.get("mcode")) && !m.mcode.equals(n.get("mcode"))) continue;
            list.add(Json.obj("ResponseCode", "1", "ResponseStatus", "Success", "Msg", n.get("Msg"), "Cdate", n.get("Cdate")));
        }
        if (list.isEmpty()) return Json.reply("appnotification", "0", "No Notification Found");
        return Json.write(Json.obj("appnotification", list));
    }

    static String coupon(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return pmcode("0", State.NOT_ACTIVE);
        Map<String, String> c = s.find("account_coupon", "code", f.getOrDefault("pmcode", "").trim().toUpperCase());
        if (c == null) return pmcode("0", "Invalid Coupon Code");
        if (!c.get("redeemedby").isEmpty()) return pmcode("0", "Coupon Code Already Redeemed");
        double amount = Double.parseDouble(c.get("amount"));
        c.put("redeemedby", m.mcode);
        s.post(m, amount, "coupon", "Coupon " + c.get("code") + " redeemed");
        return pmcode("1", "Coupon Redeemed Successfully, Rs. " + State.money(amount) + " Added To Your Wallet");
    }

    static String pmcode(String idno, String msg) {
        return Json.one("pmcode", Json.obj("idno", idno, "msg", msg));
    }
}
