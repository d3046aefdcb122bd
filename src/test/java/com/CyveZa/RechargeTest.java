/*
 * Tests recharges and bill payments end to end. Each test taps a home tile, fills the service
 * screen, waits for the order screen's surcharge, pays, and reads the status screen, the backend's
 * recharge rows and the member's balance and ledger. The static helpers reach screens the way the
 * program does: tile logs in and clicks a grid position, follow builds whatever activity the
 * current one started, and pick and waitText poll the paused main looper until server replies are
 * shown. Gateway payments pass through MPSActivity and a PayActivity whose result is delivered
 * back by hand. The SMS mode is opened from the login screen and checked through the shadow
 * SmsManager. A test-only content provider supplies picked contacts.
 */
package com.CyveZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.State;
import offline.OfflineMode;

/** Section C and K1: recharges and bills from the home tiles through OrderPage, the gateway screen and the SMS mode. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    /**
     * The retailer pays from the wallet by default. The customer sees the promo field and, with
     * the wallet unticked, goes to the gateway.
     */
    static final String RETAILER = "9876543210", CUSTOMER = "9012345678";
    /**
     * Positions in the home grid passed to performItemClick. They must follow the tile order in
     * the grid.
     */
    static final int PREPAID = 4, POSTPAID = 5, DTH_TILE = 6, DATACARD = 7, ELECTRICITY = 8, LANDLINE = 9;
    /**
     * Its state field is read directly for rows, balances and ledgers.
     */
    private Backend server;

    @Before
    public void setUp() {
        server = Backend.start();
        // Reset before each test, so the seeded balances 2540.75 and 310.50 and the four recharge
        // rows hold at the start of every test.
        server.reset();
    }

    @After
    public void tearDown() {
        // Static flags outlive a test. Without this, k1's paid gateway and c16's changed contact
        // number would carry into the tests that run after them.
        com.atom.mobilepaymentsdk.PayActivity.paidForTests = false;
        Contacts.number = "+91 99887-76655";
    }

    // ---- helpers: reach screens the way the program does ----

    /** Logs in and taps the home grid's tile; returns the screen the tile opens. */
    static Activity tile(String mobile, String password, int position) {
        Intent home = StartTest.logIn(mobile, password);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // The home screen's service tiles are items of this grid.
        GridView grid = activity.findViewById(R.id.simpleGridView);
        // The grid itself is passed as the clicked view, and position doubles as the id, so only
        // the position carries the choice.
        grid.performItemClick(grid, position, position);
        return follow(activity);
    }

    /** Waits for the activity this one starts and builds it. */
    @SuppressWarnings("unchecked")
    static Activity follow(Activity from) {
        // Waits for the Intent and then builds the activity class named in its component, passing
        // the Intent so the extras reach the new screen.
        Intent next = started(from);
        try {
            // The cast is unchecked because Class.forName returns Class<?>. A name that cannot be
            // loaded becomes an AssertionError and fails the test.
            return Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        // Each poll pops one Intent from the queue. The array keeps the popped one for the caller.
        Looping.idleMainUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 20_000);
        return next[0];
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        // A single idle runs work the text watchers posted. It does not wait for server replies;
        // the polling helpers do that.
        idle();
    }

    static void pick(Activity a, int spinnerId, String label) {
        Spinner s = a.findViewById(spinnerId);
        // Spinner items arrive from the server, so the label is polled until it appears in the
        // adapter.
        Looping.idleMainUntil(() -> position(s, label) >= 0, 10_000);
        s.setSelection(position(s, label));
        // The idle lets the selection listener run, for example to reload dependent spinners.
        idle();
    }

    static int position(AdapterView<?> s, String label) {
        Adapter ad = s.getAdapter();
        // Compares each item's String.valueOf with the label, so items must render as their
        // labels. The first match wins, and a null adapter or missing label returns -1.
        for (int i = 0; ad != null && i < ad.getCount(); i++) if (String.valueOf(ad.getItem(i)).equals(label)) return i;
        return -1;
    }

    static void click(Activity a, int id) {
        // performClick returns true only when a click listener is attached, so the assertion
        // catches a button that is not wired.
        assertTrue(a.findViewById(id).performClick());
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void waitText(Activity a, int id, String part) {
        // Matches on a substring, so a total such as "505.0" also passes when the view adds other
        // text around it.
        Looping.idleMainUntil(() -> text(a, id).contains(part), 20_000);
    }

    static void waitToast(String part) {
        // Matches any toast containing the text, unlike PanShopTest's exact match.
        Looping.idleMainUntil(() -> ShadowToast.getLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(part), 20_000);
    }

    /** OrderPage: waits for the server's surcharge, pays, and returns the screen the reply opens. */
    static Activity pay(Activity order, String total) {
        // The total shows the server's surcharge only after its reply. Waiting on the full total,
        // for example 500 plus 5.00 as "505.0", keeps the test from paying before the surcharge is
        // known.
        waitText(order, R.id.ordertotal_text, total);
        click(order, R.id.makepaymant_btn);
        return follow(order);
    }

    State.Member member(String mobile) {
        return server.state.byMobile(mobile);
    }

    Map<String, String> lastRecharge() {
        List<Map<String, String>> rows = server.state.rows("recharge_txn");
        // The last row is taken as the newest, assuming the backend appends. An empty table would
        // throw IndexOutOfBoundsException.
        return rows.get(rows.size() - 1);
    }

    Map<String, String> lastLedger(String mobile) {
        // Same rule for the member's ledger: the last entry is the latest posting.
        List<Map<String, String>> l = member(mobile).ledger;
        return l.get(l.size() - 1);
    }

    /** Mobile screen with a typed number; the server's number series picks operator and circle. */
    static Activity mobileWithNumber(String mobile, String password, int tile, String number) {
        Activity m = tile(mobile, password, tile);
        // Typing the number makes the screen look up its series on the server, which selects
        // operator and circle asynchronously.
        type(m, R.id.number, number);
        return m;
    }

    // ---- C1 prepaid ----

    @Test
    public void c1PrepaidRechargeFromWalletLowersBalance() {
        Activity mobile = mobileWithNumber(RETAILER, "retail123", PREPAID, "9876501234");
        // The promo section is hidden for a retailer and shown for the customer in c8.
        assertEquals(View.GONE, mobile.findViewById(R.id.promo_layout).getVisibility());
        Spinner op = mobile.findViewById(R.id.spinner2);
        // Position 0 does not count as a selection, so this waits until the number lookup has
        // chosen a real operator.
        Looping.idleMainUntil(() -> op.getSelectedItemPosition() > 0, 20_000);
        type(mobile, R.id.amount, "100");
        click(mobile, R.id.recharge);
        Activity order = follow(mobile);
        assertEquals(OrderPage.class, order.getClass());
        // 100 with no surcharge gives the order total "100.0".
        Activity status = pay(order, "100.0");
        assertEquals(RechargeStatus.class, status.getClass());
        assertEquals("Success", text(status, R.id.status));
        // 2540.75 - 100.00 = 2440.75.
        assertEquals(2440.75, member(RETAILER).balance, 0.001);
        Map<String, String> t = lastRecharge();
        assertEquals("9876501234", t.get("number"));
        assertEquals("AT", t.get("operator"));
        // Service "1" is the code this screen's prepaid recharge stores. Postpaid stores "2"
        // below.
        assertEquals("1", t.get("service"));
        // The wallet debit is posted as a "Dr" ledger line for the recharge amount.
        assertEquals("Dr", lastLedger(RETAILER).get("type"));
        assertEquals("100.00", lastLedger(RETAILER).get("amount"));
    }

    // ---- C3 operator and circle from the number series ----

    @Test
    public void c3OperatorAndCircleFoundFromNumber() {
        Activity mobile = mobileWithNumber(RETAILER, "retail123", PREPAID, "9123400000");
        Spinner op = mobile.findViewById(R.id.spinner2);
        Spinner cir = mobile.findViewById(R.id.spinner1);
        // Both spinners are filled from the same number-series reply, so the test waits for both
        // to leave position 0.
        Looping.idleMainUntil(() -> op.getSelectedItemPosition() > 0 && cir.getSelectedItemPosition() > 0, 20_000);
        assertEquals(position(op, "Jio"), op.getSelectedItemPosition());
        assertEquals(position(cir, "Delhi NCR"), cir.getSelectedItemPosition());
    }

    // ---- C2 postpaid, with its surcharge ----

    @Test
    public void c2PostpaidBillAddsSurchargeAndIsListedAsPostpaid() {
        Activity mobile = tile(RETAILER, "retail123", POSTPAID);
        type(mobile, R.id.number, "8800999888");
        // Postpaid picks operator and circle by hand instead of relying on the number series.
        pick(mobile, R.id.spinner2, "Airtel Postpaid");
        pick(mobile, R.id.spinner1, "Delhi NCR");
        type(mobile, R.id.amount, "500");
        click(mobile, R.id.recharge);
        Activity order = follow(mobile);
        // A 5.00 surcharge on a 500 bill, shown before payment.
        waitText(order, R.id.surcharge_text, "5.00");
        Activity status = pay(order, "505.0");
        assertEquals("Success", text(status, R.id.status));
        // 2540.75 - 505.00 = 2035.75. The wallet pays the bill and the surcharge together.
        assertEquals(2035.75, member(RETAILER).balance, 0.001);
        assertEquals("2", lastRecharge().get("service"));
        assertEquals("500.00", lastRecharge().get("amount"));
        // The recharge row keeps the amount and the surcharge apart, while the ledger takes their
        // sum.
        assertEquals("5.00", lastRecharge().get("surcharge"));
    }

    // ---- rule: a short balance is refused ----

    @Test
    public void shortBalanceIsRefusedAndNothingMoves() {
        Activity mobile = mobileWithNumber(CUSTOMER, "cust4321", PREPAID, "9012300000");
        Spinner op = mobile.findViewById(R.id.spinner2);
        Looping.idleMainUntil(() -> op.getSelectedItemPosition() > 0, 20_000);
        type(mobile, R.id.amount, "400");
        click(mobile, R.id.recharge);
        Activity order = follow(mobile);
        ((android.widget.CheckBox) order.findViewById(R.id.check_wallet)).setChecked(true);
        waitText(order, R.id.ordertotal_text, "400.0");
        click(order, R.id.makepaymant_btn);
        waitToast("Insufficient Balance");
        // 400 exceeds the customer's 310.50. The balance is unchanged and the four seeded recharge
        // rows stay four.
        assertEquals(310.50, member(CUSTOMER).balance, 0.001);
        assertEquals(4, server.state.rows("recharge_txn").size());
    }
    // ---- C4 recent recharges ----

    @Test
    public void c4RecentRechargesListAndTapRefillsTheForm() {
        Activity mobile = tile(RETAILER, "retail123", PREPAID);
        ListView recent = mobile.findViewById(R.id.recentrecharge);
        // Two seeded recent recharges for this retailer are listed before any number is typed.
        Looping.idleMainUntil(() -> recent.getAdapter() != null && recent.getAdapter().getCount() == 2, 20_000);
        type(mobile, R.id.number, "9845");
        // Typing part of a number filters the recent list down to the one matching recharge.
        assertEquals(1, recent.getAdapter().getCount());
        View row = recent.getAdapter().getView(0, null, recent);
        assertEquals("RC10002", ((TextView) row.findViewById(R.id.transaction)).getText().toString());
        // The click listener sits on the row's inner layout, so the test clicks that view instead
        // of using performItemClick.
        row.findViewById(R.id.layoutsearchlistitem).performClick();
        idle();
        assertEquals("9845011223", text(mobile, R.id.number));
        Spinner op = mobile.findViewById(R.id.spinner2);
        Spinner cir = mobile.findViewById(R.id.spinner1);
        // After refill the spinners follow the recharge's operator and circle. They may load
        // asynchronously, so the test polls.
        Looping.idleMainUntil(() -> op.getSelectedItemPosition() == position(op, "Airtel")
                && cir.getSelectedItemPosition() == position(cir, "Karnataka"), 10_000);
    }

    @Test
    public void rechargeHistoryScreenListsTheMembersOwnRecharges() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, StartTest.logIn(RETAILER, "retail123")).setup().get();
        com.google.android.material.navigation.NavigationView nav = home.findViewById(R.id.nav_view);
        // Calls the activity's navigation handler directly with the menu item instead of going
        // through performIdentifierAction.
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.tranhistory));
        Activity history = follow(home);
        assertEquals(Transaction.class, history.getClass());
        // Three records although the table holds four seeded rows, so the list shows only the
        // logged-in member's recharges.
        waitText(history, R.id.totalrecord, "Total Records : 3");
    }

    // ---- C5 offers for the number ----

    @Test
    public void c5OffersForTheNumber() {
        Activity mobile = mobileWithNumber(RETAILER, "retail123", PREPAID, "9876543210");
        Spinner op = mobile.findViewById(R.id.spinner2);
        Looping.idleMainUntil(() -> op.getSelectedItemPosition() > 0, 20_000);
        // The details button asks the server for the offers for the typed number and the selected
        // operator, so the operator must be chosen first.
        click(mobile, R.id.viewDetails);
        ListView offers = mobile.findViewById(R.id.listviewdetails);
        Looping.idleMainUntil(() -> offers.getAdapter() != null && offers.getAdapter().getCount() == 3, 20_000);
        View first = offers.getAdapter().getView(0, null, offers);
        // Rows are read from a freshly built view at position 0, the first offer in the server's
        // order.
        assertEquals("179", ((TextView) first.findViewById(R.id.row_view)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.row_description)).getText().toString().contains("2GB"));
    }

    // ---- C6 number from the contacts picker ----

    /** The contacts the picker's result points at (Robolectric's host part has no address book). */
    public static class Contacts extends android.content.ContentProvider {
        /**
         * Mutable so one test can return a number without the country prefix. tearDown restores
         * the default.
         */
        static String number = "+91 99887-76655";
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
            // Phone lookups hit paths containing "phones" or "data" and get a row with the number
            // in column data1 and contact id 7. Any other path is treated as the contact itself
            // and gets one contact, id 7, marked as having a phone number.
            if (uri.getPath().contains("phones") || uri.getPath().contains("data")) {
                android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{"data1", "contact_id"});
                c.addRow(new Object[]{number, "7"});
                return c;
            }
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{"_id", "display_name", "has_phone_number"});
            c.addRow(new Object[]{"7", "Anil", "1"});
            return c;
        }
        /**
         * The remaining provider methods are not needed by the picker flow and return null or 0.
         */
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    static void pickContact(Activity a, View picker) {
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        assertTrue(picker.performClick());
        // The picker must be started for a result with ACTION_PICK. The assertion checks the
        // action, and a plain startActivity would leave this queue empty.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns the URI of contact 7, matching the id the provider reports, as if the user had
        // picked that contact.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://com.android.contacts/contacts/7")));
        // The idle lets the result handler finish its queries and the work it posts, such as the
        // operator lookup.
        idle();
    }

    @Test
    public void c6NumberFromContactsPicker() {
        Activity mobile = tile(RETAILER, "retail123", PREPAID);
        pickContact(mobile, mobile.findViewById(R.id.contact));
        // "+91 99887-76655" shows up as "9988776655": the screen drops the country code, the space
        // and the hyphen.
        assertEquals("9988776655", text(mobile, R.id.number));
        Spinner op = mobile.findViewById(R.id.spinner2);
        // Setting the number from a contact also triggers the number-series lookup.
        Looping.idleMainUntil(() -> op.getSelectedItemPosition() == position(op, "Jio"), 20_000);
    }

    // ---- C7 browse mobile plans ----

    @Test
    public void c7BrowsePlansTabsAndTappedPriceFillsAmount() {
        Activity mobile = mobileWithNumber(RETAILER, "retail123", PREPAID, "9876501234");
        Spinner cir = mobile.findViewById(R.id.spinner1);
        // Plan browsing needs the circle, so the test waits until the number lookup has chosen it.
        Looping.idleMainUntil(() -> cir.getSelectedItemPosition() > 0, 20_000);
        click(mobile, R.id.browse);
        Activity tabs = follow(mobile);
        assertEquals(TabPagerActivity.class, tabs.getClass());
        // show_listdata is a static list on the tabs activity that the plans reply fills. The test
        // waits for it and for the plan tab's list to have rows.
        Looping.idleMainUntil(() -> TabPagerActivity.show_listdata.size() == 1 && planList(tabs, BrowsePlan.class) != null, 20_000);
        assertEquals("98", TabPagerActivity.show_listdata.get(0).get("Price"));
        ListView topup = planList(tabs, BrowsePlan.class);
        assertEquals(2, topup.getAdapter().getCount());
        // Tapping a plan's price sets the amount on the mobile screen behind it, here "100" from
        // the second top-up row, and closes the tab screen.
        topup.getAdapter().getView(1, null, topup).findViewById(R.id.price).performClick();
        assertEquals("100", text(mobile, R.id.amount));
        assertTrue(tabs.isFinishing());
    }

    static ListView planList(Activity tabs, Class<?> tab) {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) tabs).getSupportFragmentManager().getFragments()) {
            // Matches the exact fragment class, not subclasses, and skips fragments whose view is
            // not created yet.
            if (f.getClass() == tab && f.getView() != null) {
                ListView l = f.getView().findViewById(R.id.browse_list);
                // Returns a list only once it has rows and null otherwise, so callers can use it
                // as a polling condition.
                if (l.getAdapter() != null && l.getAdapter().getCount() > 0) return l;
            }
        }
        return null;
    }

    // ---- C8 promo code for customers ----

    @Test
    public void c8PromoCodeForCustomersPaysCashbackAfterRecharge() {
        Activity mobile = mobileWithNumber(CUSTOMER, "cust4321", PREPAID, "9012300000");
        // Only customers get the promo section.
        assertEquals(View.VISIBLE, mobile.findViewById(R.id.promo_layout).getVisibility());
        Spinner op = mobile.findViewById(R.id.spinner2);
        Looping.idleMainUntil(() -> op.getSelectedItemPosition() > 0, 20_000);
        type(mobile, R.id.amount, "150");
        type(mobile, R.id.promocode, "NOSUCH");
        click(mobile, R.id.promo_submit);
        // An unknown code is rejected with a toast before any recharge is made.
        waitToast("Invalid Promo Code");
        type(mobile, R.id.promocode, "FIRST10");
        click(mobile, R.id.promo_submit);
        // A valid code shows a cashback of 15.00 on the 150 amount before the recharge is placed.
        waitText(mobile, R.id.cashback, "Cashback of Rs 15.00");
        click(mobile, R.id.recharge);
        Activity order = follow(mobile);
        ((android.widget.CheckBox) order.findViewById(R.id.check_wallet)).setChecked(true);
        Activity status = pay(order, "150.0");
        assertEquals("Success", text(status, R.id.status));
        // 310.50 - 150 + 15 = 175.50. The cashback is credited after the debit, so it is the last
        // ledger line.
        assertEquals(310.50 - 150 + 15, member(CUSTOMER).balance, 0.001);
        assertEquals("cashback", lastLedger(CUSTOMER).get("kind"));
    }

    // ---- C9 DTH recharge, C10 customer info, C11 plans ----

    static Activity dth(String mobile, String password) {
        Activity dth = tile(mobile, password, DTH_TILE);
        // DTH operators load from the server, so pick waits until this one is in the spinner.
        pick(dth, R.id.spinner2, "Tata Play");
        return dth;
    }

    @Test
    public void c9DthRechargeFromWallet() {
        Activity dth = dth(RETAILER, "retail123");
        type(dth, R.id.dthnumber, "1098765432");
        type(dth, R.id.amount, "299");
        click(dth, R.id.datarecharge);
        Activity order = follow(dth);
        waitText(order, R.id.surcharge_text, "2.00");
        // 299 plus a 2.00 surcharge gives a total of 301.0.
        Activity status = pay(order, "301.0");
        assertEquals("Success", text(status, R.id.status));
        // 2540.75 - 301 = 2239.75.
        assertEquals(2540.75 - 301, member(RETAILER).balance, 0.001);
        assertEquals("5", lastRecharge().get("service"));
        assertEquals("299.00", lastRecharge().get("amount"));
    }

    @Test
    public void c10DthCustomerInfo() {
        Activity dth = dth(RETAILER, "retail123");
        type(dth, R.id.dthnumber, "1098765432");
        click(dth, R.id.viewDetails);
        // The server's customer details are written into one text view, so the test waits on one
        // line and then checks another.
        waitText(dth, R.id.tableView, "Name:Lakshmi Narayan");
        assertTrue(text(dth, R.id.tableView).contains("NextRechargeDate:24/12/2026"));
    }

    @Test
    public void c11DthPlanTabsAndChannelPacksFillTheAmount() {
        Activity dth = dth(RETAILER, "retail123");
        click(dth, R.id.browse);
        Activity tabs = follow(dth);
        // Both lists are static fields on the DTH tab activity. The test waits for two
        // twelve-month plans and one twelve-month add-on.
        Looping.idleMainUntil(() -> TabPagerDthActivity.listtwelvemonth.size() == 2 && TabPagerDthActivity.listaddontwelvemonth.size() == 1, 20_000);
        ((androidx.viewpager.widget.ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(3);
        Looping.idleMainUntil(() -> planList(tabs, Twelvemonthdth.class) != null, 20_000);
        ListView year = planList(tabs, Twelvemonthdth.class);
        View row = year.getAdapter().getView(0, null, year);
        row.findViewById(R.id.price).performClick();
        // The first twelve-month plan's price goes back to the DTH screen's amount field.
        assertEquals("3250", text(dth, R.id.amount));

        // On this screen the view with id contact opens BrowseDthPlan, the channel pack list.
        click(dth, R.id.contact);
        Activity packs = follow(dth);
        assertEquals(BrowseDthPlan.class, packs.getClass());
        ListView list = packs.findViewById(R.id.list_search);
        Looping.idleMainUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 20_000);
        View pack = list.getAdapter().getView(1, null, list);
        pack.findViewById(R.id.showdetails).performClick();
        idle();
        // Showing a pack's details opens a dialog whose list holds the pack's three channels.
        ListView channels = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        assertEquals(3, channels.getAdapter().getCount());
        // Clicking the price on the pack row sets the DTH amount without going through the details
        // dialog.
        pack.findViewById(R.id.price).performClick();
        assertEquals("210", text(dth, R.id.amount));
    }

    // ---- C12 data card, C13 landline, C14 electricity ----

    @Test
    public void c12DataCardRecharge() {
        Activity card = tile(RETAILER, "retail123", DATACARD);
        pick(card, R.id.spinner2, "JioFi");
        type(card, R.id.datacard_number, "9123456780");
        type(card, R.id.amount, "249");
        click(card, R.id.datarecharge);
        // No surcharge, so the total equals the 249 amount. follow is nested because the order
        // screen is used only to pay.
        Activity status = pay(follow(card), "249.0");
        assertEquals("Success", text(status, R.id.status));
        assertEquals(2540.75 - 249, member(RETAILER).balance, 0.001);
        assertEquals("JFD", lastRecharge().get("operator"));
    }

    @Test
    public void c13LandlineBillCarriesTheAccount() {
        Activity land = tile(RETAILER, "retail123", LANDLINE);
        pick(land, R.id.spinner2, "BSNL Landline");
        type(land, R.id.std_code, "080");
        type(land, R.id.landlinenumber, "23456789");
        type(land, R.id.acnumber, "LL778899");
        type(land, R.id.amount, "650");
        click(land, R.id.datarecharge);
        // 650 plus a 3.00 surcharge gives a total of 653.0.
        Activity status = pay(follow(land), "653.0");
        assertEquals("Success", text(status, R.id.status));
        assertEquals(2540.75 - 653, member(RETAILER).balance, 0.001);
        // The STD code and the number are joined with a hyphen. The account is kept in its own
        // column.
        assertEquals("080-23456789", lastRecharge().get("number"));
        assertEquals("LL778899", lastRecharge().get("account"));
    }

    @Test
    public void c14ElectricityBillFetchAndPayment() {
        Activity elec = tile(RETAILER, "retail123", ELECTRICITY);
        pick(elec, R.id.elec_provider, "Tata Power Delhi");
        type(elec, R.id.ca_no, "60001234567");
        click(elec, R.id.tv_viewdetails);
        // The first provider and consumer number have no bill, and the server's message is shown
        // in the details view.
        waitText(elec, R.id.tv_details, "No bill");
        assertEquals("No bill found for this consumer number\n", text(elec, R.id.tv_details));
        pick(elec, R.id.elec_provider, "BESCOM Bengaluru");
        type(elec, R.id.ca_no, "1234567890");
        click(elec, R.id.tv_viewdetails);
        waitText(elec, R.id.tv_details, "Suresh Gowda");
        // Each field is written as a labelled line ending in a newline, so an exact compare also
        // checks the order and the trailing newline.
        assertEquals("Customer Name: Suresh Gowda\nBill Number: BES2612001\nBill Date: 01/12/2026\n"
                + "Due Date: 21/12/2026\nBill Amount: 1460.00\n", text(elec, R.id.tv_details));
        // The fetched bill does not fill the payment fields here, so the test types them.
        type(elec, R.id.amount_edit, "1460");
        type(elec, R.id.custnumabre_edit, "9845000111");
        type(elec, R.id.due_date, "21/12/2026");
        type(elec, R.id.bellingunit, "BU12");
        click(elec, R.id.recharge);
        Activity order = follow(elec);
        waitText(order, R.id.surcharge_text, "10.00");
        // 1460 plus a 10.00 surcharge gives a total of 1470.0.
        Activity status = pay(order, "1470.0");
        assertEquals("Success", text(status, R.id.status));
        assertEquals(2540.75 - 1470, member(RETAILER).balance, 0.001);
        assertEquals("1460.00", lastRecharge().get("amount"));
        assertEquals("7", lastRecharge().get("service"));
    }

    // ---- C15 and K1: the gateway ----

    /** A customer's order left unticked for the wallet goes to the gateway screen, which lists the gateway's banks. */
    Activity gatewayOrder() {
        Activity mobile = mobileWithNumber(CUSTOMER, "cust4321", PREPAID, "9012300000");
        Spinner op = mobile.findViewById(R.id.spinner2);
        Looping.idleMainUntil(() -> op.getSelectedItemPosition() > 0, 20_000);
        type(mobile, R.id.amount, "500");
        click(mobile, R.id.recharge);
        Activity order = follow(mobile);
        // 500 is more than the customer's 310.50, yet with the wallet unticked the order is not
        // refused but sent to the gateway.
        waitText(order, R.id.ordertotal_text, "500.0");
        click(order, R.id.makepaymant_btn);
        Activity mps = follow(order);
        assertEquals(com.Payment.MPSActivity.class, mps.getClass());
        // A pending order row is created before the gateway runs. get(0) assumes no other order
        // rows exist after the reset.
        assertEquals("Pending", server.state.rows("recharge_order").get(0).get("status"));
        return mps;
    }

    /** Runs the gateway stand-in on the screen's request and hands its answer back to the screen. */
    static void gatewayAnswers(Activity mps) {
        // The gateway is started for a result, and that request is taken from the result queue.
        org.robolectric.shadows.ShadowActivity.IntentForResult req = shadowOf(mps).getNextStartedActivityForResult();
        // startActivityForResult also records the Intent in the plain started queue. Popping it
        // here keeps a later follow(mps) from building the gateway screen again.
        shadowOf(mps).getNextStartedActivity();
        assertEquals(com.atom.mobilepaymentsdk.PayActivity.class.getName(), req.intent.getComponent().getClassName());
        // Builds the gateway activity with the screen's own request, so it answers that exact
        // payment.
        Activity pay = Robolectric.buildActivity(com.atom.mobilepaymentsdk.PayActivity.class, req.intent).setup().get();
        // Delivers whatever result code and data the gateway activity set back to MPSActivity, as
        // the framework would.
        shadowOf(mps).receiveResult(req.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
    }

    @Test
    public void c15GatewayOrderStaysUnpaidWhenTheGatewayDoesNotPay() {
        Activity mps = gatewayOrder();
        Spinner bank = mps.findViewById(R.id.sp_bank);
        Looping.idleMainUntil(() -> "State Bank of India".equals(((TextView) bank.getAdapter().getView(1, null, bank)
                .findViewById(R.id.spinner_textView)).getText().toString()), 20_000);
        bank.setSelection(1);
        idle();
        click(mps, R.id.btn_payMerchantNB);
        gatewayAnswers(mps);
        waitToast("Transaction Failed");
        // The failed answer makes the app mark the order unpaid on the server, asynchronously.
        Looping.idleMainUntil(() -> "Unpaid".equals(server.state.rows("recharge_order").get(0).get("status")), 20_000);
        assertEquals(null, shadowOf(mps).getNextStartedActivity());
        assertEquals(310.50, member(CUSTOMER).balance, 0.001);
        // Nothing is charged to the wallet and no recharge row is added.
        assertEquals(4, server.state.rows("recharge_txn").size());
    }

    @Test
    public void k1CardPaymentThroughTheGatewayCompletesTheRecharge() {
        Activity mps = gatewayOrder();
        click(mps, R.id.btn_payMerchantDC);
        // With no payment type or card type chosen, the card button only shows a toast and starts
        // nothing.
        waitToast("Please select valid Payment Mode");
        ((Spinner) mps.findViewById(R.id.sp_paymentType)).setSelection(2);
        ((Spinner) mps.findViewById(R.id.sp_cardType)).setSelection(1);
        idle();
        // Set just before the click so the gateway activity built in gatewayAnswers reports a paid
        // result. tearDown clears it.
        com.atom.mobilepaymentsdk.PayActivity.paidForTests = true;
        click(mps, R.id.btn_payMerchantDC);
        gatewayAnswers(mps);
        // A paid answer leads from MPSActivity on to the recharge status screen.
        Activity status = follow(mps);
        assertEquals(RechargeStatus.class, status.getClass());
        assertEquals("Success", text(status, R.id.status));
        Map<String, String> order = server.state.rows("recharge_order").get(0);
        assertEquals("Paid", order.get("status"));
        // The recharge row carries the order's gateway transaction id, which links the two tables.
        assertEquals(order.get("TransId"), lastRecharge().get("TransId"));
        assertEquals("Gateway", lastRecharge().get("mode"));
        // The gateway paid in full, so the wallet is unchanged.
        assertEquals(310.50, member(CUSTOMER).balance, 0.001);
    }

    // ---- C16 SMS offline mode ----

    /** The SMS mode, opened from the login screen's offline link. */
    static Activity offlineMode() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Polls until the login layout contains the offline link before clicking it.
        Looping.idleMainUntil(() -> login.findViewById(R.id.offlinelogin) != null, 10_000);
        click(login, R.id.offlinelogin);
        Intent[] next = new Intent[1];
        // Each poll pops one started Intent and stops only at OfflineMode. Any other activity
        // started first is dropped.
        Looping.idleMainUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(OfflineMode.class.getName()), 10_000);
        return Robolectric.buildActivity(OfflineMode.class, next[0]).setup().get();
    }

    @Test
    public void c16OfflineModeSendsCommandsBySms() {
        Activity offline = offlineMode();
        // The prepaid button opens a dialog, and the rest of the form lives in that dialog.
        click(offline, R.id.prepaid12);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The picker is the dialog's button, but the result is delivered to the activity, which
        // fills the dialog's number field.
        pickContact(offline, d.findViewById(R.id.phbook));
        assertEquals("9988776655", ((TextView) d.findViewById(R.id.number)).getText().toString());
        Spinner op = d.findViewById(R.id.op_spin);
        op.setSelection(position(op, "Jio"));
        idle();
        ((TextView) d.findViewById(R.id.amount)).setText("239");
        assertTrue(d.findViewById(R.id.BTN_OK).performClick());
        // Robolectric's shadow SmsManager records sent messages, so the SMS text and destination
        // can be read back.
        android.telephony.SmsManager sms = android.telephony.SmsManager.getDefault();
        org.robolectric.shadows.ShadowSmsManager.TextSmsParams sent = shadowOf(sms).getLastSentTextMessageParams();
        // The destination is the number in the app's string resources.
        assertEquals(offline.getString(R.string.offline_sms_number), sent.getDestinationAddress());
        // The exact command text built from the chosen operator, the picked number and the typed
        // amount.
        assertEquals("EZ JO 9988776655 239 19", sent.getText());
        click(offline, R.id.balance_enq);
        // Balance enquiry sends a fixed command with no dialog.
        assertEquals("EZ CB", shadowOf(sms).getLastSentTextMessageParams().getText());
    }

    @Test
    public void c16OfflineContactNumberStartingWith91IsKept() {
        // Set before the flow so the provider returns a ten-digit number that starts with 91.
        Contacts.number = "9123456780";
        Activity offline = offlineMode();
        click(offline, R.id.prepaid12);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        pickContact(offline, d.findViewById(R.id.phbook));
        // A number without a plus sign or separators is kept as it is, so the leading 91 is not
        // dropped as a country code.
        assertEquals("9123456780", ((TextView) d.findViewById(R.id.number)).getText().toString());
    }
}
