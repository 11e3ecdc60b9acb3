/*
 * Feeds a ViewPager one full-size image per page from a list of drawable resource ids. Each page
 * is a new ImageView that is added in instantiateItem and removed in destroyItem, and the view
 * itself serves as the page key.
 */
package com.garrador.client.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 引导页，每页一张图
 */
public class MyAdapter extends PagerAdapter {
    private List<Integer> pager;
    private Context context;

    public MyAdapter(List<Integer> pager, Context context) {
        this.pager = pager;
        this.context = context;
    }

    @Override
    public int getCount() {
        return pager.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the same ImageView it adds to the container.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Each list element is a drawable resource id; position stays below pager.size() because
        // getCount reports that size.
        imageView.setImageResource(pager.get(position));
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
