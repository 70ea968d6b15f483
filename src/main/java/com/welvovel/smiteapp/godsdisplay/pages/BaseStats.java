/*
 * Tab page showing a god's base statistics as rows in a scrolling column. The rows are built once
 * in onAttach with GodDetails helpers and reused by each onCreateView, which wraps them in a new
 * ScrollView. onDestroyView detaches them so they can be reattached the next time.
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

public class BaseStats extends SherlockFragment{

	LinearLayout basestatsll = null;
	ScrollView sv = null;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	    basestatsll = new LinearLayout(GodDetails.forContext);
		basestatsll.setOrientation(LinearLayout.VERTICAL);
		
		// Each doubled call passes a display label, the attribute key for the base value and the
		// key for its per-level growth. Movement uses the single form with only the Speed key.
		// Rows appear in call order.
		GodDetails.addItemsDoubled("Health", "Health", "HealthPerLevel", basestatsll);
		GodDetails.addItemsDoubled("Health regen", "HealthPerFive", "HP5PerLevel", basestatsll);
		GodDetails.addItemsDoubled("Mana", "Mana", "ManaPerLevel", basestatsll);
		GodDetails.addItemsDoubled("Mana regen", "ManaPerFive", "MP5PerLevel", basestatsll);
		GodDetails.addItemsDoubled("Attacks/Second", "AttackSpeed", "AttackSpeedPerLevel", basestatsll);
		GodDetails.addItemsSingled("Movement", "Speed", basestatsll);
		GodDetails.addItemsDoubled("Magical Protection", "MagicProtection", "MagicProtectionPerLevel", basestatsll);
		GodDetails.addItemsDoubled("Physical Protection", "PhysicalProtection", "PhysicalProtectionPerLevel", basestatsll);
		GodDetails.addItemsDoubled("Physical Power", "PhysicalPower", "PhysicalPowerPerLevel", basestatsll);		

	}
	

	@Override
	public void onDestroyView(){
		super.onDestroyView();
		// Frees the column from this ScrollView so it can be added to the next one.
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
