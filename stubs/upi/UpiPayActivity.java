// Stand-in for a UPI payment app (handles upi://pay): no bank is reachable, so every payment fails unless test code sets paidForTests.
package upi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UpiPayActivity extends Activity {

    /** Only test code sets this; nothing in the payment link can make it succeed. */
    public static boolean paidForTests = false;

    private static long lastTxn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri link = getIntent().getData();
        String payee = param(link, "pa");
        String amount = param(link, "am");
        String currency = param(link, "cu");
        String txnRef = param(link, "tr");

        String responseCode = check(payee, amount, currency);
        boolean paid = responseCode == null && paidForTests;
        if (responseCode == null) {
            responseCode = paid ? "00" : "U30";
        }
        String response = "txnId=" + nextTxnId()
                + "&responseCode=" + responseCode
                + "&Status=" + (paid ? "SUCCESS" : "FAILURE")
                + "&txnRef=" + txnRef;

        Intent result = new Intent();
        result.putExtra("response", response);
        setResult(RESULT_OK, result);
        finish();
    }

    /** A failure code for a link that can't be paid, or null when it could be. */
    private static String check(String payee, String amount, String currency) {
        int at = payee.indexOf('@');
        if (at <= 0 || at == payee.length() - 1) {
            return "ZH";
        }
        if (!currency.isEmpty() && !currency.equals("INR")) {
            return "ZX";
        }
        try {
            if (Double.parseDouble(amount) <= 0) {
                return "ZX";
            }
        } catch (NumberFormatException e) {
            return "ZX";
        }
        return null;
    }

    private static synchronized String nextTxnId() {
        lastTxn = Math.max(System.currentTimeMillis(), lastTxn + 1);
        return "UPI" + lastTxn;
    }

    private static String param(Uri link, String name) {
        if (link == null || !link.isHierarchical()) {
            return "";
        }
        String value = link.getQueryParameter(name);
        return value == null ? "" : value.trim();
    }
}
