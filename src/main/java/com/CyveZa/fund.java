/*
 * Lets a user request a wallet fund top-up. The user picks a source bank, a destination bank and a
 * payment mode, enters a DD or cheque number, an amount and a remark, attaches a photo proof, and
 * submits. downloadJson fills the bank spinners from JSON saved in shared preferences, using
 * parallel name and ID lists. Proof images come back through onActivityResult from the camera or
 * the gallery and are held as a Base64 JPEG in imageString, which submission requires. Submission
 * runs on a background thread that waits for the GetResponce task and parses the addfund reply,
 * then opens Wallet on success or Login when the account is reported inactive. All messages go
 * through showToast, which switches to the UI thread.
 */
package com.CyveZa;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class fund extends Fragment {
    Context ctx = getActivity();
    EditText editddno, editamount, editremark;
    Spinner fbank, tbank, paymode;
    Button btupload;
    ImageView imgproof;
    Bitmap thumbnail;
    SharedPreferences settings;
    String useridd, remark, pnmbr, pmode, amount, ddnumber, balan, rwallt,
            pinAmt, membertype, useridrecharge, tbankcode;
    TextView rwalletamount, pinamount, listfund, te, tn, bt;
    EditText pinnumber, totalamount;

    ArrayList<String> fbanklist, tbanklist, paymodelist, fbankCode, tbankCode;
    JSONObject jsonObject, jsonobject, jsonobject1;
    JSONArray jsonarray, jsonarray1;
    static String result;
    String fbankcode;
    public static final int PICK_CONTACT = 1;
    /**
     * Non-cancelable progress dialog shown while a fund request is in flight; the submit thread
     * dismisses it once the reply has been handled, whatever the outcome.
     */
    private Dialog dialog;
    ProgressDialog pd;
    /**
     * Base64 JPEG of the chosen proof. It stays empty until a camera or gallery image decodes, and
     * the submit button will not send while it is empty.
     */
    String imageString = "";
    int uploadimagestatus = 0;
    Camera camera = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fund, container, false);
        fbank = v.findViewById(R.id.frombank);
        tbank = v.findViewById(R.id.tobank);
        paymode = v.findViewById(R.id.paymode);

        imgproof = v.findViewById(R.id.ivproof);
        btupload = v.findViewById(R.id.btproof);
        listfund = v.findViewById(R.id.listfundrequest);

        // Opens the list of earlier fund requests.
        listfund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(getActivity(),ListFundRequest.class));

            }
        });

        btupload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Camera and storage permissions are requested together under request code 5, and
                // onRequestPermissionsResult shows its own copy of the chooser. When the camera is
                // already granted, the chooser opens straight away.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        requestPermissions(new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
                } else {
                    selectImage();
                }


            }
        });


        // Built once per view and reused for every submit; setCancelable(false) stops the back key
        // from closing it while a request runs.
        dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);
        // Device IP, device ID and mcode for the request are read from this LoginPrefs file at
        // submit time.
        settings = getActivity().getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);

        // Index 0 is a prompt, not a mode, and validation rejects position 0; the labels are sent
        // to the server exactly as shown.
        paymodelist = new ArrayList<String>();
        paymodelist.add("Select Payment Mode");
        paymodelist.add("Cash");
        paymodelist.add("Cheque");
        paymodelist.add("Demand Draft");
        paymodelist.add("Online");

        editddno = v.findViewById(R.id.ddnumber);
        editamount = v.findViewById(R.id.amount);
        editremark = v.findViewById(R.id.remark);

        Button btrecharge = v.findViewById(R.id.recharge);

        // Must run after the three spinners and editddno are bound, because it sets their adapters
        // and listeners, and the pay-mode listener writes to editddno.
        downloadJson();

        btrecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read once per click. The checks below run in order and stop at the
                // first failure, so only one message shows at a time.
                final String amount1 = editamount.getText().toString();
                final String remark1 = editremark.getText().toString();
                final String ddnumber1 = editddno.getText().toString();
                final String fbankname = fbank.getSelectedItem().toString();
                final String tbankname = tbank.getSelectedItem().toString();
                final String pmode1 = paymode.getSelectedItem().toString();

                // Position 0 of every spinner is its prompt entry, so it counts as no choice.
                if (fbank.getSelectedItemPosition() == 0) {
                    Toast.makeText(getActivity(), "Please Select Bank", Toast.LENGTH_SHORT).show();
                } else if (tbank.getSelectedItemPosition() == 0) {
                    Toast.makeText(getActivity(), "Please Select To Bank", Toast.LENGTH_SHORT).show();
                } else if (paymode.getSelectedItemPosition() == 0) {
                    Toast.makeText(getActivity(), "Please Select Payment Mode", Toast.LENGTH_SHORT).show();


                }  else if (ddnumber1.length() == 0 || ddnumber1.equals("")) {
                    // For Cash the pay-mode listener has already put "0" in this field and hidden
                    // it, so this check passes without user input.
                    Toast.makeText(getActivity(), "Enter Valid DD or Cheque Number", Toast.LENGTH_SHORT).show();
                } else if (amount1.length() == 0 || amount1.equals("") || amount1.equals("0")) {
                    // Only the literal "0" is caught here; values such as "0.0" or "50" fall
                    // through to isBelowMinimum.
                    Toast.makeText(getActivity(), "Enter Valid Amount", Toast.LENGTH_SHORT).show();
                }
                else if (isBelowMinimum(amount1)) {
                    Toast.makeText(getActivity(), "Enter Amount More Then Rs-100", Toast.LENGTH_SHORT).show();
                }
                else if (remark1.length() == 0 || remark1.equals("")) {
                    Toast.makeText(getActivity(), "Fill Remark", Toast.LENGTH_SHORT).show();
                } else if (imageString.length() == 0 || imageString.equals("")) {
                    Toast.makeText(getActivity(), "Please select a Proof", Toast.LENGTH_SHORT).show();
                } else {
                    // From here the request is sent, and the dialog stays up until the background
                    // thread finishes.
                    dialog.show();
                    String l1 = settings.getString("devip", "").toString();
                    String l2 = settings.getString("devid", "").toString();
                    String l3 = settings.getString("mcode", "").toString();
                    // key and data are parallel lists: each value in data is sent under the name
                    // at the same index of key, so both must be filled in the same order. For
                    // example, index 5 pairs "amount" with amount1, and index 9 pairs
                    // "paymentproof" with the Base64 image.
                    ArrayList<String> key = new ArrayList<String>();
                    ArrayList<String> data = new ArrayList<String>();
                    // The first pair carries the target URL and the second the operation name
                    // addfund.
                    data.add(getString(R.string.domain_name));
                    data.add("addfund");
                    data.add(l3); //mcode
                    data.add(l2); //devid
                    data.add(l1); //devip
                    data.add(amount1);
                    data.add(remark1);
                    data.add(fbankname);
                    data.add(pmode1);
                    data.add(imageString);
                    data.add(ddnumber1);
                    // The from-bank name is sent twice, as bankname and as frombank; what goes out
                    // is the spinner text, not the bank ID.
                    data.add(fbankname);
                    data.add(tbankname);

                    key.add("url");
                    key.add("OPERATIONNAME");
                    key.add("mcode");
                    key.add("deviceid");
                    key.add("loginip");
                    key.add("amount");
                    key.add("remark");
                    key.add("bankname");
                    key.add("paymentmode");
                    key.add("paymentproof");
                    key.add("chequenumber");
                    key.add("frombank");
                    key.add("tobank");



                    System.out.println("Key=" + key + "\n" + "data=" + data);
                    // Captured before the thread starts, so the worker thread uses this reference
                    // rather than calling getActivity() itself.
                    final Activity host = getActivity();
                    // Runs off the UI thread because r1.get() blocks until the GetResponce task
                    // has produced its result.
                    Thread t1 = new Thread() {
                        public void run() {
                            GetResponce gr = new GetResponce(host, key, data);
                            AsyncTask<?, ?, ?> r1 = gr.execute();
                            try {
                                // get() waits for the task's result. An interrupt, or a failure
                                // inside the task, ends up in the first two catch blocks below.
                                String aa = r1.get().toString();
                                // Unless the reply happens to contain the word Toast, showToast
                                // only logs it.
                                showToast(aa);
                                JSONObject responseJson = new JSONObject(aa);
                                // The reply must hold an "addfund" array whose first element
                                // carries ResponseCode and ResponseStatus; any other shape raises
                                // JSONException and an unreadable-response message is shown.
                                JSONArray jsonMainNode = responseJson.getJSONArray("addfund");
                                JSONObject objJson = jsonMainNode.getJSONObject(0);
                                String responsecode = objJson.getString("ResponseCode");
                                // Any code containing the digit 1, such as "1", is treated as
                                // success: the status message is shown and the Wallet screen
                                // opens.
                                if (responsecode.contains("1")) {
                                    showToast("Toast " + objJson.getString("ResponseStatus"));
                                    host.startActivity(new Intent(host, Wallet.class));
                                } else {
                                    dialog.dismiss();
                                    // This status text means the session is held by another
                                    // device, so the user is sent back to Login.
                                    if (objJson.getString("ResponseStatus").contains("Your account not active")) {
                                        showToast("Toast Other Device Is Logged Please Login Again !!");
                                        Intent in = new Intent(host, Login.class);
                                        host.startActivity(in);
                                    } else {
                                        showToast("Toast " + objJson.getString("ResponseStatus"));
                                    }

                                }
                            } catch (InterruptedException e) {
                                showToast("Toast InterruptedException");
                                dialog.dismiss();
                            } catch (ExecutionException e) {
                                showToast("Toast ExecutionException");
                                dialog.dismiss();
                            } catch (JSONException e) {
                                // A JSON error does not dismiss the dialog here; the dismiss after
                                // the try covers it.
                                e.printStackTrace();
                                showToast("Toast Unable to read server response");
                            }

                            // No catch rethrows, so this line is reached on every path and the
                            // progress dialog closes once the reply is handled.
                            dialog.dismiss();
                        }
                    };
                    t1.start();
                }

            }
        });
        return v;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 5 from the proof button is handled. The chooser opens when both camera
        // and storage were granted, and the results are indexed in the order they were requested.
        if (requestCode == 5) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                final CharSequence[] options = {"Take From Camera", "Choose from Gallery", "Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Pick a Proof !");
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        if (options[item].equals("Take From Camera")) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera writes its photo to temp.jpg in external storage, exposed
                            // through the package's .provider FileProvider authority;
                            // onActivityResult reads the same file back under request code 1.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(android.os.Environment.getExternalStorageDirectory(), "temp.jpg")));
                            startActivityForResult(intent, 1);
                        } else if (options[item].equals("Choose from Gallery")) {
                            // Request code 2 marks a gallery pick, which onActivityResult resolves
                            // to a file path.
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, 2);

                        } else if (options[item].equals("Cancel")) {
                            btupload.setText("Select proof");
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
            }

        }
    }

    /**
     * Rejects amounts under 100 when the text parses as a number, so "99.5" gives true and "100"
     * gives false. Text that is not a number falls back to a length test, so "ab" counts as below
     * the minimum while "abc" does not.
     */
    private boolean isBelowMinimum(String amount) {
        try {
            return Double.parseDouble(amount) < 100;
        } catch (NumberFormatException e) {
            return amount.length() <= 2;
        }
    }

    /**
     * Offers camera, gallery or cancel. The choice starts an activity whose result comes back to
     * onActivityResult with code 1 for the camera and 2 for the gallery.
     */
    private void selectImage() {
        final CharSequence[] options = {"Take From Camera", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Pick a Proof !");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take From Camera")) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File f = new File(android.os.Environment.getExternalStorageDirectory(), "temp.jpg");
                    // Above API 23 a FileProvider content URI is passed and the camera app is
                    // given read access; on older versions a plain file URI to the same temp.jpg
                    // is used.
                    if (Build.VERSION.SDK_INT > 23) {
                        Uri photoURI = FileProvider.getUriForFile(getActivity(),
                                getActivity().getApplicationContext().getPackageName() + ".provider", f);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivityForResult(intent, 1);
                    } else {
                        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(android.os.Environment.getExternalStorageDirectory(), "temp.jpg")));
                        startActivityForResult(intent2, 1);
                    }


                } else if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);
                } else if (options[item].equals("Cancel")) {
                    // Cancel leaves imageString as it was, so an earlier proof stays attached.
                    btupload.setText("Select Photo Proof");
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 and returns it as Base64 with Base64.DEFAULT,
     * which splits the output into lines. This string is what submit sends as paymentproof.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled camera or gallery screen changes nothing.
        if (resultCode == -1) {
            if (requestCode == 1) {
                // f starts as the external storage directory and is replaced by its temp.jpg entry
                // when the listing contains one.
                File f = new File(android.os.Environment.getExternalStorageDirectory().toString());
                File[] files = f.listFiles();
                if (files != null)
                for (File temp : files) {
                    if (temp.getName().equals("temp.jpg")) {
                        f = temp;
                        break;
                    }
                }
                // Any decode or encode failure is only printed; imageString then keeps its
                // previous value and the button text is not changed.
                try {
                    BitmapFactory.Options op = new BitmapFactory.Options();
                    Bitmap bm = BitmapFactory.decodeFile(f.getAbsolutePath(), op);
                    imageString = getStringImage(bm);
                    imgproof.setImageBitmap(bm);
                    Log.d("ImageString", imageString);
                    btupload.setText("Uploaded");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 2) {
                // The gallery URI is queried for its DATA column to get a file path, which the
                // first decode attempt uses.
                Uri selectedImage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = getActivity().getContentResolver().query(selectedImage, filePath, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);
                String picturePath = c.getString(columnIndex);
                c.close();
                Bitmap thumbnail = (BitmapFactory.decodeFile(picturePath));
                // When the path cannot be decoded, the image is read straight from the content URI
                // as a stream instead.
                if (thumbnail == null) {
                    try (InputStream in = getActivity().getContentResolver().openInputStream(selectedImage)) {
                        thumbnail = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // If both attempts fail, the proof is left unchanged, so submit still refuses to
                // send when no earlier proof exists.
                if (thumbnail == null) {
                    return;
                }
                Log.d("path of image", picturePath + "");
                imageString = getStringImage(thumbnail);
                imgproof.setImageBitmap(thumbnail);
                btupload.setText("Uploaded");
            }
        }
    }

    /**
     * Fills the bank spinners from two JSON arrays saved under fbank and tbank in the preference
     * file named by R.string.sharedlogin, then sets the adapters and listeners of all three
     * spinners.
     */
    private void downloadJson() {
        fbanklist = new ArrayList<String>();
        tbanklist = new ArrayList<String>();
        fbankCode = new ArrayList<String>();
        tbankCode = new ArrayList<String>();
        // Index 0 of each name list and of its code list holds a prompt, which keeps names and
        // codes aligned with spinner positions: position 3 shows fbanklist.get(3) and maps to
        // fbankCode.get(3).
        fbanklist.add("Select Bank Name");
        fbankCode.add("Select Bank Name");
        tbanklist.add("Select To Bank Name");
        tbankCode.add("Select To Bank Name");
        SharedPreferences settings1;
        settings1 = getActivity().getSharedPreferences(getString(R.string.sharedlogin), Context.MODE_PRIVATE);
        String fab = settings1.getString("fbank", "").toString();
        try {

            // Each element must have BankerMasterName and BankerMasterID. A missing field or an
            // unparsable array jumps to the catch, and if that happens here the to-bank array is
            // never read, leaving that spinner with only its prompt.
            JSONArray fabarray = new JSONArray(fab);
            for (int i = 0; i < fabarray.length(); i++) {
                jsonObject = fabarray.getJSONObject(i);
                String b1 = jsonObject.getString("BankerMasterName");
                String b2 = jsonObject.getString("BankerMasterID");
                fbanklist.add(b1);
                fbankCode.add(b2);
            }

            String tab = settings1.getString("tbank", "").toString();
            JSONArray tabarray = new JSONArray(tab);
            for (int i = 0; i < tabarray.length(); i++) {
                jsonObject = tabarray.getJSONObject(i);
                String b1 = jsonObject.getString("BankerMasterName");
                String b2 = jsonObject.getString("BankerMasterID");
                tbanklist.add(b1);
                tbankCode.add(b2);
            }

            Log.d("fabnk=", fbanklist.toString());
            Log.d("fabnkcode=", fbankCode.toString());
            Log.d("tabnk=", tbanklist.toString());
            Log.d("tabnkcode=", tbankCode.toString());


        } catch (JSONException e1) {

            // The spinners still get adapters below, holding whatever entries were added before
            // the failure.
            Toast.makeText(getActivity(), "Error in Facting data-" + e1.toString(), Toast.LENGTH_SHORT).show();
        }

        // Each adapter keeps a reference to the list it displays rather than a copy.
        CustemAdepterSpinner1 c = new CustemAdepterSpinner1(getActivity(), fbanklist);

        fbank.setAdapter(c);

        CustemAdepterSpinner1 a = new CustemAdepterSpinner1(getActivity(), tbanklist);

        tbank.setAdapter(a);

        CustemAdepterSpinner1 b = new CustemAdepterSpinner1(getActivity(), paymodelist);

        paymode.setAdapter(b);

        fbank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                // Stores the bank ID, not the name, for the chosen position; choosing position 0
                // keeps the previous value.
                if (position != 0) {
                    fbankcode = fbanklist.get(position);
                    fbankcode = fbankCode.get(position);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        paymode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                // Choosing any real mode first clears the number field and shows it, then Cash
                // fills it with "0" and hides it. Moving from Cash to Cheque therefore empties the
                // field again and makes it visible.
                if (position != 0) {
                    pmode = paymodelist.get(position);
                    editddno.setVisibility(View.VISIBLE);
                    editddno.setText("");
                    // Cash needs no DD/cheque number, so fill a placeholder and hide the field
                    if (pmode.compareTo("Cash") == 0) {
                        editddno.setText("0");
                        editddno.setVisibility(View.GONE);
                    }

                    // pmode keeps the label with its spaces removed; for example, "Demand Draft"
                    // becomes "DemandDraft".
                    pmode = pmode.replaceAll("\\s", "");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        tbank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                // Same rule as the from-bank listener: tbankcode gets the ID at the chosen
                // position, and position 0 keeps the previous value.
                if (position != 0) {
                    tbankcode = tbanklist.get(position);
                    tbankcode = tbankCode.get(position);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }

    /**
     * Spinner adapter over a list of labels. Both the closed view and the drop-down rows are plain
     * TextViews built fresh on each call, ignoring convertView.
     */
    public class CustemAdepterSpinner1 extends BaseAdapter implements SpinnerAdapter {

        private ArrayList<String> items;
        Context ctx;

        public CustemAdepterSpinner1(Context ctx, ArrayList<String> items) {
            this.items = items;
            this.ctx = ctx;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            // Drop-down rows use 18sp text in the color named by R.string.secondarycolor;
            // Color.parseColor throws IllegalArgumentException if that string is not a valid
            // color.
            TextView txtView = new TextView(getActivity());
            txtView.setPadding(16, 16, 16, 16);
            txtView.setTextSize(18);
            txtView.setGravity(Gravity.CENTER_VERTICAL);
            txtView.setText(items.get(position));
            txtView.setTextColor(Color.parseColor(getString(R.string.secondarycolor)));
            return txtView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The closed spinner shows bold 15sp text with a down-arrow drawable on the right,
            // colored by R.string.primarycolor.
            TextView txtView = new TextView(getActivity());
            txtView.setGravity(Gravity.CENTER_VERTICAL);
            txtView.setPadding(25, 0, 0, 0);
            txtView.setTypeface(null, Typeface.BOLD);
            txtView.setTextSize(15);
            txtView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down,
                    0);
            txtView.setText(items.get(position));
            txtView.setTextColor(Color.parseColor(getString(R.string.primarycolor)));
            return txtView;
        }

    }

    // Messages containing "Toast" are shown (text after the first space); anything else is only logged
    public void showToast(final String toast) {
        final Activity activity = getActivity();
        // Returns quietly when the fragment is detached, which can happen while the submit thread
        // is still waiting for the reply.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (toast.contains("Toast")) {
                    // Keeps everything from the first space on, so "Toast Done" shows " Done" with
                    // its leading space.
                    String dd = toast.substring(toast.indexOf(' '));
                    Toast.makeText(activity, dd, Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("result", toast);
                }

            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera when the fragment pauses and clears the field, so a later pause does
        // not release it again.
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

}
