package com.CyveZa;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists top-up plans from the static TabPagerActivity.show_listtopup (the other plan tabs override
 * plans()). That list must be filled before this view is created, because the adapter reads it directly.
 */
public class BrowsePlan extends Fragment {

    ListView allplan_listview;
    ArrayList<HashMap<String, String>> allplan_list = new ArrayList<HashMap<String, String>>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.browseplanmobile, container, false);

        allplan_listview = (ListView) v.findViewById(R.id.browse_list);
        System.out.println(plans().size());
        BrowsePlanAdapter adapter = new BrowsePlanAdapter(getActivity(), plans());

        allplan_listview.setAdapter(adapter);

        return v;

    }

    ArrayList<HashMap<String, String>> plans() {
        return TabPagerActivity.show_listtopup;
    }

}
