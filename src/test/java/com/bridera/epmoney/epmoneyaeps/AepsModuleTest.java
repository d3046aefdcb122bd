/*
 * Runs the AePS module's activities under Robolectric against the Backend's AePS API and checks
 * the parcelled response each screen returns to its caller. module launches IntermidiateActivity
 * with the configuration and request parcels. It either starts AepsTransactionActivity for a
 * result or shows an alert. The test then plays each child screen itself: launch builds it from
 * the started intent, the test drives its views, and answer passes its result code and intent back
 * to the parent, chaining through the bank picker, fingerprint screen and RdServiceActivity. Every
 * controller built is kept in controllers and torn down after each test. Results are read through
 * aepsResponse, and balances and rows are read from backend.state.
 */
package com.bridera.epmoney.epmoneyaeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bridera.epmoney.epmoneyaeps.baseframework.model.PaisaNikalConfiguration;
import com.bridera.epmoney.epmoneyaeps.baseframework.model.PaisaNikalRequest;
import com.bridera.epmoney.epmoneyaeps.response_model.AepsTransactionResponse;
import com.bridera.epmoney.epmoneyaeps.response_model.BankMiniStatementResponse;
import com.bridera.epmoney.epmoneyaeps.ui.activity.AepsTransactionActivity;
import com.bridera.epmoney.epmoneyaeps.ui.activity.FingerprintScanActivity;
import com.bridera.epmoney.epmoneyaeps.ui.activity.IntermidiateActivity;
import com.bridera.epmoney.epmoneyaeps.ui.activity.QRCodeScanActivity;
import com.bridera.epmoney.epmoneyaeps.ui.activity.SelectBankActivity;
import com.bridera.epmoney.epmoneyaeps.ui.activity.TermsAndConditionActivity;
import com.bridera.epmoney.epmoneyaeps.ui.fragment.AepsAadharPayFragment;
import com.bridera.epmoney.epmoneyaeps.ui.fragment.AepsBalanceFragment;
import com.bridera.epmoney.epmoneyaeps.ui.fragment.AepsWithdrawFragment;
import com.bridera.epmoney.epmoneyaeps.ui.fragment.ICICIMiniStatementFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.State;
import rdservice.RdServiceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The AePS module as YBAEPSMain opens it, against the AePS API of the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AepsModuleTest {

    /**
     * Aadhaar numbers of two seeded customer accounts. By the assertions below, the SBI one starts
     * at 5200.00 and the ICICI one at 850.00.
     */
    static final String SBI_CUSTOMER = "234123412346";
    static final String ICICI_CUSTOMER = "345634563452";

    private static Backend backend;
    /**
     * JUnit creates a new instance for each test, so this list holds only the controllers of the
     * current test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void trustTheApiCertificate() {
        // Points HTTPS verification at the p12 trust store, but only if no trust store is already
        // set. It runs once for the class.
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", "stubs/backend/aeps-api.p12");
            System.setProperty("javax.net.ssl.trustStorePassword", "aepsapi");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
    }

    @Before
    public void setUp() {
        backend = Backend.start();
        backend.reset();
        // A device has an ANDROID_ID, sent as UDID; Robolectric's starts empty.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        com.CyveZa.StartTest.freshFileProviderRoots();
    }

    @After
    public void tearDown() {
        // Winds down every activity a test built. A RuntimeException from one controller is
        // ignored so the remaining controllers still get cleaned up.
        for (ActivityController<?> c : controllers) {
            try { c.pause().stop().destroy(); } catch (RuntimeException ignored) { }
        }
    }

    @Test
    public void h1_refusedAgentEndsWithTheServersCode() {
        // Agent RT100232 is refused: after the alert is dismissed, the caller gets the server's
        // 403 and message, and no aeps_order row is written.
        IntermidiateActivity ia = module("RT100232", "18", "0", "9812345670");
        idleUntil(AepsModuleTest::alertShowing);
        dismissAlert();
        AepsTransactionResponse r = aepsResponse(ia);
        assertEquals(403, r.getRESPCODE());
        assertEquals("Agent is not active for AePS", r.getRESPMSG());
        assertEquals(0, backend.state.rows("aeps_order").size());
    }

    @Test
    public void h1_noNetworkOffersRetry() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the module shows a retry button instead of calling the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        IntermidiateActivity ia = launch(IntermidiateActivity.class, callerIntent(productionConfig("RT100231"), request("18", "0", "9812345670")));
        assertEquals(View.VISIBLE, ia.findViewById(R.id.btnRetry).getVisibility());

        // Once the network is restored, retry moves on and starts AepsTransactionActivity for a
        // result.
        shadowOf(cm).setActiveNetworkInfo(online);
        ia.findViewById(R.id.btnRetry).performClick();
        idleUntil(() -> shadowOf(ia).peekNextStartedActivityForResult() != null);
        assertEquals(AepsTransactionActivity.class.getName(), nextStarted(ia).intent.getComponent().getClassName());
    }

    @Test
    public void h1_missingParcelOrEnvironmentIs501() {
        // A Bundle with neither parcel, and later a configuration with no environment, both end in
        // 501 after the alert is dismissed.
        IntermidiateActivity ia = launch(IntermidiateActivity.class, new Intent().putExtras(new Bundle()));
        dismissAlert();
        assertEquals(501, aepsResponse(ia).getRESPCODE());

        PaisaNikalConfiguration config = new PaisaNikalConfiguration();
        config.setAgentId("RT100231");
        Intent noEnvironment = callerIntent(config, request("18", "0", "9812345670"));
        ia = launch(IntermidiateActivity.class, noEnvironment);
        dismissAlert();
        assertEquals(501, aepsResponse(ia).getRESPCODE());
        assertEquals(ia.getString(R.string.required_environment_not_found), aepsResponse(ia).getRESPMSG());
    }

    @Test
    public void h2_serviceCodeOpensOnlyItsTabAndBackIsCancel601() {
        IntermidiateActivity ia = module("RT100231", "19", "500", "9812345670");
        ShadowActivity.IntentForResult started = nextStarted(ia);
        // Service code 19 starts the transaction screen with request code 105 and biller type
        // AEPS.
        assertEquals(105, started.requestCode);
        assertEquals("AEPS", started.intent.getStringExtra("BILLER_TYPE"));
        AepsTransactionActivity ata = launch(AepsTransactionActivity.class, started.intent);
        TabLayout tabs = ata.findViewById(R.id.tabAeps);
        // The TabLayout's first child is the strip of tab views. For code 19 only tab 0 is
        // enabled, while tabs 1 and 3 are disabled.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertTrue(strip.getChildAt(0).isEnabled());
        assertFalse(strip.getChildAt(1).isEnabled());
        assertFalse(strip.getChildAt(3).isEnabled());

        // Pressing back on the transaction screen reaches the caller as 601.
        ata.onBackPressed();
        answer(ia, started, ata);
        assertEquals(601, aepsResponse(ia).getRESPCODE());
    }

    @Test
    public void h2_invalidMobileNumberIs501() {
        // The five-digit mobile is accepted by the first screen but refused by the transaction
        // screen with 501.
        IntermidiateActivity ia = module("RT100231", "18", "0", "98123");
        ShadowActivity.IntentForResult started = nextStarted(ia);
        AepsTransactionActivity ata = launch(AepsTransactionActivity.class, started.intent);
        dismissAlert();
        answer(ia, started, ata);
        assertEquals(501, aepsResponse(ia).getRESPCODE());
        assertEquals("Invalid mobile number!", aepsResponse(ia).getRESPMSG());
    }

    @Test
    public void h2_missingRequestIs501() {
        // Launched with no extras at all, the transaction screen itself answers 501.
        AepsTransactionActivity ata = launch(AepsTransactionActivity.class, new Intent());
        dismissAlert();
        assertEquals(501, aepsResponse(ata).getRESPCODE());
    }

    @Test
    public void h3_balanceEnquiry() {
        // Service code 18 is a balance enquiry. 300 is success, and the balance is returned
        // without changing the account.
        AepsTransactionResponse r = runForm("RT100231", "18", "0", AepsBalanceFragment.class, SBI_CUSTOMER, "State Bank of India");
        assertEquals(300, r.getRESPCODE());
        assertEquals("5200.00", r.getDATA().getBalanceAmount());
    }

    @Test
    public void h4_withdrawalDebitsTheAccount() {
        AepsTransactionResponse r = runForm("RT100231", "19", "1500", AepsWithdrawFragment.class, SBI_CUSTOMER, "State Bank of India");
        assertEquals(300, r.getRESPCODE());
        // 5200.00 − 1500 = 3700.00 on the customer account. The agent at 9876543210 is credited
        // 1500: 2540.75 + 1500 = 4040.75.
        assertEquals("3700.00", r.getDATA().getBalanceAmount());
        assertEquals("3700.00", backend.state.find("aeps_account", "aadhar", SBI_CUSTOMER).get("balance"));
        State.Member agent = backend.state.byMobile("9876543210");
        assertEquals(4040.75, agent.balance, 0.001);
        Map<String, String> line = agent.ledger.get(agent.ledger.size() - 1);
        assertEquals("Cr 1500.00", line.get("type") + " " + line.get("amount"));
    }

    @Test
    public void h4_withdrawalAboveTheBalanceIsDeclined() {
        // 2000 exceeds the ICICI account's 850.00, so the answer is 500 and neither balance moves.
        AepsTransactionResponse r = runForm("RT100231", "19", "2000", AepsWithdrawFragment.class, ICICI_CUSTOMER, "ICICI Bank");
        assertEquals(500, r.getRESPCODE());
        assertEquals("850.00", backend.state.find("aeps_account", "aadhar", ICICI_CUSTOMER).get("balance"));
        assertEquals(2540.75, backend.state.byMobile("9876543210").balance, 0.001);
    }

    @Test
    public void h5_aadhaarPay() {
        // Agent DT100052 with code 20: 5200.00 − 250 = 4950.00. The transaction is recorded as
        // AADHARPAY, and 9988776655's wallet goes from 15000 to 15250.
        AepsTransactionResponse r = runForm("DT100052", "20", "250", AepsAadharPayFragment.class, SBI_CUSTOMER, "State Bank of India");
        assertEquals(300, r.getRESPCODE());
        assertEquals("4950.00", r.getDATA().getBalanceAmount());
        Map<String, String> txn = backend.state.rows("aeps_txn").get(0);
        assertEquals("AADHARPAY", txn.get("type"));
        assertEquals("AEPS", txn.get("biller"));
        assertEquals(15250.00, backend.state.byMobile("9988776655").balance, 0.001);
    }

    @Test
    public void h6_iciciMiniStatement() {
        IntermidiateActivity ia = module("RT100231", "17", "0", "9812345670");
        ShadowActivity.IntentForResult started = nextStarted(ia);
        // Code 17 uses request code 107. Its answer comes under AEPS_MINI_STATEMENT_RESPONSE,
        // where RESPCODE is a String rather than an int.
        assertEquals(107, started.requestCode);
        AepsTransactionActivity ata = launch(AepsTransactionActivity.class, started.intent);
        fillAndFingerprint(ata, fragment(ata, ICICIMiniStatementFragment.class), SBI_CUSTOMER, "State Bank of India");
        answer(ia, started, ata);
        BankMiniStatementResponse r = shadowOf(ia).getResultIntent().getParcelableExtra("AEPS_MINI_STATEMENT_RESPONSE");
        assertEquals("300", r.getRESPCODE());
        assertEquals(4, r.getDATA().getMiniStatement().size());
        assertEquals("UPI GROCERY", r.getDATA().getMiniStatement().get(0).getNarration());
    }

    @Test
    public void h7_bankPickerListsFiltersAndReturnsTheBank() {
        module("RT100231", "18", "0", "9812345670");
        SelectBankActivity picker = launch(SelectBankActivity.class, new Intent());
        RecyclerView list = picker.findViewById(R.id.rvBankList);
        // The picker lists 4 banks. Typing icici filters the list to one row, and tapping it
        // returns that bank as JSON in SelectedBank.
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        ((EditText) picker.findViewById(R.id.edtSearchBank)).setText("icici");
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        clickRow(list, "ICICI Bank");
        assertTrue(shadowOf(picker).getResultIntent().getStringExtra("SelectedBank").contains("\"bank_Iin\":\"508534\""));
    }

    @Test
    public void h8_aadhaarQrAndTermsPage() throws Exception {
        QRCodeScanActivity scan = launch(QRCodeScanActivity.class, new Intent());
        ShadowActivity.IntentForResult camera = nextStarted(scan);
        // The camera writes the full-size photo where EXTRA_OUTPUT points, in the provider's cache
        // root, and returns no thumbnail.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file name is the last segment of the EXTRA_OUTPUT Uri, placed in the activity's
        // cache directory.
        try (OutputStream photo = new FileOutputStream(new File(scan.getCacheDir(), output.getLastPathSegment()))) {
            // A QR code holding XML with a uid attribute. The scanner must return that uid.
            qrBitmap("<?xml version=\"1.0\" encoding=\"UTF-8\"?><PrintLetterBarcodeData uid=\"" + SBI_CUSTOMER + "\" name=\"Kamla Devi\"/>")
                    .compress(Bitmap.CompressFormat.PNG, 100, photo);
        }
        shadowOf(scan).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertEquals(SBI_CUSTOMER, shadowOf(scan).getResultIntent().getStringExtra("uid"));

        TermsAndConditionActivity terms = launch(TermsAndConditionActivity.class, new Intent());
        WebView web = terms.findViewById(R.id.webViewTerms);
        // The terms page loads a bundled asset, and the asset must exist in the app's assets.
        assertEquals("file:///android_asset/easypay_565594994_aeps.html", shadowOf(web).getLastLoadedUrl());
        assertNotNull(terms.getAssets().open("easypay_565594994_aeps.html"));
    }

    @Test
    public void h8_recreatedScannerOpensNoSecondCamera() {
        ActivityController<QRCodeScanActivity> c = Robolectric.buildActivity(QRCodeScanActivity.class, new Intent()).setup();
        controllers.add(c);
        // Takes the first camera request, so any request still queued after recreating the
        // activity is a second one.
        nextStarted(c.get());
        c.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(c.get()).peekNextStartedActivityForResult());
    }

    /** IntermidiateActivity with the extras YBAEPSMain.callSDKActivity gives it. */
    private IntermidiateActivity module(String agentId, String serviceCode, String amount, String mobile) {
        IntermidiateActivity ia = launch(IntermidiateActivity.class, callerIntent(productionConfig(agentId), request(serviceCode, amount, mobile)));
        // Returns once the module has either started a child for a result or shown its alert,
        // whichever comes first.
        idleUntil(() -> shadowOf(ia).peekNextStartedActivityForResult() != null || alertShowing());
        return ia;
    }

    private static PaisaNikalConfiguration productionConfig(String agentId) {
        PaisaNikalConfiguration config = new PaisaNikalConfiguration();
        config.setAgentId(agentId);
        config.setAgentName("Agent " + agentId);
        config.setEnvironment("network_production");
        return config;
    }

    private static PaisaNikalRequest request(String serviceCode, String amount, String mobile) {
        // nanoTime makes each request's token and order id different from the previous call's.
        String token = "TK" + System.nanoTime();
        PaisaNikalRequest r = new PaisaNikalRequest();
        r.setAmount(amount);
        r.setCheckSum("CS" + token);
        r.setMobileNumber(mobile);
        r.setOrderId(token);
        r.setTimeStemp(String.valueOf(System.currentTimeMillis()));
        r.setToken(token);
        r.setServiceCode(serviceCode);
        return r;
    }

    /**
     * The two parcels go under paisa_nikal_config and paisa_nikal_request, in an intent addressed
     * to IntermidiateActivity.
     */
    private static Intent callerIntent(PaisaNikalConfiguration config, PaisaNikalRequest request) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("paisa_nikal_config", config);
        bundle.putParcelable("paisa_nikal_request", request);
        return new Intent(RuntimeEnvironment.getApplication(), IntermidiateActivity.class).putExtras(bundle);
    }

    /** Agent check, the service's form, bank picker, fingerprint and the API, back to the caller. */
    private AepsTransactionResponse runForm(String agent, String serviceCode, String amount, Class<? extends Fragment> form,
                                            String aadhar, String bankName) {
        IntermidiateActivity ia = module(agent, serviceCode, amount, "9812345670");
        ShadowActivity.IntentForResult started = nextStarted(ia);
        AepsTransactionActivity ata = launch(AepsTransactionActivity.class, started.intent);
        fillAndFingerprint(ata, fragment(ata, form), aadhar, bankName);
        answer(ia, started, ata);
        // The module must finish after passing the answer back, not stay open.
        assertTrue(ia.isFinishing());
        return aepsResponse(ia);
    }

    private void fillAndFingerprint(AepsTransactionActivity ata, Fragment form, String aadhar, String bankName) {
        View v = form.requireView();
        ((EditText) v.findViewById(R.id.edtAepsAadharNumber)).setText(aadhar);
        // Tapping the bank field starts the picker for a result. The chosen row is answered back
        // to the transaction screen before proceeding.
        v.findViewById(R.id.aepssearch_edtbank).performClick();
        ShadowActivity.IntentForResult pick = nextStarted(ata);
        SelectBankActivity picker = launch(SelectBankActivity.class, pick.intent);
        RecyclerView list = picker.findViewById(R.id.rvBankList);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        clickRow(list, bankName);
        answer(ata, pick, picker);
        ((CheckBox) v.findViewById(R.id.aeps_chktnc)).setChecked(true);
        v.findViewById(R.id.btnAepsProceedBalance).performClick();

        ShadowActivity.IntentForResult toScan = nextStarted(ata);
        FingerprintScanActivity scan = launch(FingerprintScanActivity.class, toScan.intent);
        scan.findViewById(R.id.btnCaptureFinger).performClick();
        ShadowActivity.IntentForResult capture = nextStarted(scan);
        assertEquals("in.gov.uidai.rdservice.fp.CAPTURE", capture.intent.getAction());
        // Only created, not set up. Its onCreate finishes it with a result, which answer's
        // isFinishing check requires.
        RdServiceActivity rd = Robolectric.buildActivity(RdServiceActivity.class, new Intent(capture.intent)).create().get();
        answer(scan, capture, rd);
        // The fingerprint screen finishes once the capture result is handled, and only then can
        // its own result be passed up.
        idleUntil(scan::isFinishing);
        answer(ata, toScan, scan);
    }

    private <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        // Idling runs whatever the new activity posted while starting, such as its first server
        // call.
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    private static ShadowActivity.IntentForResult nextStarted(Activity a) {
        // Idling first lets a start posted to the looper be recorded before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull("no activity started for a result", next);
        return next;
    }

    /** Gives the parent the result the child finished with. */
    private static void answer(Activity parent, ShadowActivity.IntentForResult started, Activity child) {
        // Requiring the child to be finishing ensures the result passed on is the one it finished
        // with, not an unset default.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AepsTransactionResponse aepsResponse(Activity caller) {
        // Error outcomes such as 403, 501 and 601 still come back as RESULT_OK. The code is inside
        // the parcel.
        assertEquals(Activity.RESULT_OK, shadowOf(caller).getResultCode());
        return shadowOf(caller).getResultIntent().getParcelableExtra("aeps_response");
    }

    private static <F extends Fragment> F fragment(AppCompatActivity host, Class<F> cls) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            // Only a fragment whose view has been created counts, because the form's fields are
            // read from that view.
            if (cls.isInstance(f) && f.getView() != null) return cls.cast(f);
        }
        throw new AssertionError(cls.getSimpleName() + " is not shown");
    }

    private static boolean alertShowing() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The module's alert is recognised by its tvCancel view, which sets it apart from other
        // dialogs.
        return d != null && d.isShowing() && d.findViewById(R.id.tvCancel) != null;
    }

    private static void dismissAlert() {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no alert shown", alertShowing());
        Dialog alert = ShadowDialog.getLatestDialog();
        alert.findViewById(R.id.tvCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickRow(RecyclerView list, String text) {
        // A RecyclerView has no child rows until it is measured and laid out. The 1080×1920 layout
        // binds rows to search, and only rows bound by this layout are checked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvBankName)).getText().toString().equals(text)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static Bitmap qrBitmap(String text) throws Exception {
        // Each set module becomes an opaque black pixel and each other module white, stored row by
        // row at y × width + x.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        int[] pixels = new int[m.getWidth() * m.getHeight()];
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) pixels[y * m.getWidth() + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
        }
        return Bitmap.createBitmap(pixels, m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
    }

    private static void idleUntil(BooleanSupplier condition) {
        // Unlike Looping.idleMainUntil, this has a fixed 15 s wall-clock limit. The 10 ms sleep
        // gives work on other threads time to post its results before the looper is drained again.
        long deadline = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting on the main looper");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
