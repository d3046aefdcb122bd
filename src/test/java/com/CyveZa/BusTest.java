/*
 * Drives the bus-booking screens end to end under Robolectric against a Backend whose state the
 * tests read directly, checking both what each screen shows and what the server holds afterwards.
 * Each screen is built on its own with Robolectric.buildActivity from the Intent the previous
 * screen's shadow recorded. The helpers chain in the user's order: searchBuses, openList,
 * openSeats, pickSeats or openPoints, toDetails, then book or payThroughGateway. The session lives
 * in the shared preferences named by R.string.sharedlogin, which logInAs rewrites and session()
 * reads back so bookOnServer can call server operations without the UI. Waits go through
 * Looping.idleMainUntil with a condition and a timeout in milliseconds.
 */
package com.CyveZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.Payment.MPSActivity;
import com.atom.mobilepaymentsdk.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.State;

/** I1-I8: bus search, filter, seats, boarding point, wallet and gateway booking, ticket page, cancel, report. */
@RunWith(RobolectricTestRunner.class)
public class BusTest {
    /**
     * Backend handle shared by every test and helper; assertions read its state tables and
     * bookOnServer calls its ops handlers directly.
     */
    private Backend server;

    @Before
    public void setUp() {
        server = Backend.start();
        // Reset runs before every test so seat counts and balances match the seed values asserted
        // below, such as 12 free seats and a balance of 2540.75 for 9876543210.
        server.reset();
    }

    @After
    public void tearDown() {
        // paidForTests is static and outlives a test, so clearing it here makes a test that never
        // sets it take the unpaid gateway path, which unpaidGatewayOrderBooksNothing relies on.
        PayActivity.paidForTests = false;
    }

    @Test
    public void searchListsRouteBusesAndRsrtcToggle() {
        New_Available_Busses list = openList("9876543210", "retail123");
        ListView lv = list.findViewById(R.id.listfund);
        assertEquals(2, lv.getAdapter().getCount());
        View row = row(lv, 0);
        assertEquals("Shree Travels", text(row, R.id.opertaor));
        assertEquals("12 Seat", text(row, R.id.a_seates));
        assertEquals("Rs. 650", text(row, R.id.fare));
        assertEquals("1 Buses Found", text(list.findViewById(android.R.id.content), R.id.bus_count));

        // The show button narrows the list to the single RSRTC row; hide brings back the two route
        // rows.
        list.findViewById(R.id.show).performClick();
        Looping.idleMainUntil(() -> lv.getAdapter().getCount() == 1, 5_000);
        assertEquals("RSRTC", text(row(lv, 0), R.id.opertaor));

        list.findViewById(R.id.hide).performClick();
        // The condition checks for a null adapter before counting rows, and it allows a longer
        // wait than the show step.
        Looping.idleMainUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2, 20_000);
    }

    @Test
    public void filterKeepsThePickedOperator() {
        New_Available_Busses list = openList("9876543210", "retail123");
        assertTrue(shadowOf(list).clickMenuItem(R.id.filter));
        Intent toFilter = shadowOf(list).getNextStartedActivity();
        Bus_Filter filter = Robolectric.buildActivity(Bus_Filter.class, toFilter).setup().get();
        filter.findViewById(R.id.travelid).performClick();
        Intent toSearch = shadowOf(filter).getNextStartedActivity();
        Search_Travel search = Robolectric.buildActivity(Search_Travel.class, toSearch).setup().get();
        ListView names = search.findViewById(R.id.list_travel);
        // position matches adapter items with equals, so the operator names in this list must be
        // plain strings.
        int hans = position(names, "Hans Travels");
        names.performItemClick(names.getAdapter().getView(hans, null, names), hans, hans);
        // Robolectric does not carry a finished activity's result back to a separately built
        // caller, so the test passes it over with receiveResult before Apply is pressed.
        shadowOf(filter).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        filter.findViewById(R.id.apply).performClick();

        // The filter's result reaches the list the same way, and the list then reloads down to the
        // one Hans Travels row.
        shadowOf(list).receiveResult(toFilter, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        ListView lv = list.findViewById(R.id.listfund);
        Looping.idleMainUntil(() -> lv.getAdapter().getCount() == 1, 5_000);
        assertEquals("Hans Travels", text(row(lv, 0), R.id.opertaor));
    }

    @Test
    public void filterAfterAFailedSearchKeepsTheScreen() {
        // Searching Jaipur to Agra fails with a toast. The list is left without an adapter, and
        // applying an empty filter afterwards must not create one.
        New_Available_Busses list = searchBuses("9876543210", "retail123", "Agra");
        Looping.idleMainUntil(() -> " Station Not Found".equals(ShadowToast.getTextOfLatestToast()), 20_000);
        assertTrue(shadowOf(list).clickMenuItem(R.id.filter));
        Intent toFilter = shadowOf(list).getNextStartedActivity();
        Bus_Filter filter = Robolectric.buildActivity(Bus_Filter.class, toFilter).setup().get();
        filter.findViewById(R.id.apply).performClick();
        shadowOf(list).receiveResult(toFilter, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        assertNull(((ListView) list.findViewById(R.id.listfund)).getAdapter());
    }

    @Test
    public void seatLayoutSumsTheChosenSeats() {
        Bus_Seat_Layout seats = openSeats(openList("9876543210", "retail123"), 0);
        seats.findViewById(R.id.proceed).performClick();
        assertEquals("please select atleast one seat", ShadowToast.getTextOfLatestToast());
        // findViewWithTag returning null means no seat view with tag "3" exists in the lower deck,
        // so that seat cannot be clicked.
        assertNull("a ladies seat is not selectable", seats.findViewById(R.id.main_ll).findViewWithTag("3"));

        Intent next = pickSeats(seats, "1", "2");
        // Picked seat numbers each carry a trailing comma. The fare is the per-seat 650 times two
        // seats, giving 1300.
        assertEquals("Seats:1,2,", ((TextView) seats.findViewById(R.id.no_seat)).getText().toString());
        assertEquals("Fare:Rs. 1300", ((TextView) seats.findViewById(R.id.fare)).getText().toString());
        assertEquals(Bus_BoardingPoint.class.getName(), next.getComponent().getClassName());
        // The total goes to the boarding-point screen as a string extra, not a number.
        assertEquals("1300", next.getStringExtra("total_amount"));
    }

    @Test
    public void boardingPointIsRequiredAndPassedOn() {
        Bus_BoardingPoint points = openPoints(openSeats(openList("9876543210", "retail123"), 0), "1");
        RadioGroup group = points.findViewById(R.id.radio_grp);
        assertEquals(3, group.getChildCount());
        // Pressing Next with no radio button checked only toasts and starts nothing.
        points.findViewById(R.id.next).performClick();
        assertEquals("please select boarding point", ShadowToast.getTextOfLatestToast());

        ((RadioButton) group.getChildAt(1)).setChecked(true);
        points.findViewById(R.id.next).performClick();
        Intent next = shadowOf(points).getNextStartedActivity();
        assertEquals(BusDetailActivity.class.getName(), next.getComponent().getClassName());
        // The second of the three boarding points has id BP12. It travels to the details screen as
        // a serializable HashMap.
        assertEquals("BP12", ((HashMap<?, ?>) next.getSerializableExtra("boarding_point_hash")).get("id"));
    }

    @Test
    public void passengerNameAndAgeSurviveARotation() {
        ActivityController<BusDetailActivity> details = Robolectric.buildActivity(BusDetailActivity.class,
                toDetails("9876543210", "retail123", "1")).setup();
        // Each passenger card is wrapped one level deep: child 0 holds the name field, child 1 the
        // gender RadioGroup and child 2 the age field.
        ViewGroup card = (ViewGroup) ((ViewGroup) ((ViewGroup) details.get().findViewById(R.id.dynamic_ll)).getChildAt(0)).getChildAt(0);
        ((EditText) card.getChildAt(0)).setText("Asha");
        ((EditText) card.getChildAt(2)).setText("34");
        // recreate destroys the activity and builds a new instance, so the card is fetched again
        // from the new views before checking the restored text.
        card = (ViewGroup) ((ViewGroup) ((ViewGroup) details.recreate().get().findViewById(R.id.dynamic_ll)).getChildAt(0)).getChildAt(0);
        assertEquals("Asha", ((EditText) card.getChildAt(0)).getText().toString());
        assertEquals("34", ((EditText) card.getChildAt(2)).getText().toString());
    }

    @Test
    public void walletBookingDebitsEverySeatAndShowsTicket() {
        BusDetailActivity details = openDetails("9876543210", "retail123", "1", "2");
        // Payment mode 1 is the wallet. book confirms the dialog and returns the Intent of the
        // screen the booking started.
        Intent shown = book(details, 1);
        assertEquals(Bus_FinalResponse.class.getName(), shown.getComponent().getClassName());
        Bus_FinalResponse done = Robolectric.buildActivity(Bus_FinalResponse.class, shown).setup().get();

        Map<String, String> booking = server.state.rows("bus_booking").get(0);
        assertEquals("1,2", booking.get("seats"));
        assertEquals(booking.get("etstnumber"), ((TextView) done.findViewById(R.id.etst)).getText().toString());
        assertEquals(booking.get("pnr"), ((TextView) done.findViewById(R.id.pnr)).getText().toString());
        assertEquals("1300", ((TextView) done.findViewById(R.id.amount)).getText().toString());
        assertEquals("Jaipur to Delhi", ((TextView) done.findViewById(R.id.fromto)).getText().toString());
        State.Member m = server.state.byMobile("9876543210");
        // The seed balance of 2540.75 minus 1300 for two seats leaves 1240.75.
        assertEquals(1240.75, m.balance, 0.001);
        Map<String, String> last = m.ledger.get(m.ledger.size() - 1);
        // The newest ledger row records the debit with two decimals and type Dr.
        assertEquals("1300.00", last.get("amount"));
        assertEquals("Dr", last.get("type"));
    }

    @Test
    public void paidGatewayOrderBooksTheSeat() {
        // The pay screen reads this flag to report a successful card payment.
        PayActivity.paidForTests = true;
        Activity mps = payThroughGateway(openDetails("9012345678", "cust4321", "5"));
        // The booking is made only after the gateway answer reaches MPSActivity, so the test waits
        // for it to start the ticket screen.
        Looping.idleMainUntil(() -> shadowOf(mps).peekNextStartedActivity() != null, 20_000);
        Intent shown = shadowOf(mps).getNextStartedActivity();
        assertEquals(Bus_FinalResponse.class.getName(), shown.getComponent().getClassName());
        assertEquals("650", shown.getStringExtra("amount"));
        Map<String, String> booking = server.state.rows("bus_booking").get(0);
        assertEquals("5", booking.get("seats"));
        assertEquals(booking.get("etstnumber"), shown.getStringExtra("etstnmbr"));
        // The card paid the 650, so the wallet balance stays at its seed value of 310.50.
        assertEquals(310.50, server.state.byMobile("9012345678").balance, 0.001);
    }

    @Test
    public void ticketPageLoadsAndLongPressCancelsTheSeats() {
        StartTest.logIn("9876543210", "retail123");
        // The booking is made through the server's operations, so the report is its first view of
        // it.
        Map<String, String> booking = bookOnServer(session(), "1,2");
        Bus_TransactionReport report = openReport();
        ListView lv = report.findViewById(R.id.list_search);

        lv.performItemClick(row(lv, 0), 0, 0);
        Intent print = shadowOf(report).getNextStartedActivity();
        TicketPrint_WebView page = Robolectric.buildActivity(TicketPrint_WebView.class, print).setup().get();
        WebView web = page.findViewById(R.id.ticket_webview);
        // The ticket URL carries the booking's etstnumber as EstNo and its bookid as Bn.
        assertEquals("http://ticketservice.example/BusTicketPrint.aspx?EstNo=" + booking.get("etstnumber") + "&Bn=" + booking.get("bookid"),
                shadowOf(web).getLastLoadedUrl());

        // The long-press listener is called directly, and the cancel dialog is confirmed with its
        // positive button.
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, 0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After cancelling, the report reloads and keeps one row, now marked Cancelled.
        Looping.idleMainUntil(() -> lv.getAdapter().getCount() == 1 && ":  Cancelled".equals(text(row(lv, 0), R.id.status)), 20_000);
        assertEquals(" Ticket Cancelled, Rs 1300 Refunded", ShadowToast.getTextOfLatestToast());
        // This reads the status from the map bookOnServer returned earlier, so it depends on that
        // map reflecting the server's later update.
        assertEquals("Cancelled", booking.get("status"));
        // bookOnServer debited 1300 from the 2540.75 seed, and the refund restores 2540.75.
        assertEquals(2540.75, server.state.byMobile("9876543210").balance, 0.001);
    }

    @Test
    public void reportListsOnlyTheMembersBookings() {
        StartTest.logIn("9876543210", "retail123");
        bookOnServer(session(), "7");
        Bus_TransactionReport report = openReport();
        ListView lv = report.findViewById(R.id.list_search);
        View row = row(lv, 0);
        assertEquals("Jaipur to Delhi", text(row, R.id.fromto));
        assertEquals(":  650 Rs. ", text(row, R.id.amount));
        assertEquals(":  Booked", text(row, R.id.status));
        assertEquals(":  " + server.state.rows("bus_booking").get(0).get("pnr"), text(row, R.id.pnr));

        // A member with no bookings must see the no-record view and an empty adapter, not the
        // retail member's row.
        logInAs("9988776655", "dist2024");
        Bus_TransactionReport other = openReport();
        Looping.idleMainUntil(() -> other.findViewById(R.id.norecord).getVisibility() == View.VISIBLE, 20_000);
        assertEquals(0, ((ListView) other.findViewById(R.id.list_search)).getAdapter().getCount());
    }

    @Test
    public void bookedSeatIsShownTakenAndCannotBeBlocked() {
        StartTest.logIn("9988776655", "dist2024");
        // The distributor's session is read now, because openList below logs the retail member in
        // and overwrites the stored session.
        Map<String, String> distributor = session();
        bookOnServer(distributor, "1");
        New_Available_Busses list = openList("9876543210", "retail123");
        // The seat the distributor booked drops the free count from 12 to 11 and removes tag "1"
        // from the layout.
        assertEquals("11 Seat", text(row(list.findViewById(R.id.listfund), 0), R.id.a_seates));
        Bus_Seat_Layout seats = openSeats(list, 0);
        assertNull(seats.findViewById(R.id.main_ll).findViewWithTag("1"));

        BusDetailActivity details = openDetails("9876543210", "retail123", "2");
        // Seat 2 is booked after the retail member reached the details screen, so the server
        // refuses it at booking time and leaves the balance at 2540.75.
        bookOnServer(distributor, "2");
        fillAndContinue(details, 1);
        Looping.idleMainUntil(() -> " Seat 2 Not Available".equals(ShadowToast.getTextOfLatestToast()), 20_000);
        assertEquals(2540.75, server.state.byMobile("9876543210").balance, 0.001);
    }

    @Test
    public void shortWalletIsRefused() {
        BusDetailActivity details = openDetails("9012345678", "cust4321", "1", "2");
        // The 310.50 balance cannot cover 1300. book returns null because only a toast appears and
        // no screen starts.
        assertNull(book(details, 1));
        Looping.idleMainUntil(() -> " Insufficient Balance".equals(ShadowToast.getTextOfLatestToast()), 20_000);
        assertEquals(310.50, server.state.byMobile("9012345678").balance, 0.001);
        assertTrue(server.state.rows("bus_booking").isEmpty());
    }

    @Test
    public void unpaidGatewayOrderBooksNothing() {
        Activity mps = payThroughGateway(openDetails("9012345678", "cust4321", "5"));
        // The failure toast shows as soon as the result is handed back, before the payment row is
        // marked Failed.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Transaction Failed!"));
        Looping.idleMainUntil(() -> "Failed".equals(server.state.rows("bus_payment").get(0).get("status")), 20_000);
        assertNull(shadowOf(mps).getNextStartedActivity());
        assertTrue(server.state.rows("bus_booking").isEmpty());
        // A failed payment leaves no booking and no seat hold behind.
        assertTrue(server.state.rows("bus_hold").isEmpty());
        assertEquals(310.50, server.state.byMobile("9012345678").balance, 0.001);
    }

    // ---- steps through the screens ----

    /** Logs out the way the app does (drops "logged") and logs in another member. */
    private static void logInAs(String mobile, String password) {
        // Removing "logged" ends the current session. commit writes the change right away, before
        // the next login reads the preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getString(R.string.sharedlogin), 0)
                .edit().remove("logged").commit();
        StartTest.logIn(mobile, password);
    }

    private New_Available_Busses openList(String mobile, String password) {
        New_Available_Busses list = searchBuses(mobile, password, "Delhi");
        ListView lv = list.findViewById(R.id.listfund);
        // Rows arrive from the server after the screen is built, so this waits for at least one
        // row.
        Looping.idleMainUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0, 20_000);
        return list;
    }

    /** Searches today's buses from Jaipur to the given city, without waiting for the reply. */
    private New_Available_Busses searchBuses(String mobile, String password, String to) {
        logInAs(mobile, password);
        ShoppingSites sites = Robolectric.buildActivity(ShoppingSites.class).setup().get();
        // layflipcart on ShoppingSites opens ActivityBusMain.
        sites.findViewById(R.id.layflipcart).performClick();
        ActivityBusMain main = Robolectric.buildActivity(ActivityBusMain.class, shadowOf(sites).getNextStartedActivity()).setup().get();
        ((EditText) main.findViewById(R.id.from_station)).setText("Jaipur");
        ((EditText) main.findViewById(R.id.to_station)).setText(to);
        main.findViewById(R.id.search_bus).performClick();
        // The list screen is returned at once. openList waits for rows, and the failed-search test
        // waits for its toast instead.
        return Robolectric.buildActivity(New_Available_Busses.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private Bus_Seat_Layout openSeats(New_Available_Busses list, int position) {
        ListView lv = list.findViewById(R.id.listfund);
        lv.performItemClick(row(lv, position), position, position);
        Bus_Seat_Layout seats = Robolectric.buildActivity(Bus_Seat_Layout.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ViewGroup lower = seats.findViewById(R.id.main_ll);
        // The seat layout fills main_ll after the screen is built, so this waits for its first
        // child.
        Looping.idleMainUntil(() -> lower.getChildCount() > 0, 20_000);
        return seats;
    }

    private Intent pickSeats(Bus_Seat_Layout seats, String... ids) {
        // Seat views are tagged with their seat numbers. Each one is clicked once, then Proceed is
        // pressed.
        for (String id : ids) seats.findViewById(R.id.main_ll).findViewWithTag(id).performClick();
        seats.findViewById(R.id.proceed).performClick();
        // Returns the next started Intent, or null when Proceed refuses to move on.
        return shadowOf(seats).getNextStartedActivity();
    }

    private Bus_BoardingPoint openPoints(Bus_Seat_Layout seats, String... ids) {
        return Robolectric.buildActivity(Bus_BoardingPoint.class, pickSeats(seats, ids)).setup().get();
    }

    private BusDetailActivity openDetails(String mobile, String password, String... ids) {
        return Robolectric.buildActivity(BusDetailActivity.class, toDetails(mobile, password, ids)).setup().get();
    }

    private Intent toDetails(String mobile, String password, String... ids) {
        // Always uses the first bus in the list and, below, the first boarding point.
        Bus_BoardingPoint points = openPoints(openSeats(openList(mobile, password), 0), ids);
        ((RadioButton) ((RadioGroup) points.findViewById(R.id.radio_grp)).getChildAt(0)).setChecked(true);
        points.findViewById(R.id.next).performClick();
        return shadowOf(points).getNextStartedActivity();
    }

    /** Fills every passenger card, picks the payment mode at position mode and presses Continue. */
    private void fillAndContinue(BusDetailActivity details, int mode) {
        // Gender alternates by index via i % 2, and ages run 30, 31, and so on, so each card
        // differs.
        ViewGroup cards = details.findViewById(R.id.dynamic_ll);
        for (int i = 0; i < cards.getChildCount(); i++) {
            ViewGroup card = (ViewGroup) ((ViewGroup) cards.getChildAt(i)).getChildAt(0);
            ((EditText) card.getChildAt(0)).setText("Passenger " + i);
            ((RadioButton) ((RadioGroup) card.getChildAt(1)).getChildAt(i % 2)).setChecked(true);
            ((EditText) card.getChildAt(2)).setText("3" + i);
        }
        ((Spinner) details.findViewById(R.id.paymentMode)).setSelection(mode);
        Looping.idleMainUntil(() -> true, 1_000);
        details.findViewById(R.id.continue_booking).performClick();
    }

    /** Continues, confirms with Yes and returns the screen the booking opened, or null after a toast. */
    private Intent book(BusDetailActivity details, int mode) {
        fillAndContinue(details, mode);
        // Continue first shows a confirmation AlertDialog, which must exist before Yes can be
        // pressed.
        Looping.idleMainUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 20_000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Stops waiting on either outcome: a started screen or any toast.
        Looping.idleMainUntil(() -> shadowOf(details).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null, 20_000);
        // getNextStartedActivity returns null when only a toast appeared, and callers rely on
        // that.
        return shadowOf(details).getNextStartedActivity();
    }

    /** Books through the gateway: MPSActivity's card payment, the pay screen's answer back to MPSActivity. */
    private Activity payThroughGateway(BusDetailActivity details) {
        Intent toPay = book(details, 2);
        assertEquals(MPSActivity.class.getName(), toPay.getComponent().getClassName());
        // One seat at 650 is handed to the gateway screen as a string.
        assertEquals("650", toPay.getStringExtra("amount"));
        MPSActivity mps = Robolectric.buildActivity(MPSActivity.class, toPay).setup().get();
        ((Spinner) mps.findViewById(R.id.sp_paymentType)).setSelection(1);
        ((Spinner) mps.findViewById(R.id.sp_cardType)).setSelection(1);
        // The spinner picks above choose the card options before the debit-card pay button is
        // pressed.
        mps.findViewById(R.id.btn_payMerchantDC).performClick();
        Intent toGateway = shadowOf(mps).getNextStartedActivity();
        // PayActivity's result code and Intent depend on paidForTests.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, toGateway).setup().get();
        // The pay screen's answer is handed back by hand so MPSActivity can finish or fail the
        // order.
        shadowOf(mps).receiveResult(toGateway, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        return mps;
    }

    private Bus_TransactionReport openReport() {
        ShoppingSites sites = Robolectric.buildActivity(ShoppingSites.class).setup().get();
        // laysnapdeal on ShoppingSites opens the booking report.
        sites.findViewById(R.id.laysnapdeal).performClick();
        Bus_TransactionReport report = Robolectric.buildActivity(Bus_TransactionReport.class, shadowOf(sites).getNextStartedActivity()).setup().get();
        ListView lv = report.findViewById(R.id.list_search);
        // Waits only for an adapter, not for rows, so an empty report also returns.
        Looping.idleMainUntil(() -> lv.getAdapter() != null, 20_000);
        return report;
    }

    /** The session fields of the member logged in last. */
    private static Map<String, String> session() {
        // Reads the same preferences logInAs edits.
        SharedPreferences p = RuntimeEnvironment.getApplication()
                .getSharedPreferences(RuntimeEnvironment.getApplication().getString(R.string.sharedlogin), 0);
        Map<String, String> f = new LinkedHashMap<>();
        // The stored keys devid and devip are sent as deviceid and loginip. A missing key becomes
        // an empty string.
        f.put("mcode", p.getString("mcode", ""));
        f.put("deviceid", p.getString("devid", ""));
        f.put("loginip", p.getString("devip", ""));
        return f;
    }

    /** Blocks and books seats of today's first Jaipur-Delhi bus for a member's session, through the server's operations. */
    private Map<String, String> bookOnServer(Map<String, String> session, String seats) {
        Map<String, String> f = new LinkedHashMap<>(session);
        // The schedule id is "S101-" followed by today's date as eight digits, which picks today's
        // first Jaipur-Delhi bus.
        String schedule = "S101-" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        StringBuilder pax = new StringBuilder();
        // Seats "1,2" become {"seatNbr":"1","name":"A"},{"seatNbr":"2","name":"A"}, with commas
        // only between entries.
        for (String id : seats.split(",")) {
            pax.append(pax.length() > 0 ? "," : "").append("{\"seatNbr\":\"").append(id).append("\",\"name\":\"A\"}");
        }
        // Every server-made booking uses boarding point BP11.
        f.put("blockreq", "{\"routeScheduleId\":\"" + schedule + "\",\"boardingPoint\":{\"id\":\"BP11\"},\"blockSeatPaxDetails\":[" + pax + "]}");
        try {
            String block = server.ops.get("busblockticket").handle(f);
            // The block reply carries its key inside escaped quotes, so the pattern matches
            // backslash-quote pairs and keeps the uppercase-and-digit key. If nothing matches,
            // replaceAll keeps the whole reply as the key.
            f.put("blockkey", block.replaceAll(".*blockTicketKey\\\\\":\\\\\"([A-Z0-9]+).*", "$1"));
            String booked = server.ops.get("busbookticket").handle(f);
            // The booking reply is the failure message, so a refused booking shows the server's
            // text.
            assertTrue(booked, booked.contains("etstnumber"));
        } catch (Exception e) {
            // Checked exceptions from the handlers become test failures.
            throw new AssertionError(e);
        }
        List<Map<String, String>> rows = server.state.rows("bus_booking");
        // The newest booking row is the one just made.
        return rows.get(rows.size() - 1);
    }

    // ---- view lookups ----

    private static View row(ListView lv, int position) {
        // Builds a fresh row view with no recycled view, so each call reads the adapter's current
        // data.
        return lv.getAdapter().getView(position, null, lv);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int position(ListView lv, String item) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) if (item.equals(lv.getAdapter().getItem(i))) return i;
        // A missing item fails the test and names the item.
        throw new AssertionError(item + " not listed");
    }
}
