/*
 * Drives the PAN agent and shopping screens under Robolectric against a local backend, then checks
 * both what the screens show and what the backend recorded in its state. Each test reaches its
 * first screen as a user would, by logging in, building HomeActivity and tapping a drawer item, or
 * it builds the activity straight from an Intent carrying the extras the previous screen sends.
 * Replies come from background threads and are posted to the paused main looper, so every wait
 * polls through Looping.idleMainUntil with a 20-second limit instead of a single idle. Started
 * activities are taken from the shadow's queue and built by hand, which moves each flow on by one
 * screen.
 */
package com.CyveZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.CyveZa.PanCard.CheckPanStatus;
import com.CyveZa.PanCard.CouponPurchase;
import com.CyveZa.PanCard.Pan_Registration;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.State;

/** F1-F6: PAN status, coupons and registration from the drawer; the shopping categories, products and request. */
@RunWith(RobolectricTestRunner.class)
public class PanShopTest {
    /**
     * Backend handle whose state field is read directly for rows, members, balances and ledgers
     * after each flow.
     */
    private Backend server;

    @Before
    public void setUp() {
        server = Backend.start();
        // The reset returns the seeded data before every test. Counts such as the two seeded
        // coupons, and balances changed in place such as the 100.00 in
        // couponRefusedOnShortBalance, depend on it so that nothing carries over from a previous
        // test.
        server.reset();
    }

    /** Logs in and taps a drawer item on HomeActivity; returns the Intent the drawer started. */
    private static Intent fromDrawer(String mobile, String password, int item) {
        // StartTest.logIn returns the Intent that opens HomeActivity; setup() runs the activity
        // through create, start and resume before the drawer is used.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, StartTest.logIn(mobile, password)).setup().get();
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The assertion fails when the menu does not handle the id, so a missing drawer item stops
        // the test here and not later as a null Intent.
        assertTrue(nav.getMenu().performIdentifierAction(item, 0));
        // The queue is read without idling, so the drawer handler has to start its activity
        // synchronously; otherwise this returns null.
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Polls because these screens start the next activity only after a server reply. The
     * single-element array lets the lambda store the Intent it popped, since captured locals must
     * be effectively final.
     */
    private static Intent nextStarted(Activity a) {
        Intent[] next = new Intent[1];
        // Each getNextStartedActivity call removes one Intent from the queue. The condition
        // therefore consumes the Intent it tests, and the array keeps it.
        Looping.idleMainUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 20_000);
        return next[0];
    }

    private static void toastShows(String text) {
        // Compares the trimmed text exactly. A toast with any other text keeps the loop polling
        // until the 20-second deadline throws.
        Looping.idleMainUntil(() -> ShadowToast.getLatestToast() != null && ShadowToast.getTextOfLatestToast().trim().equals(text), 20_000);
    }

    /**
     * Assumes an explicit Intent. getComponent() is null for an implicit one, which is why the
     * ACTION_VIEW Intent in the terms test is checked by action and data instead.
     */
    private static String className(Intent i) {
        return i.getComponent().getClassName();
    }

    /** F1: the drawer's PAN item checks the status; an active agent goes on to coupon purchase with the agent's details. */
    @Test
    public void activeAgentOpensCouponPurchase() {
        // Only this member, as an active agent, takes the CheckPanStatus path to coupon purchase.
        Intent check = fromDrawer("9876543210", "retail123", R.id.pancard);
        assertEquals(CheckPanStatus.class.getName(), className(check));
        CheckPanStatus status = Robolectric.buildActivity(CheckPanStatus.class, check).setup().get();
        // CheckPanStatus asks the server for the agent status in the background and starts the
        // next screen from the reply, so the test has to wait for it.
        Intent next = nextStarted(status);
        assertEquals(CouponPurchase.class.getName(), className(next));
        assertEquals("Ravi Kumar Services", next.getStringExtra("psaname"));
        assertEquals("ABCPK1234F", next.getStringExtra("pan"));
        // The status screen finishes itself after handing over, so Back does not return to it.
        assertTrue(status.isFinishing());
    }

    /** F2: coupon history, then one coupon bought from the wallet: the list, the balance and the ledger change. */
    @Test
    public void couponPurchaseDebitsWalletAndAddsToHistory() {
        Intent check = fromDrawer("9876543210", "retail123", R.id.pancard);
        Intent purchase = nextStarted(Robolectric.buildActivity(CheckPanStatus.class, check).setup().get());
        CouponPurchase activity = Robolectric.buildActivity(CouponPurchase.class, purchase).setup().get();
        assertEquals("PSA Name: Ravi Kumar Services", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        ListView list = activity.findViewById(R.id.list_beneficiary);
        // The seeded history holds two coupons. The adapter is set only when the reply arrives, so
        // the null check comes first.
        Looping.idleMainUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 20_000);

        activity.findViewById(R.id.purchasecoupon).performClick();
        // The purchase button opens a confirmation AlertDialog, and nothing is sent until its
        // positive button is pressed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toastShows("Coupon Purchased Successfully");
        // After a purchase the list reloads from the server, which now returns the new coupon with
        // the two seeded ones.
        Looping.idleMainUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 20_000);

        State.Member m = server.state.byMobile("9876543210");
        // Index 2 is the third row, the coupon just bought, assuming the backend appends rows. The
        // list below shows that coupon at position 0, newest first.
        Map<String, String> coupon = server.state.rows("pan_coupon").get(2);
        assertEquals(coupon.get("coupon"), ((CouponPurchase.RechargeData) list.getAdapter().getItem(0)).getFirstValue());
        // The seeded balance 2540.75 less one coupon at 107.00 gives 2433.75.
        assertEquals(2433.75, m.balance, 0.001);
        Map<String, String> line = m.ledger.get(m.ledger.size() - 1);
        assertEquals("107.00", line.get("amount"));
        // The ledger debit and the coupon row share one transaction id, which links the money to
        // the coupon.
        assertEquals(line.get("id"), coupon.get("txnid"));
    }

    /** Short balance: the coupon is refused, the screen closes and nothing is debited or recorded. */
    @Test
    public void couponRefusedOnShortBalance() {
        Intent check = fromDrawer("9876543210", "retail123", R.id.pancard);
        Intent purchase = nextStarted(Robolectric.buildActivity(CheckPanStatus.class, check).setup().get());
        State.Member m = server.state.byMobile("9876543210");
        // Changed on the shared state object before the purchase screen is built. 100.00 is below
        // the 107.00 coupon price, so the server refuses.
        m.balance = 100.00;
        CouponPurchase activity = Robolectric.buildActivity(CouponPurchase.class, purchase).setup().get();
        activity.findViewById(R.id.purchasecoupon).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toastShows("Insufficient Balance");
        // On refusal the screen closes itself after the toast.
        Looping.idleMainUntil(activity::isFinishing, 20_000);
        assertEquals(100.00, m.balance, 0.001);
        // Still only the two seeded coupons, so the refused purchase wrote no row.
        assertEquals(2, server.state.rows("pan_coupon").size());
    }

    /** F3: a member who is no agent gets the registration form with his details; it records a pending agent, whose next check only shows a message. */
    @Test
    public void unregisteredMemberRegistersAsAgent() {
        // This member has no agent record, so the status check routes to registration.
        Intent check = fromDrawer("9988776655", "dist2024", R.id.pancard);
        Intent reg = nextStarted(Robolectric.buildActivity(CheckPanStatus.class, check).setup().get());
        assertEquals(Pan_Registration.class.getName(), className(reg));
        Pan_Registration form = Robolectric.buildActivity(Pan_Registration.class, reg).setup().get();
        // City is filled from the member's profile and not typed by the test. The same holds for
        // the pin checked below.
        assertEquals("Mumbai", ((EditText) form.findViewById(R.id.city)).getText().toString());
        ((EditText) form.findViewById(R.id.pan)).setText("AAAPT4321Q");
        ((EditText) form.findViewById(R.id.aadhar)).setText("678967896783");
        form.findViewById(R.id.submit).performClick();
        toastShows("PSA Registration Submitted Successfully");
        Looping.idleMainUntil(form::isFinishing, 20_000);
        // The agent row is looked up by the logged-in member's id, which the form never shows. The
        // id comes from the session.
        Map<String, String> agent = server.state.find("pan_agent", "memberid", "DT100052");
        assertEquals("Pending", agent.get("status"));
        assertEquals("AAAPT4321Q", agent.get("pan"));
        assertEquals("400001", agent.get("pin"));

        // Reuses the first check Intent. The server now reports a pending agent, so the screen
        // only shows a toast and closes.
        CheckPanStatus again = Robolectric.buildActivity(CheckPanStatus.class, check).setup().get();
        toastShows("PSA Registration Pending For Approval");
        Looping.idleMainUntil(again::isFinishing, 20_000);
        // Null shows that the pending branch opens no further screen.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** F4: the drawer's shopping item shows the category pages; a tapped category opens its products. */
    @Test
    public void shoppingCategoriesOpenProductListing() {
        Intent shop = fromDrawer("9876543210", "retail123", R.id.shopping);
        Shopping_Main main = Robolectric.buildActivity(Shopping_Main.class, shop).setup().get();
        ViewPager pager = main.findViewById(R.id.pager);
        // ViewPager attaches pages as fragments, and the test needs at least the first page before
        // reading its list.
        Looping.idleMainUntil(() -> main.getSupportFragmentManager().getFragments().size() >= 2, 20_000);
        Fragment first = main.getSupportFragmentManager().getFragments().get(0);
        // The category page's list has the id grid even though it is a ListView.
        ListView cats = first.getView().findViewById(R.id.grid);
        Looping.idleMainUntil(() -> cats.getAdapter() != null && cats.getAdapter().getCount() == 2, 20_000);
        assertEquals(0, pager.getCurrentItem());
        // Builds a fresh row with a null convertView, used both to read the label and as the
        // clicked view.
        View row = cats.getAdapter().getView(0, null, cats);
        assertEquals("Televisions", ((TextView) row.findViewById(R.id.text)).getText().toString());
        // Position 0 selects the first category. The listing starts synchronously, so no wait
        // comes before reading the queue.
        cats.performItemClick(row, 0, 0);
        Intent products = shadowOf(main).getNextStartedActivity();
        assertEquals(Shopping_ProductListing.class.getName(), className(products));
        assertEquals("101", products.getStringExtra("prod_cat"));
    }

    /** F5: products of a category with title, prices and the backend's image URL; search narrows them; a tap opens the terms. */
    @Test
    public void productListingShowsProductsAndOpensTerms() {
        // The returned Intent is not used. Only the login is needed before the listing is built
        // directly with a category extra.
        StartTest.logIn("9876543210", "retail123");
        Shopping_ProductListing listing = Robolectric.buildActivity(Shopping_ProductListing.class,
                new Intent().putExtra("prod_cat", "101")).setup().get();
        GridView grid = listing.findViewById(R.id.grid_cat);
        Looping.idleMainUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3, 20_000);
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("Smart LED TV 43 inch Full HD", ((TextView) cell.findViewById(R.id.title)).getText().toString());
        // Only the digits at the end are checked, so any currency prefix the cell adds does not
        // matter.
        assertTrue(((TextView) cell.findViewById(R.id.sprice)).getText().toString().endsWith("21999"));
        // contents is the screen's own list of product maps. The image URL is built on the
        // backend's host, so only its path is compared.
        assertTrue(listing.contents.get(1).get("imageUrl").endsWith("/img/prod-tv43.png"));

        ((EditText) listing.findViewById(R.id.serch_et)).setText("android");
        // Typing runs the search filter. The grid is polled because the filtered result may be
        // published later, leaving one matching product.
        Looping.idleMainUntil(() -> grid.getAdapter().getCount() == 1, 20_000);
        // Position 0 of the filtered adapter, so the product id and price below belong to the
        // single match and not to the unfiltered first product.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent tnc = shadowOf(listing).getNextStartedActivity();
        assertEquals(Flipkart_TnC.class.getName(), className(tnc));
        assertEquals("TVAN55UH03", tnc.getStringExtra("productid"));
        assertEquals("38999", tnc.getStringExtra("price"));
    }

    /** A category with no products shows the server's message. */
    @Test
    public void emptyCategoryShowsMessage() {
        StartTest.logIn("9876543210", "retail123");
        // Category 401 has no products on the server, and the reply's message becomes a toast.
        Robolectric.buildActivity(Shopping_ProductListing.class, new Intent().putExtra("prod_cat", "401")).setup();
        toastShows("No Product Found");
    }

    /** Typing a search where no products loaded leaves the screen as it is. */
    @Test
    public void searchInEmptyCategoryKeepsScreen() {
        StartTest.logIn("9876543210", "retail123");
        Shopping_ProductListing listing = Robolectric.buildActivity(Shopping_ProductListing.class,
                new Intent().putExtra("prod_cat", "401")).setup().get();
        toastShows("No Product Found");
        ((EditText) listing.findViewById(R.id.serch_et)).setText("tv");
        // No adapter was ever set, and the search must leave it that way. The test reaches this
        // line only if setText returned without an exception.
        assertNull(((GridView) listing.findViewById(R.id.grid_cat)).getAdapter());
    }

    /** F6: accepting the terms records the request on the server and opens the product page. */
    @Test
    public void acceptingTermsSavesRequestAndOpensProduct() {
        StartTest.logIn("9876543210", "retail123");
        String url = "https://shop.example/dl/smart-led-tv-32/p/TVSE32HD01";
        // Built directly with the three extras the listing passes, including the product page URL
        // the accept step opens.
        Flipkart_TnC tnc = Robolectric.buildActivity(Flipkart_TnC.class, new Intent()
                .putExtra("productid", "TVSE32HD01").putExtra("price", "12499").putExtra("productid_url", url)).setup().get();
        // The terms text embeds the price extra.
        assertTrue(((TextView) tnc.findViewById(R.id.tnc)).getText().toString().contains("12499"));
        tnc.findViewById(R.id.accept).performClick();
        // The product page opens only after the server has stored the request, hence the wait.
        Intent view = nextStarted(tnc);
        // An implicit view Intent, so it is compared by action and data and not through className.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
        List<Map<String, String>> saved = server.state.rows("shop_request");
        assertEquals(1, saved.size());
        // memberid is the logged-in retailer's id from the session, since the Intent carries only
        // product id, price and URL.
        assertEquals("RT100231", saved.get(0).get("memberid"));
        assertEquals("12499", saved.get(0).get("price"));
    }
}
