/*
 * Supplies a ViewPager with pages from a caller-given list of fragments. It builds on
 * FragmentStatePagerAdapter, which saves and drops page fragments that are off screen. A null list
 * acts as empty. The remaining overrides only delegate to the superclass.
 */
package com.cyvolio.downloadprovider.frame.entertainment.channel;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cyvolio.downloadprovider.frame.BaseFragment;

import java.util.List;

public final class ChannelPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference, not copied; null means no pages.
     */
    private List<BaseFragment> fragments = null;

    public ChannelPagerAdapter(FragmentManager fragmentManager, List<BaseFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    private boolean hasNoFragments() {
        return this.fragments == null;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public final int getCount() {
        // With a null list the count is 0, so the pager never asks getItem for a page.
        return hasNoFragments() ? 0 : this.fragments.size();
    }

    @Override
    public final Fragment getItem(int position) {
        // position must lie within the list, or List.get throws IndexOutOfBoundsException.
        return hasNoFragments() ? null : this.fragments.get(position);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return super.isViewFromObject(view, object);
    }
}
