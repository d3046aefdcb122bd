/*
 * Builds a dashboard fragment that inflates its layout, reads membertype from the login
 * preferences and sets itself as click listener on five tiles. Its onClick maps each tile's view
 * id to the activity that tile opens. The slider pager and dots container are looked up, and the
 * image list starts empty.
 */
package com.CyveZa;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class DTMDDashboard extends Fragment implements View.OnClickListener{
    private Dialog dialog;
    private TextView[] dots;
    private LinearLayout ll_dots;
    ArrayList<String> slider_image_list;
    SliderPagerAdapter sliderPagerAdapter;
    private ViewPager vp_slider;
    int page_position = 0;
    String membertype;

    LinearLayout laywallet,layacept,layqrcode,laytransaction,laywallethistory,laysendmoney,layaeps;
    SharedPreferences settings;

    ProgressDialog bar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dtmddashboard, null);

        // The dialog uses the custom spinner layout and is made non-cancelable, so back presses
        // cannot dismiss it.
        dialog = new Dialog(getActivity(),R.style.Theme_Dialog);
        dialog.setContentView(R.layout.customdialodspinner);
        dialog.setCancelable(false);

        // The preferences file name comes from the sharedlogin string resource; membertype
        // defaults to the empty string when missing.
        settings = getActivity().getSharedPreferences(getString(R.string.sharedlogin),Context.MODE_PRIVATE);
        membertype = settings.getString("membertype", "").toString();

        laywallet= (LinearLayout)view.findViewById(R.id.laywallet);
        layacept = (LinearLayout)view.findViewById(R.id.layacceptpay);
        layqrcode = (LinearLayout)view.findViewById(R.id.layqrcode);
        laywallethistory = (LinearLayout)view.findViewById(R.id.laywallethistory);
        laytransaction = (LinearLayout)view.findViewById(R.id.layhistory);


        // All five tiles share this fragment as listener, so onClick tells them apart by view id.
        laywallet.setOnClickListener(this);
        layacept.setOnClickListener(this);
        layqrcode.setOnClickListener(this);
        laywallethistory.setOnClickListener(this);
        laytransaction.setOnClickListener(this);

        vp_slider = (ViewPager)view.findViewById(R.id.vp_slider);
        ll_dots = (LinearLayout)view.findViewById(R.id.ll_dots);

        slider_image_list = new ArrayList<>();
        return view;
    }
    /**
     * Opens one activity per tile; a view with any other id does nothing.
     */
    @Override
    public void onClick(View v) {

        // Each case names the layout id of one tile, so adding a tile needs both a
        // setOnClickListener call in onCreateView and a case here.
        switch (v.getId()) {
            case R.id.laywallet:
                startActivity(new Intent(getActivity(),Wallet.class));
                break;
            case R.id.layacceptpay:
                startActivity(new Intent(getActivity(),Activity_QRcode.class));
                break;
            case R.id.layqrcode:
                startActivity(new Intent(getActivity(),DecoderActivity.class));
                break;
            case R.id.laywallethistory:
                startActivity(new Intent(getActivity(),WalletHistory.class));
                break;
            case R.id.layhistory:
                startActivity(new Intent(getActivity(), Transaction.class));
                break;

        }
    }
}
