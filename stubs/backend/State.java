// In-memory state of the backend replacement, loaded from seed.txt.
package backend;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * seed.txt: "[section]" starts a section; each following non-blank line not starting with '#'
 * is one row of "key=value" fields separated by " | ". Any section is kept as rows(name);
 * the [member] section also becomes Member objects.
 */
public class State {

    public static class Member {
        public String mobile, password, memberId, mcode, msrno, name, email, image, refId;
        public String rc, tr, ap, dmr;
        public boolean otp;
        public double balance;
        public final List<Map<String, String>> ledger = new ArrayList<>();
        public Session session, pending;
        public String lastLogin = "";

        public String type() {
            return memberId.length() >= 2 ? memberId.substring(0, 2) : memberId;
        }
    }

    public static class Session {
        public String deviceId, loginIp, token, otp;
        public long since = System.currentTimeMillis();
    }

    public static final String NOT_ACTIVE = "Your account not active";

    public final Map<String, List<Map<String, String>>> sections = new LinkedHashMap<>();
    public final List<Member> members = new ArrayList<>();
    private int serial;

    public static State load(Path seed) throws java.io.IOException {
        State s = new State();
        String section = "";
        for (String raw : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("[") && line.endsWith("]")) {
                section = line.substring(1, line.length() - 1).trim();
                s.sections.computeIfAbsent(section, k -> new ArrayList<>());
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>();
            for (String f : line.split("\\s\\|\\s|^\\|\\s|\\s\\|$")) {
                int i = f.indexOf('=');
                if (i > 0) row.put(f.substring(0, i).trim(), f.substring(i + 1).trim());
            }
            s.sections.computeIfAbsent(section, k -> new ArrayList<>()).add(row);
        }
        for (Map<String, String> r : s.rows("member")) s.members.add(member(r));
        for (Map<String, String> r : s.rows("ledger")) {
            Member m = s.byMcode(r.get("mcode"));
            if (m != null) m.ledger.add(r);
        }
        return s;
    }

    private static Member member(Map<String, String> r) {
        Member m = new Member();
        m.mobile = r.getOrDefault("mobile", "");
        m.password = r.getOrDefault("password", "");
        m.memberId = r.getOrDefault("memberid", "");
        m.mcode = r.getOrDefault("mcode", "");
        m.msrno = r.getOrDefault("msrno", "");
        m.name = r.getOrDefault("name", "");
        m.email = r.getOrDefault("email", "");
        m.image = r.getOrDefault("image", "");
        m.refId = r.getOrDefault("refid", "");
        m.rc = r.getOrDefault("rc", "1");
        m.tr = r.getOrDefault("tr", "1");
        m.ap = r.getOrDefault("ap", "1");
        m.dmr = r.getOrDefault("dmr", "1");
        m.otp = "1".equals(r.get("otp"));
        m.balance = Double.parseDouble(r.getOrDefault("balance", "0"));
        return m;
    }

    /** Rows of a seed section (empty if absent); other helpers may add rows at run time. */
    public List<Map<String, String>> rows(String section) {
        return sections.computeIfAbsent(section, k -> new ArrayList<>());
    }

    /** First row of a section whose field equals value, or null. */
    public Map<String, String> find(String section, String field, String value) {
        for (Map<String, String> r : rows(section)) if (value != null && value.equals(r.get(field))) return r;
        return null;
    }

    public Member byMobile(String mobile) {
        for (Member m : members) if (m.mobile.equals(mobile)) return m;
        return null;
    }

    public Member byMcode(String mcode) {
        for (Member m : members) if (m.mcode.equals(mcode)) return m;
        return null;
    }

    /** The member whose live session is this mcode + device id + login IP, or null ("Your account not active"). */
    public Member session(Map<String, String> form) {
        Member m = byMcode(form.getOrDefault("mcode", ""));
        if (m == null || m.session == null) return null;
        if (!m.session.deviceId.equals(form.getOrDefault("deviceid", ""))) return null;
        if (!m.session.loginIp.equals(form.getOrDefault("loginip", ""))) return null;
        return m;
    }

    /** Moves the balance and writes a ledger line; amount < 0 debits. */
    public Map<String, String> post(Member m, double amount, String kind, String remark) {
        m.balance = round(m.balance + amount);
        Map<String, String> e = new LinkedHashMap<>();
        e.put("mcode", m.mcode);
        e.put("id", nextId("TX"));
        e.put("date", stamp(System.currentTimeMillis()));
        e.put("kind", kind);
        e.put("amount", money(Math.abs(amount)));
        e.put("type", amount < 0 ? "Dr" : "Cr");
        e.put("balance", money(m.balance));
        e.put("remark", remark);
        m.ledger.add(e);
        return e;
    }

    public synchronized String nextId(String prefix) {
        return prefix + (System.currentTimeMillis() % 100000000L) + String.format("%03d", ++serial % 1000);
    }

    public static double round(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    public static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    /** Makes this session the member's only live one; an earlier device's calls then fail. */
    public void activate(Member m, Session s) {
        m.lastLogin = m.session != null ? stamp(m.session.since) : "";
        m.session = s;
        m.pending = null;
    }

    public static String stamp(long millis) {
        return new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new java.util.Date(millis));
    }

}
