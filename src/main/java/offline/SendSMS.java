/*
 * Sends the constructor's message as one SMS to the number in a string resource, then shows a long
 * toast saying whether the send call succeeded.
 */
package offline;

import android.content.Context;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.CyveZa.R;

/**
 * Sends one offline command by SMS to the service number (R.string.offline_sms_number).
 */
public class SendSMS {

    Context ctx;
    String msg;

    public SendSMS(Context ctx, String msg) {
        this.ctx = ctx;
        this.msg = msg;
    }

    public void sendSMSMessage() {
        try {
            SmsManager smsManager = SmsManager.getDefault();
            // The sent and delivery intents are null, so the success toast means only that the
            // call did not throw.
            smsManager.sendTextMessage(ctx.getString(R.string.offline_sms_number), null, msg, null, null);
            Toast.makeText(ctx, "SMS sent.", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(ctx, "SMS failed, please try again.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
