/*
 * Tab page showing the god's card picture in a scroll view. onAttach picks the drawable and
 * onCreateView wraps the image in a new ScrollView. onDestroyView releases drawable callbacks and
 * detaches the image before it is reused.
 */
package com.welvovel.smiteapp.godsdisplay.pages;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.actionbarsherlock.app.SherlockFragment;
import com.welvovel.smiteapp.R;
import com.welvovel.smiteapp.godsdisplay.GodDetails;

public class PlayerCard extends SherlockFragment{

	ImageView godCard = null;			
	ScrollView sv = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		godCard = new ImageView(GodDetails.forContext);			
		godCard.setBackgroundColor(Color.BLACK);
		// The card resource name is "g", then the god ID from GodDetails.showDetailsFromID, then
		// "c", so ID "12" gives "g12c". A result of 0 means no such drawable exists and shows na.
		int ID = getResources().getIdentifier("g"+GodDetails.showDetailsFromID+"c", "drawable", GodDetails.forContext.getPackageName());
		if (ID!=0)
			godCard.setImageResource(ID);
		else
			godCard.setImageResource(R.drawable.na);

		godCard.setScaleType(ImageView.ScaleType.FIT_CENTER);	
		godCard.setBackgroundColor(255);			
	}
	
	   @Override
	    public void onDestroyView() {
	        super.onDestroyView();
	            
	        // Clears background callbacks through the tree and removes children, so the image is
	        // free to join the next ScrollView.
	        unbindDrawables(sv);
	        sv.removeAllViews();
	    }
	 /**
	  * Depth-first: drops each background drawable's reference back to its view, then removes the
	  * children of every group.
	  */
	 private void unbindDrawables(View view) {
		    if (view.getBackground() != null) {
		      view.getBackground().setCallback(null);
		    }
		    if (view instanceof ViewGroup) {
		      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
		        unbindDrawables(((ViewGroup) view).getChildAt(i));
		      }
		      ((ViewGroup) view).removeAllViews();
		    }
		  }
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		sv = new ScrollView(GodDetails.forContext);
		sv.setBackgroundColor(Color.BLACK);  
		sv.setVerticalScrollBarEnabled(false);
		sv.setHorizontalScrollBarEnabled(false);
		
		  sv.addView(godCard);
		  
		return sv;
	}

}
