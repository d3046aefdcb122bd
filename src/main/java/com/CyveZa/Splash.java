/*
 * Shows the splash layout and steps a counter in a Handler loop, opening Login once the counter
 * reaches its limit. showToast posts to the UI thread, showing messages that contain "Toast" and
 * logging the rest.
 */
package com.CyveZa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Splash extends AppCompatActivity {

    Handler hndlr;
    int barstatus=0;
    Context ctx=this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        hndlr=new Handler();
        hndlr.postDelayed(run, 0);

    }

    Runnable run = new Runnable() {

        public void run() {


            // Trace: the first run at 0 ms takes the counter from 0 to 20, then runs every 200 ms
            // give 40, 60, 80 and 100. At 100 the test fails, so Login starts about one second
            // after onCreate and the loop ends because nothing is reposted.
            if(barstatus<99)
            {
                barstatus=barstatus+20;
                hndlr.postDelayed(this, 200);
            }
            else
            {
                startActivity(new Intent(getApplicationContext(),Login.class));
            }
        }
    };
    public void showToast(final String toast) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if(toast.contains("Toast")){
                    final String ndata=toast.substring(toast.indexOf(' '));
                    Toast.makeText(ctx, ndata, Toast.LENGTH_SHORT).show();
                }
                else
                    Log.d("result", toast);
            }
        });
    }
}
