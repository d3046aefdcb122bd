/*
 * Robolectric tests that drive the flight screens end to end against an in-process Backend. Each
 * test logs in, opens the search form from ShoppingSites, and follows each screen by building the
 * next activity from the intent the previous one started. The private helpers build on one another
 * in order (searchForm, search, results, details, passengers, submit), so the booking tests reuse
 * the search and pricing steps. next() drains started intents to find one given screen. Server
 * state is reset before every test and read back to check fares, ledger entries, bookings and
 * balances, and PayActivity.paidForTests is a static flag that the gateway tests set and tearDown
 * clears.
 */
package com.CyveZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.CyveZa.Flight.AvailableFlight;
import com.CyveZa.Flight.Flight_AddNewAdult;
import com.CyveZa.Flight.Flight_CalculateAmount;
import com.CyveZa.Flight.Flight_DetailsActivity;
import com.CyveZa.Flight.Flight_FareRuleActivity;
import com.CyveZa.Flight.Flight_FilterActivity;
import com.CyveZa.Flight.Flight_FlinalBookResponse;
import com.CyveZa.Flight.Flight_MainActivity;
import com.CyveZa.Flight.Flight_PassangerDetailsActivity;
import com.CyveZa.Flight.Flight_TicketPrint_WebView;
import com.CyveZa.Flight.Flight_returnActivity;
import com.Payment.MPSActivity;
import com.atom.mobilepaymentsdk.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import backend.Backend;
import backend.State;

/** J1-J9: flight search, one-way and round-trip results, taxes, fare rules, wallet and gateway booking, filter, ticket, cancel, report. */
@RunWith(RobolectricTestRunner.class)
public class FlightTest {
    /**
     * Handle to the running backend, whose state the tests query directly for table rows, members
     * and balances.
     */
    private Backend server;

    @Before
    public void setUp() {
        server = Backend.start();
        // Resetting right after start gives every test the same seeded data, whatever earlier
        // tests booked, debited or cancelled.
        server.reset();
    }

    @After
    public void tearDown() {
        // A static field keeps its value between tests in the same JVM, so it is cleared after
        // each one to stop a gateway outcome leaking into the next test.
        PayActivity.paidForTests = false;
    }

    @Test
    public void searchFormListsAirportsAndStartsOneWaySearch() {
        Flight_MainActivity form = searchForm("9876543210", "retail123");
        Spinner from = form.findViewById(R.id.spinner);
        // The spinner holds one entry more than the airport table, and index 1 is the first
        // airport, so the extra entry sits at index 0.
        assertEquals(server.state.rows("flight_airport").size() + 1, from.getAdapter().getCount());
        assertEquals("Delhi(Indira Gandhi Intl),DEL", from.getAdapter().getItem(1).toString());

        Intent results = search(form, "DEL", "BOM");
        assertEquals(AvailableFlight.class.getName(), results.getComponent().getClassName());
        assertEquals("Mumbai(Chhatrapati Shivaji),BOM", results.getStringExtra("stationto"));
        // The journey date defaults to today, sent as MM/dd/yyyy in English, and "O" marks the
        // one-way booking type because no return date was picked.
        assertEquals(new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(new Date()), results.getStringExtra("doj"));
        assertEquals("O", results.getStringExtra("bookingtype"));
    }

    @Test
    public void searchFormWithoutStationsNeitherCrashesNorSearches() {
        StartTest.logIn("9876543210", "retail123");
        ShoppingSites shop = Robolectric.buildActivity(ShoppingSites.class).setup().get();
        shop.findViewById(R.id.layamazon).performClick();
        // Clearing the member's session after login makes the form's account check fail, so the
        // airport spinners never fill.
        server.state.byMobile("9876543210").session = null;
        Flight_MainActivity form = Robolectric.buildActivity(Flight_MainActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        Looping.idleMainUntil(() -> " Your account not active".equals(ShadowToast.getTextOfLatestToast()), 20_000);
        // Swapping two empty stations must not crash, and submitting must stop at the departure
        // check without starting any screen.
        form.findViewById(R.id.swap).performClick();
        form.findViewById(R.id.submit).performClick();
        assertEquals("select departure city", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void passengerCountsStopAtOneAdultAndNoChildOrInfant() {
        Flight_MainActivity form = searchForm("9876543210", "retail123");
        form.findViewById(R.id.adult).performClick();
        Dialog counts = ShadowDialog.getLatestDialog();
        // Pressing each decrement once from the starting counts shows the floor: adults stay at 1,
        // and children and infants stay at 0.
        counts.findViewById(R.id.adult_decre).performClick();
        counts.findViewById(R.id.chlidrn_decre).performClick();
        counts.findViewById(R.id.infant_decre).performClick();
        counts.findViewById(R.id.submit).performClick();
        Intent results = search(form, "DEL", "BOM");
        assertEquals("1", results.getStringExtra("adultcount"));
        assertEquals("0", results.getStringExtra("childcount"));
        assertEquals("0", results.getStringExtra("infantscount"));
    }

    @Test
    public void oneWayResultsShowTheDaysFlightsAndOpenDetails() {
        AvailableFlight results = results("9876543210", "retail123", "DEL", "BOM", 1, 0, 0);
        ListView list = results.findViewById(R.id.flight_list);
        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // The expected count depends on the real current weekday: the seeded schedule yields 3
        // flights on Saturday or Sunday and 4 otherwise, so the test reads the calendar instead of
        // fixing a day.
        assertEquals(weekday == Calendar.SUNDAY || weekday == Calendar.SATURDAY ? 3 : 4, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("IndiGo", text(first, R.id.airline_name));
        assertEquals("06:10", text(first, R.id.departure_time));
        assertEquals("Rs. 4200", text(first, R.id.fare));

        // The search itself writes a flight_track row, and that row's id is what the details
        // screen receives as usertrackid.
        Map<String, String> track = server.state.rows("flight_track").get(0);
        assertEquals("MC7Q2K91", track.get("mcode"));
        shadowOf(list).performItemClick(0);
        Intent details = shadowOf(results).getNextStartedActivity();
        assertEquals(Flight_DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(track.get("id"), details.getStringExtra("usertrackid"));
        assertEquals("F101", details.getStringExtra("FlightId"));
    }

    @Test
    public void roundTripResultsAddBothFaresAndPriceBothLegs() {
        Flight_MainActivity form = searchForm("9876543210", "retail123");
        form.findViewById(R.id.return_date).performClick();
        // Picking a return date turns the search into a round trip; 27 is tried only when tapping
        // a black 28 did not succeed.
        if (!clickDay(form.findViewById(R.id.calander), "28")) clickDay(form.findViewById(R.id.calander), "27");
        Intent intent = search(form, "DEL", "BOM");
        assertEquals(Flight_returnActivity.class.getName(), intent.getComponent().getClassName());
        Flight_returnActivity trip = Robolectric.buildActivity(Flight_returnActivity.class, intent).setup().get();
        ListView out = trip.findViewById(R.id.departue_time), back = trip.findViewById(R.id.return_time);
        // The return list fills asynchronously, so the test waits for its adapter before counting
        // rows.
        Looping.idleMainUntil(() -> back.getAdapter() != null, 20_000);
        assertEquals(2, back.getAdapter().getCount());
        // The track row records both return offers as one comma-joined list.
        assertEquals("F201,F202", server.state.rows("flight_track").get(0).get("roffers"));

        // Booking before an outbound flight is picked is refused with a toast and starts nothing.
        trip.findViewById(R.id.book).performClick();
        assertEquals("please select departure flight", ShadowToast.getTextOfLatestToast());
        shadowOf(out).performItemClick(0);
        shadowOf(back).performItemClick(0);
        // The total shows only the two base fares added, 4200 + 4300 = 8500, before any tax.
        assertTrue(((TextView) trip.findViewById(R.id.total_amt)).getText().toString().endsWith(" 8500"));
        trip.findViewById(R.id.book).performClick();
        Intent details = shadowOf(trip).getNextStartedActivity();
        // The details screen is told it was opened from the round-trip list, so it prices both
        // legs.
        assertEquals("return", details.getStringExtra("activity"));
        Flight_DetailsActivity screen = Robolectric.buildActivity(Flight_DetailsActivity.class, details).setup().get();
        // Each leg is priced like the one-way case: 4200 + 210 + 300 + 50 + 42 = 4802 and 4300 +
        // 215 + 250 + 50 + 43 = 4858, which sum to 9660.0.
        TextView pay = screen.findViewById(R.id.amount_to_pay);
        // DEL-BOM 4200 + 5% GST + DEL fee 300 + 50 + 1%, then BOM-DEL 4300 + 5% + BOM fee 250 + 50 + 1%
        Looping.idleMainUntil(() -> pay.getText().toString().endsWith("9660.0\nFor 1 Travellers"), 20_000);
    }

    @Test
    public void detailsShowTaxedTotalAndFareBreakdown() {
        Flight_DetailsActivity details = details("9876543210", "retail123", "DEL", "BOM", "IndiGo", 1, 0, 0);
        // Tapping the amount opens the breakdown screen, with the fare data carried in its intent.
        details.findViewById(R.id.amount_to_pay).performClick();
        Flight_CalculateAmount fare = Robolectric.buildActivity(Flight_CalculateAmount.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        assertEquals("4200.0", text(fare, R.id.adult_amount));
        // The airport line folds in GST: the 300 DEL fee plus 5% of 4200 (210) gives 510; the 42
        // is 1% of the base fare, and 4200 + 510 + 50 + 42 = 4802.
        assertEquals("510.0", text(fare, R.id.airport_dev_fee));
        assertEquals("50.0", text(fare, R.id.servicetax));
        assertEquals("42.0", text(fare, R.id.transacton_fee));
        assertEquals("4802.0", text(fare, R.id.total_amount_pay));
    }

    @Test
    public void taxIsComputedPerPassengerTypeOnEverySegment() {
        // Two adults, one child and one infant are booked here, on a fare whose route is taxed at
        // both DEL and JAI.
        Flight_DetailsActivity details = details("9988776655", "dist2024", "DEL", "BOM", "SpiceJet", 2, 1, 1);
        details.findViewById(R.id.amount_to_pay).performClick();
        Flight_CalculateAmount fare = Robolectric.buildActivity(Flight_CalculateAmount.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        assertEquals("8400.0", text(fare, R.id.adult_amount));
        assertEquals("3300.0", text(fare, R.id.child_amount));
        assertEquals("1100.0", text(fare, R.id.infant_amount));
        // airport fees of DEL (300) and JAI (150) for adults and children only, 5% GST for all
        assertEquals("1990.0", text(fare, R.id.airport_dev_fee));
        assertEquals("300.0", text(fare, R.id.servicetax));
        // 1990 is 3 × (300 + 150) = 1350 in fees for the adults and child plus 5% of 12800 = 640,
        // and the total is 12800 + 1990 + 300 + 128, where 128 is 1% of the base as in the
        // one-adult case.
        assertEquals("15218.0", text(fare, R.id.total_amount_pay));
    }

    @Test
    public void fareRulesComeFromTheChosenFare() {
        Flight_DetailsActivity details = details("9876543210", "retail123", "DEL", "BOM", "IndiGo", 1, 0, 0);
        details.findViewById(R.id.fare_ruls).performClick();
        Intent[] next = new Intent[1];
        // The fare-rule screen starts only after a reply arrives, so the test polls for the
        // started intent; the one-slot array lets the lambda hand it out.
        Looping.idleMainUntil(() -> (next[0] = shadowOf(details).getNextStartedActivity()) != null, 20_000);
        Flight_FareRuleActivity rules = Robolectric.buildActivity(Flight_FareRuleActivity.class, next[0]).setup().get();
        assertTrue(text(rules, R.id.msg).startsWith("Cancellation charge Rs 3000 per adult or child"));
        assertTrue(text(rules, R.id.msg).contains("Check-in baggage 15 kg"));
    }

    @Test
    public void walletBookingDebitsTheTotalAndBooksThePassenger() {
        Intent done = bookFromWallet("9876543210", "retail123");
        Flight_FlinalBookResponse response = Robolectric.buildActivity(Flight_FlinalBookResponse.class, done).setup().get();
        assertTrue(text(response, R.id.msg).startsWith("Ticket Booked Successfully, Booking Id FB"));

        State.Member m = server.state.byMobile("9876543210");
        // The balance drops by exactly the 2055.00 ticket total, which is also recorded as a debit
        // ledger entry with two decimals.
        assertEquals(485.75, m.balance, 0.001);
        Map<String, String> last = m.ledger.get(m.ledger.size() - 1);
        assertEquals("2055.00", last.get("amount"));
        assertEquals("Dr", last.get("type"));
        Map<String, String> booking = server.state.rows("flight_booking").get(0);
        assertEquals("Booked", booking.get("status"));
        // Passengers are stored as title, name and type with the age in brackets, built from the
        // adult added in passengers().
        assertEquals("Mr Asha Verma (ADULT 34)", booking.get("passengers"));
        // The PNR in the success message matches the one stored on the booking row.
        assertTrue(text(response, R.id.msg).contains("PNR " + booking.get("pnr")));
    }

    @Test
    public void shortWalletIsRefusedAndBooksNothing() {
        Flight_PassangerDetailsActivity pax = passengers("9012345678", "cust4321");
        // This member's 310.50 wallet is below the 2055.00 total, so the wallet mode must fail
        // before any booking row is written, leaving the balance unchanged.
        submit(pax, 1);
        Looping.idleMainUntil(() -> " Insufficient Balance In Your Wallet".equals(ShadowToast.getTextOfLatestToast()), 20_000);
        assertTrue(server.state.rows("flight_booking").isEmpty());
        assertEquals(310.50, server.state.byMobile("9012345678").balance, 0.001);
    }

    @Test
    public void gatewayPaymentBooksTheTicketWithoutTouchingTheWallet() {
        // Payment mode 2 goes through MPSActivity and PayActivity; after a paid result the booking
        // response screen is reached without debiting the wallet.
        Intent done = next(payThroughGateway(true), Flight_FlinalBookResponse.class);
        assertTrue(done.getStringExtra("msg").endsWith("Rs 2055.00 paid online"));
        assertEquals("Booked", server.state.rows("flight_booking").get(0).get("status"));
        assertEquals(310.50, server.state.byMobile("9012345678").balance, 0.001);
    }

    @Test
    public void unpaidGatewayBooksNothing() {
        MPSActivity mps = payThroughGateway(false);
        // The booking row already exists once the gateway order is placed, and an unpaid result
        // must move it to Failed with an empty PNR.
        Map<String, String> booking = server.state.rows("flight_booking").get(0);
        Looping.idleMainUntil(() -> "Failed".equals(booking.get("status")), 20_000);
        assertEquals("", booking.get("pnr"));
        Intent i;
        // This drains every activity the payment screen started and requires each one to be
        // PayActivity, so no booking response screen was opened.
        while ((i = shadowOf(mps).getNextStartedActivity()) != null) {
            assertEquals(PayActivity.class.getName(), i.getComponent().getClassName());
        }
    }

    @Test
    public void filterKeepsTheChosenAirline() {
        AvailableFlight results = results("9876543210", "retail123", "DEL", "BOM", 1, 0, 0);
        results.findViewById(R.id.filter).performClick();
        // The filter is started for a result, and that result is read back below.
        ShadowActivity.IntentForResult request = shadowOf(results).getNextStartedActivityForResult();
        assertEquals(Flight_FilterActivity.class.getName(), request.intent.getComponent().getClassName());
        Flight_FilterActivity filter = Robolectric.buildActivity(Flight_FilterActivity.class, request.intent).setup().get();
        ((Spinner) filter.findViewById(R.id.airline)).setSelection(2);
        // After index 2 of the airline spinner is selected, this idle lets the selection listener
        // run before the checkboxes are ticked.
        Looping.idleMainUntil(() -> true, 0);
        ((CheckBox) filter.findViewById(R.id.airline_filter)).setChecked(true);
        ((CheckBox) filter.findViewById(R.id.price_filter)).setChecked(true);
        filter.findViewById(R.id.apply).performClick();
        // Robolectric does not deliver activity results by itself, so the filter's result code and
        // intent are handed back to the results screen by hand.
        shadowOf(results).receiveResult(request.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        Looping.idleMainUntil(() -> true, 0);
        ListView list = results.findViewById(R.id.flight_list);
        // With the airline and price filters on, only the chosen airline's single flight remains.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("SpiceJet", text(row(list, 0), R.id.airline_name));
    }

    @Test
    public void reportListsBookingsOpensTicketAndCancelsWithRefund() {
        bookFromWallet("9876543210", "retail123");
        ShoppingSites shop = Robolectric.buildActivity(ShoppingSites.class).setup().get();
        // This tile leads to the flight transaction report, which loads its list from the backend.
        shop.findViewById(R.id.laymyntra).performClick();
        Flight_TransactionReport report = Robolectric.buildActivity(Flight_TransactionReport.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        ListView list = report.findViewById(R.id.list_search);
        Looping.idleMainUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 20_000);
        Map<String, String> booking = server.state.rows("flight_booking").get(0);
        assertEquals("JAI - DEL", text(row(list, 0), R.id.fromto));
        // The report prefixes the PNR with a colon and two spaces, the same format the status
        // field is checked against later.
        assertEquals(":  " + booking.get("pnr"), text(row(list, 0), R.id.pnr));

        shadowOf(list).performItemClick(0);
        Flight_TicketPrint_WebView ticket = Robolectric.buildActivity(Flight_TicketPrint_WebView.class,
                shadowOf(report).getNextStartedActivity()).setup().get();
        WebView web = ticket.findViewById(R.id.ticket_webview);
        // The ticket page is addressed by the booking id, not by the PNR.
        assertEquals("http://tickets.example/FlightTicketPrint.aspx?pnrno=" + booking.get("bookid"), shadowOf(web).getLastLoadedUrl());

        // The long-click listener is called directly with a null view, because only the position
        // identifies the booking.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        Looping.idleMainUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 20_000);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // A cancellation charge of 1200.00 comes out of the 2055.00 paid, leaving 855.00 to
        // refund.
        assertEquals("Cancellation Charge Rs 1200.00, Refund Rs 855.00",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Looping.idleMainUntil(() -> text(row(list, 0), R.id.status).equals(":  Cancelled"), 20_000);
        assertEquals("Cancelled", booking.get("status"));
        // The 485.75 left after booking plus the 855.00 refund gives 1340.75.
        assertEquals(1340.75, server.state.byMobile("9876543210").balance, 0.001);
    }

    // ---- the program's path, step by step ----

    /** Logs in and opens Flight_MainActivity from ShoppingSites' flight tile, once the airports are in. */
    private Flight_MainActivity searchForm(String mobile, String password) {
        StartTest.logIn(mobile, password);
        ShoppingSites shop = Robolectric.buildActivity(ShoppingSites.class).setup().get();
        shop.findViewById(R.id.layamazon).performClick();
        Flight_MainActivity form = Robolectric.buildActivity(Flight_MainActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        Spinner from = form.findViewById(R.id.spinner);
        // Waiting for more than the one extra entry means the airports have arrived from the
        // backend.
        Looping.idleMainUntil(() -> from.getAdapter() != null && from.getAdapter().getCount() > 1, 20_000);
        return form;
    }

    /**
     * Returns the screen that submit started (AvailableFlight for one-way, Flight_returnActivity
     * once a return date is set), or null if submit was refused.
     */
    private Intent search(Flight_MainActivity form, String from, String to) {
        pick(form.findViewById(R.id.spinner), from);
        pick(form.findViewById(R.id.cityto), to);
        form.findViewById(R.id.submit).performClick();
        return shadowOf(form).getNextStartedActivity();
    }

    private AvailableFlight results(String mobile, String password, String from, String to, int adults, int children, int infants) {
        Flight_MainActivity form = searchForm(mobile, password);
        form.findViewById(R.id.adult).performClick();
        Dialog counts = ShadowDialog.getLatestDialog();
        // Adults start at one, so one press fewer than the wanted count is needed, while children
        // and infants start at zero.
        for (int i = 1; i < adults; i++) counts.findViewById(R.id.adult_incre).performClick();
        for (int i = 0; i < children; i++) counts.findViewById(R.id.children_incre).performClick();
        for (int i = 0; i < infants; i++) counts.findViewById(R.id.infant_incre).performClick();
        counts.findViewById(R.id.submit).performClick();
        AvailableFlight results = Robolectric.buildActivity(AvailableFlight.class, search(form, from, to)).setup().get();
        ListView list = results.findViewById(R.id.flight_list);
        // The results list fills asynchronously, and its adapter is set only once the flights are
        // in.
        Looping.idleMainUntil(() -> list.getAdapter() != null, 20_000);
        return results;
    }

    private Flight_DetailsActivity details(String mobile, String password, String from, String to, String airline,
                                           int adults, int children, int infants) {
        AvailableFlight results = results(mobile, password, from, to, adults, children, infants);
        ListView list = results.findViewById(R.id.flight_list);
        // Clicks the first row whose airline name matches, reading each row as a freshly built
        // view.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text(row(list, i), R.id.airline_name).equals(airline)) {
                shadowOf(list).performItemClick(i);
                break;
            }
        }
        Flight_DetailsActivity details = Robolectric.buildActivity(Flight_DetailsActivity.class,
                shadowOf(results).getNextStartedActivity()).setup().get();
        TextView pay = details.findViewById(R.id.amount_to_pay);
        // The amount text gains "For N Travellers" only after pricing returns, so once it appears
        // the details screen is ready to use.
        Looping.idleMainUntil(() -> pay.getText().toString().contains("Travellers"), 20_000);
        return details;
    }

    /** Jaipur to Delhi (6E-2173, 2055.00 with taxes) with one adult added. */
    private Flight_PassangerDetailsActivity passengers(String mobile, String password) {
        // Always books a Jaipur to Delhi flight for one adult, so every booking test shares the
        // 2055.00 total.
        Flight_DetailsActivity details = details(mobile, password, "JAI", "DEL", "IndiGo", 1, 0, 0);
        details.findViewById(R.id.comtinue).performClick();
        Flight_PassangerDetailsActivity pax = Robolectric.buildActivity(Flight_PassangerDetailsActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        pax.findViewById(R.id.add_adult).performClick();
        // The add-adult screen is started for a result, and its result is fed back below after the
        // form is filled.
        ShadowActivity.IntentForResult add = shadowOf(pax).getNextStartedActivityForResult();
        Flight_AddNewAdult adult = Robolectric.buildActivity(Flight_AddNewAdult.class, add.intent).setup().get();
        Looping.idleMainUntil(() -> true, 0);
        ((TextView) adult.findViewById(R.id.first_name)).setText("Asha");
        ((TextView) adult.findViewById(R.id.lastname)).setText("Verma");
        ((TextView) adult.findViewById(R.id.age)).setText("34");
        adult.findViewById(R.id.done).performClick();
        // This hands the new adult back to the passenger screen, because Robolectric does not
        // deliver the result on its own.
        shadowOf(pax).receiveResult(add.intent, shadowOf(adult).getResultCode(), shadowOf(adult).getResultIntent());
        ((TextView) pax.findViewById(R.id.email)).setText("asha@example.com");
        ((TextView) pax.findViewById(R.id.mob_nmbr)).setText("9811122233");
        ((TextView) pax.findViewById(R.id.address)).setText("12 MI Road, Jaipur");
        return pax;
    }

    /**
     * The value is an index into the payment-mode spinner: 1 is the wallet path and 2 is the
     * gateway path.
     */
    private void submit(Flight_PassangerDetailsActivity pax, int paymentMode) {
        ((Spinner) pax.findViewById(R.id.paymentMode)).setSelection(paymentMode);
        Looping.idleMainUntil(() -> true, 0);
        pax.findViewById(R.id.submit).performClick();
    }

    private Intent bookFromWallet(String mobile, String password) {
        Flight_PassangerDetailsActivity pax = passengers(mobile, password);
        submit(pax, 1);
        // Waits for the booking response screen, skipping any other screens the submit started
        // first.
        return next(pax, Flight_FlinalBookResponse.class);
    }

    /** The customer pays 2055.00 by card on MPSActivity; the gateway stand-in answers as told. */
    private MPSActivity payThroughGateway(boolean paid) {
        Flight_PassangerDetailsActivity pax = passengers("9012345678", "cust4321");
        submit(pax, 2);
        Intent order = next(pax, MPSActivity.class);
        // The gateway order carries the same 2055.00 total that the wallet path debits.
        assertEquals("2055.00", order.getStringExtra("amount"));
        MPSActivity mps = Robolectric.buildActivity(MPSActivity.class, order).setup().get();
        ((Spinner) mps.findViewById(R.id.sp_paymentType)).setSelection(1);
        ((Spinner) mps.findViewById(R.id.sp_cardType)).setSelection(1);
        mps.findViewById(R.id.btn_payMerchantDC).performClick();
        ShadowActivity.IntentForResult pay = shadowOf(mps).getNextStartedActivityForResult();
        // The flag is set before PayActivity is built, so it is already in place when that
        // activity runs its setup.
        PayActivity.paidForTests = paid;
        Activity gateway = Robolectric.buildActivity(PayActivity.class, pay.intent).setup().get();
        // The gateway's result code and intent are passed back to MPSActivity, which then finishes
        // or fails the booking.
        shadowOf(mps).receiveResult(pay.intent, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
        return mps;
    }

    /** Waits for the activity started of this class, passing over the ones started before. */
    private static Intent next(Activity from, Class<?> started) {
        Intent[] next = new Intent[1];
        Looping.idleMainUntil(() -> {
            Intent i;
            // Each pass drains every intent started so far and keeps the last one of the wanted
            // class, so screens started earlier are passed over.
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent().getClassName().equals(started.getName())) next[0] = i;
            }
            return next[0] != null;
        }, 20_000);
        return next[0];
    }

    private static void pick(Spinner spinner, String code) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Items read like "Delhi(Indira Gandhi Intl),DEL", so a comma-plus-code suffix
            // identifies the airport; if several items match, the last one wins.
            if (spinner.getAdapter().getItem(i).toString().endsWith("," + code)) spinner.setSelection(i);
        }
        // Idling lets the spinner's selection listener run before the caller goes on.
        Looping.idleMainUntil(() -> true, 0);
    }

    /** Taps the day of the calendar's own month whose number is shown. */
    private static boolean clickDay(View view, String day) {
        // Only black text counts, which skips days of neighbouring months drawn in another colour;
        // performClick returns false when the view has no click listener, and that false reaches
        // the caller.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(day)
                && ((TextView) view).getCurrentTextColor() == Color.BLACK) {
            return view.performClick();
        }
        // Searches depth-first and stops at the first child subtree whose click succeeded.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickDay(((ViewGroup) view).getChildAt(i), day)) return true;
            }
        }
        return false;
    }

    private static View row(ListView list, int position) {
        // Asks the adapter for a new row view with no recycled view, so rows can be read even when
        // the ListView has not laid them out.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
