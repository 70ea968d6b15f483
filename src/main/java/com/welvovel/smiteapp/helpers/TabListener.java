package com.welvovel.smiteapp.helpers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Shows one page of a tabbed screen. The page is made when its tab is first selected, and is then
 * attached and detached with its tab, so its onAttach runs once. The activity must already be in
 * NAVIGATION_MODE_TABS.
 */
public class TabListener implements ActionBar.TabListener {
	
	private SherlockFragmentActivity activity;
	private Class<? extends Fragment> page;
	private Bundle arguments;
	private Fragment fragment = null;
	
	private TabListener(SherlockFragmentActivity activity, Class<? extends Fragment> page, Bundle arguments){
		this.activity = activity;
		this.page = page;
		this.arguments = arguments;
	}
	
	/**
	 * The first tab added is selected at once, so its page attaches right after this call; the
	 * static data that the pages read must be in before.
	 */
	public static void addTab(SherlockFragmentActivity activity, String text, Class<? extends Fragment> page, Bundle arguments){
		ActionBar bar = activity.getSupportActionBar();
		bar.addTab(bar.newTab().setText(text).setTabListener(new TabListener(activity, page, arguments)));
	}
	
	@Override
	public void onTabSelected(Tab tab, FragmentTransaction ft) {
		if(fragment == null){
			fragment = Fragment.instantiate(activity, page.getName(), arguments);
			ft.add(android.R.id.content, fragment, tab.getText().toString());
		} else {
			ft.attach(fragment);
		}
	}
	
	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction ft) {
		if(fragment != null){
			ft.detach(fragment);
		}
	}
	
	@Override
	public void onTabReselected(Tab tab, FragmentTransaction ft) {
	}
}
