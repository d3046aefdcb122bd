/*
 * Sign-up screen fragment: it checks terms acceptance, a non-empty mobile number and an email
 * shape, then posts the sign-up on a worker thread. On success it opens the OTP screen with the
 * submitted values and the server's OTP. It also has a button that opens offline mode, and
 * handlers for Google and Facebook sign-in results that save the account email or profile JSON in
 * the "Data" preferences and open HomeActivity. onActivityResult sends request code RC_SIGN_IN to
 * the Google handler and every other code to the Facebook callback manager. Messages from any
 * thread go through showToast, which posts to the activity's UI thread.
 */
package com.CyveZa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.widget.LoginButton;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import offline.OfflineMode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUp extends Fragment implements GoogleApiClient.OnConnectionFailedListener {
    Context ctx;
    Button signup,expend;
    /**
     * onActivityResult forwards every non-Google result to this manager.
     */
    CallbackManager callbackManager;
    SignInButton loginwithgmail;
    LoginButton loginfacebook;
    /**
     * Request code that marks a Google sign-in result in onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;
    Button offlineLogin;
    private Dialog dialog;
    GoogleApiClient mGoogleApiClient;
    /**
     * The last Google sign-in result intent, kept after onActivityResult handles it.
     */
    Intent datagmail;
    /**
     * Form values read when the button is pressed; res holds the raw sign-up reply.
     */
    String en_mob,en_mail,en_ref,en_pass,en_cnfpass,res;
    RadioButton radioButton;
    EditText et_mob,et_mail,et_ref,et_pass,et_cnfpass,offlineMob;
    ExpandableRelativeLayout expandableLayout1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        callbackManager = CallbackManager.Factory.create();
        View v = inflater.inflate(R.layout.signuptwo, container, false);
        ctx = getActivity();

        offlineLogin = (Button)v.findViewById(R.id.offlinelogin);

        offlineLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(ctx,OfflineMode.class);
                startActivity(i);

            }
        });

        et_mob = (EditText) v.findViewById(R.id.mobile);
        et_mail = (EditText) v.findViewById(R.id.email);
        et_ref = (EditText) v.findViewById(R.id.referalid);
        //Dialog
        dialog = new Dialog(ctx,R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        // Not cancellable, so the user cannot dismiss it while the request runs; the worker thread
        // dismisses it.
        dialog.setCancelable(false);

        signup=(Button)v.findViewById(R.id.signup);
        radioButton=(RadioButton)v.findViewById(R.id.terms_redo);


        // Loads the bold font from assets each time the view is created.
        Typeface typeface = Typeface.createFromAsset(ctx.getAssets(),"fonts/fontbold.ttf");

        signup.setTypeface(typeface);

        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                en_mob=et_mob.getText().toString();
                en_mail=et_mail.getText().toString();
                en_ref=et_ref.getText().toString();



                // Terms must be accepted before any field is checked.
                if (radioButton.isChecked()) {

                    if (en_mob.length() == 0) {
                        showToast("Toast Enter Mobile Number");
                    } else if (en_mail.length() == 0) {
                        showToast("Toast Enter Email");
                    } else if (en_mail.contains("@")) {
                        String emailpart = en_mail.substring(en_mail.lastIndexOf('@') + 1);
                        if (emailpart.contains(".")) {

                            WifiManager wm = (WifiManager) ctx.getSystemService(ctx.WIFI_SERVICE);
                            String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());


                            // ANDROID_ID is sent as the device id.
                            String deviceid = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
                            final ArrayList<String> KEY = new ArrayList<>();
                            final ArrayList<String> VALUE = new ArrayList<>();
                            String URL = getString(R.string.domain_name);

                            // VALUE and KEY are paired by index for GetResponce, so both lists
                            // must keep this order; memberimage is sent empty. VALUE also goes to
                            // the OTP screen as the "data" extra.
                            VALUE.add(URL);
                            VALUE.add("signup");
                            VALUE.add(en_mob);
                            VALUE.add(en_mail);
                            VALUE.add(en_ref);
                            VALUE.add("");
                            VALUE.add(deviceid);
                            VALUE.add(ip);

                            KEY.add("url");
                            KEY.add("OPERATIONNAME");
                            KEY.add("mobile");
                            KEY.add("email");
                            KEY.add("refid");
                            KEY.add("memberimage");
                            KEY.add("deviceid");
                            KEY.add("loginip");



                            dialog.show();

                            new Thread() {

                                public void run() {

                                    GetResponce loader = new GetResponce(ctx, KEY, VALUE);
                                    try {
                                        // get() waits on this worker thread for the request
                                        // result.
                                        res = loader.execute().get().toString();
                                        JSONArray jar = new JSONObject(res).getJSONArray("signup");
                                        JSONObject jo_inside = jar.getJSONObject(0);
                                        String Log_tag = jo_inside.getString("ResponseCode");


                                        // success account created

                                        if (Log_tag.contains("1")) {
                                            String getOtp=jo_inside.getString("OTP");
                                            Intent i = new Intent(ctx, Otp.class).putStringArrayListExtra("data", VALUE).putExtra("otp",getOtp);
                                            startActivity(i);


                                        } else {
                                            // account error
                                            dialog.dismiss();
                                            // Any non-success code is reported as an existing
                                            // registration, whatever ResponseStatus says.
                                            showToast("Toast User already Register");
                                        }

                                    } catch (InterruptedException e) {

                                        Log.d("Exception", e.toString());
                                        showToast("Toast Sign up failed, please try again");
                                    } catch (ExecutionException e) {
                                        e.printStackTrace();
                                        showToast("Toast Sign up failed, please try again");
                                    } catch (JSONException e) {

                                        Log.d("Json Exception", e.toString());
                                        showToast("Toast Sign up failed, please try again");
                                    }
                                    // Runs after success and after each caught failure, so the
                                    // dialog also closes when the OTP screen opens.
                                    dialog.dismiss();
                                }
                            }.start();

                        } else {
                            showToast("Toast Enter Valid Email");
                        }
                    } else {
                        showToast("Toast Enter Valid Email");
                    }
                }
                else{
                    Toast.makeText(ctx, "Accept Terms & Conditions", Toast.LENGTH_SHORT).show();
                }

            }


        });




        return v;
    }

    // make toast
    public void showToast(final String toast) {
        // Returns quietly when the fragment is detached, since there is no activity to post to.
        // Otherwise text containing "Toast" is shown from the first space on, and other text is
        // only logged.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run()
            {
                if (toast.contains("Toast")) {
                    String result = toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, result, Toast.LENGTH_SHORT).show();
                }else {
                    Log.d("result", toast);
                }
            }
        });
    }
    /**
     * Sets the text of the first TextView child of the sign-in button and stops there; a button
     * with no TextView child is left unchanged.
     */
    protected void setGooglePlusButtonText(SignInButton signInButton, String buttonText) {
        // Find the TextView that is inside of the SignInButton and set its text
        for (int i = 0; i < signInButton.getChildCount(); i++) {
            View v = signInButton.getChildAt(i);

            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setText(buttonText);
                return;
            }
        }
    }
    //get data from facebook
    public void RequestData(){
        Log.d("request data called","");
        // Asks the Graph API for the current user's id, name, link, email and picture with the
        // current access token. A non-null reply is stored as "facebookjson" with login "fb", and
        // HomeActivity opens; a null reply does nothing.
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {

                        // Reads the response's JSON rather than the callback's object argument.
                        JSONObject json = response.getJSONObject();
                        if(json != null){
                            Log.d("FaceBook Data=",json.toString());
                            SharedPreferences mysharedpreference = ctx.getSharedPreferences("Data", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = mysharedpreference.edit();
                            editor.putString("facebookjson",json.toString());
                            editor.putString("login","fb");
                            // commit writes synchronously, so the values are saved before
                            // HomeActivity starts.
                            editor.commit();
                            startActivity(new Intent(ctx,HomeActivity.class));
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,link,email,picture");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /** gmail login
         * */
        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // The sign-in intent is kept in datagmail before the result is handled.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            datagmail = data;
            handleSignInResult(result);
        }
        else {
            /** facebook login
             * */
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
    /**
     * Failed sign-ins are ignored without a message. On success the email is stored as "gmail"
     * with login "gm", and HomeActivity opens.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            // Signed in successfully, show authenticated UI.
            GoogleSignInAccount acct = result.getSignInAccount();
            Log.d("result",""+acct.toString());
            SharedPreferences mysharedpreference = ctx.getSharedPreferences("Data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mysharedpreference.edit();
            // Prefixing with an empty string turns a null email into the text "null".
            editor.putString("gmail",""+acct.getEmail());
            editor.putString("login","gm");
            editor.commit();
            startActivity(new Intent(getActivity(),HomeActivity.class));

        }
    }
    /**
     * Launches the Google sign-in intent built from mGoogleApiClient; the result returns to
     * onActivityResult under RC_SIGN_IN.
     */
    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

}
