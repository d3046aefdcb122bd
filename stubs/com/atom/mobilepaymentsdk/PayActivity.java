// Stand-in for the payment gateway SDK's pay screen: no gateway is reachable, so every order comes back unpaid unless test code sets paidForTests.
package com.atom.mobilepaymentsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PayActivity extends Activity {

    /** Only test code sets this; nothing the app sends can make a payment succeed. */
    public static boolean paidForTests = false;

    private static long lastGatewayTxn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String txnId = extra(request, "txnid");
        String amount = extra(request, "amt");
        String merchantId = extra(request, "merchantId");
        String product = extra(request, "prodid");
        String date = extra(request, "date");
        String bankId = extra(request, "bankid");
        String cardType = extra(request, "cardtype");
        String cardAssociate = extra(request, "cardAssociate");
        boolean card = !cardType.isEmpty();
        String discriminator = card ? cardType : extra(request, "discriminator");

        String problem = check(txnId, amount, merchantId, product, date, card, bankId, cardType, cardAssociate);
        boolean paid = problem == null && paidForTests;

        String gatewayTxn = nextGatewayTxn();
        String bankTxn = paid ? "BNK" + gatewayTxn : "";
        String fCode = paid ? "Ok" : "F";
        String desc = paid ? "Transaction Successful" : (problem != null ? problem : "Payment not completed");
        String signature = sign(extra(request, "signature_response"),
                gatewayTxn + txnId + fCode + product + discriminator + amount + bankTxn);

        String[] keys = {"mmp_txn", "mer_txn", "amt", "surcharge", "prod", "date", "bank_txn", "f_code",
                "clientcode", "bank_name", "merchant_id", "udf9", "discriminator", "desc", "udf1", "udf2",
                "udf3", "udf4", "txncurr", "signature", "CardNumber", "card_type", "card_associate"};
        String[] values = {gatewayTxn, txnId, amount, "0.00", product, date, bankTxn, fCode,
                extra(request, "clientcode"), card ? "" : bankId, merchantId, extra(request, "optionalUdf9"),
                discriminator, desc, extra(request, "customerName"), extra(request, "customerEmailID"),
                extra(request, "customerMobileNo"), extra(request, "billingAddress"), extra(request, "txncurr"),
                signature, "", cardType, cardAssociate};
        int fields = card ? keys.length : 20;
        String[] responseKeys = new String[fields];
        String[] responseValues = new String[fields];
        System.arraycopy(keys, 0, responseKeys, 0, fields);
        System.arraycopy(values, 0, responseValues, 0, fields);

        // The result goes back at once, without any payment page, unlike the gateway SDK, whose
        // screen lets the customer pay before it returns.
        Intent result = new Intent();
        result.putExtra("status", paid ? "Transaction Successful!" : "Transaction Failed! " + desc);
        result.putExtra("responseKeyArray", responseKeys);
        result.putExtra("responseValueArray", responseValues);
        setResult(RESULT_OK, result);
        finish();
    }

    /** The first thing wrong with the order, or null when it could be paid. */
    private static String check(String txnId, String amount, String merchantId, String product, String date,
                                boolean card, String bankId, String cardType, String cardAssociate) {
        if (merchantId.isEmpty()) {
            return "Merchant id missing";
        }
        if (product.isEmpty()) {
            return "Product id missing";
        }
        if (txnId.isEmpty()) {
            return "Transaction id missing";
        }
        if (date.isEmpty()) {
            return "Transaction date missing";
        }
        double value;
        try {
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            return "Invalid amount";
        }
        if (value <= 0) {
            return "Invalid amount";
        }
        if (card) {
            if (!cardType.equals("CC") && !cardType.equals("DC")) {
                return "Invalid card type";
            }
            if (cardAssociate.isEmpty()) {
                return "Card network missing";
            }
        } else if (bankId.isEmpty()) {
            return "Bank not selected";
        }
        return null;
    }

    private static synchronized String nextGatewayTxn() {
        long now = System.currentTimeMillis();
        lastGatewayTxn = Math.max(now, lastGatewayTxn + 1);
        return String.valueOf(lastGatewayTxn);
    }

    /** HMAC-SHA512 of the response fields with the merchant's response key; empty without a key. */
    private static String sign(String key, String message) {
        if (key.isEmpty()) {
            return "";
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA512");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA512"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(message.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static String extra(Intent intent, String name) {
        String value = intent.getStringExtra(name);
        return value == null ? "" : value.trim();
    }
}
