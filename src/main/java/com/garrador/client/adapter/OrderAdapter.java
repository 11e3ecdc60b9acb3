/*
 * Supplies the order ViewPager with one fragment per tab, and gives each tab its title from a
 * parallel array.
 */
package com.garrador.client.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 我的订单: 全部/进行中/已完成三个标签页
 */
public class OrderAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragList;
    private String[] tabs;

    public OrderAdapter(FragmentManager fm, List<Fragment> fragList, String[] tabs) {
        super(fm);
        this.fragList = fragList;
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return fragList.get(position);
    }

    @Override
    public int getCount() {
        return fragList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // tabs must be at least as long as fragList, because getCount follows the fragment list
        // while titles are read at the same index.
        return tabs[position];
    }
}
