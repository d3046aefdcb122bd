// Stands in for the server's operations for flight search, fares and bookings.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Airports, legs, fares and taxes come from the seed's flight_ sections. A search opens a track
 * (flight_track row, its UserTrackId) holding the route, dates, class, passenger counts and the
 * offers found; taxes, fare rules and bookings are priced from that track. Bookings are
 * flight_booking rows.
 */
public class FlightOps {

    static final String[] PAX = {"ADULT", "CHILD", "INFANT"};

    public static void register(Backend b) {
        b.register("flightairportlist", f -> airports(b.state, f));
        b.register("flightavilablelist", f -> search(b.state, f));
        b.register("flightgettax", f -> tax(b.state, f));
        b.register("flightfarerule1", f -> fareRule(b.state, f));
        b.register("flightfinalbook", f -> book(b.state, f, "flightfinalbook"));
        b.register("flightfinalbookrequest", f -> book(b.state, f, "flightfinalbookrequest"));
        b.register("flightfinalbookverify", f -> verify(b.state, f));
        b.register("flighttranreport", f -> report(b.state, f));
        b.register("flightcancelpenalty", f -> penalty(b.state, f));
        b.register("flightcancel", f -> cancel(b.state, f));
    }

    static String airports(State s, Map<String, String> f) {
        if (s.session(f) == null) return Json.reply("flightairportlist", "0", State.NOT_ACTIVE);
        List<Object> list = new ArrayList<>();
        for (Map<String, String> a : s.rows("flight_airport")) list.add(Json.obj("id", a.get("id"), "city", station(a)));
        return Json.reply("flightairportlist", "1", Json.write(list));
    }

    static String station(Map<String, String> airport) {
        return airport.get("city") + "(" + airport.get("airport") + ")," + airport.get("code");
    }

    // ---- search ----

    static String search(State s, Map<String, String> f) throws Exception {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("flightavilablelist", "0", State.NOT_ACTIVE);
        Map<String, Object> in = map(get(parse(f.get("body")), "AvailabilityInput"));
        if (in == null) return Json.reply("flightavilablelist", "0", "Invalid search request");
        List<Object> journeys = list(in.get("JourneyDetails"));
        String cls = str(in.get("ClassType"));
        Map<String, String> track = new LinkedHashMap<>();
        track.put("id", s.nextId("UT"));
        track.put("mcode", m.mcode);
        track.put("class", cls);
        track.put("booking", str(in.get("BookingType")));
        for (int p = 0; p < PAX.length; p++) {
            int n = count(in.get(new String[]{"AdultCount", "ChildCount", "InfantCount"}[p]));
            if (n < 0 || (p == 0 && n < 1)) return Json.reply("flightavilablelist", "0", "Invalid passenger count");
            track.put(PAX[p], String.valueOf(n));
        }
        List<List<Object>> found = new ArrayList<>();
        for (int j = 0; j < journeys.size() && j < 2; j++) {
            Map<String, Object> leg = map(journeys.get(j));
            String from = str(leg.get("Origin")), to = str(leg.get("Destination")), date = str(leg.get("TravelDate"));
            Date day = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).parse(date);
            List<Object> options = new ArrayList<>();
            StringBuilder ids = new StringBuilder();
            for (Map<String, String> fare : s.rows("flight_fare")) {
                List<Map<String, String>> legs = legs(s, fare);
                if (!fare.get("class").equalsIgnoreCase(cls) || legs.isEmpty()) continue;
                if (!legs.get(0).get("origin").equals(from) || !legs.get(legs.size() - 1).get("destination").equals(to)) continue;
                if (!flies(legs, day)) continue;
                options.add(Json.obj("ListAvailSegments", Json.list(segment(s, f, fare, legs, date))));
                ids.append(ids.length() == 0 ? "" : ",").append(fare.get("id"));
            }
            track.put(j == 0 ? "origin" : "rorigin", from);
            track.put(j == 0 ? "destination" : "rdestination", to);
            track.put(j == 0 ? "doj" : "rdoj", date);
            track.put(j == 0 ? "offers" : "roffers", ids.toString());
            found.add(options);
        }
        if (found.isEmpty() || found.get(0).isEmpty() || found.size() > 1 && found.get(1).isEmpty()) {
            return Json.reply("flightavilablelist", "0", "No Flight Available For This Route And Date");
        }
        s.rows("flight_track").add(track);
        Map<String, Object> flights = Json.obj("ListOngoingFlights", found.get(0),
                "ListRetrunFlights", found.size() > 1 ? found.get(1) : Json.list());
        Map<String, Object> out = Json.obj("UserTrackId", track.get("id"),
                "AvailabilityOutput", Json.write(Json.obj("AvailableFlights", Json.write(flights))));
        return Json.reply("flightavilablelist", "1", Json.write(out));
    }

    static boolean flies(List<Map<String, String>> legs, Date day) {
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        String dow = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        for (Map<String, String> leg : legs) if (!leg.get("days").contains(dow)) return false;
        return true;
    }

    static Map<String, Object> segment(State s, Map<String, String> f, Map<String, String> fare, List<Map<String, String>> legs, String date) {
        Map<String, String> first = legs.get(0), last = legs.get(legs.size() - 1);
        Map<String, String> airline = s.find("flight_airline", "code", first.get("airline"));
        StringBuilder numbers = new StringBuilder(), via = new StringBuilder();
        List<Object> connecting = new ArrayList<>();
        for (int i = 0; i < legs.size(); i++) {
            numbers.append(i == 0 ? "" : "/").append(legs.get(i).get("flightno"));
            if (i > 0) via.append(via.length() == 0 ? "" : ",").append(legs.get(i).get("origin"));
            if (legs.size() > 1) {
                connecting.add(Json.obj("FlightId", fare.get("id") + "." + (i + 1), "AirlineCode", legs.get(i).get("airline"),
                        "ClassCode", fare.get("classcode"), "BasicAmount", whole(base(fare, "ADULT", i))));
            }
        }
        List<Object> paxFares = new ArrayList<>();
        for (String p : PAX) paxFares.add(Json.obj("PaxType", p, "BasicAmount", whole(base(fare, p, -1))));
        int minutes = minutes(last.get("arr")) - minutes(first.get("dep"));
        return Json.obj("FlightId", fare.get("id"), "AirlineCode", first.get("airline"), "FlightNumber", numbers.toString(),
                "AirCraftType", first.get("aircraft"), "Origin", first.get("origin"), "OriginAirportTerminal", first.get("tdep"),
                "Destination", last.get("destination"), "DestinationAirportTerminal", last.get("tarr"),
                "DepartureDateTime", date + " " + first.get("dep"), "ArrivalDateTime", date + " " + last.get("arr"),
                "Duration", String.format(Locale.ROOT, "%02dh %02dm", minutes / 60, minutes % 60),
                "NumberofStops", String.valueOf(legs.size() - 1), "Via", via.toString(), "CurrencyCode", "INR",
                "Currency_Conversion_Rate", "1", "ListAvailPaxFareDetails", paxFares, "listConnectingFlight", connecting,
                "Amount", whole(base(fare, "ADULT", -1)), "ClassType", fare.get("class"), "ClassCode", fare.get("classcode"),
                "FareType", "1".equals(fare.get("refundable")) ? "Refundable" : "Non-Refundable",
                "depTime", first.get("dep"), "ArivalTime", last.get("arr"),
                "Img", AccountOps.imageUrl(f, "airline-" + first.get("airline") + ".png"),
                "name", airline != null ? airline.get("name") : first.get("airline"));
    }

    // ---- taxes and fare rules ----

    static String tax(State s, Map<String, String> f) throws Exception {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("flightgettax", "0", State.NOT_ACTIVE);
        Map<String, Object> body = map(parse(f.get("body")));
        Map<String, String> track = track(s, m, str(get(body, "UserTrackId")));
        if (track == null) return Json.reply("flightgettax", "0", "Invalid UserTrackId");
        List<Object> out = new ArrayList<>();
        for (Object o : list(get(get(body, "TaxInput"), "TaxReqFlightSegments"))) {
            String id = str(map(o).get("FlightId"));
            Map<String, String> fare = fare(s, track, id);
            if (fare == null) return Json.reply("flightgettax", "0", "Flight " + id + " is not in this search");
            int leg = id.contains(".") ? Integer.parseInt(id.substring(id.indexOf('.') + 1)) - 1 : -1;
            Map<String, Object> seg = Json.obj("FlightId", id);
            for (String p : PAX) {
                Map<String, Double> b = breakup(s, fare, p, leg);
                Map<String, Object> details = new LinkedHashMap<>();
                for (Map.Entry<String, Double> e : b.entrySet()) details.put(e.getKey(), State.money(e.getValue()));
                seg.put(p.charAt(0) + p.substring(1).toLowerCase(Locale.ROOT) + "Tax", Json.obj("FareBreakUpDetails", details));
            }
            out.add(seg);
        }
        if (out.isEmpty()) return Json.reply("flightgettax", "0", "No flight segment given");
        return Json.reply("flightgettax", "1", Json.write(Json.obj("UserTrackId", track.get("id"),
                "TaxOutput", Json.write(Json.obj("TaxResFlightSegments", out)))));
    }

    /** Fare breakup of one passenger of this type on one leg of the fare (leg -1: all legs). */
    static Map<String, Double> breakup(State s, Map<String, String> fare, String pax, int leg) {
        Map<String, String> rule = s.find("flight_tax", "paxtype", pax);
        List<Map<String, String>> legs = legs(s, fare);
        double base = base(fare, pax, leg), udf = 0;
        for (int i = 0; i < legs.size(); i++) {
            if (leg >= 0 && i != leg) continue;
            Map<String, String> airport = s.find("flight_airport", "code", legs.get(i).get("origin"));
            if ("1".equals(rule.get("udf")) && airport != null) udf += num(airport.get("udf"));
        }
        int parts = leg >= 0 ? 1 : legs.size();
        double gst = State.round(base * num(rule.get("gstpct")) / 100);
        double service = num(rule.get("servicecharge")) * parts;
        double txn = State.round(base * num(rule.get("txnfeepct")) / 100);
        Map<String, Double> b = new LinkedHashMap<>();
        b.put("BasicAmount", base);
        b.put("TotalTaxAmount", State.round(gst + udf));
        b.put("ServiceCharge", service);
        b.put("TransactionFee", txn);
        b.put("Commission", State.round(base * num(rule.get("commissionpct")) / 100));
        b.put("GrossAmount", State.round(base + gst + udf + service + txn));
        return b;
    }

    static String fareRule(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("flightfarerule1", "0", State.NOT_ACTIVE);
        Map<String, String> track = track(s, m, f.get("Usertrakid"));
        if (track == null) return Json.reply("flightfarerule1", "0", "Invalid UserTrackId");
        Map<String, String> fare = fare(s, track, f.getOrDefault("flightid", ""));
        if (fare == null) return Json.reply("flightfarerule1", "0", "Fare rule not found");
        String text = "1".equals(fare.get("refundable"))
                ? "Cancellation charge Rs " + fare.get("cancelfee") + " per adult or child, infants free of charge"
                : "Non-refundable fare, only taxes and fees are refunded on cancellation";
        text += ". Date change fee Rs " + fare.get("changefee") + " per passenger plus fare difference"
                + ". Check-in baggage " + fare.get("baggage") + " kg per adult or child"
                + ". Fare class " + fare.get("classcode") + " (" + fare.get("class") + ")";
        return Json.reply("flightfarerule1", "1", text);
    }

    // ---- booking ----

    static String book(State s, Map<String, String> f, String op) throws Exception {
        State.Member m = s.session(f);
        if (m == null) return Json.reply(op, "0", State.NOT_ACTIVE);
        Map<String, Object> body = map(parse(f.get("body")));
        Map<String, Object> in = map(get(body, "BookInput"));
        Map<String, String> track = track(s, m, str(get(body, "UserTrackId")));
        if (in == null || track == null) return Json.reply(op, "0", "Invalid booking request");
        List<Object> details = list(in.get("FlightBookingDetails"));
        boolean round = "R".equals(str(in.get("BookingType")));
        if (details.size() != (round ? 2 : 1) || round && track.get("roffers") == null) {
            return Json.reply(op, "0", "Invalid booking request");
        }
        List<Map<String, String>> fares = new ArrayList<>();
        List<Object> passengers = list(map(details.get(0)).get("PassengerDetails"));
        for (int d = 0; d < details.size(); d++) {
            List<Object> pax = list(map(details.get(d)).get("PassengerDetails"));
            Map<String, String> fare = null;
            for (Object p : pax) {
                for (Object seg : list(map(p).get("BookingSegments"))) {
                    Map<String, String> x = fare(s, track, d, str(map(seg).get("FlightId")));
                    if (x == null || fare != null && x != fare) return Json.reply(op, "0", "Flight not in this search");
                    fare = x;
                }
            }
            if (fare == null) return Json.reply(op, "0", "No passenger added");
            fares.add(fare);
        }
        int[] counted = new int[PAX.length];
        StringBuilder names = new StringBuilder();
        for (Object o : passengers) {
            Map<String, Object> p = map(o);
            int t = java.util.Arrays.asList(PAX).indexOf(str(p.get("PassengerType")));
            if (t < 0) return Json.reply(op, "0", "Invalid passenger type");
            counted[t]++;
            names.append(names.length() == 0 ? "" : ", ").append(str(p.get("Title"))).append(' ')
                    .append(str(p.get("FirstName"))).append(' ').append(str(p.get("LastName")))
                    .append(" (").append(PAX[t]).append(' ').append(str(p.get("Age"))).append(')');
        }
        for (int t = 0; t < PAX.length; t++) {
            if (counted[t] != Integer.parseInt(track.get(PAX[t]))) return Json.reply(op, "0", "Passengers do not match the search");
        }
        double total = 0;
        StringBuilder ids = new StringBuilder();
        for (Map<String, String> fare : fares) {
            total += fareTotal(s, track, fare);
            ids.append(ids.length() == 0 ? "" : ",").append(fare.get("id"));
        }
        total = State.round(total);
        Map<String, Object> customer = map(in.get("CustomerDetails"));
        Map<String, String> booking = new LinkedHashMap<>();
        booking.put("bookid", s.nextId("FB"));
        booking.put("mcode", m.mcode);
        booking.put("date", State.stamp(System.currentTimeMillis()));
        booking.put("track", track.get("id"));
        booking.put("fares", ids.toString());
        booking.put("airlinecode", legs(s, fares.get(0)).get(0).get("airline"));
        booking.put("fromto", track.get("origin") + " - " + track.get("destination") + (round ? " - " + track.get("origin") : ""));
        booking.put("doj", track.get("doj") + (round ? " / " + track.get("rdoj") : ""));
        booking.put("passengers", names.toString());
        booking.put("contact", customer == null ? "" : str(customer.get("ContactNumber")) + " " + str(customer.get("EmailId")));
        booking.put("amount", State.money(total));
        booking.put("pnr", "");
        if (op.equals("flightfinalbookrequest")) {
            booking.put("status", "Pending");
            booking.put("transid", s.nextId("FT"));
            s.rows("flight_booking").add(booking);
            Map<String, Object> row = Json.obj("ResponseCode", "1", "ResponseStatus", "Proceed To Payment",
                    "id", booking.get("bookid"), "transid", booking.get("transid"), "amount", booking.get("amount"));
            return Json.one(op, row);
        }
        if (m.balance < total) return Json.reply(op, "0", "Insufficient Balance In Your Wallet");
        s.post(m, -total, "flight", "Flight booking " + booking.get("bookid") + " " + booking.get("fromto"));
        issue(booking);
        s.rows("flight_booking").add(booking);
        return Json.reply(op, "1", booked(booking) + " Rs " + booking.get("amount") + " debited from your wallet");
    }

    static String verify(State s, Map<String, String> f) {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("flightfinalbookverify", "0", State.NOT_ACTIVE);
        Map<String, String> booking = booking(s, m, f.get("id"));
        if (booking == null || !f.getOrDefault("mer_txn", "").equals(booking.get("transid"))) {
            return Json.reply("flightfinalbookverify", "0", "Booking not found");
        }
        if (!"Pending".equals(booking.get("status"))) return Json.reply("flightfinalbookverify", "0", "Payment already processed");
        boolean paid = "Ok".equals(f.get("f_code")) && Math.abs(num(f.get("amt")) - num(booking.get("amount"))) < 0.005;
        if (!paid) {
            booking.put("status", "Failed");
            return Json.reply("flightfinalbookverify", "0", "Payment Failed, Ticket Not Booked");
        }
        booking.put("banktxn", f.getOrDefault("bank_txn", ""));
        issue(booking);
        return Json.reply("flightfinalbookverify", "1", booked(booking) + " Rs " + booking.get("amount") + " paid online");
    }

    static void issue(Map<String, String> booking) {
        String id = booking.get("bookid");
        StringBuilder pnr = new StringBuilder();
        long h = Math.abs((long) id.hashCode() * 31 + id.length());
        for (int i = 0; i < 6; i++, h /= 36) pnr.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt((int) (h % 32)));
        booking.put("pnr", pnr.toString());
        booking.put("status", "Booked");
    }

    static String booked(Map<String, String> booking) {
        return "Ticket Booked Successfully, Booking Id " + booking.get("bookid") + ", PNR " + booking.get("pnr") + ",";
    }

    /** What the passengers of the track pay for this fare: gross per passenger type times its count. */
    static double fareTotal(State s, Map<String, String> track, Map<String, String> fare) {
        double total = 0;
        for (String p : PAX) total += breakup(s, fare, p, -1).get("GrossAmount") * Integer.parseInt(track.get(p));
        return total;
    }

    // ---- report and cancellation ----

    static String report(State s, Map<String, String> f) throws Exception {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("flighttranreport", "0", State.NOT_ACTIVE);
        SimpleDateFormat in = new SimpleDateFormat("M/d/yyyy", Locale.ENGLISH), stamp = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String from = f.getOrDefault("dtfrom", ""), to = f.getOrDefault("dtto", "");
        Date start = from.isEmpty() ? null : in.parse(from), end = to.isEmpty() ? null : new Date(in.parse(to).getTime() + 86_400_000L);
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> b : s.rows("flight_booking")) {
            if (!b.get("mcode").equals(m.mcode)) continue;
            Date at = stamp.parse(b.get("date"));
            if (start != null && at.before(start) || end != null && !at.before(end)) continue;
            rows.add(Json.obj("srno", String.valueOf(rows.size() + 1), "trxDate", b.get("date"), "fromto", b.get("fromto"),
                    "doj", b.get("doj"), "pnr", b.get("pnr"), "amount", b.get("amount"), "status", b.get("status"),
                    "bookid", b.get("bookid"), "airlinecode", b.get("airlinecode")));
        }
        if (rows.isEmpty()) return Json.reply("flighttranreport", "0", "No Record Found");
        return Json.write(Json.obj("flighttranreport", rows));
    }

    static String penalty(State s, Map<String, String> f) throws Exception {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("flightcancelpenalty", "0", State.NOT_ACTIVE);
        Map<String, String> booking = cancellable(s, m, map(get(parse(f.get("body")), "CancellationPenaltyInput")));
        if (booking == null) return Json.reply("flightcancelpenalty", "0", "Booking can not be cancelled");
        double charge = charge(s, booking);
        return Json.reply("flightcancelpenalty", "1", "Cancellation Charge Rs " + State.money(charge)
                + ", Refund Rs " + State.money(num(booking.get("amount")) - charge));
    }

    static String cancel(State s, Map<String, String> f) throws Exception {
        State.Member m = s.session(f);
        if (m == null) return Json.reply("flightcancel", "0", State.NOT_ACTIVE);
        Map<String, String> booking = cancellable(s, m, map(get(parse(f.get("body")), "CancellationInput")));
        if (booking == null) return Json.reply("flightcancel", "0", "Booking can not be cancelled");
        double refund = State.round(num(booking.get("amount")) - charge(s, booking));
        booking.put("status", "Cancelled");
        s.post(m, refund, "flight", "Flight cancel refund " + booking.get("bookid"));
        return Json.reply("flightcancel", "1", "Ticket Cancelled, Rs " + State.money(refund) + " refunded to your wallet");
    }

    static Map<String, String> cancellable(State s, State.Member m, Map<String, Object> in) {
        if (in == null) return null;
        Map<String, String> booking = booking(s, m, str(in.get("GoalltripPNR")));
        if (booking == null || !"Booked".equals(booking.get("status")) || !booking.get("pnr").equals(str(in.get("AirlinePNR")))) return null;
        return booking;
    }

    /** Refundable fares keep cancelfee per adult and child (at most their base fare); others keep the whole base fare. */
    static double charge(State s, Map<String, String> booking) {
        Map<String, String> track = s.find("flight_track", "id", booking.get("track"));
        double charge = 0;
        for (String id : booking.get("fares").split(",")) {
            Map<String, String> fare = s.find("flight_fare", "id", id);
            for (String p : PAX) {
                double base = base(fare, p, -1) * Integer.parseInt(track.get(p));
                double fee = "1".equals(fare.get("refundable")) && !p.equals("INFANT")
                        ? num(fare.get("cancelfee")) * Integer.parseInt(track.get(p)) : "1".equals(fare.get("refundable")) ? 0 : base;
                charge += Math.min(fee, base);
            }
        }
        return State.round(charge);
    }

    // ---- lookups ----

    static Map<String, String> track(State s, State.Member m, String id) {
        Map<String, String> t = s.find("flight_track", "id", id);
        return t != null && t.get("mcode").equals(m.mcode) ? t : null;
    }

    static Map<String, String> booking(State s, State.Member m, String id) {
        Map<String, String> b = s.find("flight_booking", "bookid", id);
        return b != null && b.get("mcode").equals(m.mcode) ? b : null;
    }

    /** The fare of a segment id ("F104" or its leg "F104.2") among the offers the track found. */
    static Map<String, String> fare(State s, Map<String, String> track, String id) {
        Map<String, String> fare = fare(s, track, 0, id);
        return fare != null ? fare : fare(s, track, 1, id);
    }

    static Map<String, String> fare(State s, Map<String, String> track, int journey, String id) {
        String offers = track.get(journey == 0 ? "offers" : "roffers");
        String fareId = id.contains(".") ? id.substring(0, id.indexOf('.')) : id;
        if (offers == null || !("," + offers + ",").contains("," + fareId + ",")) return null;
        return s.find("flight_fare", "id", fareId);
    }

    static List<Map<String, String>> legs(State s, Map<String, String> fare) {
        List<Map<String, String>> legs = new ArrayList<>();
        for (String no : fare.get("legs").split("\\+")) {
            Map<String, String> leg = s.find("flight_leg", "flightno", no.trim());
            if (leg != null) legs.add(leg);
        }
        return legs;
    }

    /** Base fare of one passenger of this type on one leg (leg -1: all legs). */
    static double base(Map<String, String> fare, String pax, int leg) {
        String[] parts = fare.get(pax.toLowerCase(Locale.ROOT)).split("\\+");
        double sum = 0;
        for (int i = 0; i < parts.length; i++) if (leg < 0 || i == leg) sum += num(parts[i]);
        return sum;
    }

    static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    static String whole(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : State.money(v);
    }

    static int count(Object o) {
        try {
            return (int) Double.parseDouble(str(o));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static Object parse(String json) {
        if (json == null || json.trim().isEmpty()) return null;
        return new AepsApi.Parser(json).value();
    }

    static Object get(Object o, String key) {
        return o instanceof Map ? ((Map<?, ?>) o).get(key) : null;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : null;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    static String str(Object o) {
        if (o == null) return "";
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return String.valueOf(o);
    }
}
