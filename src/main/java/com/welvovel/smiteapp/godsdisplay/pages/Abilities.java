/*
 * Tab page that lists a god's five abilities in one vertical column inside a scroll view. onAttach
 * builds the column once through GodDetails.addAbility, which takes a name key, a description key
 * and the target layout. onCreateView then wraps that same column in a new ScrollView each time
 * the view is created, and onDestroyView detaches it again.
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

public class Abilities extends SherlockFragment{

	LinearLayout abilities = null;
	ScrollView sv = null;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// GodDetails.forContext must already be set by the hosting activity, since every view here
		// is created with it.
		abilities = new LinearLayout(GodDetails.forContext);
		abilities.setOrientation(LinearLayout.VERTICAL);		

		// Ability5 is placed first, ahead of abilities 1 to 4, and a full-width bar 5 pixels high
		// divides each neighbouring pair.
		GodDetails.addAbility("Ability5", "abilityDescription5", abilities);			

		View EntrySeperator = new View(GodDetails.forContext);
		EntrySeperator.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 5));
		EntrySeperator.setBackgroundColor(0xFFFFBF00);				

		abilities.addView(EntrySeperator);				

		GodDetails.addAbility("Ability1", "abilityDescription1", abilities);			

		View EntrySeperator1 = new View(GodDetails.forContext);
		EntrySeperator1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 5));
		EntrySeperator1.setBackgroundColor(0xFFFFBF00);				

		abilities.addView(EntrySeperator1);				

		GodDetails.addAbility("Ability2", "abilityDescription2", abilities);			

		View EntrySeperator2 = new View(GodDetails.forContext);
		EntrySeperator2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 5));
		EntrySeperator2.setBackgroundColor(0xFFFFBF00);				

		abilities.addView(EntrySeperator2);			

		GodDetails.addAbility("Ability3", "abilityDescription3", abilities);			

		View EntrySeperator3 = new View(GodDetails.forContext);
		EntrySeperator3.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 5));
		EntrySeperator3.setBackgroundColor(0xFFFFBF00);				

		abilities.addView(EntrySeperator3);

		GodDetails.addAbility("Ability4", "abilityDescription4", abilities);			
	}
	

	@Override
	public void onDestroyView(){
		super.onDestroyView();
		// A view can have only one parent; detaching the column here lets the next onCreateView
		// add it to a fresh ScrollView without an IllegalStateException.
		sv.removeAllViews();
	}
	
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		sv = new ScrollView(GodDetails.forContext);
		sv.setBackgroundColor(Color.BLACK);  
		sv.setVerticalScrollBarEnabled(false);
		sv.setHorizontalScrollBarEnabled(false);
		
		  sv.addView(abilities);
		  
		return sv;
	}
}
