/*
 * Inflates the same tab1 layout as Tab1 and returns it unchanged, with nothing bound to it.
 */
package com.CyveZa;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class Tab2 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.tab1,container,false);

        return view;
    }
}
