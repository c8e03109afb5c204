/*
 * Supplies a ViewPager with order-list pages. getItem builds a new fragment for a tab position,
 * while getCount and getPageTitle both read the same title list, so that list decides how many
 * pages exist and what each tab reads.
 */
package com.ixtazo.gdshopping.gdshoping.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixtazo.gdshopping.gdshoping.fragment.MyOrderWaitBackFragment;
import com.ixtazo.gdshopping.gdshoping.fragment.MyOrderWaitCollectFragment;
import com.ixtazo.gdshopping.gdshoping.fragment.MyOrderWaitPayFragment;
import com.ixtazo.gdshopping.gdshoping.fragment.MyOrderWaitPingFragment;
import com.ixtazo.gdshopping.gdshoping.fragment.MyOrderWaitSendFragment;

import java.util.List;

/**
 * My-orders pager: one fragment per order state, in tab order to pay, to send, to receive, to
 * evaluate, refund; the page titles are the given tab names.
 */
public class OrderFragmentAdapter extends FragmentPagerAdapter {
    private final List<String> mTitles;

    public OrderFragmentAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new MyOrderWaitPayFragment();
            case 1:
                return new MyOrderWaitSendFragment();
            case 2:
                return new MyOrderWaitCollectFragment();
            case 3:
                return new MyOrderWaitPingFragment();
            // Any position from 4 upward falls here, so a title list longer than five would show a
            // refund page for every extra tab.
            default:
                return new MyOrderWaitBackFragment();
        }
    }

    @Override
    public int getCount() {
        // The page count comes from the titles, not from the switch: with three titles only the
        // first three fragments are ever created.
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
