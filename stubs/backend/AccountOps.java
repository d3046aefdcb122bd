// Stands in for the server's start-path operations: login, loginverify, optrs, bal, banner.
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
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
}
