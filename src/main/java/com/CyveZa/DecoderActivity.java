/*
 * Scans a QR code with the back camera, reads a payee name and mobile number from it, and sends an
 * entered amount to that number. onCreate checks the camera permission and either builds the
 * scanner view at once or asks for it; onRequestPermissionsResult builds it once the permission is
 * granted. onQRCodeRead hides the scanner and shows the amount field and pay button. The pay
 * button stores the amount in amt and calls TransferData, which sends the request on a worker
 * thread. The fields name and mob_no are set by the scan and used by that request and by
 * setValue's success text, so a scan must come before paying.
 */
package com.CyveZa;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class DecoderActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback, QRCodeReaderView.OnQRCodeReadListener {
    /**
     * ctx refers to this activity and is passed to GetResponce from inside the worker thread,
     * where this would be the Thread rather than the activity.
     */
    Context ctx=this;
    private ViewGroup mainLayout;
    private TextView resultTextView,mob_nmbr,success,or;
    private QRCodeReaderView qrCodeReaderView;
    private CheckBox flashlightCheckBox, enableDecodingCheckBox;
    EditText pay_amount;
    Button btn_pay,done;
    String amt,mob_no,name;
    /**
     * The spinner shown while a transfer runs; it is built once in onCreate and then shown and
     * dismissed on each TransferData call.
     */
    private Dialog dialog;

    /**
     * Request code passed to requestPermissions and checked in onRequestPermissionsResult, so
     * results for any other request code are ignored.
     */
    private static final int MY_PERMISSION_REQUEST_CAMERA = 0;
    private PointsOverlayView pointsOverlayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decoder);
        mainLayout = (ViewGroup) findViewById(R.id.main_layout);
        dialog =new Dialog(this,R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);

        int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        if (permission == PackageManager.PERMISSION_GRANTED) {
            initQRCodeReaderView();
        } else {
            requestCameraPermission();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // qrCodeReaderView stays null until initQRCodeReaderView has run, which needs the camera
        // permission, so resume and pause skip the camera before that.
        if (qrCodeReaderView != null) {
            qrCodeReaderView.startCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (qrCodeReaderView != null) {
            qrCodeReaderView.stopCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != MY_PERMISSION_REQUEST_CAMERA) {
            return;
        }

        // Only the camera permission is requested, so a single granted result means access was
        // given; an empty result array counts as denied.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Snackbar.make(mainLayout, "Camera permission was granted.", Snackbar.LENGTH_SHORT).show();
            initQRCodeReaderView();
        } else {
            Snackbar.make(mainLayout, "Camera permission request was denied.", Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        try {
            // Scanning stops after the first read and the scanner controls are hidden, so the same
            // code is not read again while the amount is entered.
            qrCodeReaderView.stopCamera();
            qrCodeReaderView.setVisibility(View.INVISIBLE);
            pointsOverlayView.setVisibility(View.INVISIBLE);
            flashlightCheckBox.setVisibility(View.INVISIBLE);
            enableDecodingCheckBox.setVisibility(View.INVISIBLE);
            or.setVisibility(View.INVISIBLE);

            // The text is split on commas, and each of the first three fields keeps what follows
            // its first "="; e.g. "a=1,b=Ann,c=9876" gives name "Ann" and mob_no "9876". A field
            // without "=" is kept whole, because indexOf gives -1 and the substring then starts at
            // 0.
            String[] AScan=text.split(",");
            String mobile_no1=AScan[0].substring(AScan[0].indexOf("=")+1, AScan[0].length());
            name=AScan[1].substring(AScan[1].indexOf("=")+1, AScan[1].length());
            mob_no=AScan[2].substring(AScan[2].indexOf("=")+1, AScan[2].length());

            resultTextView.setText(name+"\n"+mob_no);
            btn_pay.setVisibility(View.VISIBLE);
            pay_amount.setVisibility(View.VISIBLE);
        }
        catch(Exception e)
        {
            // Fewer than three comma-separated fields throw an index exception above, so the user
            // sees the invalid-code toast and the pay controls stay hidden.
            e.printStackTrace();
            Toast.makeText(DecoderActivity.this, "QR Code Not Valid", Toast.LENGTH_LONG).show();
            qrCodeReaderView.setVisibility(View.VISIBLE);
            pointsOverlayView.setVisibility(View.VISIBLE);
            flashlightCheckBox.setVisibility(View.VISIBLE);
            enableDecodingCheckBox.setVisibility(View.VISIBLE);
            or.setVisibility(View.VISIBLE);
            qrCodeReaderView.startCamera();
        }
    }

    /**
     * When the system says a rationale should be shown, the request waits until the user taps OK
     * on a snackbar that stays until dismissed; otherwise it is made at once. Either way the
     * answer arrives in onRequestPermissionsResult.
     */
    private void requestCameraPermission() {
        try {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                Snackbar.make(mainLayout, "Camera access is required to display the camera preview.", Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityCompat.requestPermissions(DecoderActivity.this, new String[]{
                                Manifest.permission.CAMERA
                        }, MY_PERMISSION_REQUEST_CAMERA);
                    }
                }).show();
            } else {
                Snackbar.make(mainLayout, "Permission is not available. Requesting camera permission.", Snackbar.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSION_REQUEST_CAMERA);
            }
        } catch (Exception e) {

        }
    }

    private void initQRCodeReaderView() {
        // With attach set to true, inflate returns mainLayout itself, so the lookups below search
        // the whole activity layout and not only the inflated part.
        View content = getLayoutInflater().inflate(R.layout.content_decoder, mainLayout, true);
        qrCodeReaderView = (QRCodeReaderView) content.findViewById(R.id.qrdecoderview);
        resultTextView = (TextView) content.findViewById(R.id.result_text_view);
        flashlightCheckBox = (CheckBox) content.findViewById(R.id.flashlight_checkbox);
        enableDecodingCheckBox = (CheckBox) content.findViewById(R.id.enable_decoding_checkbox);
        pointsOverlayView = (PointsOverlayView) content.findViewById(R.id.points_overlay_view);
        pay_amount=(EditText)content.findViewById(R.id.amount);
        btn_pay=(Button)content.findViewById(R.id.pay);
        success=(TextView)content.findViewById(R.id.successfull);
        done=(Button)content.findViewById(R.id.done);
        mob_nmbr=(TextView)content.findViewById(R.id.mob_nmbr);
        or=content.findViewById(R.id.or);

        qrCodeReaderView.setAutofocusInterval(2000L);
        // Registering this activity routes every decoded code to onQRCodeRead.
        qrCodeReaderView.setOnQRCodeReadListener(this);
        qrCodeReaderView.setBackCamera();

        // Both checkboxes act on the live view: one toggles the torch, and the other turns
        // decoding on and off without stopping the preview.
        flashlightCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                qrCodeReaderView.setTorchEnabled(isChecked);
            }
        });

        enableDecodingCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                qrCodeReaderView.setQRDecodingEnabled(isChecked);
            }
        });
        // The camera is started here as well as in onResume, because onResume may already have run
        // while qrCodeReaderView was still null.
        qrCodeReaderView.startCamera();

        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tests catch the same case, an empty field; any non-empty text is passed on
                // as amt without a number check.
                if((pay_amount.getText().toString().compareTo("")==0)||(pay_amount.getText().toString().length()==0))
                {
                    Toast.makeText(DecoderActivity.this,"please enter amount",Toast.LENGTH_SHORT).show();
                }

                else
                {
                    amt=pay_amount.getText().toString();
                    TransferData();
                }
            }
        });

        mob_nmbr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the mobile number text opens the Wallet activity.
                Intent intent=new Intent(DecoderActivity.this,Wallet.class);
                startActivity(intent);
            }
        });
    }

    // Messages starting with "Toast" are shown to the user, everything else is only logged.
    public void showToast( final String toast)
    {
        runOnUiThread(new Runnable() {
            public void run()
            {
                // The test matches "Toast" anywhere in the text, and the message shown is
                // everything from the first space on, space included; e.g. "Toast Done" shows "
                // Done". Posting to the UI thread lets worker threads call this method.
                if(toast.contains("Toast"))
                {
                    String message=toast.substring(toast.indexOf(' '));
                    Toast.makeText(DecoderActivity.this,message,Toast.LENGTH_SHORT).show();
                }
                else {
                    Log.d("result",toast);
                }
            }
        });
    }

    /**
     * Builds the request as two parallel lists in which name.get(i) is the key for param.get(i),
     * so both must be filled in the same order; e.g. index 5 pairs "tonumber" with mob_no from the
     * scan. Device ip, device id and mcode come from the login preferences and default to empty
     * strings.
     */
    private void TransferData(){
        dialog.show();
        SharedPreferences settings = getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String ip=settings.getString("devip","").toString();
        String id=settings.getString("devid","").toString();
        String mcode=settings.getString("mcode","").toString();

        // This local list shadows the field name, so the payee name read from the QR code stays
        // unchanged and setValue still uses it.
        final ArrayList<String> name=new ArrayList<String>();
        final ArrayList<String> param=new ArrayList<String>();

        param.add(getString(R.string.domain_name));
        param.add("trf");
        param.add(mcode);
        param.add(id);
        param.add(ip);
        param.add(mob_no);
        param.add(amt);

        name.add("url");
        name.add("OPERATIONNAME");
        name.add("mcode");
        name.add("deviceid");
        name.add("loginip");
        name.add("tonumber");
        name.add("amount");

        // The work runs off the UI thread because the get call below waits until the request's
        // result is ready.
        Thread thread = new Thread() {
            @Override
            public void run() {

                GetResponce getResponce=new GetResponce(ctx,name,param);
                String data="";
                try {
                    // The raw reply goes to showToast without the "Toast" marker, so it is only
                    // logged unless the reply text itself contains "Toast".
                    data=getResponce.execute().get().toString();
                    showToast(data);

                    JSONObject jsonObject = new JSONObject(data);
                    // Only the first element of the "trf" array is read; a missing key or an empty
                    // array throws JSONException.
                    JSONObject obj=jsonObject.getJSONArray("trf").getJSONObject(0);

                    // Any ResponseCode whose text contains "1" counts as success; the status is
                    // then shown and setValue switches to the success view.
                    if(obj.getString("ResponseCode").contains("1"))
                    {
                        showToast("Toast "+obj.getString("ResponseStatus"));
                        setValue();
                    }
                    else {
                        dialog.dismiss();
                        // An inactive-account status leads to the "other device is logged" message
                        // and a move to the Login activity; any other failure only shows its
                        // status.
                        if(obj.getString("ResponseStatus").contains("Your account not active"))
                        {
                            showToast("Toast Other Device Is Logged Please Login Again !!");
                            Intent i=new Intent(DecoderActivity.this,Login.class);
                            startActivity(i);
                        }
                        else {
                            showToast("Toast "+obj.getString("ResponseStatus"));
                        }
                    }
                }
                catch (InterruptedException e) {
                    showToast("Toast InterruptedException");
                    dialog.dismiss();
                }
                catch (ExecutionException e) {
                    dialog.dismiss();
                    showToast("Toast ExecutionException");
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    showToast("Toast JSONException");
                    dialog.dismiss();
                }

                // The dialog is dismissed here as well, so every path ends with the spinner
                // closed, including success and the JSON error case.
                dialog.dismiss();
            }
        };


        thread.start();
    }

    /**
     * Called from the worker thread, so the view changes are posted to the UI thread. It hides the
     * pay controls and shows the success text built from amt and the field name; e.g. amt "500"
     * and name "Ann" give "Rs. 500 successfully transfered to Ann".
     */
    private void setValue(){
        runOnUiThread(new Runnable() {
            public void run()
            {
                btn_pay.setVisibility(View.INVISIBLE);
                resultTextView.setVisibility(View.INVISIBLE);
                pay_amount.setVisibility(View.INVISIBLE);
                success.setVisibility(View.VISIBLE);
                done.setVisibility(View.VISIBLE);

                success.setText("Rs. "+amt+" successfully transfered to "+name);
            }
        });
    }
}
