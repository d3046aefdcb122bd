/*
 * Pages a list of image URLs in a ViewPager. Each page inflates layout_slider, and Picasso loads
 * the URL at that position into the ImageView, showing banner_placeholder while it loads and after
 * a failed load. The page view itself is the key object returned by instantiateItem, so
 * isViewFromObject compares by identity and destroyItem casts the key back to a View to remove it.
 */
package com.CyveZa;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

// Banner slider: one page per image URL of the "banner" reply.
public class SliderPagerAdapter extends PagerAdapter {

    Activity activity;
    ArrayList<String> image_arraylist;
    LayoutInflater layoutInflater;

    public SliderPagerAdapter(Activity activity, ArrayList<String> image_arraylist) {
        this.activity = activity;
        this.image_arraylist = image_arraylist;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_slider, container, false);
        ImageView im_slider = (ImageView) view.findViewById(R.id.im_slider);
        Picasso.with(activity.getApplicationContext())
                .load(image_arraylist.get(position))
                .placeholder(R.drawable.banner_placeholder)
                .error(R.drawable.banner_placeholder)
                .into(im_slider);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        // The list is read live, so a caller that changes it must call notifyDataSetChanged before
        // the pager sees the new count.
        return image_arraylist.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
