/*
 * Shows the six-month DTH plans and add-ons held in the static lists of TabPagerDthActivity.
 * onCreateView copies both lists into this fragment's own lists and binds them to two ListViews.
 * It hides the plan list when it is empty and shows the add-on section only when add-ons exist.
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

public class Sixmonthdth extends Fragment {

    ArrayList<HashMap<String,String>> net2g_list=new ArrayList<>();
    ArrayList<HashMap<String,String>> addonlist=new ArrayList<>();
    ListView net2g_listview,browse_listaddon;
    LinearLayout addonactive;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.browseplans,container,false);

        net2g_listview=(ListView)view.findViewById(R.id.browse_list);
        addonactive=(LinearLayout) view.findViewById(R.id.addonslistview);
        browse_listaddon=(ListView) view.findViewById(R.id.browse_listaddon);
        // Cleared first because the fragment may build its view more than once; without this,
        // entries would be appended again each time.
        net2g_list.clear();
        addonlist.clear();
        for(int i=0;i<TabPagerDthActivity.listsixmonth.size();i++)
        {
            net2g_list.add(TabPagerDthActivity.listsixmonth.get(i));
        }
        for(int i=0;i<TabPagerDthActivity.listaddonsixmonth.size();i++)
        {
            addonlist.add(TabPagerDthActivity.listaddonsixmonth.get(i));
        }
        // The adapter below is still set even when the list is hidden.
        if(net2g_list.size()==0)
        {
            net2g_listview.setVisibility(View.GONE);
        }
        BrowsePlanDthAdapter twogAdapter=new BrowsePlanDthAdapter(getActivity(),net2g_list);
        net2g_listview.setAdapter(twogAdapter);
        // Tests the source list, which is the same size as addonlist after the copy above.
        if(TabPagerDthActivity.listaddonsixmonth.size()==0)
        {
            addonactive.setVisibility(View.GONE);
        }
        else
        {
            addonactive.setVisibility(View.VISIBLE);
            BrowseplanaddoneAdapter browseplanaddoneAdapter=new BrowseplanaddoneAdapter(getActivity(),addonlist);
            browse_listaddon.setAdapter(browseplanaddoneAdapter);
        }

        return view;
    }
}
