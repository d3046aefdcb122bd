/*
 * instantiateItem adds the view to the container and returns the view as the page key, so
 * isViewFromObject can match pages by identity and destroyItem can remove that same view.
 */
package com.CyveZa;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

// Pager over a fixed list of views.
public class SamplePagerAdapter extends PagerAdapter {

    List<View> pages;

    public SamplePagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so the pager must have removed it through destroyItem
        // before the same position is instantiated again.
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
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
