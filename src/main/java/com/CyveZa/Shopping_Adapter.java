/*
 * Supplies the pages of a fragment pager. Each of 18 positions gets a new Shopping_Fashion
 * fragment whose "cat_parent" argument is the position plus one as a string, so that fragment
 * loads the child categories of that parent. The constructor only stores the given Bundle and its
 * "listsize" value; the page count comes from getCount alone.
 */
package com.CyveZa;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class Shopping_Adapter extends FragmentPagerAdapter {
    /**
     * Copied from the "listsize" key; Bundle.getInt yields 0 when the key is absent.
     */
    int size;
    Bundle fragmentdata;
    /**
     * b must be non-null, because its getInt is called right away.
     */
    public Shopping_Adapter(FragmentManager fm, Bundle b) {
        super(fm);
        this.fragmentdata = b;
        size = fragmentdata.getInt("listsize");
    }

    @Override
    public Fragment getItem(int i) {
        // The argument is the position plus one: position 0 gives "1", position 4 gives "5",
        // position 17 gives "18". A new fragment and Bundle are built on each call.
        // FragmentPagerAdapter calls getItem only when the FragmentManager does not already hold a
        // fragment for that position.
        switch (i) {
            // Every case builds the same fragment type; only the local names and the "cat_parent"
            // string change from case to case.
            case 0:
                Bundle electronics=new Bundle();
                electronics.putString("cat_parent","1");
                Shopping_Fashion electricity_fragment = new Shopping_Fashion();
                // Arguments must be set before the fragment is returned, because Shopping_Fashion
                // reads "cat_parent" in onAttach and would throw without a Bundle.
                electricity_fragment.setArguments(electronics);

                return electricity_fragment;
            case 1:
                Bundle mobilephone=new Bundle();
                mobilephone.putString("cat_parent","2");
                Shopping_Fashion mobilephone_fragment = new Shopping_Fashion();
                mobilephone_fragment.setArguments(mobilephone);

                return mobilephone_fragment;

            case 2:
                Bundle Computers=new Bundle();
                Computers.putString("cat_parent","3");
                Shopping_Fashion Computers_fragment = new Shopping_Fashion();
                Computers_fragment.setArguments(Computers);

                return Computers_fragment;

            case 3:
                Bundle FurnitureandAppliances=new Bundle();
                FurnitureandAppliances.putString("cat_parent","4");
                Shopping_Fashion FurnitureandAppliances_fragment = new Shopping_Fashion();
                FurnitureandAppliances_fragment.setArguments(FurnitureandAppliances);

                return FurnitureandAppliances_fragment;

            case 4:
                Bundle health=new Bundle();
                health.putString("cat_parent","5");
                Shopping_Fashion health_fragment = new Shopping_Fashion();
                health_fragment.setArguments(health);

                return health_fragment;

            case 5:
                Bundle food=new Bundle();
                food.putString("cat_parent","6");
                Shopping_Fashion food_fragment = new Shopping_Fashion();
                food_fragment.setArguments(food);

                return food_fragment;

            case 6:
                Bundle beauty=new Bundle();
                beauty.putString("cat_parent","7");
                Shopping_Fashion beauty_fragment = new Shopping_Fashion();
                beauty_fragment.setArguments(beauty);

                return beauty_fragment;

            case 7:
                Bundle home=new Bundle();
                home.putString("cat_parent","8");
                Shopping_Fashion home_fragment = new Shopping_Fashion();
                home_fragment.setArguments(home);

                return home_fragment;

            case 8:
                Bundle PaperSchool_Arts_WorkStationery=new Bundle();
                PaperSchool_Arts_WorkStationery.putString("cat_parent","9");
                Shopping_Fashion PaperSchool_Arts_WorkStationery_fragment = new Shopping_Fashion();
                PaperSchool_Arts_WorkStationery_fragment.setArguments(PaperSchool_Arts_WorkStationery);

                return PaperSchool_Arts_WorkStationery_fragment;

            case 9:
                Bundle Books=new Bundle();
                Books.putString("cat_parent","10");
                Shopping_Fashion Books_fragment = new Shopping_Fashion();
                Books_fragment.setArguments(Books);

                return Books_fragment;

            case 10:
                Bundle Baby=new Bundle();
                Baby.putString("cat_parent","11");
                Shopping_Fashion Baby_fragment = new Shopping_Fashion();
                Baby_fragment.setArguments(Baby);

                return Baby_fragment;

            case 11:
                Bundle Watches=new Bundle();
                Watches.putString("cat_parent","12");
                Shopping_Fashion Watches_fragment = new Shopping_Fashion();
                Watches_fragment.setArguments(Watches);

                return Watches_fragment;

            case 12:
                Bundle Automotive=new Bundle();
                Automotive.putString("cat_parent","13");
                Shopping_Fashion Automotive_fragment = new Shopping_Fashion();
                Automotive_fragment.setArguments(Automotive);

                return Automotive_fragment;

            case 13:
                Bundle Cameras=new Bundle();
                Cameras.putString("cat_parent","14");
                Shopping_Fashion Cameras_fragment = new Shopping_Fashion();
                Cameras_fragment.setArguments(Cameras);

                return Cameras_fragment;

            case 14:
                Bundle Fashion=new Bundle();
                Fashion.putString("cat_parent","15");
                Shopping_Fashion Fashion_fragment = new Shopping_Fashion();
                Fashion_fragment.setArguments(Fashion);

                return Fashion_fragment;

            case 15:
                Bundle Sports=new Bundle();
                Sports.putString("cat_parent","16");
                Shopping_Fashion Sports_fragment = new Shopping_Fashion();
                Sports_fragment.setArguments(Sports);

                return Sports_fragment;

            case 16:
                Bundle GiftingPartySupplies=new Bundle();
                GiftingPartySupplies.putString("cat_parent","17");
                Shopping_Fashion GiftingPartySupplies_fragment = new Shopping_Fashion();
                GiftingPartySupplies_fragment.setArguments(GiftingPartySupplies);

                return GiftingPartySupplies_fragment;

            case 17:
                Bundle Pet=new Bundle();
                Pet.putString("cat_parent","18");
                Shopping_Fashion Pet_fragment = new Shopping_Fashion();
                Pet_fragment.setArguments(Pet);

                return Pet_fragment;

            // The pager does not request positions outside 0 to 17 while getCount returns 18, so
            // only a direct call reaches this branch.
            default:
                // No fragment for this position
                return null;
        }


    }

    /**
     * The fixed 18 must match the number of cases above. Raising it without adding cases makes
     * getItem return null for the new positions, and the pager cannot add a null page.
     */
    @Override
    public int getCount() {
        return 18;
    }
}
