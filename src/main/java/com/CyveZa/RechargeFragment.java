/*
 * Shows a grid of recharge and bill-payment tiles and sends each tap to its screen. The fragment
 * is the click listener for all ten tiles, and onClick tells them apart by view id. A flag "rc",
 * read from the login preferences when the view is built, gates six services: when it equals "0"
 * they only show a notice. Wallet history and transaction history always open, and insurance and
 * gas show a placeholder message. Prepaid and postpaid share the Mobile screen and differ only in
 * a "prepost" value saved just before launch.
 */
package com.CyveZa;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class RechargeFragment extends Fragment implements View.OnClickListener {


    /**
     * Each of these is one tile, wired to this fragment in onCreateView and identified by id in
     * onClick.
     */
    LinearLayout laypostpaid, layprepaid, laydth, laydatacard, layelecticity, laygas, laylandline, layinsurance;
    LinearLayout laywallethistory, laytransaction;
    SharedPreferences settings;

    ArrayList<String> slider_image_list;

    private ViewPager vp_slider;
    private LinearLayout ll_dots;
    int page_position = 0;
    private TextView[] dots;
    SliderPagerAdapter sliderPagerAdapter;
    /**
     * This is the service flag from the login preferences, and a value of "0" disables the
     * recharge services. It is read only when the view is built, so a newly stored value takes
     * effect the next time the view is created.
     */
    String rc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recharge, null);

        layprepaid = (LinearLayout) v.findViewById(R.id.laypripaid);
        laypostpaid = (LinearLayout) v.findViewById(R.id.laypostpaid);
        laydth = (LinearLayout) v.findViewById(R.id.laydthrecharge);
        laydatacard = (LinearLayout) v.findViewById(R.id.laydatacard);
        layelecticity = (LinearLayout) v.findViewById(R.id.layele);
        laylandline = (LinearLayout) v.findViewById(R.id.laylandlinerecharge);
        layinsurance = (LinearLayout) v.findViewById(R.id.layinsurence);
        laygas = (LinearLayout) v.findViewById(R.id.laygas);
        laywallethistory = (LinearLayout) v.findViewById(R.id.laywallethistory);
        laytransaction = (LinearLayout) v.findViewById(R.id.layhistory);
        settings = getActivity().getSharedPreferences(getString(R.string.sharedlogin),
                Context.MODE_PRIVATE);
        // A missing key gives "", which is not "0", so the services stay enabled by default.
        rc = settings.getString("rc", "").toString();
        System.out.println("value is="+rc);

        // Registering the fragment as listener sends all ten taps to onClick. A tile left out here
        // would do nothing when tapped.
        layprepaid.setOnClickListener(this);
        laypostpaid.setOnClickListener(this);
        laydth.setOnClickListener(this);
        laydatacard.setOnClickListener(this);
        layelecticity.setOnClickListener(this);
        laylandline.setOnClickListener(this);
        layinsurance.setOnClickListener(this);
        laygas.setOnClickListener(this);
        laywallethistory.setOnClickListener(this);
        laytransaction.setOnClickListener(this);

        vp_slider = (ViewPager) v.findViewById(R.id.vp_slider);
        ll_dots = (LinearLayout) v.findViewById(R.id.ll_dots);
        slider_image_list = new ArrayList<>();

        return v;
    }

    @Override
    public void onClick(View v) {
        // The tapped view's id picks the case. An id not listed matches no case and nothing
        // happens.
        switch (v.getId()) {
            case R.id.laypripaid:
                // compareToIgnoreCase returns 0 only when rc is exactly "0". Values such as "1",
                // "00" or "" pass through to the service.
                if (rc.compareToIgnoreCase("0")==0) {
                    Toast.makeText(getActivity(), "Service Not Active !! Please Contact to Admin.", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    // The choice is saved in the "LoginPrefs" file, and from here on the settings
                    // field refers to that file.
                    settings = getActivity().getSharedPreferences("LoginPrefs",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("prepost", "prepaid");
                    // commit() writes synchronously, so "prepaid" is stored before the Mobile
                    // screen starts.
                    editor.commit();
                    Intent i1 = new Intent(getActivity(), Mobile.class);
                    startActivity(i1);
                    break;
                }

            case R.id.laypostpaid:
                if (rc.compareToIgnoreCase("0")==0) {
                    Toast.makeText(getActivity(), "Service Not Active !! Please Contact to Admin.", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    settings = getActivity().getSharedPreferences("LoginPrefs",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    // Mobile is launched the same way as for prepaid, so this stored "postpaid"
                    // value is the only difference between the two taps.
                    editor.putString("prepost", "postpaid");
                    editor.commit();
                    Intent i2 = new Intent(getActivity(), Mobile.class);
                    startActivity(i2);
                    break;
                }

            // The remaining gated services open their own screens directly and store nothing
            // first.
            case R.id.laydthrecharge:
                if (rc.compareToIgnoreCase("0")==0) {
                    Toast.makeText(getActivity(), "Service Not Active !! Please Contact to Admin.", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    Intent i3 = new Intent(getActivity(), DTH.class);
                    startActivity(i3);
                    break;
                }

            case R.id.laydatacard:
                if (rc.compareToIgnoreCase("0")==0) {
                    Toast.makeText(getActivity(), "Service Not Active !! Please Contact to Admin.", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    Intent i4 = new Intent(getActivity(), DataCard.class);
                    startActivity(i4);
                    break;
                }

            case R.id.layele:
                if (rc.compareToIgnoreCase("0")==0) {
                    Toast.makeText(getActivity(), "Service Not Active !! Please Contact to Admin.", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    Intent i5 = new Intent(getActivity(), Electricity.class);
                    startActivity(i5);
                    break;
                }

            case R.id.laylandlinerecharge:
                if (rc.compareToIgnoreCase("0")==0) {
                    Toast.makeText(getActivity(), "Service Not Active !! Please Contact to Admin.", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    Intent i6 = new Intent(getActivity(), LandLine.class);
                    startActivity(i6);
                    break;
                }

            // Insurance and gas ignore rc and only show a notice.
            case R.id.layinsurence:
                Toast.makeText(getActivity(), "Comming Soon...", Toast.LENGTH_SHORT).show();
                break;

            case R.id.laygas:
                Toast.makeText(getActivity(), "Comming Soon...", Toast.LENGTH_SHORT).show();
                break;

            // Wallet history and transaction history open whatever rc holds.
            case R.id.laywallethistory:
                Intent i7 = new Intent(getActivity(), WalletHistory.class);
                startActivity(i7);
                break;

            case R.id.layhistory:
                Intent i8 = new Intent(getActivity(), Transaction.class);
                startActivity(i8);
                break;

        }
    }

}
