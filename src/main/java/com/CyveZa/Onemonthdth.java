package com.CyveZa;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the one-month plan and add-on lists that TabPagerDthActivity holds in its static lists
 * (Twelvemonthdth overrides plans() and addons()).
 */
public class Onemonthdth extends Fragment {

    ListView net2g_listview;
    ArrayList<HashMap<String, String>> net2g_list = new ArrayList<HashMap<String, String>>();
    LinearLayout addonactive;
    ArrayList<HashMap<String, String>> addonlist = new ArrayList<HashMap<String, String>>();
    ListView browse_listaddon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.browseplans, container, false);
        net2g_listview = rootView.findViewById(R.id.browse_list);
        addonactive = rootView.findViewById(R.id.addonslistview);
        browse_listaddon = rootView.findViewById(R.id.browse_listaddon);

        // Only references are copied, so the maps are shared with TabPagerDthActivity. The lists
        // are fields, so they are emptied before each new view fills them.
        net2g_list.clear();
        addonlist.clear();
        for (int i = 0; i < plans().size(); i++) {
            net2g_list.add(plans().get(i));
        }

        for (int i = 0; i < addons().size(); i++) {
            addonlist.add(addons().get(i));
        }

        if (net2g_list.size() == 0) {
            net2g_listview.setVisibility(View.GONE);
        }

        // The adapter is set even when the list is empty and hidden.
        final BrowsePlanDthAdapter listadapter = new BrowsePlanDthAdapter(getActivity(), net2g_list);
        net2g_listview.setAdapter(listadapter);


        // This checks the static source list, not addonlist, so the add-on section shows whenever
        // the source has entries.
        if (addons().size() == 0) {
            addonactive.setVisibility(View.GONE);
        } else {
            addonactive.setVisibility(View.VISIBLE);
            BrowseplanaddoneAdapter listadapter2 = new BrowseplanaddoneAdapter(getActivity(), addonlist);
            browse_listaddon.setAdapter(listadapter2);
        }

        return rootView;
    }

    ArrayList<HashMap<String, String>> plans() {
        return TabPagerDthActivity.listonemonth;
    }

    ArrayList<HashMap<String, String>> addons() {
        return TabPagerDthActivity.listaddononemonth;
    }

}
