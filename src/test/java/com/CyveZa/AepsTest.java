/*
 * Robolectric tests drive each AePS and micro-ATM flow from the logged-in HomeActivity, step by
 * step through the app's screens, against an in-process Backend whose state is read back to check
 * balances, ledgers and transaction rows. Every test starts with a reset backend and a fresh
 * HomeActivity, so assertions can rely on fixed starting balances: 5200.00 in the customer account
 * and 2540.75 for the agent. The helpers chain in a fixed order. tile or report picks the entry
 * screen, open builds whatever activity was started, and fill completes the form and returns its
 * fingerprint-capture request. captured answers that request through RdServiceActivity, and
 * confirm presses Confirm and opens the result screen. Started intents are consumed as they are
 * read, so each helper call moves the flow forward exactly one screen.
 */
package com.CyveZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.CyveZa.AePS.AEPSHistory;
import com.CyveZa.AePS.AEPSHistoryDetails;
import com.CyveZa.AePS.AepsConfirmation;
import com.CyveZa.AePS.AepsMain;
import com.CyveZa.AePS.AepsReport;
import com.CyveZa.FinoAePS.AepsConfirmationFino;
import com.CyveZa.FinoAePS.AepsMainFino;
import com.CyveZa.FinoAePS.AepsReportFino;
import com.CyveZa.FinoAePS.LocalMembers;
import com.CyveZa.FinoMiniStatement.FetchLocation;
import com.CyveZa.FinoMiniStatement.FinoConfirmationMiniState;
import com.CyveZa.FinoMiniStatement.FinoMiniStateMain;
import com.CyveZa.FinoMiniStatement.FinoMinistateLIst;
import com.CyveZa.FinoService.EmvMain;
import com.CyveZa.FinoService.FinoMainActivity;
import com.CyveZa.FinoService.FinoTxnHistory;
import com.CyveZa.FinoService.FinotxnReport;
import com.CyveZa.YesBankAePS.YBAEPSMain;
import com.CyveZa.YesBankAePS.YBTxnHistory;
import com.CyveZa.YesBankAePS.YBTxnReport;
import com.bridera.epmoney.epmoneyaeps.baseframework.model.PaisaNikalConfiguration;
import com.bridera.epmoney.epmoneyaeps.baseframework.model.PaisaNikalRequest;
import com.bridera.epmoney.epmoneyaeps.ui.activity.AepsTransactionActivity;
import com.bridera.epmoney.epmoneyaeps.ui.activity.FingerprintScanActivity;
import com.bridera.epmoney.epmoneyaeps.ui.activity.SelectBankActivity;
import com.bridera.epmoney.epmoneyaeps.ui.fragment.AepsWithdrawFragment;
import com.bridera.epmoney.epmoneyaeps.ui.activity.IntermidiateActivity;
import com.ralvario.finosdk.activity.DeviceSettingActivity;
import com.ralvario.finosdk.activity.EmvFileDownloadActivity;
import com.ralvario.finosdk.activity.MainTransactionActivity;
import com.ralvario.finosdk.encryption.AES_BC;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

import backend.Backend;
import backend.State;
import rdservice.RdServiceActivity;

/** G1-G13: AePS, Fino AePS, mini statement, micro-ATM and Yes Bank AePS from HomeActivity, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AepsTest {
    /**
     * Aadhaar number that the backend links to the customer account used by most tests; the
     * assertions show it starts at 5200.00.
     */
    static final String SBI = "234123412346";
    /**
     * Aadhaar number the backend does not link to any account, used for the declined case.
     */
    static final String UNKNOWN = "999941057058";

    /**
     * Started and reset before each test; tests read and seed its state tables directly.
     */
    private Backend server;
    /**
     * Logged-in home screen that every flow starts from, rebuilt in setUp.
     */
    private HomeActivity home;

    /**
     * Sets the JVM trust store once per class so HTTPS calls to the backend can complete the TLS
     * handshake.
     */
    @BeforeClass
    public static void trustTheAepsApi() {
        // Only fills in the settings when none are present, so a trust store given on the command
        // line takes precedence.
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", "stubs/backend/aeps-api.p12");
            System.setProperty("javax.net.ssl.trustStorePassword", "aepsapi");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
    }

    @Before
    public void setUp() {
        // Reset after start so balances and rows written by an earlier test do not carry over.
        server = Backend.start();
        server.reset();
        // Registers a launchable MainActivity in each of these packages, so package-manager
        // queries for installed RD service apps find them.
        for (String p : new String[]{"com.mantra.rdservice", "com.mantra.clientmanagement", "com.scl.rdservice"}) {
            ComponentName c = new ComponentName(p, p + ".MainActivity");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(c);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(c, launcher);
        }
        // setup() runs create, start and resume, so the grid tiles and toolbar are ready to click.
        home = Robolectric.buildActivity(HomeActivity.class, StartTest.logIn("9876543210", "retail123")).setup().get();
    }

    @Test
    public void g1_aepsWithdrawalNamesTheCustomerAndPaysTheAgent() {
        // Position 13 on the home grid opens AepsMain.
        AepsMain main = open(AepsMain.class, tile(13));
        // A null name makes fill wait for the app to fill the name in after the Aadhaar lookup;
        // the first assertion below checks that value.
        AepsReport report = confirm(AepsConfirmation.class, AepsReport.class, fill(main, SBI, null, "1500"));
        assertEquals("Kamla Devi", ((TextView) main.findViewById(R.id.name)).getText().toString());
        assertEquals("Success", text(report, R.id.status));
        assertEquals("3700.00", text(report, R.id.balance));
        // Withdrawing 1500 from the starting 5200.00 leaves 3700.00 on the server as well as on
        // the report.
        assertEquals("3700.00", server.state.find("aeps_account", "aadhar", SBI).get("balance"));
        // The agent is credited the withdrawn amount: 2540.75 + 1500 = 4040.75.
        assertEquals(4040.75, server.state.byMobile("9876543210").balance, 0.001);
        List<Map<String, String>> ledger = server.state.byMobile("9876543210").ledger;
        assertEquals("aeps", ledger.get(ledger.size() - 1).get("kind"));
        // The ledger remark carries the bank RRN shown on the report, which ties the ledger line
        // to this transaction.
        assertTrue(ledger.get(ledger.size() - 1).get("remark").contains(text(report, R.id.bankrrn)));
    }

    @Test
    public void g2_aepsBalanceEnquiryMovesNoMoney() {
        AepsReport report = aepsBalance();
        assertEquals("Success", text(report, R.id.status));
        assertEquals("5200.00", text(report, R.id.balance));
        assertEquals("State Bank of India", text(report, R.id.bankname));
        // The agent balance stays at its starting 2540.75 because an enquiry credits nothing.
        assertEquals(2540.75, server.state.byMobile("9876543210").balance, 0.001);
    }

    @Test
    public void g3_aadhaarQrFillsTheForm() {
        AepsMain main = open(AepsMain.class, tile(13));
        main.findViewById(R.id.aadharscan).performClick();
        // The scan button starts AadharQRScan for result; its intent is reused to build that
        // activity and to route the result back.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        AadharQRScan qr = Robolectric.buildActivity(AadharQRScan.class, scan.intent).setup().get();
        // Feeds the XML payload of an Aadhaar QR code straight to the read callback, without any
        // camera frames.
        qr.onQRCodeRead("<?xml version=\"1.0\"?><PrintLetterBarcodeData uid=\"" + SBI + "\" name=\"Kamla Devi\" gender=\"F\" yob=\"1968\"/>", null);
        shadowOf(main).receiveResult(scan.intent, shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
        // The form shows the 12 digits in groups of four, split by hyphens.
        assertEquals("2341-2341-2346", text(main, R.id.extaadharno));
        assertEquals("Kamla Devi", text(main, R.id.name));
    }

    @Test
    public void g4_finoAepsTakesTheLocationThenWithdrawsAndEnquires() {
        // Position 1 opens LocalMembers. The GPS fix set in located must be there before it
        // builds, because it passes the coordinates on to AepsMainFino.
        AepsMainFino main = open(AepsMainFino.class, located(LocalMembers.class, tile(1)));
        assertEquals("26.9124", main.getIntent().getStringExtra("lat"));
        // The location is also stored in the login shared preferences, as part of a combined
        // string.
        assertTrue(home.getSharedPreferences(home.getString(R.string.sharedlogin), 0).getString("currentdatandlatlon", "").contains("lat=26.9124"));
        AepsReportFino report = confirm(AepsConfirmationFino.class, AepsReportFino.class, fill(main, SBI, "Kamla Devi", "700"));
        assertEquals("Success", text(report, R.id.status));
        // 5200 - 700 = 4500.00, and the agent gains 700: 2540.75 + 700 = 3240.75.
        assertEquals("4500.00", text(report, R.id.balance));
        assertEquals(3240.75, server.state.byMobile("9876543210").balance, 0.001);

        // A second run on the same form, as a balance enquiry. It must report the already reduced
        // 4500.00 and leave the server balance unchanged.
        report = confirm(AepsConfirmationFino.class, AepsReportFino.class, fill(main, SBI, "Kamla Devi", null));
        assertEquals("4500.00", text(report, R.id.balance));
        assertEquals("4500.00", server.state.find("aeps_account", "aadhar", SBI).get("balance"));
    }

    @Test
    public void g5_finoMiniStatementListsTheLastLines() {
        // Position 3 opens the FetchLocation screen, which then opens FinoMiniStateMain.
        FinoMiniStateMain main = open(FinoMiniStateMain.class, located(FetchLocation.class, tile(3)));
        ShadowActivity.IntentForResult capture = fill(main, SBI, "Kamla Devi", null);
        // The mini statement sends its capture request to a named RD service package rather than
        // leaving the choice to the system.
        assertEquals("com.scl.rdservice", capture.intent.getPackage());
        FinoMinistateLIst list = confirm(FinoConfirmationMiniState.class, FinoMinistateLIst.class, capture);
        assertEquals("Available Balance : 5200.00", text(list, R.id.availablebal));
        ListView rows = list.findViewById(R.id.list_beneficiary);
        // The backend returns four statement lines for this account; the first is a debit.
        assertEquals(4, rows.getAdapter().getCount());
        android.view.View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("UPI GROCERY", ((TextView) first.findViewById(R.id.remark)).getText().toString());
        assertEquals("Dr", ((TextView) first.findViewById(R.id.crordr)).getText().toString());
    }

    @Test
    public void g6_reportSharesAScreenshot() {
        // Pins external storage and resets FileProvider roots so the screenshot can be written and
        // turned into a content URI.
        StartTest.fixedExternalStorage();
        StartTest.freshFileProviderRoots();
        AepsReport report = aepsBalance();
        report.findViewById(R.id.share).performClick();
        Intent chooser;
        // Other activities may have been started before the share chooser, so they are skipped
        // until the chooser intent appears.
        do {
            chooser = shadowOf(report).getNextStartedActivity();
        } while (!Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        // The chooser wraps the real ACTION_SEND intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shot = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.CyveZa.provider", shot.getAuthority());
        // The shared URI points to a PNG written to the cache directory; a non-empty file shows
        // the screen was actually drawn.
        assertTrue(new File(report.getCacheDir(), "screenshot.png").length() > 0);
    }

    @Test
    public void g7_microAtmWithdrawalGoesToTheDeviceAndShowsItsResult() throws Exception {
        // Pairing must come first, otherwise proceed only shows the "device not paired" toast (see
        // microAtmNeedsAPairedReaderAndAHundredRupees).
        pairDevices();
        // Position 0 opens FinoMainActivity, the micro-ATM screen.
        FinoMainActivity fino = open(FinoMainActivity.class, tile(0));
        ((RadioButton) fino.findViewById(R.id.micro_atm_cw)).setChecked(true);
        ((EditText) fino.findViewById(R.id.et_amount)).setText("500");
        fino.findViewById(R.id.btn_proceed).performClick();
        // The app hands the transaction to the SDK's MainTransactionActivity for result, with an
        // encrypted RequestData extra.
        ShadowActivity.IntentForResult sdk = nextForResult(fino);
        assertEquals(MainTransactionActivity.class.getName(), sdk.intent.getComponent().getClassName());
        // Decrypts RequestData with the same AES_BC helper the SDK uses, then parses it as JSON.
        JSONObject request = new JSONObject(AES_BC.getInstance().decryptDecode(sdk.intent.getStringExtra("RequestData"), "<REQUEST_ENCRYPTION_KEY>"));
        Map<String, String> txn = lastTxn();
        // The server row is written before the device is reached, with status Initiated, and its
        // TxnID is the ClientRefID sent to the SDK.
        assertEquals(txn.get("TxnID"), request.getString("ClientRefID"));
        assertEquals("156", request.getString("SERVICEID"));
        assertEquals("500.00", txn.get("Amount"));
        assertEquals("Initiated", txn.get("Status"));

        // Only create() is run on the SDK activity; the error result it sets there is passed back
        // to the app as if the device had answered.
        Activity device = Robolectric.buildActivity(MainTransactionActivity.class, sdk.intent).create().get();
        shadowOf(fino).receiveResult(sdk.intent, shadowOf(device).getResultCode(), shadowOf(device).getResultIntent());
        // The app shows the device's failure in a dialog that starts with its error code.
        assertTrue(message(ShadowDialog.getLatestDialog()).startsWith("Error Code : E202"));
    }

    @Test
    public void g8_pairingReportsTheDeviceStatus() {
        FinoMainActivity fino = open(FinoMainActivity.class, tile(0));
        // The settings icon starts DeviceSettingActivity for result in pairing mode.
        fino.findViewById(R.id.img_setting).performClick();
        ShadowActivity.IntentForResult pair = nextForResult(fino);
        assertTrue(pair.intent.getBooleanExtra("IS_PAIR_DEVICE", false));
        Activity device = Robolectric.buildActivity(DeviceSettingActivity.class, pair.intent).create().get();
        shadowOf(fino).receiveResult(pair.intent, shadowOf(device).getResultCode(), shadowOf(device).getResultIntent());
        // With no reader reachable, pairing returns FAILED, and the app shows the status and
        // details in a dialog.
        assertTrue(message(ShadowDialog.getLatestDialog()).startsWith("Status : FAILED\nDetails : "));
    }

    @Test
    public void g9_emvUpdateDownloadsToThePairedReader() {
        FinoMainActivity fino = open(FinoMainActivity.class, tile(0));
        fino.findViewById(R.id.btn_emvupdate).performClick();
        EmvMain emv = open(EmvMain.class, fino);
        assertEquals("https://finopay.in/matm-emv-transaction.aspx", shadowOf((WebView) emv.findViewById(R.id.webview)).getLastLoadedUrl());
        // Before pairing, the EMV update button sends the user to DeviceSettingActivity.
        emv.findViewById(R.id.btn_emvupdate).performClick();
        assertNotNull(next(emv, DeviceSettingActivity.class));

        pairDevices();
        emv.findViewById(R.id.btn_emvupdate).performClick();
        // After pairing, the download activity receives the non-PIN reader address written by
        // pairDevices.
        Intent download = next(emv, EmvFileDownloadActivity.class);
        assertEquals("00:11:22:33:44:55", download.getStringExtra("address"));
        Robolectric.buildActivity(EmvFileDownloadActivity.class, download).create();
        // The download cannot reach the reader and says so in a toast, naming the stored device
        // name and address.
        assertEquals("Could not connect to FINO-MATM (00:11:22:33:44:55). Parameter file not downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void g10_microAtmHistoryListsTheServersTransactionsAndOpensOne() {
        // report() opens AllTransactionHistory; the finotxnreport row then opens FinoTxnHistory.
        FinoTxnHistory history = open(FinoTxnHistory.class, report(R.id.finotxnreport));
        ListView list = history.findViewById(R.id.list_search);
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        // The first load shows a progress dialog; the test waits for it to close before changing
        // the date filter.
        Looping.idleMainUntil(() -> !loading.isShowing(), 20_000);
        history.findViewById(R.id.date_from).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog.updateDate takes a zero-based month, so month 11 is the twelfth month.
        picker.updateDate(2026, 11, 12);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        history.findViewById(R.id.search).performClick();
        // The search is asynchronous, so the test waits until the adapter holds exactly the one
        // matching server row.
        Looping.idleMainUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 20_000);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("FM1209001", ((TextView) row.findViewById(R.id.txnid)).getText().toString());
        row.performClick();
        FinotxnReport detail = open(FinotxnReport.class, history);
        // The detail labels the number field for an account-based transaction.
        assertEquals("Account No.", text(detail, R.id.accoradharno));
        assertEquals("634412009001", text(detail, R.id.rrnno));
    }

    @Test
    public void g11_yesBankAepsWithdrawsThroughTheModule() {
        // Position 14 opens YBAEPSMain.
        YBAEPSMain yb = open(YBAEPSMain.class, tile(14));
        ((RadioButton) yb.findViewById(R.id.yb_aeps_cw)).setChecked(true);
        ((EditText) yb.findViewById(R.id.et_amount)).setText("500");
        ((EditText) yb.findViewById(R.id.mobile_no)).setText("9812345670");
        yb.findViewById(R.id.btn_proceed).performClick();
        // Proceed starts the module's IntermidiateActivity for result, with the configuration and
        // request as parcelable extras.
        ShadowActivity.IntentForResult sdk = nextForResult(yb);
        PaisaNikalConfiguration config = sdk.intent.getParcelableExtra("paisa_nikal_config");
        PaisaNikalRequest request = sdk.intent.getParcelableExtra("paisa_nikal_request");
        assertEquals("RT100231", config.getAgentId());
        assertEquals("19", request.getServiceCode());

        // Building the module activity creates a server order keyed by the request token, in OPEN
        // status until the withdrawal completes.
        IntermidiateActivity module = Robolectric.buildActivity(IntermidiateActivity.class, sdk.intent).setup().get();
        ShadowActivity.IntentForResult tabs = nextForResult(module);
        assertEquals("OPEN", server.state.find("aeps_order", "orderId", request.getToken()).get("status"));
        AepsTransactionActivity ata = Robolectric.buildActivity(AepsTransactionActivity.class, tabs.intent).setup().get();
        // Runs pending main-looper work so the tab fragments are attached and their views created
        // before the search below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.View form = null;
        // Keeps the view of the AepsWithdrawFragment that has a view, which is the visible
        // withdrawal form.
        for (Fragment f : ata.getSupportFragmentManager().getFragments()) {
            if (f instanceof AepsWithdrawFragment && f.getView() != null) form = f.getView();
        }
        ((EditText) form.findViewById(com.bridera.epmoney.epmoneyaeps.R.id.edtAepsAadharNumber)).setText(SBI);
        form.findViewById(com.bridera.epmoney.epmoneyaeps.R.id.aepssearch_edtbank).performClick();
        ShadowActivity.IntentForResult pick = nextForResult(ata);
        SelectBankActivity picker = Robolectric.buildActivity(SelectBankActivity.class, pick.intent).setup().get();
        RecyclerView banks = picker.findViewById(com.bridera.epmoney.epmoneyaeps.R.id.rvBankList);
        Looping.idleMainUntil(() -> banks.getAdapter() != null && banks.getAdapter().getItemCount() > 0, 20_000);
        // A RecyclerView only creates child views during layout, so it is measured and laid out
        // before its first child is clicked.
        banks.measure(0, 0);
        banks.layout(0, 0, 1080, 1920);
        banks.getChildAt(0).performClick();
        // The chosen bank reaches the form only through this result, delivered to the
        // AepsTransactionActivity that asked for it.
        shadowOf(ata).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ((CheckBox) form.findViewById(com.bridera.epmoney.epmoneyaeps.R.id.aeps_chktnc)).setChecked(true);
        form.findViewById(com.bridera.epmoney.epmoneyaeps.R.id.btnAepsProceedBalance).performClick();
        ShadowActivity.IntentForResult toScan = nextForResult(ata);
        FingerprintScanActivity scan = Robolectric.buildActivity(FingerprintScanActivity.class, toScan.intent).setup().get();
        scan.findViewById(com.bridera.epmoney.epmoneyaeps.R.id.btnCaptureFinger).performClick();
        // The module's capture request goes to RdServiceActivity just as the app's does; the
        // identity function leaves the PID data untouched.
        captured(scan, nextForResult(scan), pid -> pid);
        Looping.idleMainUntil(scan::isFinishing, 20_000);
        // From here each result is passed one level up: scan to transaction screen, then to
        // module, then to YBAEPSMain. Each step waits for the child to finish, because its result
        // is only final then.
        shadowOf(ata).receiveResult(toScan.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        Looping.idleMainUntil(ata::isFinishing, 20_000);
        shadowOf(module).receiveResult(tabs.intent, shadowOf(ata).getResultCode(), shadowOf(ata).getResultIntent());
        Looping.idleMainUntil(module::isFinishing, 20_000);
        shadowOf(yb).receiveResult(sdk.intent, shadowOf(module).getResultCode(), shadowOf(module).getResultIntent());
        assertEquals("Transaction Success !", ShadowToast.getTextOfLatestToast());
        // 5200 - 500 = 4700.00 for the customer; the order closes as DONE.
        assertEquals("4700.00", server.state.find("aeps_account", "aadhar", SBI).get("balance"));
        assertEquals("DONE", server.state.find("aeps_order", "orderId", request.getToken()).get("status"));
        State.Member agent = server.state.byMobile("9876543210");
        assertEquals(3040.75, agent.balance, 0.001);
        Map<String, String> line = agent.ledger.get(agent.ledger.size() - 1);
        // The agent's last ledger line is a 500.00 credit, bringing 2540.75 up to 3040.75.
        assertEquals("Cr 500.00 3040.75", line.get("type") + " " + line.get("amount") + " " + line.get("balance"));
    }

    @Test
    public void g12_yesBankHistoryListsTheModulesTransactions() {
        // Seeds one module transaction directly into the server table, so the history can be
        // tested without running a withdrawal.
        Map<String, String> txn = new LinkedHashMap<>();
        txn.put("rrn", "000012345678");
        txn.put("orderId", "YB0001");
        txn.put("agentCode", "RT100231");
        txn.put("type", "WITHDRAWAL");
        txn.put("iin", "607094");
        txn.put("aadhar", SBI);
        // Stamped with the current time in the format the rows use.
        txn.put("date", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
        txn.put("status", "SUCCESS");
        txn.put("amount", "800.00");
        txn.put("balance", "4400.00");
        server.state.rows("aeps_txn").add(txn);
        // report() opens AllTransactionHistory; the ybaeps_report row then opens YBTxnHistory.
        YBTxnHistory history = open(YBTxnHistory.class, report(R.id.ybaeps_report));
        ListView list = history.findViewById(R.id.list_search);
        Looping.idleMainUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 20_000);
        list.getAdapter().getView(0, null, list).performClick();
        YBTxnReport detail = open(YBTxnReport.class, history);
        assertEquals("Aadhaar No.", text(detail, R.id.accoradharno));
        // The detail masks the Aadhaar number and shows only its last four digits.
        assertEquals("XXXXXXXX2346", text(detail, R.id.accountno));
        assertEquals("State Bank of India", text(detail, R.id.bankname));
    }

    @Test
    public void g13_aepsHistoryListsTheWithdrawalAndOpensItsDetail() {
        AepsMain main = open(AepsMain.class, tile(13));
        // Withdraws 1200, which leaves 5200 - 1200 = 4000.00, the balance the history detail must
        // show.
        AepsReport report = confirm(AepsConfirmation.class, AepsReport.class, fill(main, SBI, "Kamla Devi", "1200"));
        AEPSHistory history = open(AEPSHistory.class, report(R.id.layaepsreport));
        ListView list = history.findViewById(R.id.list_search);
        Looping.idleMainUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 20_000);
        list.getAdapter().getView(0, null, list).performClick();
        AEPSHistoryDetails detail = open(AEPSHistoryDetails.class, history);
        // History and report must show the same bank RRN, which proves the listed row is this
        // withdrawal.
        assertEquals(text(report, R.id.bankrrn), text(detail, R.id.bankrrn));
        assertEquals("4000.00", text(detail, R.id.balance));
    }

    @Test
    public void verhoeffRejectsAMistypedAadhaar() {
        AepsMain main = open(AepsMain.class, tile(13));
        ((EditText) main.findViewById(R.id.name)).setText("Kamla Devi");
        ((EditText) main.findViewById(R.id.extaadharno)).setText("234123412347");
        ((RadioButton) main.findViewById(R.id.balancecheck)).setChecked(true);
        main.findViewById(R.id.proceed).performClick();
        assertEquals("Please Enter Valid Aadhar No.", ShadowToast.getTextOfLatestToast());
        // No capture request is started, so no fingerprint is asked for.
        assertNull(startedForResult(main));
    }

    @Test
    public void noBankListMeansNoCapture() {
        // With the agent's server session cleared, the form is sent to Login; next consumes that
        // intent.
        server.state.byMobile("9876543210").session = null;
        AepsMain main = open(AepsMain.class, tile(13));
        next(main, Login.class);
        ((EditText) main.findViewById(R.id.name)).setText("Kamla Devi");
        ((EditText) main.findViewById(R.id.extaadharno)).setText(SBI);
        ((EditText) main.findViewById(R.id.mobile)).setText("9812345670");
        ((RadioButton) main.findViewById(R.id.balancecheck)).setChecked(true);
        ((CheckBox) main.findViewById(R.id.terms)).setChecked(true);
        main.findViewById(R.id.proceed).performClick();
        // The bank spinner was never filled, so proceed stops at the bank check even though every
        // other field is valid.
        assertEquals("Please Select Bank", ShadowToast.getTextOfLatestToast());
        assertNull(startedForResult(main));
    }

    @Test
    public void wrongFingerprintShowsTheBanksMessage() {
        AepsMainFino main = open(AepsMainFino.class, located(LocalMembers.class, tile(1)));
        ShadowActivity.IntentForResult capture = fill(main, SBI, "Kamla Devi", "700");
        AepsConfirmationFino confirmation = open(AepsConfirmationFino.class,
                captured(main, capture, pid -> pid.replaceAll("<Data type=\"X\">[^<]*</Data>", "<Data type=\"X\">AAAA</Data>")));
        confirmation.findViewById(R.id.confirm).performClick();
        TextView error = confirmation.findViewById(R.id.errormsg);
        // The error is shown on the confirmation screen itself, after the server answers, so the
        // test waits for the text to appear.
        Looping.idleMainUntil(() -> error.getText().length() > 0, 20_000);
        assertTrue(error.getText().toString().startsWith("Biometric data did not match"));
        assertEquals("5200.00", server.state.find("aeps_account", "aadhar", SBI).get("balance"));
        // The failed attempt is still recorded, and its last server row is marked Failed.
        assertEquals("Failed", lastTxn().get("Status"));
    }

    @Test
    public void unknownAadhaarAndShortAccountAreDeclined() {
        AepsMain main = open(AepsMain.class, tile(13));
        // An unlinked Aadhaar number is declined with status Failed and the bank's reason.
        AepsReport report = confirm(AepsConfirmation.class, AepsReport.class, fill(main, UNKNOWN, "Asha Rani", "500"));
        assertEquals("Failed", text(report, R.id.status));
        assertEquals("Response Status : Aadhaar number is not linked with an account at State Bank of India", text(report, R.id.resstatus));

        // A fresh AepsMain is opened for the second attempt, so the first form's state cannot
        // affect it.
        main = open(AepsMain.class, tile(13));
        // 6000 exceeds the starting 5200.00, so the bank declines it and neither balance moves.
        report = confirm(AepsConfirmation.class, AepsReport.class, fill(main, SBI, "Kamla Devi", "6000"));
        assertEquals("Response Status : Insufficient balance in the customer's account", text(report, R.id.resstatus));
        assertEquals("5200.00", server.state.find("aeps_account", "aadhar", SBI).get("balance"));
        assertEquals(2540.75, server.state.byMobile("9876543210").balance, 0.001);
    }

    @Test
    public void microAtmNeedsAPairedReaderAndAHundredRupees() {
        FinoMainActivity fino = open(FinoMainActivity.class, tile(0));
        ((RadioButton) fino.findViewById(R.id.micro_atm_cw)).setChecked(true);
        ((EditText) fino.findViewById(R.id.et_amount)).setText("500");
        fino.findViewById(R.id.btn_proceed).performClick();
        // Checked before the amount: without a stored reader, proceed only shows this toast.
        assertEquals("Micro ATM device not paired. Please Configure device first.", ShadowToast.getTextOfLatestToast());
        pairDevices();
        ((EditText) fino.findViewById(R.id.et_amount)).setText("99");
        fino.findViewById(R.id.btn_proceed).performClick();
        assertEquals("Minimum Amount Must be equal or greater than 100 Rs.", ShadowToast.getTextOfLatestToast());
        assertNull(startedForResult(fino));
        // The server's micro-ATM table still holds three rows after both rejected attempts.
        assertEquals(3, server.state.rows("aepsapp_txn").size());
    }

    // ---- helpers ----

    private Activity tile(int position) {
        // Clicks the grid item at the given position, then returns home as the activity whose
        // started intent open will look for.
        GridView grid = home.findViewById(R.id.simpleGridView);
        grid.performItemClick(null, position, position);
        return home;
    }

    /** AllTransactionHistory from the home toolbar, then one of its report rows. */
    private Activity report(int row) {
        // The toolbar history button starts AllTransactionHistory; the clicked row then starts the
        // report screen from that activity.
        home.findViewById(R.id.allhistory).performClick();
        AllTransactionHistory all = open(AllTransactionHistory.class, home);
        all.findViewById(row).performClick();
        return all;
    }

    /** The location screen the tile opened, with a GPS fix granted, and the form it opens. */
    private Activity located(Class<? extends Activity> locator, Activity from) {
        // Grants fine location and sets a last known GPS fix, so a locator screen reading it finds
        // a location at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.9124);
        fix.setLongitude(75.7873);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Returns the locator activity, because the form is started from it.
        return open(locator, from);
    }

    private AepsReport aepsBalance() {
        // Balance enquiry on the main AePS form for the SBI account, with the name given.
        AepsMain main = open(AepsMain.class, tile(13));
        return confirm(AepsConfirmation.class, AepsReport.class, fill(main, SBI, "Kamla Devi", null));
    }

    /** Fills the AePS form (the first bank, State Bank of India), proceeds and returns the capture request. */
    private ShadowActivity.IntentForResult fill(Activity main, String aadhar, String name, String amount) {
        Spinner banks = main.findViewById(R.id.bankspinner);
        // Waits for the bank list to load from the server; more than one entry is needed because
        // index 1 is selected.
        Looping.idleMainUntil(() -> banks.getAdapter() != null && banks.getAdapter().getCount() > 1, 20_000);
        banks.setSelection(1);
        // Lets the spinner's selection callback run before the rest of the form is filled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        EditText nameField = main.findViewById(R.id.name);
        nameField.setText(name == null ? "" : name);
        ((EditText) main.findViewById(R.id.extaadharno)).setText("");
        ((EditText) main.findViewById(R.id.extaadharno)).setText(aadhar);
        // With no name given, the test waits for the app's own lookup to fill the name field.
        if (name == null) Looping.idleMainUntil(() -> nameField.length() > 0, 20_000);
        ((EditText) main.findViewById(R.id.mobile)).setText("9812345670");
        ((RadioButton) main.findViewById(amount == null ? R.id.balancecheck : R.id.withdrawaeps)).setChecked(true);
        if (amount != null) ((EditText) main.findViewById(R.id.amount)).setText(amount);
        ((CheckBox) main.findViewById(R.id.terms)).setChecked(true);
        main.findViewById(R.id.proceed).performClick();
        ShadowActivity.IntentForResult capture = nextForResult(main);
        // The capture request must use the UIDAI RD service fingerprint capture action.
        assertEquals("in.gov.uidai.rdservice.fp.CAPTURE", capture.intent.getAction());
        // Remembers which form sent this capture request, so confirm can route the RD answer back
        // to it from the capture alone. Intent does not override equals, so lookups match the same
        // intent object.
        forms.put(capture.intent, main);
        return capture;
    }

    /** The RD service stand-in answers the capture; the form then opens its confirmation screen. */
    private Activity captured(Activity main, ShadowActivity.IntentForResult capture, UnaryOperator<String> pid) {
        // The RD service activity gets its own copy of the capture intent, and create() alone is
        // enough for it to set its result.
        RdServiceActivity rd = Robolectric.buildActivity(RdServiceActivity.class, new Intent(capture.intent)).create().get();
        Intent result = shadowOf(rd).getResultIntent();
        // Lets the caller rewrite the PID XML before the form sees it; the identity function
        // passes it through unchanged.
        result.putExtra("PID_DATA", pid.apply(result.getStringExtra("PID_DATA")));
        shadowOf(main).receiveResult(capture.intent, shadowOf(rd).getResultCode(), result);
        return main;
    }

    /** Fingerprint, then Confirm on the confirmation screen, and the screen it opens with the server's answer. */
    private <C extends Activity, T extends Activity> T confirm(Class<C> confirmation, Class<T> result, ShadowActivity.IntentForResult capture) {
        // Looks up the form stored by fill, answers its capture, and opens the confirmation screen
        // it starts.
        C c = open(confirmation, captured(forms.get(capture.intent), capture, pid -> pid));
        c.findViewById(R.id.confirm).performClick();
        return open(result, c);
    }

    /**
     * Maps each capture request intent to the form activity that sent it; filled by fill and read
     * by confirm.
     */
    private final Map<Intent, Activity> forms = new LinkedHashMap<>();

    /** Waits until `from` starts the activity `cls` and builds it with that intent. */
    private static <T extends Activity> T open(Class<T> cls, Activity from) {
        // setup() drives the activity to resumed, and idling then runs work it posted during
        // startup.
        T a = Robolectric.buildActivity(cls, next(from, cls)).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return a;
    }

    /** Started intents are kept app-wide; this skips the others until one for `cls` shows up. */
    private static Intent next(Activity a, Class<?> cls) {
        // Single-element array so the lambda can store the match.
        Intent[] n = new Intent[1];
        try {
            Looping.idleMainUntil(() -> {
                Intent i;
                // Drains every started intent. Any that do not match are dropped, and if more than
                // one matches, the last one wins.
                while ((i = shadowOf(a).getNextStartedActivity()) != null) {
                    if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) n[0] = i;
                }
                return n[0] != null;
            }, 20_000);
        } catch (AssertionError e) {
            // On timeout, the latest toast is added to the failure, since the app usually explains
            // a refused step in a toast.
            throw new AssertionError(cls.getSimpleName() + " not started; last toast: " + ShadowToast.getTextOfLatestToast(), e);
        }
        return n[0];
    }

    private static ShadowActivity.IntentForResult nextForResult(Activity a) {
        ShadowActivity.IntentForResult[] n = new ShadowActivity.IntentForResult[1];
        // Polls until a result-returning start appears or the timeout runs out.
        Looping.idleMainUntil(() -> (n[0] = startedForResult(a)) != null, 20_000);
        return n[0];
    }

    private static ShadowActivity.IntentForResult startedForResult(Activity a) {
        ShadowActivity.IntentForResult r;
        while ((r = shadowOf(a).getNextStartedActivityForResult()) != null) {
            // Plain startActivity calls are recorded with a negative request code and are skipped,
            // so only real for-result starts are returned; skipped entries are used up.
            if (r.requestCode >= 0) return r;
        }
        return null;
    }

    private void pairDevices() {
        // commit() writes the BTConnection preferences synchronously, so the very next click
        // already sees a paired reader.
        home.getSharedPreferences("BTConnection", Context.MODE_PRIVATE).edit()
                .putString("BT_NONPIN_ADDRESS", "00:11:22:33:44:55").putString("BT_NONPIN_NAME", "FINO-MATM")
                .putString("BT_PIN_ADDRESS", "00:11:22:33:44:66").commit();
    }

    /**
     * Returns the newest row in the server's micro-ATM table; a test calling this needs at least
     * one row there.
     */
    private Map<String, String> lastTxn() {
        List<Map<String, String>> rows = server.state.rows("aepsapp_txn");
        return rows.get(rows.size() - 1);
    }

    private static String text(Activity a, int id) {
        // Trimmed, because the report views pad their values with whitespace.
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    private static String message(Dialog d) {
        // Reads the body of an AlertDialog-style dialog from the platform's message view.
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }
}
