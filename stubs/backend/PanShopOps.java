// Stands in for the server's operations for PAN coupons and the shopping catalogue.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PanShopOps {

    public static void register(Backend b) {
        b.register("psacheck", f -> psaCheck(b.state, f));
        b.register("psaregistration", f -> psaRegistration(b.state, f));
        b.register("psagetcoupon", f -> getCoupon(b.state, f));
        b.register("psagetcouponhistory", f -> couponHistory(b.state, f));
        b.register("flipcartcatByParent", f -> categories(b.state, f));
        b.register("flipcartproductbycatid", f -> products(b.state, f));
        b.register("flipcartrequestsave", f -> requestSave(b.state, f));
    }

    static double couponPrice(State s) {
        List<Map<String, String>> r = s.rows("pan_setting");
        return r.isEmpty() ? 0 : Double.parseDouble(r.get(0).getOrDefault("couponprice", "0"));
    }

    static String psaCheck(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("psacheck", "0", State.NOT_ACTIVE);
        Map<String, String> a = s.find("pan_agent", "memberid", m.memberId);
        if (a == null) {
            Map<String, String> addr = s.find("pan_address", "memberid", m.memberId);
            if (addr == null) addr = new LinkedHashMap<>();
            return Json.one("psacheck", Json.obj("ResponseCode", "2", "ResponseStatus", "PSA Not Registered, Please Register",
                    "Mobile", m.mobile, "Email", m.email, "StateName", addr.getOrDefault("state", ""),
                    "CityName", addr.getOrDefault("city", ""), "ZIP", addr.getOrDefault("pin", ""), "MemberName", m.name));
        }
        String status = a.get("status");
        if ("Pending".equals(status)) return Json.reply("psacheck", "0", "PSA Registration Pending For Approval");
        if (!"Active".equals(status)) return Json.reply("psacheck", "0", "PSA Registration " + status + ", Please Contact to Admin");
        return Json.one("psacheck", Json.obj("ResponseCode", "1", "ResponseStatus", "PSA Active",
                "PSAName", a.get("psaname"), "PersonName", a.get("personname"), "mobile1", a.get("mobile"),
                "email", a.get("email"), "pan", a.get("pan"), "aadhar", a.get("aadhar"),
                "msg", "Rs " + State.money(couponPrice(s)) + " is debited from your wallet for each coupon."));
    }

    static String psaRegistration(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("psaregistration", "0", State.NOT_ACTIVE);
        String[] keys = {"psaname", "mobile", "email", "state", "city", "pin", "pan", "aadhar"};
        for (String k : keys) {
            if (f.getOrDefault(k, "").trim().isEmpty()) return Json.reply("psaregistration", "0", "Please Fill All Details");
        }
        if (s.find("pan_agent", "memberid", m.memberId) != null) return Json.reply("psaregistration", "0", "PSA Already Registered");
        if (s.find("pan_agent", "pan", f.get("pan").trim()) != null) return Json.reply("psaregistration", "0", "PAN Number Already Registered");
        Map<String, String> a = new LinkedHashMap<>();
        a.put("memberid", m.memberId);
        a.put("status", "Pending");
        a.put("psaname", f.get("psaname").trim());
        a.put("personname", m.name);
        for (String k : keys) if (!k.equals("psaname")) a.put(k, f.get(k).trim());
        s.rows("pan_agent").add(a);
        return Json.reply("psaregistration", "1", "PSA Registration Submitted Successfully");
    }

    static String getCoupon(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("psagetcoupon", "0", State.NOT_ACTIVE);
        Map<String, String> a = s.find("pan_agent", "memberid", m.memberId);
        if (a == null || !"Active".equals(a.get("status"))) return Json.reply("psagetcoupon", "0", "PSA Not Active");
        double price = couponPrice(s);
        if (m.balance < price) return Json.reply("psagetcoupon", "0", "Insufficient Balance");
        String coupon = s.nextId("CPN");
        Map<String, String> e = s.post(m, -price, "psacoupon", "PSA Coupon " + coupon);
        Map<String, String> c = new LinkedHashMap<>();
        c.put("memberid", m.memberId);
        c.put("coupon", coupon);
        c.put("date", e.get("date"));
        c.put("txnid", e.get("id"));
        c.put("status", "Success");
        s.rows("pan_coupon").add(c);
        return Json.reply("psagetcoupon", "1", "Coupon Purchased Successfully");
    }

    static String couponHistory(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("psagetcouponhistory", "0", State.NOT_ACTIVE);
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> c : s.rows("pan_coupon")) {
            if (!m.memberId.equals(c.get("memberid"))) continue;
            rows.add(0, Json.obj("Coupon", c.get("coupon"), "Purchase_Date", c.get("date"),
                    "TransactionID", c.get("txnid"), "Status", c.get("status")));
        }
        if (rows.isEmpty()) return Json.reply("psagetcouponhistory", "0", "No Record Found");
        return Json.write(Json.obj("psagetcouponhistory", rows));
    }

    static String categories(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("flipcartcatByParent", "0", State.NOT_ACTIVE);
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> c : s.rows("shop_category")) {
            if (!c.get("CatparentID").equals(f.get("parentid"))) continue;
            Map<String, Object> o = Json.obj("ResponseCode", "1", "ResponseStatus", "Success");
            o.putAll(c);
            rows.add(o);
        }
        if (rows.isEmpty()) return Json.reply("flipcartcatByParent", "0", "No Category Found");
        return Json.write(Json.obj("flipcartcatByParent", rows));
    }

    static String products(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("flipcartproductbycatid", "0", State.NOT_ACTIVE);
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> p : s.rows("shop_product")) {
            if (!p.get("catid").equals(f.get("catid"))) continue;
            rows.add(Json.obj("Kid", p.get("Kid"), "productId", p.get("productId"), "title", p.get("title"),
                    "imageUrl", AccountOps.imageUrl(f, p.get("image")), "mrp", p.get("mrp"), "Sprice", p.get("Sprice"),
                    "Saleprise", p.get("Saleprise"), "productUrl", p.get("productUrl")));
        }
        if (rows.isEmpty()) return Json.reply("flipcartproductbycatid", "0", "No Product Found");
        return Json.reply("flipcartproductbycatid", "1", Json.write(rows));
    }

    static String requestSave(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("flipcartrequestsave", "0", State.NOT_ACTIVE);
        Map<String, String> p = s.find("shop_product", "productId", f.get("productid"));
        if (p == null) return Json.reply("flipcartrequestsave", "0", "Product Not Available");
        Map<String, String> r = new LinkedHashMap<>();
        r.put("id", s.nextId("FR"));
        r.put("memberid", m.memberId);
        r.put("productid", p.get("productId"));
        r.put("price", f.getOrDefault("price", ""));
        r.put("date", State.stamp(System.currentTimeMillis()));
        s.rows("shop_request").add(r);
        return Json.reply("flipcartrequestsave", "1", "Request Saved Successfully");
    }
}
