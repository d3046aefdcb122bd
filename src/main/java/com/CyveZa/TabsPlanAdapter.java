/*
 * Pager adapter with five pages, each a MobilePlansFragment that differs only in its "planid"
 * argument: TOPUP, FTT, DATA, SPL or ROM, in page order. The constructor takes the operator and
 * circle values once from the caller's Bundle. getItem copies them into a new argument Bundle for
 * each page, so every fragment asks for the same operator and circle but a different plan type.
 */
package com.CyveZa;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TabsPlanAdapter extends FragmentPagerAdapter {


    Bundle fragmentdata;
    String opid,circleid, opname, circlename;
    /**
     * getdata must not be null, because its strings are read at once. The caller's key "operator"
     * becomes "operatorid" in each fragment's arguments, while the other three keys keep their
     * names. Missing keys leave the fields null, and those nulls are passed on unchanged.
     */
    public TabsPlanAdapter(FragmentManager fm, Bundle getdata) {
        super(fm);
        fragmentdata = getdata;
        opid = getdata.getString("operator");
        circleid = getdata.getString("circleid");
        opname = getdata.getString("op_name");
        circlename = getdata.getString("circle_name");
    }



    @Override
    public Fragment getItem(int index) {

        switch (index) {
            case 0:
              // A new Bundle is built for each page so that no two fragments share one arguments
              // object.
              Bundle TOPUPfragmentdata = new Bundle();
                TOPUPfragmentdata.putString("planid", "TOPUP");
                TOPUPfragmentdata.putString("operatorid", opid);
                TOPUPfragmentdata.putString("circleid", circleid);
                TOPUPfragmentdata.putString("op_name", opname);
                TOPUPfragmentdata.putString("circle_name", circlename);
                Fragment recharge1 = new MobilePlansFragment();
                recharge1.setArguments(TOPUPfragmentdata);
                return recharge1;
            case 1:
               Bundle FTTfragmentdata = new Bundle();
                FTTfragmentdata.putString("planid", "FTT");
                FTTfragmentdata.putString("operatorid", opid);
                FTTfragmentdata.putString("circleid", circleid);
                FTTfragmentdata.putString("op_name", opname);
                FTTfragmentdata.putString("circle_name", circlename);
                Fragment recharge2 = new MobilePlansFragment();
                recharge2.setArguments(FTTfragmentdata);
                return recharge2;
            case 2:
                Bundle DATAfragmentdata = new Bundle();
                DATAfragmentdata.putString("planid", "DATA");
                DATAfragmentdata.putString("operatorid", opid);
                DATAfragmentdata.putString("circleid", circleid);
                DATAfragmentdata.putString("op_name", opname);
                DATAfragmentdata.putString("circle_name", circlename);
                Fragment recharge3 = new MobilePlansFragment();
                recharge3.setArguments(DATAfragmentdata);
                return recharge3;
            case 3:
                Bundle SPLfragmentdata = new Bundle();
                SPLfragmentdata.putString("planid", "SPL");
                SPLfragmentdata.putString("operatorid", opid);
                SPLfragmentdata.putString("circleid", circleid);
                SPLfragmentdata.putString("op_name", opname);
                SPLfragmentdata.putString("circle_name", circlename);
                Fragment recharge4 = new MobilePlansFragment();
                recharge4.setArguments(SPLfragmentdata);
                return recharge4;
            case 4:
                Bundle ROMfragmentdata = new Bundle();
                ROMfragmentdata.putString("planid", "ROM");
                ROMfragmentdata.putString("operatorid", opid);
                ROMfragmentdata.putString("circleid", circleid);
                ROMfragmentdata.putString("op_name", opname);
                ROMfragmentdata.putString("circle_name", circlename);
                Fragment recharge5 = new MobilePlansFragment();
                recharge5.setArguments(ROMfragmentdata);
                return recharge5;

        }

        // Indices outside 0 to 4 have no page and return null.
        return null;
    }

    @Override
    public int getCount() {
        // This count must match the five cases in getItem.
        return 5;
    }

}
