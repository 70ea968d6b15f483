/*
 * Tab page showing a god's lore as one multi-line text block in a scroll view, built on attach
 * from GodDetails.attributesSplitted.
 */
package com.welvovel.smiteapp.godsdisplay.pages;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.welvovel.smiteapp.godsdisplay.GodDetails;
import com.welvovel.smiteapp.helpers.Helper;

public class Lore extends SherlockFragment{


	TextView Lore = null;
	ScrollView sv = null;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		Lore = new TextView(GodDetails.forContext);
	
		// The lore text is the list element right after the "Lore" key. Each literal backslash
		// followed by n in it becomes a real line break, so text stored with that two-character
		// sequence shows on separate lines.
		String text = GodDetails.attributesSplitted.get(Helper.findString(GodDetails.attributesSplitted, "Lore",0)+1).replace("\\n","\n");

		Lore.setText(text);
		Lore.setPadding(10, 10, 10, 10);

		Lore.setTextSize(20);
		Lore.setTextColor(Color.WHITE);		
		Lore.setSingleLine(false);
	}
	

	@Override
	public void onDestroyView(){
		super.onDestroyView();
		// Detaches the text view so it can be placed in the next ScrollView.
		sv.removeAllViews();
	}
	
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		sv = new ScrollView(GodDetails.forContext);
		sv.setBackgroundColor(Color.BLACK);  
		sv.setVerticalScrollBarEnabled(false);
		sv.setHorizontalScrollBarEnabled(false);
		
		  sv.addView(Lore);
		  
		return sv;
	}


}
