/*
 * Builds the match-history page: on attach, each entry in PlayerStats.MatchHistory becomes a
 * clickable block of four rows plus a gold separator, all stacked in one vertical LinearLayout.
 * Each entry is a flat string list in which a field's value sits right after its key, so every
 * field is read as the element after the index Helper.findString returns. God and item icons are
 * resolved through Helper.Gods and Helper.Items into drawable names, with fallback images when no
 * drawable matches. The view lifecycle mirrors the general page: onCreateView wraps the prebuilt
 * layout in a new ScrollView and onDestroyView detaches it. Tapping an entry opens MatchDetails;
 * tapping an item icon opens an item screen.
 */
package com.welvovel.smiteapp.playerstats.pages;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.welvovel.smiteapp.R;
import com.welvovel.smiteapp.helpers.Helper;
import com.welvovel.smiteapp.itemdisplay.ItemsDisplay;
import com.welvovel.smiteapp.itemdisplay.ItemsSearch;
import com.welvovel.smiteapp.matchdetails.MatchDetails;
import com.welvovel.smiteapp.playerstats.PlayerStats;

import java.util.List;

/**
 * All rows are created in onAttach, so the layout reflects PlayerStats.MatchHistory as it was when
 * the fragment attached.
 */
public class MatchHistory extends SherlockFragment
{
	/**
	 * Holds one block per match, in the order PlayerStats.MatchHistory iterates.
	 */
	LinearLayout basell = null;
	/**
	 * Recreated in each onCreateView; kept only so onDestroyView can detach basell.
	 */
	ScrollView sv = null;
	
	@Override
	public void onAttach(Activity activity)
    {
    	super.onAttach(activity);
    	
        // ================== Base ViewGroup ==================
    	
    	basell = new LinearLayout(PlayerStats.forContext);
    	basell.setOrientation(LinearLayout.VERTICAL);
    	
		// The loop variable is final so the click listener below can read this entry when tapped.
		for (final List<String> MatchHistoryEntry : PlayerStats.MatchHistory) 
		{
			LinearLayout Entry = new LinearLayout(PlayerStats.forContext);
			Entry.setOrientation(LinearLayout.VERTICAL);
			Entry.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT
					));
			
			
	        //========= Line 1 =============
			
	        LinearLayout Line1 = new LinearLayout(PlayerStats.forContext);
				        
			// Reads the value after the "GodId" key, then uses it as the key into Helper.Gods.
			String GodId = MatchHistoryEntry.get(Helper.findString(MatchHistoryEntry,"GodId",0)+1);
			List<String> subList = Helper.Gods.get(GodId);
			// Takes the list element that findStringContainsRegex locates for "^id" and keeps the
			// text after its first "|", prefixed with "g"; for "id|123" the drawable name becomes
			// "g123".
			String IconName = "g"+ subList.get(Helper.findStringContainsRegex(subList,"^id",0)).split("\\|")[1];
			
			// God Icon
			ImageView GodImage = new ImageView(PlayerStats.forContext);
			
			// getIdentifier returns 0 when no drawable has that name, which selects the na image
			// below.
			int ID	= getResources().getIdentifier(IconName, "drawable", PlayerStats.forContext.getPackageName());
			if (ID != 0)
				GodImage.setImageResource(ID);
			else
				GodImage.setImageResource(R.drawable.na);
			GodImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			GodImage.setAdjustViewBounds(true);
			final float scale = PlayerStats.forContext.getResources().getDisplayMetrics().density;
			// Converts 90 dp to pixels, rounding to nearest: at density 2.0 this is (int)(180 +
			// 0.5) = 180, at 1.5 it is (int)(135.5) = 135.
			int pixels = (int) (90 * scale + 0.5f);
			GodImage.setMaxHeight(pixels);
			GodImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
			
			// Game Mode and Win Status and Match Time
			LinearLayout nextToImage = new LinearLayout(PlayerStats.forContext);
			nextToImage.setOrientation(LinearLayout.VERTICAL);
	

			TextView GameType 				=  Helper.createTextItem(
					MatchHistoryEntry.get(Helper.findString(MatchHistoryEntry,"Queue",0)+1), 0xFFffBF00, PlayerStats.forContext);
			GameType.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			
			TextView Outcome 				=  Helper.createTextItem(
					MatchHistoryEntry.get(Helper.findString(MatchHistoryEntry,"Win_Status",0)+1), Color.RED, PlayerStats.forContext);
			Outcome.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			// The outcome starts red and turns green only when its text contains "Win".
			if (Outcome.getText().toString().contains("Win"))
					Outcome.setTextColor(0xFF01DF01);
			
			
			TextView Date 					=  Helper.createTextItem(
					MatchHistoryEntry.get(Helper.findString(MatchHistoryEntry,"Match_Time",0)+1), Color.WHITE, PlayerStats.forContext);
			Date.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);

			nextToImage.addView(GameType);
			nextToImage.addView(Outcome);
			nextToImage.addView(Date);
			
			Line1.addView(GodImage);
			Line1.addView(nextToImage);
			
	        //========= Line 2 =============

			LinearLayout Line2 = new LinearLayout(PlayerStats.forContext);
			
			TextView Level 			 =  Helper.createTextItem(
					"Level", 0xFFffBF00, PlayerStats.forContext);
			TextView LevelNum 		 = Helper.createTextItem(
					MatchHistoryEntry.get(Helper.findString(MatchHistoryEntry,"Level",0)+1), Color.WHITE, PlayerStats.forContext);
			TextView Time 			 =  Helper.createTextItem(
					"Time", 0xFFffBF00, PlayerStats.forContext);
			TextView TimeNum 		 = Helper.createTextItem(
					MatchHistoryEntry.get(Helper.findString(MatchHistoryEntry,"Minutes",0)+1), Color.WHITE, PlayerStats.forContext);
			
			// Appends the unit to whatever the Minutes value was, e.g. "23" becomes "23 Min".
			TimeNum.setText(TimeNum.getText()+" Min");
			
			// Labels keep their natural width while the two numbers share the rest equally (weight
			// 1 each), giving label, value, label, value across the row.
			Level.setLayoutParams	(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT));
			
			LevelNum.setLayoutParams(new LinearLayout.LayoutParams(
					0   ,LinearLayout.LayoutParams.FILL_PARENT  ,1.0f));
			LevelNum.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			
			Time.setLayoutParams	(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.FILL_PARENT));
			
			TimeNum.setLayoutParams (new LinearLayout.LayoutParams(
					0   ,LinearLayout.LayoutParams.FILL_PARENT  ,1.0f));
			TimeNum.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			
			Line2.addView(Level);
			Line2.addView(LevelNum);
			Line2.addView(Time);
			Line2.addView(TimeNum);
			
			//========= Line 3 =============

			LinearLayout Line3 = new LinearLayout(PlayerStats.forContext);
			
			TextView KillsNum 		 = Helper.createTextItem(
					MatchHistoryEntry.get(Helper.findString(MatchHistoryEntry,"Kills",0)+1), Color.GREEN, PlayerStats.forContext);
			TextView DeathsNum 		 = Helper.createTextItem(
					MatchHistoryEntry.get(Helper.findString(MatchHistoryEntry,"Deaths",0)+1), Color.RED, PlayerStats.forContext);
			TextView AssistsNum 	 = Helper.createTextItem(
					MatchHistoryEntry.get(Helper.findString(MatchHistoryEntry,"Assists",0)+1), Color.WHITE, PlayerStats.forContext);
			
			// All three counts get equal weight, so kills, deaths and assists split the width in
			// thirds, aligned left, centered and right.
			KillsNum.setLayoutParams (new LinearLayout.LayoutParams(
					0,LinearLayout.LayoutParams.FILL_PARENT,1.0f));
			
			DeathsNum.setLayoutParams(new LinearLayout.LayoutParams(
					0,LinearLayout.LayoutParams.FILL_PARENT,1.0f));
			DeathsNum.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			
			AssistsNum.setLayoutParams(new LinearLayout.LayoutParams(
					0,LinearLayout.LayoutParams.FILL_PARENT,1.0f));
			AssistsNum.setGravity(Gravity.RIGHT);
			
			Line3.addView(KillsNum);
			Line3.addView(DeathsNum);
			Line3.addView(AssistsNum);
			
			//========= Line 4 =============
			
			LinearLayout Line4 = new LinearLayout(PlayerStats.forContext);
			
			LinearLayout Column1 = new LinearLayout(PlayerStats.forContext);
			LinearLayout Column2 = new LinearLayout(PlayerStats.forContext);
			LinearLayout Column3 = new LinearLayout(PlayerStats.forContext);
			LinearLayout Column4 = new LinearLayout(PlayerStats.forContext);
			LinearLayout Column5 = new LinearLayout(PlayerStats.forContext);
			
			Column1.setOrientation(LinearLayout.VERTICAL);
			Column2.setOrientation(LinearLayout.VERTICAL);
			Column3.setOrientation(LinearLayout.VERTICAL);
			Column4.setOrientation(LinearLayout.VERTICAL);
			Column5.setOrientation(LinearLayout.VERTICAL);
			
			// Five equal-weight columns give every icon the same width; each column holds two
			// icons stacked vertically.
			Column1.setLayoutParams(new LinearLayout.LayoutParams(
					0,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
			Column2.setLayoutParams(new LinearLayout.LayoutParams(
					0,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
			Column3.setLayoutParams(new LinearLayout.LayoutParams(
					0,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
			Column4.setLayoutParams(new LinearLayout.LayoutParams(
					0,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
			Column5.setLayoutParams(new LinearLayout.LayoutParams(
					0,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
			
			// Items 1–3 form the top row and 4–6 the bottom row, because each column takes one
			// item from each triple.
			ImageView Item1 		= getItem_Active("Item_1",MatchHistoryEntry);
			ImageView Item2 		= getItem_Active("Item_2",MatchHistoryEntry);
			ImageView Item3 		= getItem_Active("Item_3",MatchHistoryEntry);
			
			ImageView Item4 		= getItem_Active("Item_4",MatchHistoryEntry);
			ImageView Item5 		= getItem_Active("Item_5",MatchHistoryEntry);
			ImageView Item6 		= getItem_Active("Item_6",MatchHistoryEntry);
			
			ImageView Active1 		= getItem_Active("Active_1",MatchHistoryEntry);
			ImageView Active2 		= getItem_Active("Active_2",MatchHistoryEntry);
			
			// A tag without "_" yields a black placeholder image
			ImageView Black1 		= getItem_Active("zuikjhgfdsdf",MatchHistoryEntry);
			ImageView Black2 		= getItem_Active("zuikjhgfdsdf",MatchHistoryEntry);
			
			// Column 4 holds only black spacers, separating the six items from the two actives in
			// column 5.
			Column1.addView(Item1);
			Column1.addView(Item4);
			Column2.addView(Item2);
			Column2.addView(Item5);
			Column3.addView(Item3);
			Column3.addView(Item6);
			Column4.addView(Black1);
			Column4.addView(Black2);
			Column5.addView(Active1);
			Column5.addView(Active2);
			
			Line4.addView(Column1);
			Line4.addView(Column2);
			Line4.addView(Column3);
			Line4.addView(Column4);
			Line4.addView(Column5);

			// Entry Seperator
			View EntrySeperator = new View(PlayerStats.forContext);
			EntrySeperator.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,4));
			EntrySeperator.setBackgroundColor(0xFFffBF00);
			
			// Put Lines Together
			Entry.addView(Line1);
			Entry.addView(Line2);
			Entry.addView(Line3);
			Entry.addView(Line4);
			Entry.addView(EntrySeperator);
			
			// The whole block, not just its text, responds to taps.
			Entry.setClickable(true);
			Entry.setOnClickListener(new View.OnClickListener()
			{public void onClick(View v) 
			{
				// The match id is looked up when tapped, reading the value after the "Match" key
				// in this entry's list.
				String MatchID	= MatchHistoryEntry.get(Helper.findString(MatchHistoryEntry,"Match",0)+1);
		    	Intent myIntent = new Intent(PlayerStats.forContext,MatchDetails.class);
		    	myIntent.putExtra("MatchID", MatchID);
		    	startActivity(myIntent);
			}});
						
			basell.addView(Entry);
			
		}
    	
	} // of onAttach
	
	
	
	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
		sv.removeAllViews();
	}

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
    	sv = new ScrollView(PlayerStats.forContext);
    	sv.setBackgroundColor(Color.BLACK);
    	sv.setVerticalScrollBarEnabled(false);
    	sv.setHorizontalScrollBarEnabled(false);
    	sv.setLayoutParams(new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.FILL_PARENT,
        		LinearLayout.LayoutParams.FILL_PARENT));
    	// basell can be added only while it has no parent, which onDestroyView restores.
    	sv.addView(basell);
    	
    	
	    return sv;
    }

    
    /**
     * Builds one icon view. A tag of the form "Name_N" is rewritten to the key "NameIdN" ("Item_1"
     * → "ItemId1", "Active_2" → "ActiveId2"), whose value is the item id. Any tag without "_"
     * skips the lookup and returns a plain black image with no click handler.
     */
    private ImageView getItem_Active(String XMLTag, final List<String> MatchHistoryEntry)
    {
    	ImageView Item = new ImageView(PlayerStats.forContext);
		String[] splitted		= XMLTag.split("_");
		if (splitted.length > 1)
		{
			int Position = Helper.findString(MatchHistoryEntry, splitted[0]+"Id"+splitted[1] , 0); 
			// The item id is final because the click listener passes it on.
			final String ItemId = MatchHistoryEntry.get(Position+1);
			List<String> subList = Helper.Items.get(ItemId);
			
			String IconId;
			// An id with no entry in Helper.Items shows the drawable named "black" instead of an
			// item icon.
			if (subList == null)
				IconId= "black";
			else
				IconId = "i"+subList.get(Helper.findStringContainsRegex(subList,"IconId",0)).split("\\|")[1];
	
			// Find Image
			int ID	= getResources().getIdentifier(IconId, "drawable", PlayerStats.forContext.getPackageName());
			// No matching drawable falls back to na, so a known item without packaged art still
			// shows a placeholder.
			if (ID != 0)
				Item.setImageResource(ID);
			else
				Item.setImageResource(R.drawable.na);
			
			Item.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					// Helper.Items is checked when tapped: if present, the id goes to ItemsDisplay
					// as "ItemID"; otherwise ItemsSearch receives it as "ShowItem".
					if(Helper.Items != null)
					{
				    	Intent i = new Intent(PlayerStats.forContext,ItemsDisplay.class);
				    	i.putExtra("ItemID", ItemId);
				    	startActivity(i);
					}
					else
					{
				    	Intent i = new Intent(PlayerStats.forContext,ItemsSearch.class);
				    	i.putExtra("ShowItem", ItemId);
				    	startActivity(i);
					}
				}
		    	
			}); // of Onclick
		}
		else
			Item.setImageResource(R.drawable.black);
		
		// Fills its column cell; adjusting bounds with FIT_CENTER scales the icon to fit while
		// keeping its aspect ratio.
		Item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		Item.setAdjustViewBounds(true);
		Item.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return Item;
    }


}
