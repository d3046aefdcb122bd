/*
 * Robolectric tests drive the DMR wallet and IDMR remitter screens against an in-process Backend,
 * then check both the UI and the server's State tables. Each test starts from a reset server and a
 * logged-in member with a 2540.75 balance; some tests pass the login's result intent to their
 * first screen. Screens are built one at a time: the test clicks, next() takes the started intent
 * from the shadow, and the following activity is built from it. Replies arrive after the clicks,
 * so every UI check waits through Looping.idleMainUntil, wrapped by waitToast, waitDialog,
 * waitRows and next.
 */
package com.CyveZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.CyveZa.Idmr.IdmrAddNewBeneficiary;
import com.CyveZa.Idmr.Idmr_historyDetails;
import com.CyveZa.Idmr.Idmr_main;
import com.CyveZa.Idmr.Idmr_transreport;
import com.CyveZa.Idmr.LoginSignup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.Backend;
import backend.State;

/** E1-E6: DMR send money and history, IDMR remitter sign-up, dashboard, beneficiaries and report; their rules. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {
    /**
     * Sender mobile of a remitter the reset server already holds; its dashboard lists the
     * beneficiaries B2001 and B2002 in the tests below.
     */
    private static final String REMITTER = "9811122233";
    private Backend server;
    /**
     * The intent the login started toward HomeActivity; it is reused as the start intent of
     * screens that take the login's extras.
     */
    private Intent home;

    @Before
    public void setUp() {
        server = Backend.start();
        server.reset();
        // Logging in before each test also sets the fixed device id and external storage folder
        // that StartTest.logIn prepares.
        home = StartTest.logIn("9876543210", "retail123");
    }

    @Test
    public void e1_dmrSendMoneyDebitsWalletAndSavesTheNewBeneficiary() {
        NewDmr dmr = Robolectric.buildActivity(NewDmr.class, home).setup().get();
        dmr.findViewById(R.id.laymanytransfer).performClick();
        // next() waits until the click starts Wallet; building from that exact intent keeps the
        // extras NewDmr put on it.
        Activity wallet = Robolectric.buildActivity(Wallet.class, next(dmr, Wallet.class)).setup().get();
        Spinner bank = wallet.findViewById(R.id.bank_spinner);
        ListView saved = wallet.findViewById(R.id.acoountlist);
        // The two saved beneficiaries come from the server; waiting for them ensures the first
        // load is done before the form is touched.
        Looping.idleMainUntil(() -> saved.getAdapter() != null && saved.getAdapter().getCount() == 2, 20_000);

        // Index 3 must be ICICI Bank in the bank list this screen loads; idle() lets the selection
        // listener run before the check.
        bank.setSelection(3);
        idle();
        assertEquals("ICICI Bank", bank.getSelectedItem());
        type(wallet, R.id.acnum, "123456789012");
        type(wallet, R.id.reacnum, "123456789012");
        type(wallet, R.id.recname, "Kavita Nair");
        type(wallet, R.id.amount, "1500");
        type(wallet, R.id.sendermob, REMITTER);
        // addbenefi is clicked before proceeding, so the transfer also stores the receiver in
        // dmr_beneficiary, which is checked below.
        wallet.findViewById(R.id.addbenefi).performClick();
        wallet.findViewById(R.id.proceesstrans).performClick();
        waitToast("Transaction Successful");

        State.Member m = server.state.byMobile("9876543210");
        // Worked: 2540.75 at the start, minus the 1500 sent, minus a 15 charge, leaves 1025.75,
        // which mybal must also show.
        assertEquals(2540.75 - 1500 - 15, m.balance, 0.001);
        Map<String, String> t = last(server.state.rows("dmr_transfer"));
        assertEquals("1500.00", t.get("amount"));
        assertEquals("15.00", t.get("Charges"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(t.get("IMPSref")));
        // The member's ledger entry is amount plus charge, 1500 + 15 = 1515.00, while dmr_transfer
        // keeps the two apart.
        assertEquals("1515.00", last(m.ledger).get("amount"));
        assertEquals("Kavita Nair", server.state.find("dmr_beneficiary", "ReceiverAccountNo", "123456789012").get("ReceiverName"));
        TextView bal = wallet.findViewById(R.id.mybal);
        Looping.idleMainUntil(() -> bal.getText().toString().contains("1025.75"), 20_000);
        // An emptied account field shows the form was reset after success.
        assertEquals("", text(wallet, R.id.acnum));
    }

    @Test
    public void e2_dmrTransactionsTabListsTheMembersTransfers() {
        // Only the act extra is passed; the test relies on the login that setUp ran.
        Activity wallet = Robolectric.buildActivity(Wallet.class, new Intent().putExtra("act", "dmr")).setup().get();
        ((androidx.viewpager.widget.ViewPager) wallet.findViewById(R.id.pager)).setCurrentItem(1);
        ListView list = wallet.findViewById(R.id.list_search);
        Looping.idleMainUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 20_000);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Suresh Patel", text(row, R.id.to));
        assertEquals("1000.00", text(row, R.id.acno));
        assertEquals("634512789012", text(row, R.id.impsno));
        // With one row loaded, the no-record view must be gone, not merely invisible.
        assertEquals(View.GONE, wallet.findViewById(R.id.norecord).getVisibility());
    }

    @Test
    public void dmrTransactionsTabOpensBeforeASlowReply() {
        // The latch is released only after setup() returns. The wrapped handler waits on it, so a
        // screen that blocked on this reply during setup would stall until the 10-second timeout
        // and set waitedOut.
        CountDownLatch reply = new CountDownLatch(1);
        AtomicBoolean waitedOut = new AtomicBoolean();
        Backend.Op transfers = server.ops.get("dmrmytranlist");
        // The replacement waits for the latch, then delegates to the original handler, so the
        // reply content is unchanged.
        server.ops.put("dmrmytranlist", f -> {
            if (!reply.await(10, TimeUnit.SECONDS)) waitedOut.set(true);
            return transfers.handle(f);
        });
        try {
            Activity wallet = Robolectric.buildActivity(Wallet.class, new Intent().putExtra("act", "dmr")).setup().get();
            // False here means setup() came back while the server was still holding the reply.
            assertFalse(waitedOut.get());
            reply.countDown();
            ListView list = wallet.findViewById(R.id.list_search);
            Looping.idleMainUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 20_000);
        } finally {
            // Restoring in finally keeps a failed assertion from leaving the waiting handler in
            // place for later requests.
            server.ops.put("dmrmytranlist", transfers);
        }
    }

    @Test
    public void dmrHistoryDatePickerSurvivesRotationAndFillsTheDate() {
        // The controller is kept so the activity can be recreated; after recreate(), c.get()
        // returns the new instance.
        ActivityController<Wallet> c = Robolectric.buildActivity(Wallet.class, new Intent().putExtra("act", "dmr")).setup();
        ListView saved = c.get().findViewById(R.id.acoountlist);
        Looping.idleMainUntil(() -> saved.getAdapter() != null && saved.getAdapter().getCount() == 2, 20_000);
        // lll opens the date picker; recreate() then rebuilds the activity as a rotation would,
        // and the latest dialog afterwards must still write into the new instance's serch_et.
        c.get().findViewById(R.id.lll).performClick();
        idle();
        c.recreate();
        idle();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 11 shows as 12 in the filled text, written
        // day/month/year without padding.
        d.updateDate(2026, 11, 5);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("5/12/2026", text(c.get(), R.id.serch_et));
    }

    @Test
    public void e3_newRemitterSignsUpConfirmsOtpAndOpensDashboard() {
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        h.findViewById(R.id.mntrans).performClick();
        LoginSignup login = Robolectric.buildActivity(LoginSignup.class, next(h, LoginSignup.class)).setup().get();
        type(login, R.id.mobile_no, "9833344455");
        login.findViewById(R.id.login_btn).performClick();
        // An unknown mobile gets a not-registered reply, after which the register button becomes
        // visible for the sign-up fields.
        waitToast("You are not Registered");
        Looping.idleMainUntil(() -> login.findViewById(R.id.register).getVisibility() == View.VISIBLE, 20_000);

        type(login, R.id.sender_name, "Anita");
        type(login, R.id.sender_lastname, "Rao");
        type(login, R.id.pin_code, "560001");
        login.findViewById(R.id.register).performClick();
        // Registering opens an OTP dialog; the test types the OTP the server stored for the new
        // remitter.
        Dialog otp = waitDialog(R.id.verify_otp);
        Map<String, String> r = server.state.find("idmr_remitter", "mobile", "9833344455");
        // r is live server state: verified reads 0 here, and the same map reads 1 once the OTP is
        // confirmed.
        assertEquals("0", r.get("verified"));
        ((EditText) otp.findViewById(R.id.otp)).setText(r.get("otp"));
        otp.findViewById(R.id.verify_otp).performClick();

        assertEquals("9833344455", next(login, Idmr_main.class).getStringExtra("sender_mobile"));
        assertEquals("1", r.get("verified"));
        assertEquals("560001", r.get("pincode"));
    }

    @Test
    public void e4_remitterDashboardTransfersAndDeletesABeneficiary() {
        // LoginSignup is built without the login intent and entered directly with the known
        // remitter's mobile.
        LoginSignup login = Robolectric.buildActivity(LoginSignup.class).setup().get();
        type(login, R.id.mobile_no, REMITTER);
        login.findViewById(R.id.login_btn).performClick();
        Idmr_main main = Robolectric.buildActivity(Idmr_main.class, next(login, Idmr_main.class)).setup().get();
        ListView list = waitRows(main, 2);
        assertEquals("Rahul", text(main, R.id.profile_name));
        String shown = text(main, R.id.remain_limit);
        // remain_limit ends with the amount after its last space; parsing that part gives the
        // limit before the transfer.
        double before = Double.parseDouble(shown.substring(shown.lastIndexOf(' ') + 1));

        transfer(main, list, 0, "1000");
        waitToast("Transaction Successful");
        // The shown limit must drop by exactly the 1000 sent, formatted as State.money formats
        // amounts.
        Looping.idleMainUntil(() -> text(main, R.id.remain_limit).endsWith(State.money(before - 1000)), 20_000);
        // The wallet is debited 1010: the 1000 sent plus a 10 charge.
        assertEquals(2540.75 - 1010, server.state.byMobile("9876543210").balance, 0.001);
        Map<String, String> t = last(server.state.rows("idmr_txn"));
        assertEquals("B2001", t.get("beneid"));
        assertEquals("1000.00", t.get("amount"));

        // Row 1 is B2002, whose stored otp confirms the delete; waitRows is called again so the
        // adapter is read after the reload.
        waitRows(main, 2).getAdapter().getView(1, null, list).findViewById(R.id.row_delete).performClick();
        Dialog otp = waitDialog(R.id.verify_otp);
        ((EditText) otp.findViewById(R.id.otp)).setText(server.state.find("idmr_beneficiary", "id", "B2002").get("otp"));
        otp.findViewById(R.id.verify_otp).performClick();
        waitToast("Beneficiary Deleted Successfully");
        assertNull(server.state.find("idmr_beneficiary", "id", "B2002"));
        // After the delete, the list reloads to one row.
        waitRows(main, 1);
    }

    @Test
    public void idmrDeletingTheLastBeneficiaryShowsNoRecord() {
        // Removing B2001 straight from server state leaves B2002 as the only row, so deleting it
        // empties the list.
        server.state.rows("idmr_beneficiary").removeIf(b -> "B2001".equals(b.get("id")));
        Idmr_main main = Robolectric.buildActivity(Idmr_main.class, new Intent().putExtra("sender_mobile", REMITTER)).setup().get();
        ListView list = waitRows(main, 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.row_delete).performClick();
        Dialog otp = waitDialog(R.id.verify_otp);
        ((EditText) otp.findViewById(R.id.otp)).setText(server.state.find("idmr_beneficiary", "id", "B2002").get("otp"));
        otp.findViewById(R.id.verify_otp).performClick();
        waitToast("Beneficiary Deleted Successfully");
        Looping.idleMainUntil(() -> main.findViewById(R.id.norecord).getVisibility() == View.VISIBLE, 20_000);
        // The adapter stays in place with zero rows; norecord carries the empty state.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void e5_addBeneficiaryChecksTheAccountNameAndRegistersIt() {
        Idmr_main main = Robolectric.buildActivity(Idmr_main.class, new Intent().putExtra("sender_mobile", REMITTER)).setup().get();
        waitRows(main, 2);
        main.findViewById(R.id.add_beneficiary).performClick();
        IdmrAddNewBeneficiary add = Robolectric.buildActivity(IdmrAddNewBeneficiary.class, next(main, IdmrAddNewBeneficiary.class)).setup().get();
        Spinner bank = add.findViewById(R.id.bankspinner);
        // Waiting for more than three banks ensures index 3 exists before it is selected.
        Looping.idleMainUntil(() -> bank.getAdapter() != null && bank.getAdapter().getCount() > 3, 20_000);
        bank.setSelection(3);
        idle();
        // Choosing a bank fills its IFSC code from the loaded bank list.
        assertEquals("ICIC0000789", text(add, R.id.ifsccode));
        type(add, R.id.account_number, "50100234567812");
        // getname asks the server for the account holder's name, which later fills
        // beneficiary_name.
        add.findViewById(R.id.getname).performClick();
        Looping.idleMainUntil(() -> text(add, R.id.beneficiary_name).equals("Kavita Nair"), 20_000);
        add.findViewById(R.id.button_addbene).performClick();

        assertEquals(REMITTER, next(add, Idmr_main.class).getStringExtra("sender_mobile"));
        Map<String, String> b = server.state.find("idmr_beneficiary", "account", "50100234567812");
        // The new beneficiary is tied to the remitter's server id R1001, not to the mobile number.
        assertEquals("R1001", b.get("remitterid"));
        assertEquals("Kavita Nair", b.get("name"));
        assertEquals("ICICI Bank", b.get("bank"));
    }

    @Test
    public void e6_transferReportFiltersByDateAndDetailSharesAScreenshot() {
        // Fixes the external folder and clears FileProvider's cached roots, so the share URI below
        // resolves against this test's cache folder.
        StartTest.fixedExternalStorage();
        StartTest.freshFileProviderRoots();
        Idmr_transreport report = Robolectric.buildActivity(Idmr_transreport.class).setup().get();
        ListView list = report.findViewById(R.id.list_search);
        // Both transfers are listed before filtering.
        Looping.idleMainUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 20_000);

        // Filtering from the 1st to the 31st of one month leaves one of the two rows.
        pickDate(report, R.id.date_from, 1);
        pickDate(report, R.id.date_to, 31);
        report.findViewById(R.id.search).performClick();
        Looping.idleMainUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 20_000);
        list.getAdapter().getView(0, null, list).performClick();

        Idmr_historyDetails details = Robolectric.buildActivity(Idmr_historyDetails.class, next(report, Idmr_historyDetails.class)).setup().get();
        assertEquals("Transaction Successful", text(details, R.id.status));
        // The amount text keeps a trailing space after Rs., and the check compares it exactly.
        assertEquals("5000.00 Rs. ", text(details, R.id.amount));
        assertEquals("633912345678", text(details, R.id.impsrefno));
        details.findViewById(R.id.share).performClick();
        // Share starts a chooser wrapping an intent whose stream is a FileProvider URI under the
        // app's authority.
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shot = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.CyveZa.provider", shot.getAuthority());
        // A non-empty screenshot.png in the cache folder shows the screen was drawn and written.
        assertTrue(new File(details.getCacheDir(), "screenshot.png").length() > 0);
    }

    @Test
    public void dmrSavedBeneficiaryFillsTheFormAndAShortWalletIsRefused() {
        Activity wallet = Robolectric.buildActivity(Wallet.class, new Intent().putExtra("act", "dmr")).setup().get();
        ListView saved = wallet.findViewById(R.id.acoountlist);
        Looping.idleMainUntil(() -> saved.getAdapter() != null && saved.getAdapter().getCount() == 2, 20_000);
        // Typing the first digits of a saved account filters the saved list to its one match and
        // shows the rl panel.
        type(wallet, R.id.acnum, "3021");
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.rl).getVisibility());
        assertEquals(1, saved.getAdapter().getCount());
        // Tapping the match copies account, name and bank into the form.
        saved.getAdapter().getView(0, null, saved).findViewById(R.id.layoutsearchlistitem).performClick();
        idle();
        assertEquals("30214567891", text(wallet, R.id.reacnum));
        assertEquals("Suresh Patel", text(wallet, R.id.recname));
        assertEquals("State Bank of India", ((Spinner) wallet.findViewById(R.id.bank_spinner)).getSelectedItem());

        // 2600 is more than the 2540.75 wallet, so it is refused; the balance and the single
        // dmr_transfer row stay unchanged.
        type(wallet, R.id.amount, "2600");
        type(wallet, R.id.sendermob, REMITTER);
        wallet.findViewById(R.id.proceesstrans).performClick();
        waitToast("Insufficient Balance");
        assertEquals(2540.75, server.state.byMobile("9876543210").balance, 0.001);
        assertEquals(1, server.state.rows("dmr_transfer").size());
    }

    @Test
    public void idmrTransferOverTheMonthlyLimitOrTheWalletIsRefused() {
        Idmr_main main = Robolectric.buildActivity(Idmr_main.class, new Intent().putExtra("sender_mobile", REMITTER)).setup().get();
        ListView list = waitRows(main, 2);
        // 60000 breaks the remitter's monthly limit; 3000 is refused for the 2540.75 wallet
        // instead, and idmr_txn keeps its two rows.
        transfer(main, list, 0, "60000");
        waitToast("Monthly Limit Exceeded");
        transfer(main, list, 0, "3000");
        waitToast("Insufficient Wallet Balance");
        assertEquals(2540.75, server.state.byMobile("9876543210").balance, 0.001);
        assertEquals(2, server.state.rows("idmr_txn").size());
    }

    @Test
    public void unverifiedRemitterGetsAnOtpAndAWrongOneIsRefused() {
        LoginSignup login = Robolectric.buildActivity(LoginSignup.class).setup().get();
        // This remitter exists but is unverified, so login goes straight to the OTP dialog.
        type(login, R.id.mobile_no, "9822233344");
        login.findViewById(R.id.login_btn).performClick();
        Dialog otp = waitDialog(R.id.verify_otp);
        Map<String, String> r = server.state.find("idmr_remitter", "mobile", "9822233344");
        ((EditText) otp.findViewById(R.id.otp)).setText("111111".equals(r.get("otp")) ? "222222" : "111111");
        otp.findViewById(R.id.verify_otp).performClick();
        waitToast("Invalid OTP");
        // A wrong OTP keeps the dialog open, leaves verified at 0 and starts no activity.
        assertTrue(otp.isShowing());
        assertEquals("0", r.get("verified"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    // ---- helpers ----

    private static void idle() {
        // Uses an always-true condition with a short limit after clicks and selections, so queued
        // main-thread work runs before the next check.
        Looping.idleMainUntil(() -> true, 1000);
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static <T> T last(List<T> l) {
        // Throws on an empty list, so callers use it only where a row is expected.
        return l.get(l.size() - 1);
    }

    /**
     * Matches only part of the latest toast, so an earlier toast with the same text would also
     * pass.
     */
    private static void waitToast(String part) {
        Looping.idleMainUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(part), 20_000);
    }

    /** The intent of the next activity of this class the screen starts (others are skipped). */
    private static Intent next(Activity a, Class<?> cls) {
        // A one-element array lets the lambda store the match.
        Intent[] found = new Intent[1];
        Looping.idleMainUntil(() -> {
            Intent i;
            // Drains started intents in order and drops those for other classes, such as intro or
            // permission screens; it stops at the first match, so later starts stay queued.
            while (found[0] == null && (i = shadowOf(a).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            }
            return found[0] != null;
        }, 20_000);
        return found[0];
    }

    private static Dialog waitDialog(int id) {
        Dialog[] found = new Dialog[1];
        Looping.idleMainUntil(() -> {
            // Keeps the last showing dialog that contains the view id, which tells the OTP dialog
            // apart from the transfer dialog.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) found[0] = d;
            return found[0] != null;
        }, 20_000);
        return found[0];
    }

    private static ListView waitRows(Activity a, int rows) {
        // The view is looked up once, but the condition reads its adapter anew on every pass.
        ListView list = a.findViewById(R.id.list_beneficiary);
        Looping.idleMainUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows, 20_000);
        return list;
    }

    /** Row Transfer, the amount, then Yes in the confirmation. */
    private static void transfer(Activity main, ListView list, int row, String amount) {
        // The test clicks a row view that getView builds, not a row on screen.
        list.getAdapter().getView(row, null, list).findViewById(R.id.row_transfer).performClick();
        Dialog d = waitDialog(R.id.transfer);
        ((EditText) d.findViewById(R.id.amount)).setText(amount);
        d.findViewById(R.id.transfer).performClick();
        // Any showing AppCompat AlertDialog counts as the confirmation; the last one found gets
        // its positive button clicked.
        androidx.appcompat.app.AlertDialog[] confirm = new androidx.appcompat.app.AlertDialog[1];
        Looping.idleMainUntil(() -> {
            for (Dialog x : ShadowDialog.getShownDialogs()) {
                if (x.isShowing() && x instanceof androidx.appcompat.app.AlertDialog) confirm[0] = (androidx.appcompat.app.AlertDialog) x;
            }
            return confirm[0] != null;
        }, 20_000);
        confirm[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** December 2026, the given day, through the screen's date picker. */
    private static void pickDate(Activity a, int button, int day) {
        a.findViewById(button).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based.
        d.updateDate(2026, 11, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
