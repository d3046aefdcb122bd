/*
 * Drives the wallet screens under Robolectric against an in-process Backend that every test starts
 * and resets, then checks both what the screens show and the balances, ledgers and table rows kept
 * in the Backend's state. Each test logs a member in through StartTest.logIn to reach HomeActivity
 * and clicks toward the screen under test. next and startedForResult take the intent a screen
 * launched and either build the target activity or hand it back, so the flow moves from activity
 * to activity as a user's would. Server answers arrive asynchronously, so checks wait through
 * Looping.idleMainUntil until a toast, text or adapter appears. call sends operations straight to
 * the Backend with the session saved in LoginPrefs, to seed rows as a screen would.
 */
package com.CyveZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.State;
import upi.UpiPayActivity;

/** D1-D11: the wallet screens against the backend replacement and the UPI stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class WalletTest {
    /**
     * Login mobiles: RT with retail123 gets the three-tab wallet and CT with cust4321 the two-tab
     * one. The assertions below treat RT's untouched balance as 2540.75 and CT's as 310.50.
     */
    private static final String RT = "9876543210", CT = "9012345678";
    private Backend server;

    @Before
    public void setUp() {
        // reset runs before every test, so the balances asserted below as unchanged (2540.75,
        // 15000.00) do not depend on which tests ran earlier.
        server = Backend.start();
        server.reset();
        // A static flag shared by all tests: true makes UpiPayActivity answer as paid. Clearing it
        // here and in tearDown keeps one test's true from reaching the next.
        UpiPayActivity.paidForTests = false;
    }

    @After
    public void tearDown() {
        UpiPayActivity.paidForTests = false;
    }

    private static HomeActivity home(String mobile, String password) {
        // setup carries the activity through create, start and resume, so its views and click
        // listeners exist when it is returned.
        return Robolectric.buildActivity(HomeActivity.class, StartTest.logIn(mobile, password)).setup().get();
    }

    /** Waits for the screen to start cls and builds it. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        Looping.idleMainUntil(() -> {
            Intent i;
            // Each poll drains every started intent and keeps the last one whose component is cls.
            // Intents for other activities are dropped, and the wait fails after 20000 ms if none
            // matches.
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            }
            return found[0] != null;
        }, 20_000);
        // Building from the found intent passes along the extras the launching screen put in it.
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    /** Waits for the screen to start an activity for a result with this action. */
    private static Intent startedForResult(Activity from, String action) {
        Intent[] found = new Intent[1];
        Looping.idleMainUntil(() -> {
            ShadowActivity.IntentForResult r;
            while ((r = shadowOf(from).getNextStartedActivityForResult()) != null) {
                if (action.equals(r.intent.getAction())) found[0] = r.intent;
            }
            return found[0] != null;
        }, 20_000);
        return found[0];
    }

    private static void toast(String text) {
        // Only the latest toast counts, compared after trimming, so an earlier toast with the same
        // text cannot satisfy a later wait.
        Looping.idleMainUntil(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().trim().equals(text), 20_000);
    }

    private static <F extends Fragment> F tab(FragmentActivity a, Class<F> cls) {
        // The wallet's tab fragments may be attached after the activity starts, so this waits up
        // to 5 s for one of class cls and returns the first match. It throws with the class name
        // if none appears.
        Looping.idleMainUntil(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(cls::isInstance), 5_000);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError(cls.getName());
    }

    /**
     * The view must be an EditText, or the cast throws.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }

    private State.Member member(String mobile) {
        return server.state.byMobile(mobile);
    }

    /** Calls a server operation with the logged-in member's session, as the screens do. */
    private String call(String op, String... kv) throws Exception {
        // Reuses the mcode, devid and devip that login saved, each defaulting to empty if missing,
        // so the server sees the same session a screen would send.
        SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
        Map<String, String> form = new HashMap<>(Map.of("OPERATIONNAME", op, "mcode", p.getString("mcode", ""),
                "deviceid", p.getString("devid", ""), "loginip", p.getString("devip", "")));
        // kv holds key/value pairs. The i + 1 bound skips an odd trailing key, and a pair may
        // override a base field such as mcode.
        for (int i = 0; i + 1 < kv.length; i += 2) form.put(kv[i], kv[i + 1]);
        // Locks the Backend object, so this call cannot interleave with other code that holds the
        // same lock.
        synchronized (server) {
            return server.ops.get(op).handle(form);
        }
    }

    private static Wallet wallet(HomeActivity home) {
        // performClick returns true only if a click listener ran, so this also proves the tile is
        // wired.
        assertTrue(home.findViewById(R.id.wallet).performClick());
        return next(home, Wallet.class);
    }

    @Test
    public void walletTabsFollowMemberType() {
        Wallet w = wallet(home(RT, "retail123"));
        TabLayout tabs = w.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("FUND REQUEST", tabs.getTabAt(0).getText());
        View fund = tab(w, fund.class).getView();
        // Each bank spinner holds one entry more than its table has rows. A three-row fbank table,
        // for example, gives a count of 4.
        assertEquals(1 + server.state.rows("fbank").size(), ((Spinner) fund.findViewById(R.id.frombank)).getCount());
        assertEquals(1 + server.state.rows("tbank").size(), ((Spinner) fund.findViewById(R.id.tobank)).getCount());
    }

    /** Fills the transfer tab, confirms with the security PIN and waits for the server's answer. */
    private void transfer(String pin, String answer) {
        // Sends 100 from RT to 9988776655. Send opens the PIN dialog, which is taken as the latest
        // dialog, and the wait ends on the exact toast the server's answer produces.
        Wallet w = wallet(home(RT, "retail123"));
        View v = tab(w, WalletTabFundTransfer.class).getView();
        type(v, R.id.number, "9988776655");
        type(v, R.id.amount, "100");
        v.findViewById(R.id.send).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(R.id.pin_dlg)).setText(pin);
        confirm.findViewById(R.id.buttonOk).performClick();
        toast(answer);
    }

    @Test
    public void walletToWalletTransferWithSecurityPin() {
        transfer("4826", "Rs. 100.00 Transferred Successfully To Anil Traders");
        // 2540.75 − 100 = 2440.75 for the sender and 15000.00 + 100 = 15100.00 for the receiver.
        // The receiver's last ledger row holds the balance after the credit.
        assertEquals(2440.75, member(RT).balance, 0.001);
        assertEquals(15100.00, member("9988776655").balance, 0.001);
        Map<String, String> credit = member("9988776655").ledger.get(member("9988776655").ledger.size() - 1);
        assertEquals("Cr", credit.get("type"));
        assertEquals("15100.00", credit.get("balance"));
    }

    @Test
    public void wrongSecurityPinMovesNoMoney() {
        // 1111 is refused, while 4826 in the test above succeeds. Both balances must stay exactly
        // where reset left them.
        transfer("1111", "Invalid Security Pin");
        assertEquals(2540.75, member(RT).balance, 0.001);
        assertEquals(15000.00, member("9988776655").balance, 0.001);
    }

    @Test
    public void fundRequestWithProofIsRecorded() throws Exception {
        StartTest.fixedExternalStorage();
        Wallet w = wallet(home(RT, "retail123"));
        View v = tab(w, fund.class).getView();
        ((Spinner) v.findViewById(R.id.frombank)).setSelection(2);
        ((Spinner) v.findViewById(R.id.tobank)).setSelection(1);
        ((Spinner) v.findViewById(R.id.paymode)).setSelection(2);
        // Idling 200 ms lets the spinners' selection callbacks run. Choosing Cheque is what makes
        // the ddnumber field visible.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(View.VISIBLE, v.findViewById(R.id.ddnumber).getVisibility());
        type(v, R.id.ddnumber, "004512");
        type(v, R.id.amount, "5000");
        type(v, R.id.remark, "Deposit at branch");
        v.findViewById(R.id.recharge).performClick();
        // With every field filled but no proof attached, submitting must be refused before any
        // request is sent.
        toast("Please select a Proof");

        // Granting both permissions first lets the proof chooser go straight to the camera intent.
        shadowOf(w.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        v.findViewById(R.id.btproof).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = startedForResult(w, MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        // The camera result below carries an empty intent, so the screen has to find the photo as
        // temp.jpg in external storage. This 40×30 JPEG is written there before the result is
        // delivered.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "jpg", new File(dir, "temp.jpg"));
        shadowOf(w).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The proof button's label changing to Uploaded shows the photo was read.
        assertEquals("Uploaded", text(v, R.id.btproof));

        v.findViewById(R.id.recharge).performClick();
        toast("Fund Request Submitted Successfully");
        // After a successful submit the screen starts Wallet again.
        next(w, Wallet.class);
        List<Map<String, String>> requests = server.state.rows("wallet_fundrequest");
        assertEquals(1, requests.size());
        Map<String, String> r = requests.get(0);
        assertEquals("RT100231", r.get("MemberID"));
        assertEquals("5000.00", r.get("Amount"));
        assertEquals("HDFC Bank", r.get("BankName"));
        assertEquals("State Bank of India", r.get("ReceiverBank"));
        assertEquals("Cheque", r.get("PaymentMode"));
        assertEquals("004512", r.get("ChequeOrDDNumber"));
        assertEquals("Pending", r.get("RequestStatus"));
        assertFalse(r.get("proof").isEmpty());
        // A request is only recorded as Pending, so the wallet balance stays at 2540.75.
        assertEquals(2540.75, member(RT).balance, 0.001);
    }

    @Test
    public void fundRequestBelowTheMinimumIsRefused() {
        Wallet w = wallet(home(RT, "retail123"));
        View v = tab(w, fund.class).getView();
        ((Spinner) v.findViewById(R.id.frombank)).setSelection(2);
        ((Spinner) v.findViewById(R.id.tobank)).setSelection(1);
        ((Spinner) v.findViewById(R.id.paymode)).setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        // 050 is 50, below the Rs-100 minimum that the toast names.
        type(v, R.id.amount, "050");
        type(v, R.id.remark, "Deposit at branch");
        v.findViewById(R.id.recharge).performClick();
        toast("Enter Amount More Then Rs-100");
    }

    @Test
    public void fundRequestListShowsTheMembersRequests() throws Exception {
        Wallet w = wallet(home(RT, "retail123"));
        String proof = "/9j/4AAQSkZJRgABAQ==";
        // Seeds one request directly on the server, so the list screen has exactly one row to
        // show.
        call("addfund", "amount", "1200", "remark", "Cash deposit", "bankname", "ICICI Bank", "paymentmode", "Cash",
                "paymentproof", proof, "chequenumber", "0", "frombank", "ICICI Bank", "tobank", "ICICI Bank");
        tab(w, fund.class).getView().findViewById(R.id.listfundrequest).performClick();
        ListFundRequest list = next(w, ListFundRequest.class);
        ListView lv = list.findViewById(R.id.listfund);
        Looping.idleMainUntil(() -> lv.getAdapter() != null, 20_000);
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("RT100231", text(row, R.id.mmbrid));
        // Only the end of the amount text is fixed, so any prefix before 1200.00 is accepted.
        assertTrue(text(row, R.id.amount).endsWith("1200.00"));
        assertEquals("ICICI Bank", text(row, R.id.bankname));
        assertEquals("Pending", text(row, R.id.reqstatus));
    }

    @Test
    public void addFundTabOnlyTellsTheGatewayIsOff() {
        // CT's login gets two tabs, starting with FUND TRANSFER, and no fund-request tab.
        Wallet w = wallet(home(CT, "cust4321"));
        TabLayout tabs = w.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("FUND TRANSFER", tabs.getTabAt(0).getText());
        View v = tab(w, WalletTabAddFund.class).getView();
        v.findViewById(R.id.wallet_btn).performClick();
        // These toasts are read at once, with no wait, because the screen refuses before any
        // server call.
        assertEquals("Enter Amount", ShadowToast.getTextOfLatestToast());
        type(v, R.id.amount, "500");
        v.findViewById(R.id.wallet_btn).performClick();
        assertEquals("Payment Gateway Not Active yet!!!", ShadowToast.getTextOfLatestToast());
        // The add-fund button never moves money: the balance stays 310.50 and the ledger keeps its
        // single row.
        assertEquals(310.50, member(CT).balance, 0.001);
        assertEquals(1, member(CT).ledger.size());
    }

    @Test
    public void ledgerListsEveryMoveWithTheBalanceAfter() {
        HomeActivity home = home(RT, "retail123");
        // Posts a 40.75 debit after login: 2540.75 − 40.75 = 2500.00.
        server.state.post(member(RT), -40.75, "recharge", "Recharge 9876500000");
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.wallet_history, 0);
        WalletHistory h = next(home, WalletHistory.class);
        // Two records are expected, the seeded opening credit and the debit just posted.
        Looping.idleMainUntil(() -> text(h.getWindow().getDecorView(), R.id.totalrecord).equals("Total Records : 2"), 20_000);
        ListView lv = h.findViewById(R.id.trans_list);
        // Position 0 is the newest move. It is followed by the opening row, whose balance of
        // 2540.75 is the amount before the debit.
        View latest = lv.getAdapter().getView(0, null, lv);
        assertEquals("40.75", text(latest, R.id.amount));
        assertEquals("Dr", text(latest, R.id.crdr));
        assertEquals("2500.00", text(latest, R.id.balance));
        assertEquals("Recharge 9876500000", text(latest, R.id.narration));
        View opening = lv.getAdapter().getView(1, null, lv);
        assertEquals("Cr", text(opening, R.id.crdr));
        assertEquals("2540.75", text(opening, R.id.balance));
    }

    /** Proceeds on UpiAddFund, runs the UPI app stand-in on the upi://pay link and hands its answer back. */
    private UpiAddFund payByUpi(String amount) {
        HomeActivity home = home(RT, "retail123");
        assertTrue(home.findViewById(R.id.loadwallet).performClick());
        UpiAddFund upi = next(home, UpiAddFund.class);
        type(upi.getWindow().getDecorView(), R.id.amount, amount);
        type(upi.getWindow().getDecorView(), R.id.upisendername, "Ravi Kumar");
        upi.findViewById(R.id.proceed).performClick();
        Intent link = startedForResult(upi, Intent.ACTION_VIEW);
        assertEquals("upi", link.getData().getScheme());
        assertEquals("walletcollect@examplebank", link.getData().getQueryParameter("pa"));
        // The UPI app activity is built from a copy of the link, and its result code and result
        // intent are handed back to UpiAddFund as the answer to that link.
        UpiPayActivity app = Robolectric.buildActivity(UpiPayActivity.class, new Intent(link)).setup().get();
        shadowOf(upi).receiveResult(link, shadowOf(app).getResultCode(), shadowOf(app).getResultIntent());
        return upi;
    }

    @Test
    public void upiTopUpCreditsThePaidAmount() {
        // Set before paying, so the UPI app answers as paid.
        UpiPayActivity.paidForTests = true;
        UpiAddFund upi = payByUpi("250");
        // The amount field is cleared once the top-up is done, so the test waits for that before
        // checking the server.
        Looping.idleMainUntil(() -> text(upi.getWindow().getDecorView(), R.id.amount).isEmpty(), 20_000);
        // 2540.75 + 250 = 2790.75, with a matching Cr ledger row of 250.00 and a Success row in
        // wallet_upi.
        assertEquals(2790.75, member(RT).balance, 0.001);
        Map<String, String> credit = member(RT).ledger.get(member(RT).ledger.size() - 1);
        assertEquals("Cr", credit.get("type"));
        assertEquals("250.00", credit.get("amount"));
        assertEquals("Success", server.state.rows("wallet_upi").get(0).get("status"));
    }

    @Test
    public void unpaidUpiAnswerCreditsNothing() {
        // paidForTests stays false, so the UPI app answers unpaid. The attempt is still recorded
        // as Failed, but no ledger row is added.
        payByUpi("250");
        toast("UPI Payment Failed, Wallet Not Credited");
        assertEquals(2540.75, member(RT).balance, 0.001);
        assertEquals(1, member(RT).ledger.size());
        assertEquals("Failed", server.state.rows("wallet_upi").get(0).get("status"));
    }

    @Test
    public void unreadableUpiFundingReplyClosesTheSpinner() {
        // Swaps the upifund handler for one that returns plain text the screen cannot parse. put
        // returns the old handler, which the finally block puts back for later tests.
        Backend.Op upifund = server.ops.put("upifund", f -> "Service Unavailable");
        try {
            payByUpi("250");
            toast("Something Went Wrong !!");
            // Besides the error toast, the progress dialog must be dismissed.
            Looping.idleMainUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 20_000);
        } finally {
            server.ops.put("upifund", upifund);
        }
    }

    /** The home tile "Move to Bank" opens the bottom sheet; its button id picks the route. */
    private static <T extends Activity> T moveToBank(HomeActivity home, int button, Class<T> cls) {
        GridView grid = home.findViewById(R.id.simpleGridView);
        // Grid position 2 is the Move to Bank tile, and tapping it opens the bottom sheet as the
        // latest dialog.
        grid.performItemClick(null, 2, 2);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.findViewById(button).performClick());
        return next(home, cls);
    }

    @Test
    public void moveToBankPaysTheAccountOnFile() {
        MovetoBank m = moveToBank(home(RT, "retail123"), R.id.mtb_imps, MovetoBank.class);
        View v = m.getWindow().getDecorView();
        // The screen loads the wallet balance and the account on file from the server, so the test
        // waits until the balance text arrives.
        Looping.idleMainUntil(() -> text(v, R.id.walletbal).equals("2540.75"), 20_000);
        assertEquals("30211457788", text(v, R.id.accountno));
        assertEquals("SBIN0001234", text(v, R.id.ifsccode));
        type(v, R.id.withdrawamount, "540.75");
        m.findViewById(R.id.submit).performClick();
        // 2540.75 − 540.75 = 2000.00. After the success toast the screen finishes, and a Success
        // payout row records the amount.
        toast("Rs. 540.75 Transferred To A/c 30211457788");
        Looping.idleMainUntil(m::isFinishing, 20_000);
        assertEquals(2000.00, member(RT).balance, 0.001);
        Map<String, String> payout = server.state.rows("wallet_payout").get(0);
        assertEquals("540.75", payout.get("Amount"));
        assertEquals("Success", payout.get("Status"));
    }

    @Test
    public void moveToBankRefusesMoreThanTheBalance() {
        MovetoBank m = moveToBank(home(RT, "retail123"), R.id.mtb_imps, MovetoBank.class);
        View v = m.getWindow().getDecorView();
        Looping.idleMainUntil(() -> text(v, R.id.walletbal).equals("2540.75"), 20_000);
        // 2540.76 is one paisa over the balance. The screen stays open, and no payout row is
        // written.
        type(v, R.id.withdrawamount, "2540.76");
        m.findViewById(R.id.submit).performClick();
        toast("Insufficient Balance");
        assertFalse(m.isFinishing());
        assertEquals(2540.75, member(RT).balance, 0.001);
        assertTrue(server.state.rows("wallet_payout").isEmpty());
    }

    @Test
    public void aepsPayoutRequestDebitsTheWallet() {
        AepswithdrawalRequest a = moveToBank(home(RT, "retail123"), R.id.mtb_neft, AepswithdrawalRequest.class);
        Spinner banks = a.findViewById(R.id.bankspinner);
        Looping.idleMainUntil(() -> banks.getAdapter() != null, 20_000);
        // The bank spinner offers 6 entries once its adapter is loaded. The alert shown on opening
        // is then dismissed with its positive button.
        assertEquals(6, banks.getAdapter().getCount());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View v = a.getWindow().getDecorView();
        Looping.idleMainUntil(() -> text(v, R.id.walletbal).equals("2540.75"), 20_000);
        // The bank and account number are filled in from the account on file, and the account
        // field is locked.
        assertEquals("State Bank of India", banks.getSelectedItem().toString());
        assertEquals("30211457788", text(v, R.id.accountno));
        assertFalse(a.findViewById(R.id.accountno).isEnabled());

        type(v, R.id.withdrawamount, "500");
        a.findViewById(R.id.submit).performClick();
        // 500 is below the Rs. 1000 minimum for this route. The 1500 that follows passes.
        toast("Minimum Amount must be Rs. 1000");
        type(v, R.id.withdrawamount, "1500");
        a.findViewById(R.id.submit).performClick();
        Looping.idleMainUntil(a::isFinishing, 20_000);
        Map<String, String> payout = server.state.rows("wallet_payout").get(0);
        // The toast names the RequestID the server generated, so the expected text is built from
        // the payout row.
        assertEquals("Withdraw Request " + payout.get("RequestID") + " Submitted Successfully", ShadowToast.getTextOfLatestToast().trim());
        assertEquals("Pending", payout.get("Status"));
        assertEquals("1500.00", payout.get("Amount"));
        // 2540.75 − 1500 = 1040.75: the wallet is debited when the request is submitted, even
        // though its status is still Pending.
        assertEquals(1040.75, member(RT).balance, 0.001);
    }

    @Test
    public void payoutHistoryListsRequestsWithStatus() throws Exception {
        MovetoBank m = moveToBank(home(RT, "retail123"), R.id.mtb_imps, MovetoBank.class);
        // Seeds one payout request on the server after the screen opens, so the history list has
        // exactly one row.
        call("bank_withdraw", "amount", "1200", "bankname", "State Bank of India", "accountname", "RAVI KUMAR",
                "accountnumber", "30211457788", "accounttype", "Saving Account", "ifsccode", "SBIN0001234");
        shadowOf(m).clickMenuItem(R.id.withhist);
        AepsWithdrawHistory h = next(m, AepsWithdrawHistory.class);
        ListView lv = h.findViewById(R.id.list_search);
        Looping.idleMainUntil(() -> lv.getAdapter() != null, 20_000);
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        String id = server.state.rows("wallet_payout").get(0).get("RequestID");
        // The row label combines the request id and status, with two spaces before the parenthesis
        // and one before it closes.
        assertEquals("#" + id + "  (Pending )", text(row, R.id.reqid));
        assertEquals("30211457788", text(row, R.id.accno));
    }

    @Test
    public void payoutHistoryWithoutRequestsShowsNoRecord() {
        MovetoBank m = moveToBank(home(RT, "retail123"), R.id.mtb_imps, MovetoBank.class);
        shadowOf(m).clickMenuItem(R.id.withhist);
        AepsWithdrawHistory h = next(m, AepsWithdrawHistory.class);
        // With no payout rows, a No Record Found toast appears and the norecord view becomes
        // visible.
        toast("No Record Found");
        Looping.idleMainUntil(() -> h.findViewById(R.id.norecord).getVisibility() == View.VISIBLE, 20_000);
    }

    /** D11: WalletPaymentClass, started as the add-fund tab would (no line does: the gateway is off), opens the gateway page. */
    @Test
    public void walletGatewayPageStatusAnswersUnpaid() {
        HomeActivity home = home(RT, "retail123");
        // Builds the gateway request directly for 500 under order id WG1001.
        new WalletPaymentClass(home, RT, "500", "WG1001").SendAtom();
        WalletWebview page = next(home, WalletWebview.class);
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(url.startsWith("https://payment.atomtech.in/paynetz/epi/fts?"));
        // The gateway URL must carry the amount, the order id and the member's mobile as udf3.
        assertTrue(url.contains("&amt=500&") && url.contains("&txnid=WG1001&") && url.contains("&udf3=" + RT + "&"));
        // The browser leaves the gateway, which never pays, for the wallet return host.
        page.webView.loadUrl("http://walletpay.example/pgresponse.aspx?id=WG1001&f_code=F");
        View v = next(page, FinalWalletUpdate.class).getWindow().getDecorView();
        // f_code=F in the return link is an unpaid order, so the status page reports no credit.
        // The balance and the single ledger row stay as they were.
        Looping.idleMainUntil(() -> text(v, R.id.status).equals("Payment Not Received, Wallet Not Credited"), 20_000);
        assertEquals("500", text(v, R.id.amount));
        assertEquals(RT, text(v, R.id.mobile));
        assertEquals(2540.75, member(RT).balance, 0.001);
        assertEquals(1, member(RT).ledger.size());
    }

    /** D11: PaymentClass, started for a recharge order, names the logged-in member to the gateway. */
    @Test
    public void rechargeGatewayRequestCarriesTheLoggedInMember() {
        HomeActivity home = home(RT, "retail123");
        PaymentClass pay = new PaymentClass(home, "Airtel", "9876500000", "Airtel", "AT", "199.00", "0", "0", "0", "Prepaid", "199", "R1");
        // SendAtom opens a progress dialog and sends the request to the gateway.
        pay.SendAtom();
        // The gateway host is not served here: wait for the request's error to close the spinner.
        Dialog spinner = ShadowDialog.getLatestDialog();
        Looping.idleMainUntil(() -> !spinner.isShowing(), 20_000);
        // vVenderURL is read only after the request ends, and it must name RT as udf3.
        assertTrue(pay.vVenderURL.contains("&udf3=" + RT + "&"));
    }

    /** D11: Webview, started with the map PaymentClass hands it after the gateway's first step, on a pending gateway order. */
    @Test
    public void rechargeGatewayPageStatusAnswersUnpaid() throws Exception {
        HomeActivity home = home(RT, "retail123");
        // Creates a pending recharge order on the server and takes its transactionid for the
        // return link.
        String order = new org.json.JSONObject(call("recreq", "operatorcode", "AT", "number", "9876500000", "amount", "199"))
                .getJSONArray("recreq").getJSONObject(0).getString("transactionid");
        String[] kv = {"userid", RT, "number", "9876500000", "op_name", "Airtel", "optr_code", "AT", "type", "Prepaid",
                "payamt", "199.00", "rcamt", "199", "history_id", order, "promoamt", "0", "promoCode", "0", "promotype", "0",
                "url", "https://paynetzuat.atomtech.in/paynetz/epi/fts?ttype=NBFundTransfer&tempTxnId=7001&token=tk&txnStage=1"};
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        // The map goes in as the map extra, and the page must load its url entry unchanged.
        Webview page = Robolectric.buildActivity(Webview.class, new Intent(home, Webview.class).putExtra("map", map)).setup().get();
        assertEquals(map.get("url"), shadowOf(page.webView).getLastLoadedUrl());
        page.webView.loadUrl("http://topup-service.example/pgresponse.aspx?id=" + order + "&f_code=F");
        View v = next(page, FinalRecharge.class).getWindow().getDecorView();
        Looping.idleMainUntil(() -> text(v, R.id.status).equals("Payment Not Received, Recharge Not Done"), 20_000);
        assertEquals("9876500000", text(v, R.id.mobile));
        assertEquals("199", text(v, R.id.amount));
        // An unpaid answer leaves the order Pending and the balance untouched.
        assertEquals("Pending", server.state.find("recharge_order", "txnid", order).get("status"));
        assertEquals(2540.75, member(RT).balance, 0.001);
    }
}
