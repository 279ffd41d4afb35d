/*
 * Backs a view pager with an ordered list of tabs, each pairing a title with a fragment and added
 * through the addTab overloads. The pager asks getCount, getItem and getPageTitle by position, and
 * the support library's state pager adapter saves a page's state when its fragment is destroyed.
 * Positions past the end of the list give null.
 */
package br.anima.sol.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomPagerAdapter extends FragmentStatePagerAdapter {

	private Context mContext;
	private ArrayList<CustomTab> mItems;

	public CustomPagerAdapter(Context mContext, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.mContext = mContext;
		this.mItems = new ArrayList<CustomPagerAdapter.CustomTab>();
	}

	@Override
	public Fragment getItem(int position) {
		return (mItems.size() > position) ? mItems.get(position).getFragment() : null;
	}
	
	/**
	 * A non-null obj is stored under "bundle_args" as the fragment's arguments, replacing any
	 * arguments set before. A null obj leaves the fragment's arguments untouched.
	 */
	public void addTab(String title, Fragment fragment, Serializable obj) {
		if (obj != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("bundle_args", obj);
			fragment.setArguments(bundle);
		}
		// Tabs appear in the order they were added.
		mItems.add(new CustomTab(title, fragment));
	}

	public void addTab(String title, Fragment fragment) {
		this.addTab(title, fragment, null);
	}

	public void addTab(int title, Fragment fragment, Serializable obj) {
		// Resolves the string resource id to its text, then delegates to the String overload.
		this.addTab(mContext.getString(title), fragment, obj);
	}
	
	public void addTab(int title, Fragment fragment) {
		this.addTab(title, fragment, null);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return (mItems.size() > position) ? mItems.get(position).getTitle() : null;
	}

	public class CustomTab{

		private String title;
		private Fragment fragment;

		public CustomTab(String title, Fragment fragment) {
			super();
			this.setTitle(title);
			this.setFragment(fragment);
		}

		public Fragment getFragment() {
			return fragment;
		}

		public void setFragment(Fragment fragment) {
			this.fragment = fragment;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

	}

}
