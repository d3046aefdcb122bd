/*
 * Fragment for the three-month DTH tab. Each time its view is created, it copies the current
 * contents of TabPagerDthActivity.listthreemonth and listaddonthreemonth into its own lists. It
 * binds the base plans to one ListView and the add-on packs to a second one. The add-on section is
 * shown only when add-on plans exist.
 */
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

public class Threemonthdth extends Fragment {
    /**
     * These lists hold the same map objects as the activity's static lists, because only the
     * references are added.
     */
    ArrayList<HashMap<String, String>> net2g_list = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> addonlist = new ArrayList<HashMap<String, String>>();
    ListView net2g_listview ,browse_listaddon;
    LinearLayout addonactive;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.browseplans, container, false);
        net2g_listview = (ListView) rootView.findViewById(R.id.browse_list);
        addonactive=(LinearLayout) rootView.findViewById(R.id.addonslistview);
        browse_listaddon = (ListView) rootView.findViewById(R.id.browse_listaddon);

        // The fields live on the fragment instance and onCreateView can run again when the pager
        // rebuilds its pages, so without clearing, rows would be duplicated.
        net2g_list.clear();
        addonlist.clear();
        for (int i = 0; i <  TabPagerDthActivity.listthreemonth.size(); i++) {
            net2g_list.add( TabPagerDthActivity.listthreemonth.get(i));
        }
        for (int i = 0; i <  TabPagerDthActivity.listaddonthreemonth.size(); i++) {
            addonlist.add(TabPagerDthActivity.listaddonthreemonth.get(i));
        }
            // The adapter is still set when the list is empty; only the view is hidden.
            if (net2g_list.size() == 0) {
                net2g_listview.setVisibility(View.GONE);
            }
        BrowsePlanDthAdapter net2g = new BrowsePlanDthAdapter(getActivity(), net2g_list);
            net2g_listview.setAdapter(net2g);

            // This tests the static list, which has the same size as addonlist right after the
            // copy above.
            if (TabPagerDthActivity.listaddonthreemonth.size()== 0)
            {
                addonactive.setVisibility(View.GONE);
            }
            else
            {
                addonactive.setVisibility(View.VISIBLE);
                BrowseplanaddoneAdapter addoneadapter = new BrowseplanaddoneAdapter(getActivity(), addonlist);
                browse_listaddon.setAdapter(addoneadapter);

            }

        return rootView;
    }

}
