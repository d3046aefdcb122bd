/*
 * Robolectric tests that drive the start, login, sign-up, home, profile and report screens against
 * an in-process Backend, then check both the screens and the server's state. Each test builds
 * activities with Robolectric, clicks or types into their views, and waits with
 * Looping.idleMainUntil until a screen, toast, dialog or server row shows the expected result. A
 * screen reached by navigation is found by draining the queue of started intents and is rebuilt
 * from that intent. The call helper runs a server operation directly, so a test can change server
 * state behind the app, for example by logging in from another device.
 */
package com.CyveZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.Backend;
import backend.State;

/** A2, A4-A11, B1-B10: start, account, home and profile screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Login of the seeded account that most tests use. Later assertions rely on its starting
     * balance of 2540.75 and on 4826 being its accepted security pin.
     */
    private static final String RT = "9876543210", RT_PASS = "retail123";
    /**
     * Tests read and add rows through server.state, and some replace entries of server.ops.
     */
    private Backend server;

    @Before
    public void setUp() {
        server = Backend.start();
        // The tests rely on this running before each one: several assert the starting balance of
        // 2540.75 after other tests have changed it.
        server.reset();
    }

    // ---- helpers ----

    private static HomeActivity home(String mobile, String password) {
        // StartTest.logIn returns the intent that the login screen started. Building HomeActivity
        // from it only fits accounts that log in straight to home, not the OTP account used in a4.
        return Robolectric.buildActivity(HomeActivity.class, StartTest.logIn(mobile, password)).setup().get();
    }

    /** Waits for the screen to start cls and returns the intent. */
    private static Intent started(Activity from, Class<?> cls) {
        Intent[] found = new Intent[1];
        // The match goes into a one-element array so the polling lambda can record it while the
        // reference stays effectively final. The wait runs until the activity starts, up to a
        // 20_000 limit.
        Looping.idleMainUntil(() -> {
            Intent i;
            // Each poll drains the whole queue. Intents for other classes are dropped and later
            // calls cannot see them, and when several intents match, the last one wins.
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found[0] = i;
            }
            return found[0] != null;
        }, 20_000);
        return found[0];
    }

    /**
     * Building the next screen from the exact intent that was started passes on its extras, such
     * as the otp extra that a4 and a6 read.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    private static void drawer(MainActivity a, int item) {
        // performIdentifierAction returns false when the drawer menu has no such item or nothing
        // handles it, which fails the test instead of doing nothing.
        assertTrue(((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0));
    }

    private static void toast(String text) {
        // Only the newest toast is compared, after trimming, so a later toast hides an earlier
        // one.
        Looping.idleMainUntil(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().trim().equals(text), 20_000);
    }

    /** The latest shown dialog holding a view with this id. */
    private static Dialog dialogWith(int id) {
        // Requiring a view with this id skips any other dialog that shows first and is the latest
        // for a while.
        Looping.idleMainUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null, 20_000);
        return ShadowDialog.getLatestDialog();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        // The text is trimmed, so padding spaces in labels do not affect comparisons.
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }

    private static View root(Activity a) {
        // The decor view covers the whole window, so lookups by id also reach views inside the
        // activity's fragments.
        return a.getWindow().getDecorView();
    }

    private static boolean shows(View v, String text) {
        // Depth-first search that returns true at the first TextView below v whose trimmed text
        // matches. This lets b6 and b7 check text inside a RecyclerView or a layout without
        // knowing row ids.
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static void tap(AdapterView<?> list, int position) {
        // The adapter builds a fresh row with no convert view, and that row is passed as the
        // clicked view. The id argument is also the position, so a listener reading the id sees,
        // for example, 12 for the scan-and-pay tile.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private State.Member member(String mobile) {
        // Returns null when no member has this mobile, which a6 relies on before the OTP is
        // entered.
        return server.state.byMobile(mobile);
    }

    private static SharedPreferences prefs() {
        // The app's login preferences. Tests read the keys logged, mcode, memberid, userid,
        // membername, prepost, devid and devip from them.
        return RuntimeEnvironment.getApplication().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
    }

    /** The last text the server "sent by SMS" to this mobile. */
    private String sms(String mobile) {
        String last = null;
        // Scans every row in order and keeps the last match, so the newest message wins. The
        // result is null when nothing was sent to this mobile.
        for (Map<String, String> r : server.state.rows("account_sms")) if (mobile.equals(r.get("mobile"))) last = r.get("text");
        return last;
    }

    private String call(String op, String... kv) throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("OPERATIONNAME", op);
        // kv is read as key-value pairs, and an odd trailing key has no value and is skipped. For
        // example, five strings give two form entries.
        for (int i = 0; i + 1 < kv.length; i += 2) form.put(kv[i], kv[i + 1]);
        // Holding the server object's monitor stops the operation from overlapping other code that
        // locks the same object.
        synchronized (server) {
            // Throws NullPointerException for an op name that the server does not register.
            return server.ops.get(op).handle(form);
        }
    }

    private static <F extends Fragment> F fragment(AppCompatActivity a, Class<F> cls) {
        // Waits up to a 5_000 limit for the fragment to be added, then returns the first instance
        // of cls. If none appears, the AssertionError names the class.
        Looping.idleMainUntil(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(cls::isInstance), 5_000);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError(cls.getName());
    }

    // ---- A. Start and account ----

    @Test
    public void a2IntroShowsOnFirstStartOnly() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // On a fresh install firstStart is unset, so the login screen starts the intro.
        MyIntro intro = next(login, MyIntro.class);
        ViewPager pager = intro.findViewById(R.id.intro_pager);
        // The intro has three pages. The third next click, on the last page, finishes the intro
        // and stores firstStart as false.
        assertEquals(3, pager.getAdapter().getCount());
        for (int i = 0; i < 3; i++) intro.findViewById(R.id.intro_next).performClick();
        assertTrue(intro.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(login).getBoolean("firstStart", true));

        Login again = Robolectric.buildActivity(Login.class).setup().get();
        // Waiting for the login form makes sure any intent the second start sends is already
        // queued before the queue is drained.
        Looping.idleMainUntil(() -> again.findViewById(R.id.input_name) != null, 5_000);
        Intent i;
        // Now that firstStart is false, no started intent may target MyIntro.
        while ((i = shadowOf(again).getNextStartedActivity()) != null) {
            assertFalse(i.getComponent() != null && i.getComponent().getClassName().equals(MyIntro.class.getName()));
        }
    }

    @Test
    public void a4LoginWithOtpOpensHome() {
        Intent otp = StartTest.logIn("9123456780", "otp12345");
        // This account's login ends on the OTP screen rather than home. The server holds a pending
        // OTP and no session yet.
        assertEquals(Otp_Login.class.getName(), otp.getComponent().getClassName());
        // No dialog is left showing once the OTP screen has started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(member("9123456780").pending);
        assertNull(member("9123456780").session);
        Otp_Login screen = Robolectric.buildActivity(Otp_Login.class, otp).setup().get();
        // The expected code is read from the otp extra of the started intent.
        type(root(screen), R.id.otp, otp.getStringExtra("otp"));
        screen.findViewById(R.id.bt).performClick();
        started(screen, HomeActivity.class);
        // The server creates the session only after the OTP, storing the device id the app sends.
        // Member id and mobile are then saved in the login preferences.
        assertEquals("test-device-1", member("9123456780").session.deviceId);
        assertEquals("RT100232", prefs().getString("memberid", ""));
        assertEquals("9123456780", prefs().getString("userid", ""));
    }

    @Test
    public void a5StoredSessionReopensHomeUntilAnotherDeviceLogsIn() throws Exception {
        StartTest.logIn(RT, RT_PASS);
        // A stored session makes a new login screen go straight to home without credentials.
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        started(again, HomeActivity.class);

        // Logging the same account in with another device id replaces the server session, which
        // makes the session stored by the app stale.
        call("login", "mobile", RT, "password", RT_PASS, "deviceid", "other-device", "loginip", "10.0.0.9", "token", "");
        // Building the activity is enough to run the stored-session check. The toast, the cleared
        // logged and mcode keys and the other device's session show that the app dropped its own
        // session.
        Login third = Robolectric.buildActivity(Login.class).setup().get();
        toast("Mobile IP Changed Please Log In Again...");
        assertEquals("", prefs().getString("logged", ""));
        assertEquals("", prefs().getString("mcode", ""));
        assertEquals("other-device", member(RT).session.deviceId);
    }

    @Test
    public void a6ShortSignUpCreatesCustomerAfterOtp() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Opens the short sign-up form from the login screen's menu.
        assertTrue(shadowOf(login).clickMenuItem(R.id.sign_up));
        Signup_Activity signup = next(login, Signup_Activity.class);
        type(root(signup), R.id.mobile, "9000011111");
        type(root(signup), R.id.email, "kiran@example.com");
        type(root(signup), R.id.referalid, "RT100231");
        ((RadioButton) signup.findViewById(R.id.terms_redo)).setChecked(true);
        // Sign-up goes ahead only because the terms radio button was checked first; the refusal
        // test below shows the toast given without it.
        signup.findViewById(R.id.signup).performClick();
        Intent otpIntent = started(signup, Otp.class);
        // No member exists until the OTP is confirmed.
        assertNull(member("9000011111"));

        Otp otp = Robolectric.buildActivity(Otp.class, otpIntent).setup().get();
        type(root(otp), R.id.otp, otpIntent.getStringExtra("otp"));
        otp.findViewById(R.id.bt).performClick();
        started(otp, Login.class);
        State.Member m = member("9000011111");
        // A sign-up member gets a CT-prefixed id, keeps the referral id typed on the form, and is
        // sent its generated password by SMS.
        assertTrue(m.memberId.startsWith("CT"));
        assertEquals("RT100231", m.refId);
        assertTrue(sms("9000011111").endsWith("password " + m.password));
        ShadowToast.reset();
        // The password from the SMS logs in straight to home.
        assertEquals(HomeActivity.class.getName(), StartTest.logIn("9000011111", m.password).getComponent().getClassName());
    }

    @Test
    public void a7FullRegistrationAfterMobileOtp() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The signup link inside the login tab fragment leads to the full registration flow, not
        // the short form.
        fragment(login, LogInTab.class).getView().findViewById(R.id.signup).performClick();
        PreValidation pre = next(login, PreValidation.class);
        type(root(pre), R.id.mob, "9000022222");
        pre.findViewById(R.id.bt).performClick();
        Dialog otp = dialogWith(R.id.otpedit);
        // The OTP is read from the server's account_regrequest row for this mobile.
        type(otp, R.id.otpedit, server.state.find("account_regrequest", "mobile", "9000022222").get("otp"));
        otp.findViewById(R.id.buttonOk).performClick();
        NewRegistartion reg = next(pre, NewRegistartion.class);

        Spinner states = reg.findViewById(R.id.statespinner), cities = reg.findViewById(R.id.cityspinner),
                types = reg.findViewById(R.id.designationfor);
        // Four state entries and three type entries must arrive from the server before anything is
        // selected.
        Looping.idleMainUntil(() -> states.getCount() == 4 && types.getCount() == 3, 20_000);
        // setSelection(int) also fires the listener at once under Robolectric, then again on layout: two city loads,
        // the second resetting the city picked after the first. The animated form fires once, as on a device.
        states.setSelection(1, false);
        Looping.idleMainUntil(() -> cities.getCount() == 3, 20_000);
        cities.setSelection(1);
        types.setSelection(1);
        // The spinner listeners store the picked type and city ids in private fields. The test
        // reads them by reflection and waits, because the city id only settles after the city list
        // has loaded.
        Looping.idleMainUntil(() -> "RT".equals(ReflectionHelpers.getField(reg, "designationidstring"))
                && "2901".equals(ReflectionHelpers.getField(reg, "cityId")), 20_000);
        type(root(reg), R.id.firstname, "Asha");
        type(root(reg), R.id.lastname, "Rao");
        type(root(reg), R.id.address, "12 MG Road");
        type(root(reg), R.id.zipcode, "560001");
        type(root(reg), R.id.memberemail, "asha.rao@example.com");
        type(root(reg), R.id.mermerContactno, "9000022222");
        reg.findViewById(R.id.finalcheckout).performClick();
        // The screen finishes after a successful registration.
        Looping.idleMainUntil(reg::isFinishing, 20_000);
        State.Member m = member("9000022222");
        // First and last name are joined with a space. Choosing type RT gives an RT-prefixed id,
        // and the address row stores the name of city 2901.
        assertEquals("Asha Rao", m.name);
        assertTrue(m.memberId.startsWith("RT"));
        assertEquals("Bengaluru", server.state.find("account_address", "memberid", m.memberId).get("cityname"));
    }

    @Test
    public void a7StateWithoutCitiesDropsTheEarlierCities() {
        // A fifth state with no cities is added to the server before the screen loads its list.
        Map<String, String> goa = new HashMap<>();
        goa.put("statename", "Goa");
        goa.put("stateID", "30");
        server.state.rows("account_state").add(goa);
        // The screen is built directly with reqCode 1 instead of through the pre-validation flow.
        NewRegistartion reg = Robolectric.buildActivity(NewRegistartion.class, new Intent().putExtra("reqCode", "1")).setup().get();
        Spinner states = reg.findViewById(R.id.statespinner), cities = reg.findViewById(R.id.cityspinner);
        Looping.idleMainUntil(() -> states.getCount() == 5, 20_000);
        states.setSelection(1, false);
        // Picking state 1 loads three city entries.
        Looping.idleMainUntil(() -> cities.getCount() == 3, 20_000);
        states.setSelection(4, false);
        // Picking the state without cities must shrink the city spinner to one entry rather than
        // keep the three from before, and must leave no dialog showing.
        Looping.idleMainUntil(() -> cities.getCount() == 1 && !ShadowDialog.getLatestDialog().isShowing(), 20_000);
    }

    @Test
    public void a8ForgotPasswordSendsNewPasswordAfterOtp() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        fragment(login, LogInTab.class).getView().findViewById(R.id.tv_forgetpass).performClick();
        ForgetActivity forget = next(login, ForgetActivity.class);
        type(root(forget), R.id.forget_mobile, RT);
        forget.findViewById(R.id.forget_submit).performClick();
        Dialog otp = dialogWith(R.id.otpedit);
        // The OTP is read from the account_forgot row.
        type(otp, R.id.otpedit, server.state.find("account_forgot", "mobile", RT).get("otp"));
        otp.findViewById(R.id.buttonOk).performClick();
        started(forget, Login.class);
        // The server generated a new password, different from the old one, and sent it in exactly
        // this SMS text.
        assertFalse(RT_PASS.equals(member(RT).password));
        assertEquals("Your new password is " + member(RT).password, sms(RT));
    }

    @Test
    public void a9CompanyBanksListedBeforeLogin() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        assertTrue(shadowOf(login).clickMenuItem(R.id.bnk));
        BankDetails banks = next(login, BankDetails.class);
        ListView lv = banks.findViewById(R.id.lv);
        // The server returns two bank rows. The second row's account number and IFSC are checked.
        Looping.idleMainUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2, 20_000);
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("072905001234", text(row, R.id.tv_acno));
        assertEquals("ICIC0000729", text(row, R.id.tv_ifsc));
    }

    @Test
    public void a10ContactUsShowsServerContact() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        assertTrue(shadowOf(login).clickMenuItem(R.id.contactUs));
        ContactUs contact = next(login, ContactUs.class);
        // The contact text fills in from the server reply, so only the first field needs a wait;
        // the other two arrive with it.
        Looping.idleMainUntil(() -> text(root(contact), R.id.tv_mail).contains("support@payments.example"), 20_000);
        assertTrue(text(root(contact), R.id.tv_mob).contains("9845098450"));
        assertTrue(text(root(contact), R.id.tv_site).contains("www.payments.example"));
    }

    @Test
    public void a11RateUsLogOutAndQuit() {
        HomeActivity home = home(RT, RT_PASS);
        drawer(home, R.id.rateus);
        Intent rate;
        // Other intents may start first, so the queue is drained until the view intent appears.
        do {
            rate = shadowOf(home).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(rate.getAction()));
        // Rate us opens the store page for the app's own package name.
        assertEquals("market://details?id=" + home.getPackageName(), rate.getData().toString());

        drawer(home, R.id.log_out);
        // Log out starts the login screen, finishes home and clears the logged key.
        Login login = next(home, Login.class);
        assertTrue(home.isFinishing());
        assertEquals("", prefs().getString("logged", ""));
        assertNotNull(login.findViewById(R.id.input_name));

        // Pressing back on the login screen asks whether to quit, and the positive button finishes
        // the screen.
        login.onBackPressed();
        AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
        quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Looping.idleMainUntil(login::isFinishing, 5_000);
    }

    // ---- B. Home, profile, reports hub ----

    @Test
    public void b1DashboardShowsServerData() {
        HomeActivity home = home(RT, RT_PASS);
        // Balance and news come from the server after the screen opens, so both are waited for.
        Looping.idleMainUntil(() -> text(root(home), R.id.mybal).contains("2540.75"), 20_000);
        Looping.idleMainUntil(() -> text(root(home), R.id.news).equals("Service update : DTH and electricity bill payments now settle instantly."), 20_000);
        // The banner reply gives three slides.
        slides(home, 3);
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        // The drawer header shows the name followed by the member id in parentheses, then the
        // email. The coupon item is present for this account.
        assertEquals("Ravi Kumar (RT100231 )", text(header, R.id.name_profiledrower));
        assertEquals("ravi.kumar@example.com", text(header, R.id.email_profiledrower));
        assertNotNull(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.redeemCoupen));
    }

    @Test
    public void b1CustomerTilesFollowServiceFlags() {
        HomeActivity home = home("9012345678", "cust4321");
        // For this account the news view stays invisible. The mntrans button and tile 0 show
        // not-active toasts, while tile 4 opens the mobile screen and stores prepost as prepaid.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.news).getVisibility());
        home.findViewById(R.id.mntrans).performClick();
        toast("Dmr Not Active !! Please Contact to Admin.");
        tap(home.findViewById(R.id.simpleGridView), 0);
        toast("Service Not Active !! Please Contact to Admin.");
        tap(home.findViewById(R.id.simpleGridView), 4);
        started(home, Mobile.class);
        assertEquals("prepaid", prefs().getString("prepost", ""));
    }

    @Test
    public void b2ChangePasswordNeedsTheOldOne() {
        HomeActivity home = home(RT, RT_PASS);
        drawer(home, R.id.change_pass);
        ChangePassword cp = next(home, ChangePassword.class);
        // A wrong old password is refused, and the server password stays unchanged.
        type(root(cp), R.id.old_pass, "wrong");
        type(root(cp), R.id.new_pass, "newpass99");
        type(root(cp), R.id.re_pass, "newpass99");
        cp.findViewById(R.id.change).performClick();
        toast("Old Password Not Match");
        assertEquals(RT_PASS, member(RT).password);

        // Only the old password is retyped, because both new-password fields still hold their
        // text.
        type(root(cp), R.id.old_pass, RT_PASS);
        cp.findViewById(R.id.change).performClick();
        started(cp, HomeActivity.class);
        // A successful change returns to home, and the server stores the new password.
        assertEquals("newpass99", member(RT).password);
    }

    @Test
    public void b3HelpQueriesRecordTickets() {
        HomeActivity home = home(RT, RT_PASS);
        drawer(home, R.id.help);
        Help help = next(home, Help.class);
        // The other-issue entry opens a query dialog. Submitting it writes one account_ticket row
        // and shows a toast with that row's ticket number.
        help.findViewById(R.id.layhelpother).performClick();
        Dialog q = dialogWith(R.id.query);
        type(q, R.id.query, "App shows an old balance");
        q.findViewById(R.id.bt_ok).performClick();
        Looping.idleMainUntil(() -> server.state.rows("account_ticket").size() == 1, 20_000);
        Map<String, String> t = server.state.rows("account_ticket").get(0);
        assertEquals("Other Issue", t.get("category"));
        assertEquals("App shows an old balance", t.get("detail"));
        toast("Query Submitted Successfully, Ticket No. " + t.get("ticket"));

        // The recharge entry goes through a solution list. Its first item files a ticket with
        // category recharge and subcategory Prepaid.
        help.findViewById(R.id.layhelprecharge).performClick();
        Helpsupport support = next(help, Helpsupport.class);
        tap(support.findViewById(R.id.listsolu), 0);
        Dialog q2 = dialogWith(R.id.query);
        type(q2, R.id.query, "Recharge pending for an hour");
        q2.findViewById(R.id.bt_ok).performClick();
        Looping.idleMainUntil(() -> server.state.rows("account_ticket").size() == 2, 20_000);
        assertEquals("recharge", server.state.rows("account_ticket").get(1).get("category"));
        assertEquals("Prepaid", server.state.rows("account_ticket").get(1).get("subcategory"));
    }

    @Test
    public void b4PayByQrMovesMoneyBetweenWallets() {
        // The scanner screen needs camera permission before it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = home(RT, RT_PASS);
        // Tile 12 of the home grid opens the scanner.
        tap(home.findViewById(R.id.simpleGridView), 12);
        DecoderActivity scan = next(home, DecoderActivity.class);
        QRCodeReaderView reader = scan.findViewById(R.id.qrdecoderview);
        // The reader's private listener is fetched by reflection and called directly with decoded
        // text instead of a camera scan.
        QRCodeReaderView.OnQRCodeReadListener listener = ReflectionHelpers.getField(reader, "listener");
        // The code text holds id, name and mobile as comma-separated key=value pairs. The screen
        // shows the name and the mobile on two lines.
        listener.onQRCodeRead("id=DT100052,name=Anil Traders,mobile=9988776655", new PointF[0]);
        assertEquals("Anil Traders\n9988776655", text(root(scan), R.id.result_text_view));
        type(root(scan), R.id.amount, "250");
        scan.findViewById(R.id.pay).performClick();
        Looping.idleMainUntil(() -> text(root(scan), R.id.successfull).equals("Rs. 250 successfully transfered to Anil Traders"), 20_000);
        // Worked numbers: the payer goes from 2540.75 - 250 = 2290.75, and the payee from 15000.00
        // + 250 = 15250.00. The payer's newest ledger row is Dr and the payee's is Cr.
        assertEquals(2290.75, member(RT).balance, 0.001);
        assertEquals(15250.00, member("9988776655").balance, 0.001);
        List<Map<String, String>> payee = member("9988776655").ledger;
        assertEquals("Cr", payee.get(payee.size() - 1).get("type"));
        assertEquals("Dr", member(RT).ledger.get(member(RT).ledger.size() - 1).get("type"));
    }

    @Test
    public void b5AcceptMoneyShowsOwnQrDetails() {
        HomeActivity home = home(RT, RT_PASS);
        // Tile 11 opens the member's own name, mobile and QR image.
        tap(home.findViewById(R.id.simpleGridView), 11);
        Activity_QRcode qr = next(home, Activity_QRcode.class);
        assertEquals("Ravi Kumar", text(root(qr), R.id.qrname));
        assertEquals(RT, text(root(qr), R.id.qrmobile));
        assertNotNull(((android.widget.ImageView) qr.findViewById(R.id.qrimage)).getDrawable());
    }

    @Test
    public void b6NotificationsListedAndBadgeReset() {
        // The static badge count is set before home opens. The notify click resets it to 0 and
        // opens the list.
        MyFirebaseMessagingService.count = 2;
        HomeActivity home = home(RT, RT_PASS);
        home.findViewById(R.id.notify).performClick();
        assertEquals(0, MyFirebaseMessagingService.count);
        DisplayToken list = next(home, DisplayToken.class);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // The list shows two notifications from the server, one of them with the fund request
        // text.
        Looping.idleMainUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2
                && shows(rv, "Your fund request of Rs. 5000.00 was approved."), 20_000);
    }

    @Test
    public void b7CouponRedeemsOnce() {
        HomeActivity home = home(RT, RT_PASS);
        drawer(home, R.id.redeemCoupen);
        RedeemCoupon rc = next(home, RedeemCoupon.class);
        type(root(rc), R.id.editredeem, "WELCOME50");
        rc.findViewById(R.id.submitredeem).performClick();
        String msg = "Coupon Redeemed Successfully, Rs. 50.00 Added To Your Wallet";
        // The success text appears inside the coordinator layout rather than as a toast, so
        // shows() searches that layout.
        Looping.idleMainUntil(() -> shows(rc.findViewById(R.id.coordinatelayout), msg), 20_000);
        // 2540.75 + 50 = 2590.75. A second try with the same code is refused, and the balance
        // stays at that value.
        assertEquals(2590.75, member(RT).balance, 0.001);

        rc.findViewById(R.id.submitredeem).performClick();
        toast("Coupon Code Already Redeemed");
        assertEquals(2590.75, member(RT).balance, 0.001);
    }

    @Test
    public void b8EditProfileAndReferFriend() {
        HomeActivity home = home(RT, RT_PASS);
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        // Tapping the profile picture in the drawer header opens the edit screen.
        header.findViewById(R.id.dpdrower).performClick();
        EditProfile edit = next(home, EditProfile.class);
        assertEquals("Ravi Kumar", text(root(edit), R.id.profile_name));
        type(root(edit), R.id.profile_name, "Ravi K Kumar");
        edit.findViewById(R.id.profile_save).performClick();
        started(edit, HomeActivity.class);
        assertEquals("Ravi K Kumar", member(RT).name);
        // The new name is stored both on the server and under membername in the login preferences.
        assertEquals("Ravi K Kumar", prefs().getString("membername", ""));

        drawer(home, R.id.refer);
        ReferFriend refer = next(home, ReferFriend.class);
        assertEquals("RT100231", text(root(refer), R.id.refcode));
        refer.findViewById(R.id.refer_share).performClick();
        // Share starts a chooser. The send intent wrapped inside it carries text that contains the
        // member id as the referral code.
        Intent chooser = shadowOf(refer).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("RT100231"));
    }

    @Test
    public void b9ReportsMenuOpensRechargeReport() {
        HomeActivity home = home(RT, RT_PASS);
        // The reports hub leads to the recharge history, which has three records and a first-row
        // mobile. The drawer history item opens the same Transaction screen.
        home.findViewById(R.id.allhistory).performClick();
        AllTransactionHistory reports = next(home, AllTransactionHistory.class);
        reports.findViewById(R.id.layhistory).performClick();
        Transaction tx = next(reports, Transaction.class);
        Looping.idleMainUntil(() -> text(root(tx), R.id.totalrecord).equals("Total Records : 3"), 20_000);
        ListView lv = tx.findViewById(R.id.trans_list);
        assertEquals("8800112233", text(lv.getAdapter().getView(0, null, lv), R.id.mobile));

        drawer(home, R.id.tranhistory);
        started(home, Transaction.class);
    }

    /** Both home screens open while the banner reply is on its way; their sliders fill when it comes. */
    @Test
    public void b11HomesOpenBeforeASlowBannerReply() {
        // The banner op is wrapped so that its reply waits on the latch for up to 10 seconds
        // before handling the form.
        CountDownLatch reply = new CountDownLatch(1);
        AtomicBoolean waitedOut = new AtomicBoolean();
        Backend.Op banner = server.ops.get("banner");
        server.ops.put("banner", f -> {
            if (!reply.await(10, TimeUnit.SECONDS)) waitedOut.set(true);
            return banner.handle(f);
        });
        try {
            HomeActivity home = home(RT, RT_PASS);
            drawer(home, R.id.dashboard);
            NewHomeActivity dash = next(home, NewHomeActivity.class);
            // If opening either screen had waited for the banner reply, the await would have run
            // out first and set the flag. False means both screens opened while the reply was
            // held.
            assertFalse(waitedOut.get());
            // Releasing the latch lets the held replies finish, and each slider then fills.
            reply.countDown();
            slides(home, 3);
            slides(dash, 3);
        } finally {
            // The original op is restored even when an assertion fails, so the wrapper does not
            // outlive this test.
            server.ops.put("banner", banner);
        }
    }

    private static void slides(Activity home, int count) {
        // Each poll reads the vp_slider adapter's count, so the adapter must already be set when
        // the wait starts.
        ViewPager slider = home.findViewById(R.id.vp_slider);
        Looping.idleMainUntil(() -> slider.getAdapter().getCount() == count, 20_000);
    }

    @Test
    public void b10OtherDashboardsShowServerContent() {
        HomeActivity home = home(RT, RT_PASS);
        drawer(home, R.id.dashboard);
        NewHomeActivity dash = next(home, NewHomeActivity.class);
        // The dashboard shows the same balance and a member id label with two spaces before the
        // colon.
        Looping.idleMainUntil(() -> text(root(dash), R.id.mybal).contains("2540.75"), 20_000);
        assertEquals("Member Id  : RT100231", text(root(dash), R.id.mmbrid));
        slides(dash, 3);

        // Each of these three tiles opens a screen that loads the balance on its own. All three
        // clicks go through the dashboard, which stays alive.
        dash.findViewById(R.id.layrecharge).performClick();
        RechargeHome recharge = next(dash, RechargeHome.class);
        Looping.idleMainUntil(() -> text(root(recharge), R.id.mybal).contains("2540.75"), 20_000);
        dash.findViewById(R.id.laytravel).performClick();
        ShoppingSites sites = next(dash, ShoppingSites.class);
        Looping.idleMainUntil(() -> text(root(sites), R.id.mybal).contains("2540.75"), 20_000);
        dash.findViewById(R.id.layshopping).performClick();
        NewDmr dmr = next(dash, NewDmr.class);
        Looping.idleMainUntil(() -> text(root(dmr), R.id.mybal).contains("2540.75"), 20_000);

        drawer(home, R.id.services);
        DemoActivity demo = next(home, DemoActivity.class);
        GridView tiles = demo.findViewById(R.id.simpleGridView);
        // The services grid has 14 tiles, and tile 12 there only shows a toast with its position.
        assertEquals(14, tiles.getAdapter().getCount());
        tap(tiles, 12);
        toast("You clicked on position12");

        drawer(home, R.id.offers);
        OffersActivity offers = next(home, OffersActivity.class);
        // The offers list has ten entries.
        assertEquals(10, ((ListView) offers.findViewById(R.id.listoffers)).getAdapter().getCount());
    }

    @Test
    public void b10HomePagerTabsOpenTheirScreens() {
        // Logging in first leaves a session in the preferences for the tab screens.
        StartTest.logIn(RT, RT_PASS);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A pager with three tabs, where item 0 depends on the member id argument: an RT id gives
        // RechargeFragment, and a DT id gives DTMDDashboard.
        Pager pager = new Pager(host.getSupportFragmentManager(), 3, "HomeActivity", "RT100231");
        Fragment recharge = pager.getItem(0), travel = pager.getItem(1), payments = pager.getItem(2);
        assertTrue(recharge instanceof RechargeFragment);
        // commitNow adds all three fragments synchronously, so their views exist before the
        // clicks.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, recharge)
                .add(android.R.id.content, travel).add(android.R.id.content, payments).commitNow();
        recharge.getView().findViewById(R.id.laydthrecharge).performClick();
        started(host, DTH.class);
        travel.getView().findViewById(R.id.layflight).performClick();
        started(host, com.CyveZa.Flight.Flight_MainActivity.class);
        payments.getView().findViewById(R.id.layacceptpay).performClick();
        started(host, Activity_QRcode.class);
        assertTrue(new Pager(host.getSupportFragmentManager(), 3, "HomeActivity", "DT100052").getItem(0) instanceof DTMDDashboard);
    }

    // ---- rules and error paths ----

    @Test
    public void wrongLoginOtpIsRefusedOnTheDevice() {
        Intent otp = StartTest.logIn("9123456780", "otp12345");
        Otp_Login screen = Robolectric.buildActivity(Otp_Login.class, otp).setup().get();
        // Types a code that always differs from the sent one: 111111 when the sent code is 000000,
        // otherwise 000000.
        type(root(screen), R.id.otp, "000000".equals(otp.getStringExtra("otp")) ? "111111" : "000000");
        screen.findViewById(R.id.bt).performClick();
        toast("Wrong PIN");
        // The wrong code is refused on the device, and no server session is created.
        assertNull(member("9123456780").session);
    }

    @Test
    public void signUpAndRegistrationRefuseKnownMobilesAndWrongOtp() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        shadowOf(login).clickMenuItem(R.id.sign_up);
        Signup_Activity signup = next(login, Signup_Activity.class);
        // A registered mobile first meets the terms check, then the server's already-registered
        // reply once the terms are accepted.
        type(root(signup), R.id.mobile, RT);
        type(root(signup), R.id.email, "ravi@example.com");
        signup.findViewById(R.id.signup).performClick();
        toast("Accept Terms & Conditions");
        ((RadioButton) signup.findViewById(R.id.terms_redo)).setChecked(true);
        signup.findViewById(R.id.signup).performClick();
        toast("User already Register");

        fragment(login, LogInTab.class).getView().findViewById(R.id.signup).performClick();
        PreValidation pre = next(login, PreValidation.class);
        // The pre-validation screen refuses a registered mobile before any OTP is sent.
        type(root(pre), R.id.mob, RT);
        pre.findViewById(R.id.bt).performClick();
        toast("Mobile No. Already Registered");
        type(root(pre), R.id.mob, "9000033333");
        pre.findViewById(R.id.bt).performClick();
        Dialog otp = dialogWith(R.id.otpedit);
        String sent = server.state.find("account_regrequest", "mobile", "9000033333").get("otp");
        type(otp, R.id.otpedit, "000000".equals(sent) ? "111111" : "000000");
        otp.findViewById(R.id.buttonOk).performClick();
        toast("Invalid OTP");
        // A wrong OTP leaves the request row's verified flag at 0.
        assertEquals("0", server.state.find("account_regrequest", "mobile", "9000033333").get("verified"));
    }

    @Test
    public void transferRulesKeepBalancesWhenRefused() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = home(RT, RT_PASS);
        tap(home.findViewById(R.id.simpleGridView), 12);
        DecoderActivity scan = next(home, DecoderActivity.class);
        QRCodeReaderView.OnQRCodeReadListener listener = ReflectionHelpers.getField(scan.findViewById(R.id.qrdecoderview), "listener");
        // A payee mobile with no member is refused.
        listener.onQRCodeRead("id=RT999999,name=Nobody,mobile=9000044444", new PointF[0]);
        type(root(scan), R.id.amount, "10");
        scan.findViewById(R.id.pay).performClick();
        toast("Mobile No. Not Registered");

        listener.onQRCodeRead("id=DT100052,name=Anil Traders,mobile=9988776655", new PointF[0]);
        // 3000 is more than the 2540.75 balance, so the transfer is refused and the balance stays
        // as it was.
        type(root(scan), R.id.amount, "3000");
        scan.findViewById(R.id.pay).performClick();
        toast("Insufficient Balance");
        assertEquals(2540.75, member(RT).balance, 0.001);

        SharedPreferences p = prefs();
        // The session fields that the app stored let the test call trf as the same device. Only
        // the pin differs between the two calls.
        String[] session = {"mcode", p.getString("mcode", ""), "deviceid", p.getString("devid", ""), "loginip", p.getString("devip", "")};
        String wrongPin = call("trf", concat(session, "tonumber", "9988776655", "amount", "100", "pin", "1111"));
        assertTrue(wrongPin.contains("Invalid Security Pin"));
        assertEquals(2540.75, member(RT).balance, 0.001);
        // Once pin 4826 is accepted, ResponseCode 1 comes back and the balance becomes 2540.75 -
        // 100 = 2440.75.
        String rightPin = call("trf", concat(session, "tonumber", "9988776655", "amount", "100", "pin", "4826"));
        assertTrue(rightPin.contains("\"ResponseCode\":\"1\""));
        assertEquals(2440.75, member(RT).balance, 0.001);
    }

    private static String[] concat(String[] a, String... b) {
        // Copies a and then appends b; for example, six session strings plus six more give twelve.
        String[] r = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    @Test
    public void loginOnAnotherDeviceSendsScreensBackToLogin() throws Exception {
        HomeActivity home = home(RT, RT_PASS);
        drawer(home, R.id.change_pass);
        ChangePassword cp = next(home, ChangePassword.class);
        // Another device logs in while the change-password screen is open. The app's next request
        // is refused, it returns to login with a toast, and the password stays the same.
        call("login", "mobile", RT, "password", RT_PASS, "deviceid", "other-device", "loginip", "10.0.0.9", "token", "");
        type(root(cp), R.id.old_pass, RT_PASS);
        type(root(cp), R.id.new_pass, "newpass99");
        type(root(cp), R.id.re_pass, "newpass99");
        cp.findViewById(R.id.change).performClick();
        started(cp, Login.class);
        toast("Other Device Is Logged Please Login Again !!");
        assertEquals(RT_PASS, member(RT).password);
    }

    @Test
    public void unknownCouponAndEmptyHelpQueryAreRefused() {
        HomeActivity home = home(RT, RT_PASS);
        drawer(home, R.id.redeemCoupen);
        RedeemCoupon rc = next(home, RedeemCoupon.class);
        // An unknown coupon code is refused.
        type(root(rc), R.id.editredeem, "NOSUCHCODE");
        rc.findViewById(R.id.submitredeem).performClick();
        toast("Invalid Coupon Code");

        drawer(home, R.id.help);
        Help help = next(home, Help.class);
        help.findViewById(R.id.layhelpaddmoney).performClick();
        Dialog q = dialogWith(R.id.query);
        // A query of spaces counts as empty. No ticket row is written, and the balance is
        // unchanged.
        type(q, R.id.query, "   ");
        q.findViewById(R.id.bt_ok).performClick();
        toast("Please Enter Your Query");
        assertTrue(server.state.rows("account_ticket").isEmpty());
        assertEquals(2540.75, member(RT).balance, 0.001);
    }
}
