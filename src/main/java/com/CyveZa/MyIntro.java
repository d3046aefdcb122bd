/*
 * Shows the intro slides in a ViewPager and drives it with two buttons. Next moves one page
 * forward and reads "Done" on the last page, where it finishes the activity; Skip finishes at
 * once. Both the label and the click logic compare against slides.length - 1, so adding a layout
 * to slides extends the intro without other changes.
 */
package com.CyveZa;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

// First-start intro: one AppIntroSampleSlider per slide layout; Done (or Skip) returns to Login.
public class MyIntro extends AppCompatActivity {

    ViewPager pager;
    Button next, skip;
    /**
     * Array order sets slide order, and its length feeds getCount and both last-page checks.
     */
    final int[] slides = {R.layout.intro_slide1, R.layout.intro_slide2, R.layout.intro_slide3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_intro);
        pager = (ViewPager) findViewById(R.id.intro_pager);
        next = (Button) findViewById(R.id.intro_next);
        skip = (Button) findViewById(R.id.intro_skip);
        pager.setAdapter(new SlidesAdapter(getSupportFragmentManager()));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three slides, position 2 shows "Done" and positions 0 and 1 show "Next";
                // this runs only on a page change, so the first page keeps the label set in the
                // layout.
                next.setText(position == slides.length - 1 ? "Done" : "Next");
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager.getCurrentItem() == slides.length - 1) {
                    finish();
                } else {
                    // The last-page check above keeps the new index within 0 to slides.length - 1.
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                }
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * FragmentStatePagerAdapter may drop fragments for pages out of view and rebuild them later
     * through getItem.
     */
    private class SlidesAdapter extends FragmentStatePagerAdapter {
        SlidesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return AppIntroSampleSlider.newInstance(slides[position]);
        }

        @Override
        public int getCount() {
            return slides.length;
        }
    }
}
