/*
 * Tab page listing a god's nine recommended items in a scrolling column. onAttach creates the rows
 * by calling addItemsPictured on the GodDetails instance held in forContext, once per item key.
 * The column is rewrapped in a new ScrollView on each onCreateView.
 */
package com.welvovel.smiteapp.godsdisplay.pages;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.actionbarsherlock.app.SherlockFragment;
import com.welvovel.smiteapp.godsdisplay.GodDetails;

public class RecommendedItems extends SherlockFragment{

	LinearLayout recommendedItems = null;
	ScrollView sv = null;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		recommendedItems = new LinearLayout(GodDetails.forContext);
		recommendedItems.setOrientation(LinearLayout.VERTICAL);				
		            	
		// Keys Item1 to Item9 are added in order, so the on-screen order follows these calls. This
		// is an instance call, unlike the static helpers the other pages use.
		GodDetails.forContext.addItemsPictured("Item1", recommendedItems);		
		GodDetails.forContext.addItemsPictured("Item2", recommendedItems);		
		GodDetails.forContext.addItemsPictured("Item3", recommendedItems);		
		GodDetails.forContext.addItemsPictured("Item4", recommendedItems);		
		GodDetails.forContext.addItemsPictured("Item5", recommendedItems);		
		GodDetails.forContext.addItemsPictured("Item6", recommendedItems);		
		GodDetails.forContext.addItemsPictured("Item7", recommendedItems);		
		GodDetails.forContext.addItemsPictured("Item8", recommendedItems);		
		GodDetails.forContext.addItemsPictured("Item9", recommendedItems);		
	}
	

	@Override
	public void onDestroyView(){
		super.onDestroyView();
		// Detaching the column here is what lets the same layout be added to a new ScrollView when
		// the view is recreated.
		sv.removeAllViews();
	}
	
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		sv = new ScrollView(GodDetails.forContext);
		sv.setBackgroundColor(Color.BLACK);  
		sv.setVerticalScrollBarEnabled(false);
		sv.setHorizontalScrollBarEnabled(false);
		
		  sv.addView(recommendedItems);
		  
		return sv;
	}
}
