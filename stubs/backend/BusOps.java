// Stands in for the server's operations for bus search, seats and bookings.
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Seed: [bus_station] name; [bus_service] id, from, to, operator, operatorid, type, dep, arr,
 * layout, inventory, ac, runs ("daily" or days like Fri,Sat); [bus_deck] one deck of a layout
 * (zindex, prefix, rows, cols, Len, width, fare, ladies); [bus_boarding] a service's boarding
 * points. At run time: bus_hold (blocked seats), bus_payment (gateway orders), bus_booking.
 */
public class BusOps {

    static final long HOLD_MILLIS = 15 * 60 * 1000L;

    public static void register(Backend b) {
        b.register("buslist", f -> busList(b.state, f));
        b.register("busseatlayout1", f -> seatLayout(b.state, f));
        b.register("busblockticket", f -> blockTicket(b.state, f));
        b.register("busbookticket", f -> bookTicket(b.state, f));
        b.register("busbookticketreq", f -> bookTicketRequest(b.state, f));
        b.register("busbookticketverify", f -> bookTicketVerify(b.state, f));
        b.register("bustranreport", f -> report(b.state, f));
        b.register("buscancelticket", f -> cancelTicket(b.state, f));
    }

    static String busList(State s, Map<String, String> f) {
        if (s.session(f) == null) return Json.reply("buslist", "0", State.NOT_ACTIVE);
        Map<String, String> from = station(s, f.get("bussrc")), to = station(s, f.get("busdst"));
        if (from == null || to == null) return Json.reply("buslist", "0", "Station Not Found");
        Date doj = date(f.get("busdoj"));
        if (doj == null) return Json.reply("buslist", "0", "Invalid Journey Date");
        List<Object> buses = new ArrayList<>();
        for (Map<String, String> bus : s.rows("bus_service")) {
            if (!bus.get("from").equals(from.get("name")) || !bus.get("to").equals(to.get("name")) || !runs(bus, doj)) continue;
            String schedule = bus.get("id") + "-" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(doj);
            int free = 0, low = Integer.MAX_VALUE, high = 0;
            for (Map<String, String> seat : seats(s, bus)) {
                if (taken(s, schedule, seat.get("ID"), null) == null) free++;
                low = Math.min(low, Integer.parseInt(seat.get("fare")));
                high = Math.max(high, Integer.parseInt(seat.get("fare")));
            }
            buses.add(Json.obj("serviceId", bus.get("id"), "fare", String.valueOf(low), "busType", bus.get("type"),
                    "departureTime", bus.get("dep"), "operatorName", bus.get("operator"),
                    "inventoryType", bus.get("inventory"), "routeScheduleId", schedule,
                    "availableSeats", String.valueOf(free), "arrivalTime", bus.get("arr"),
                    "idProofRequired", "false", "partialCancellationAllowed", "true",
                    "operatorId", bus.get("operatorid"), "commPCT", bus.getOrDefault("comm", "0"),
                    "mTicketAllowed", "true", "L_H", String.valueOf(low), "Lf", String.valueOf(low),
                    "Hf", String.valueOf(high), "BordingPoints", boarding(s, bus)));
        }
        return Json.reply("buslist", "1", Json.write(buses));
    }

    static String seatLayout(State s, Map<String, String> f) {
        if (s.session(f) == null) return Json.reply("busseatlayout1", "0", State.NOT_ACTIVE);
        Map<String, String> bus = schedule(s, f.get("busschduleid"));
        if (bus == null) return Json.reply("busseatlayout1", "0", "Invalid Schedule");
        String bp = Json.write(boarding(s, bus));
        List<Object> seats = new ArrayList<>();
        for (Map<String, String> seat : seats(s, bus)) {
            int fare = Integer.parseInt(seat.get("fare"));
            seats.add(Json.obj("zindex", seat.get("zindex"), "row", seat.get("row"), "Len", seat.get("Len"),
                    "width", seat.get("width"), "ladiesSeat", seat.get("ladiesSeat"),
                    "Isavilable", taken(s, f.get("busschduleid"), seat.get("ID"), null) == null ? "True" : "False",
                    "ID", seat.get("ID"), "fare", String.valueOf(fare), "TfareWithTax", String.valueOf(withTax(fare)),
                    "Issleeper", "1".equals(seat.get("Len")) && "1".equals(seat.get("width")) ? "False" : "True",
                    "bp", bp, "Ac", bus.get("ac")));
        }
        return Json.reply("busseatlayout1", "1", Json.write(seats));
    }

    @SuppressWarnings("unchecked")
    static String blockTicket(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("busblockticket", "0", State.NOT_ACTIVE);
        Map<String, Object> req;
        try {
            req = (Map<String, Object>) Objects.requireNonNull(new AepsApi.Parser(f.getOrDefault("blockreq", "")).value());
        } catch (RuntimeException e) {
            return Json.reply("busblockticket", "0", "Invalid Block Request");
        }
        String scheduleId = String.valueOf(req.get("routeScheduleId"));
        Map<String, String> bus = schedule(s, scheduleId);
        List<Object> pax = req.get("blockSeatPaxDetails") instanceof List ? (List<Object>) req.get("blockSeatPaxDetails") : new ArrayList<>();
        if (bus == null || pax.isEmpty()) return Json.reply("busblockticket", "0", "Invalid Block Request");
        List<Object> points = boarding(s, bus);
        Object bp = req.get("boardingPoint") instanceof Map ? ((Map<String, Object>) req.get("boardingPoint")).get("id") : null;
        boolean pointOk = points.isEmpty();
        for (Object p : points) pointOk |= ((Map<String, Object>) p).get("id").equals(bp);
        if (!pointOk) return Json.reply("busblockticket", "0", "Invalid Boarding Point");
        List<String> ids = new ArrayList<>(), names = new ArrayList<>();
        int total = 0;
        for (Object o : pax) {
            Map<String, Object> p = (Map<String, Object>) o;
            String id = String.valueOf(p.get("seatNbr"));
            Map<String, String> seat = null;
            for (Map<String, String> x : seats(s, bus)) if (x.get("ID").equals(id)) seat = x;
            if (seat == null || ids.contains(id) || taken(s, scheduleId, id, m.mcode) != null) {
                return Json.reply("busblockticket", "0", "Seat " + id + " Not Available");
            }
            ids.add(id);
            names.add(String.valueOf(p.get("name")));
            total += Integer.parseInt(seat.get("fare"));
        }
        s.rows("bus_hold").removeIf(h -> h.get("mcode").equals(m.mcode) && h.get("schedule").equals(scheduleId));
        Map<String, String> hold = new LinkedHashMap<>();
        hold.put("key", s.nextId("BLK"));
        hold.put("mcode", m.mcode);
        hold.put("schedule", scheduleId);
        hold.put("seats", String.join(",", ids));
        hold.put("names", String.join(",", names));
        hold.put("amount", String.valueOf(total));
        hold.put("point", bp == null ? "" : String.valueOf(bp));
        hold.put("until", String.valueOf(System.currentTimeMillis() + HOLD_MILLIS));
        s.rows("bus_hold").add(hold);
        return Json.reply("busblockticket", "1", Json.write(Json.obj("blockTicketKey", hold.get("key"))));
    }

    static String bookTicket(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("busbookticket", "0", State.NOT_ACTIVE);
        Map<String, String> hold = hold(s, m, f.get("blockkey"));
        if (hold == null) return Json.reply("busbookticket", "0", "Invalid Block Key");
        double amount = Double.parseDouble(hold.get("amount"));
        if (m.balance < amount) return Json.reply("busbookticket", "0", "Insufficient Balance");
        Map<String, String> booking = book(s, m, hold);
        s.post(m, -amount, "Bus Booking", "Bus Ticket " + booking.get("fromto") + " PNR " + booking.get("pnr"));
        return Json.one("busbookticket", ticket(booking));
    }

    static String bookTicketRequest(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("busbookticketreq", "0", State.NOT_ACTIVE);
        Map<String, String> hold = hold(s, m, f.get("blockkey"));
        if (hold == null) return Json.reply("busbookticketreq", "0", "Invalid Block Key");
        Map<String, String> pay = new LinkedHashMap<>();
        pay.put("id", s.nextId("BPG"));
        pay.put("transid", s.nextId("BTR"));
        pay.put("mcode", m.mcode);
        pay.put("key", hold.get("key"));
        pay.put("amount", hold.get("amount"));
        pay.put("status", "Pending");
        s.rows("bus_payment").add(pay);
        return Json.one("busbookticketreq", Json.obj("ResponseCode", "1", "ResponseStatus", "Request Accepted",
                "id", pay.get("id"), "transid", pay.get("transid"), "amount", pay.get("amount")));
    }

    static String bookTicketVerify(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("busbookticketverify", "0", State.NOT_ACTIVE);
        Map<String, String> pay = s.find("bus_payment", "id", f.get("id"));
        if (pay == null || !pay.get("mcode").equals(m.mcode) || !"Pending".equals(pay.get("status"))) {
            return Json.reply("busbookticketverify", "0", "Invalid Request");
        }
        Map<String, String> hold = hold(s, m, pay.get("key"));
        boolean paid = "Ok".equals(f.get("f_code")) && pay.get("transid").equals(f.get("mer_txn"))
                && Math.abs(number(f.get("amt")) - Double.parseDouble(pay.get("amount"))) < 0.005;
        if (!paid || hold == null) {
            pay.put("status", "Failed");
            s.rows("bus_hold").remove(hold);
            return Json.reply("busbookticketverify", "0", paid ? "Seat Block Expired" : "Payment Failed");
        }
        pay.put("status", "Paid");
        pay.put("bank_txn", f.getOrDefault("bank_txn", ""));
        return Json.one("busbookticketverify", ticket(book(s, m, hold)));
    }

    static String report(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("bustranreport", "0", State.NOT_ACTIVE);
        Date from = day(f.get("dtfrom"), 0), to = day(f.get("dtto"), 1);
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> b : s.rows("bus_booking")) {
            long at = Long.parseLong(b.get("at"));
            if (!b.get("mcode").equals(m.mcode) || from != null && at < from.getTime() || to != null && at >= to.getTime()) continue;
            rows.add(Json.obj("srno", String.valueOf(rows.size() + 1), "trxDate", State.stamp(at), "fromto", b.get("fromto"),
                    "doj", b.get("doj"), "pnr", b.get("pnr"), "amount", b.get("amount"), "status", b.get("status"),
                    "bookid", b.get("bookid"), "etstnumber", b.get("etstnumber"), "seats", b.get("seats")));
        }
        if (rows.isEmpty()) return Json.reply("bustranreport", "0", "No Record Found");
        return Json.write(Json.obj("bustranreport", rows));
    }

    @SuppressWarnings("unchecked")
    static String cancelTicket(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("buscancelticket", "0", State.NOT_ACTIVE);
        Map<String, Object> req;
        try {
            req = (Map<String, Object>) Objects.requireNonNull(new AepsApi.Parser(f.getOrDefault("cancelreq", "")).value());
        } catch (RuntimeException e) {
            return Json.reply("buscancelticket", "0", "Invalid Cancel Request");
        }
        Map<String, String> b = s.find("bus_booking", "etstnumber", String.valueOf(req.get("etsTicketNo")));
        if (b == null || !b.get("mcode").equals(m.mcode) || !"Booked".equals(b.get("status"))) {
            return Json.reply("buscancelticket", "0", "Ticket Not Found");
        }
        List<String> booked = new ArrayList<>(List.of(b.get("seats").split(",")));
        List<String> cancel = new ArrayList<>();
        for (Object o : req.get("seatNbrsToCancel") instanceof List ? (List<Object>) req.get("seatNbrsToCancel") : List.of()) {
            for (String id : String.valueOf(o).split(",")) if (!id.trim().isEmpty()) cancel.add(id.trim());
        }
        if (cancel.isEmpty() || !booked.containsAll(cancel)) return Json.reply("buscancelticket", "0", "Invalid Seat Number");
        Map<String, String> bus = schedule(s, b.get("schedule"));
        int refund = 0;
        for (Map<String, String> seat : seats(s, bus)) if (cancel.contains(seat.get("ID"))) refund += Integer.parseInt(seat.get("fare"));
        booked.removeAll(cancel);
        b.put("seats", String.join(",", booked));
        b.put("amount", String.valueOf(Integer.parseInt(b.get("amount")) - refund));
        if (booked.isEmpty()) b.put("status", "Cancelled");
        s.post(m, refund, "Bus Cancel", "Bus Ticket Cancelled " + b.get("etstnumber") + " Seats " + String.join(",", cancel));
        return Json.one("buscancelticket", Json.obj("ResponseCode", "1", "ResponseStatus", "Ticket Cancelled, Rs " + refund + " Refunded",
                "refundAmount", String.valueOf(refund)));
    }

    /** Books a hold's seats and drops the hold. */
    static Map<String, String> book(State s, State.Member m, Map<String, String> hold) {
        Map<String, String> bus = schedule(s, hold.get("schedule"));
        Map<String, String> b = new LinkedHashMap<>();
        b.put("mcode", m.mcode);
        b.put("bookid", s.nextId("BK"));
        b.put("etstnumber", s.nextId("ETS"));
        b.put("pnr", s.nextId(bus.get("operatorid")));
        b.put("schedule", hold.get("schedule"));
        b.put("fromto", bus.get("from") + " to " + bus.get("to"));
        b.put("doj", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(date(hold.get("schedule").substring(hold.get("schedule").indexOf('-') + 1), "yyyyMMdd")));
        b.put("seats", hold.get("seats"));
        b.put("names", hold.get("names"));
        b.put("point", hold.get("point"));
        b.put("amount", hold.get("amount"));
        b.put("status", "Booked");
        b.put("at", String.valueOf(System.currentTimeMillis()));
        s.rows("bus_booking").add(b);
        s.rows("bus_hold").remove(hold);
        return b;
    }

    static Map<String, Object> ticket(Map<String, String> b) {
        return Json.obj("ResponseCode", "1", "ResponseStatus", "Ticket Booked Successfully",
                "etstnumber", b.get("etstnumber"), "opPNR", b.get("pnr"), "totalFare", b.get("amount"));
    }

    /** The member's live hold with this key, or null. */
    static Map<String, String> hold(State s, State.Member m, String key) {
        Map<String, String> h = s.find("bus_hold", "key", key);
        if (h == null || !h.get("mcode").equals(m.mcode) || Long.parseLong(h.get("until")) < System.currentTimeMillis()) return null;
        return h;
    }

    /** "Booked" or "Held" when the seat is not free for this member (holds of mcode itself don't count). */
    static String taken(State s, String schedule, String id, String mcode) {
        for (Map<String, String> b : s.rows("bus_booking")) {
            if (b.get("schedule").equals(schedule) && List.of(b.get("seats").split(",")).contains(id)) return "Booked";
        }
        for (Map<String, String> h : s.rows("bus_hold")) {
            if (h.get("schedule").equals(schedule) && !h.get("mcode").equals(mcode)
                    && Long.parseLong(h.get("until")) >= System.currentTimeMillis()
                    && List.of(h.get("seats").split(",")).contains(id)) return "Held";
        }
        return null;
    }

    static Map<String, String> station(State s, String name) {
        for (Map<String, String> r : s.rows("bus_station")) if (r.get("name").equalsIgnoreCase(name == null ? "" : name.trim())) return r;
        return null;
    }

    /** The service of a routeScheduleId (service id, '-', yyyyMMdd) if it runs that day. */
    static Map<String, String> schedule(State s, String id) {
        if (id == null || id.indexOf('-') < 0) return null;
        Map<String, String> bus = s.find("bus_service", "id", id.substring(0, id.indexOf('-')));
        Date d = date(id.substring(id.indexOf('-') + 1), "yyyyMMdd");
        return bus != null && d != null && runs(bus, d) ? bus : null;
    }

    static boolean runs(Map<String, String> bus, Date d) {
        String runs = bus.getOrDefault("runs", "daily");
        return runs.equals("daily") || List.of(runs.split(",")).contains(new SimpleDateFormat("EEE", Locale.ENGLISH).format(d));
    }

    /** The seats of a bus's layout, by deck, row and column. */
    static List<Map<String, String>> seats(State s, Map<String, String> bus) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> deck : s.rows("bus_deck")) {
            if (!deck.get("layout").equals(bus.get("layout"))) continue;
            int rows = Integer.parseInt(deck.get("rows")), cols = Integer.parseInt(deck.get("cols"));
            List<String> ladies = List.of(deck.getOrDefault("ladies", "").split(","));
            for (int r = 1; r <= rows; r++) {
                for (int c = 1; c <= cols; c++) {
                    Map<String, String> seat = new LinkedHashMap<>(deck);
                    String id = deck.getOrDefault("prefix", "") + ((r - 1) * cols + c);
                    seat.put("ID", id);
                    seat.put("row", String.valueOf(r));
                    seat.put("ladiesSeat", ladies.contains(id) ? "True" : "False");
                    out.add(seat);
                }
            }
        }
        return out;
    }

    static List<Object> boarding(State s, Map<String, String> bus) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> p : s.rows("bus_boarding")) {
            if (p.get("service").equals(bus.get("id"))) out.add(Json.obj("location", p.get("location"), "id", p.get("id"), "time", p.get("time")));
        }
        return out;
    }

    static int withTax(int fare) {
        return fare + Math.round(fare * 0.05f);
    }

    static Date date(String text) {
        return date(text, "yyyy-MM-dd");
    }

    static Date date(String text, String pattern) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
            f.setLenient(false);
            return f.parse(text == null ? "" : text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** Start of the day of an M/d/yyyy date plus days, or null when empty or unreadable. */
    static Date day(String text, int days) {
        Date d = date(text, "M/d/yyyy");
        if (d == null) return null;
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
