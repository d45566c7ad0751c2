/*
 * Serves a prepared list of page views to a ViewPager: instantiateItem attaches the view at a
 * position and returns it as that page's key, and destroyItem detaches it again.
 */
package com.example.magictools;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pager adapter over the introduction's page views; each page is attached when the pager asks for it.
 */
public class IntroductoryAdapter extends PagerAdapter {
    private final List<View> viewList;

    public IntroductoryAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each key is the page view itself, so identity is the whole match.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = viewList.get(position);
        // Adding a view that still has a parent throws, so destroyItem must have removed it before
        // the same position is built again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
