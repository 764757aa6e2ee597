/*
 * Serves a fixed list of page views to a ViewPager. instantiateItem adds the view at a position
 * and returns that view as the page key, isViewFromObject matches keys by identity, and
 * destroyItem removes the view.
 */
package org.pelsaria.beautydetec;

import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	private List<View> pages = new ArrayList<>();
	public ViewPagerAdapter(List<View> list) {
		// The caller's list replaces the initial empty one, so getCount and the page lookups read
		// the caller's list.
		pages = list;
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	@Override
	public int getCount() {
		return pages.size();
	}
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(pages.get(position));
	}
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView(pages.get(position));
		return pages.get(position);
	}
	
}
