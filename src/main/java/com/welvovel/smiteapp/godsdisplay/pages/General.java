/*
 * Tab page listing a god's general facts (title, pantheon, type, roles, pros) as single rows,
 * built once on attach and wrapped in a new ScrollView each time the view is created.
 */
package com.welvovel.smiteapp.godsdisplay.pages;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;

import com.actionbarsherlock.app.SherlockFragment;
import com.welvovel.smiteapp.godsdisplay.GodDetails;

public class General extends SherlockFragment{

	LinearLayout basestatsll = null;
	ScrollView sv = null;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	    basestatsll = new LinearLayout(GodDetails.forContext);
		basestatsll.setOrientation(LinearLayout.VERTICAL);
		
		// Each call gives a display label and the attribute key to read; here the two are the
		// same.
		GodDetails.addItemsSingled("Title", "Title", basestatsll);
		GodDetails.addItemsSingled("Pantheon", "Pantheon", basestatsll);
		GodDetails.addItemsSingled("Type", "Type", basestatsll);
		GodDetails.addItemsSingled("Roles", "Roles", basestatsll);
		GodDetails.addItemsSingled("Pros", "Pros", basestatsll);


	}
	

	@Override
	public void onDestroyView(){
		super.onDestroyView();
		// Detaches the reused column so onCreateView can give it a new parent.
		sv.removeAllViews();
	}
	
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		sv = new ScrollView(GodDetails.forContext);
		sv.setBackgroundColor(Color.BLACK);  
		sv.setVerticalScrollBarEnabled(false);
		sv.setHorizontalScrollBarEnabled(false);
		sv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				  
		sv.addView(basestatsll);
		  
		return sv;
	}
}
