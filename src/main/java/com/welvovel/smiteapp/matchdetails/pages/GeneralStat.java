/*
 * Builds a scrollable summary of one match from the shared MatchDetails.PlayerMatchDetails map,
 * with each player's stats keyed by name. onAttach waits until that map is non-empty, then builds
 * the whole view tree into basell: a match header, followed by a two-column table with winners on
 * the left and losers on the right. Each column shows optional ban and ticket rows, the team's
 * summed kills, gold and assists, and clickable player names that open PlayerStats. onCreateView
 * wraps basell in a fresh ScrollView, and onDestroyView detaches it again so the same tree can be
 * reattached.
 */
package com.welvovel.smiteapp.matchdetails.pages;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.welvovel.smiteapp.R;
import com.welvovel.smiteapp.helpers.Helper;
import com.welvovel.smiteapp.matchdetails.MatchDetails;
import com.welvovel.smiteapp.matchdetails.MatchDetails.PlayerStat;
import com.welvovel.smiteapp.playerstats.PlayerStats;
import com.loopj.android.image.SmartImageView;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

public class GeneralStat extends SherlockFragment{
	/**
	 * Root vertical layout, built once per attach in onAttach and handed to the ScrollView in
	 * onCreateView.
	 */
	LinearLayout basell = null;
	/**
	 * Scroll container created in each onCreateView call; onDestroyView empties it.
	 */
	ScrollView sv = null;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);	
		// Views are built with the static MatchDetails.forContext rather than the activity passed
		// in.
		basell = new LinearLayout(MatchDetails.forContext);
		basell.setOrientation(LinearLayout.VERTICAL);
		
		// Wait until the match details have been loaded
		while(MatchDetails.PlayerMatchDetails == null || MatchDetails.PlayerMatchDetails.size() <=0);
		// The wait above guarantees at least one entry, so the iterator().next() call further down
		// cannot run out of elements.
		Map<String, PlayerStat> Stats = MatchDetails.PlayerMatchDetails;
		
		Map<String, PlayerStat> Winner = new LinkedHashMap<String, PlayerStat>();
		Map<String, PlayerStat> Looser = new LinkedHashMap<String, PlayerStat>();
		int killsWinners = 0;
		int killsLoosers = 0;
		int goldWinners = 0;
		int goldLoosers = 0;
		int assistsWinners = 0;
		int assistsLoosers = 0;
		// Splits players by Win_Status and sums kills, gold and assists per side in one pass;
		// these six totals feed the totals rows below.
		for (Entry<String, PlayerStat> it : Stats.entrySet()){
			
			if (it.getValue().Win_Status){
				Winner.put(it.getKey(), it.getValue());
				killsWinners += it.getValue().Kills_Player;
				goldWinners += it.getValue().Gold_Earned;
				assistsWinners += it.getValue().Assists;
			}
			else{
				Looser.put(it.getKey(), it.getValue());
				killsLoosers += it.getValue().Kills_Player;
				goldLoosers += it.getValue().Gold_Earned;	
				assistsLoosers += it.getValue().Assists;
			}
		}
		
		// Match-wide fields such as Match, name, Entry_Datetime, Minutes, bans and scores are read
		// from whichever player comes first in the map's iteration order.
		PlayerStat General = Stats.entrySet().iterator().next().getValue();
				
		LinearLayout Line = new LinearLayout(MatchDetails.forContext);
		
		TextView MatchID = Helper.createTextItem("Match ID:", Color.WHITE, MatchDetails.forContext);
		MatchID.setGravity(Gravity.LEFT);
		
		// Zero width with weight 1 on both label and value gives each half the row, so the value's
		// right gravity puts it at the far edge.
		MatchID.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));

		TextView MatchIDValue = Helper.createTextItem(General.Match, Color.WHITE, MatchDetails.forContext);
		MatchIDValue.setGravity(Gravity.RIGHT);

		MatchIDValue.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));

		Line.addView(MatchID);
		Line.addView(MatchIDValue);
		basell.addView(Line);	

		// Shows the entry's name field as a large centred amber title under the match ID.
		TextView GameMode = Helper.createTextItem(General.name, 0xFFFFBF00, MatchDetails.forContext);
		GameMode.setTextSize(30.0f);
		GameMode.setGravity(Gravity.CENTER);
		GameMode.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		basell.addView(GameMode);
		

		LinearLayout Line1 = new LinearLayout(MatchDetails.forContext);
		
		TextView Date = Helper.createTextItem(General.Entry_Datetime, Color.WHITE, MatchDetails.forContext);
		// Minutes is turned into text, so 23 becomes "23 Minutes".
		TextView Time = Helper.createTextItem(""+General.Minutes+" Minutes", Color.WHITE, MatchDetails.forContext);
		Date.setGravity(Gravity.RIGHT);
		
		// Only Date gets weight 1, so Time keeps its natural width on the left and Date fills the
		// remaining space, aligned right.
		Date.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
		Line1.addView(Time);
		Line1.addView(Date);
		basell.addView(Line1);		
		
		LinearLayout table = new LinearLayout(MatchDetails.forContext);		
		LinearLayout left = new LinearLayout(MatchDetails.forContext);
		LinearLayout right = new LinearLayout(MatchDetails.forContext);		
		
		left.setOrientation(LinearLayout.VERTICAL);
		// Both columns use zero width with weight 1, so winners and losers get equal halves of the
		// table.
		left.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		right.setOrientation(LinearLayout.VERTICAL);
		right.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		
		TextView Status = Helper.createTextItem("Winner", 0xFF01DF01, MatchDetails.forContext);
		
		Status.setTextSize(24.0f);
		Status.setGravity(Gravity.CENTER);
		Status.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		left.addView(Status);
		
		Status = Helper.createTextItem("Loser", Color.RED, MatchDetails.forContext);
		Status.setTextSize(24.0f);
		Status.setGravity(Gravity.CENTER);
		Status.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		right.addView(Status);
		
		// The ban rows appear only if at least one ban id is non-zero, and then both columns get a
		// row.
		if (General.Ban1Id !=0 || General.Ban2Id !=0 ){
			LinearLayout Line2 = new LinearLayout(MatchDetails.forContext);
			TextView Ban = Helper.createTextItem("Ban", Color.WHITE, MatchDetails.forContext);
			TextView sep = Helper.createTextItem("", Color.WHITE, MatchDetails.forContext);
			sep.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
			SmartImageView GodImage = new SmartImageView(MatchDetails.forContext);
			String id;
			// A ban id of 1737 gives the drawable name "g1737"; an id of zero or below uses
			// "black". If getIdentifier finds no drawable by that name it returns 0, and the na
			// image is shown instead.
			if (General.Ban1Id>0)id = "g"+General.Ban1Id;
			else id = "black";
			int ID = getResources().getIdentifier(id, "drawable", MatchDetails.forContext.getPackageName());
			if (ID !=0)GodImage.setImageResource(ID);
			else GodImage.setImageResource(R.drawable.na);				
			GodImage.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));	
			GodImage.setAdjustViewBounds(true);
			GodImage.setMaxHeight(80);
			GodImage.setScaleType(ScaleType.FIT_CENTER);
			Line2.addView(Ban);
			// The empty, weighted TextView is a spacer that pushes the image to the row's end.
			Line2.addView(sep);
			Line2.addView(GodImage);
			left.addView(Line2);
			LinearLayout Line3 = new LinearLayout(MatchDetails.forContext);
			Ban = Helper.createTextItem("Ban", Color.WHITE, MatchDetails.forContext);
			sep = Helper.createTextItem("", Color.WHITE, MatchDetails.forContext);
			sep.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
			GodImage = new SmartImageView(MatchDetails.forContext);
			if (General.Ban2Id>0)id = "g"+General.Ban2Id;
			else id = "black";
			ID = getResources().getIdentifier(id, "drawable", MatchDetails.forContext.getPackageName());
			if (ID !=0)GodImage.setImageResource(ID);
			else GodImage.setImageResource(R.drawable.na);				
			GodImage.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));	
			GodImage.setAdjustViewBounds(true);
			GodImage.setMaxHeight(80);
			GodImage.setScaleType(ScaleType.FIT_CENTER);
			
			// The loser row puts image, spacer and label in reverse order, so it mirrors the
			// winner row across the separator.
			Line3.addView(GodImage);
			Line3.addView(sep);
			Line3.addView(Ban);		
			
			right.addView(Line3);
		}
		// Ticket rows appear only when either score is non-zero. Team1Score always goes in the
		// winner column and Team2Score in the loser column.
		if (General.Team1Score!= 0 || General.Team2Score!= 0){
			LinearLayout Line2 = new LinearLayout(MatchDetails.forContext);
			TextView Score = Helper.createTextItem("Tickets", Color.WHITE, MatchDetails.forContext);
			TextView sep = Helper.createTextItem("", Color.WHITE, MatchDetails.forContext);
			sep.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));	
			TextView ActualScore = Helper.createTextItem(""+General.Team1Score, Color.WHITE, MatchDetails.forContext);

			
			Line2.addView(Score);
			Line2.addView(sep);
			Line2.addView(ActualScore);
			left.addView(Line2);
			
			LinearLayout Line3 = new LinearLayout(MatchDetails.forContext);
			Score = Helper.createTextItem("Tickets", Color.WHITE, MatchDetails.forContext);
			sep = Helper.createTextItem("", Color.WHITE, MatchDetails.forContext);
			sep.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));	
			ActualScore = Helper.createTextItem(""+General.Team2Score, Color.WHITE, MatchDetails.forContext);
			
			Line3.addView(Score);
			Line3.addView(sep);
			Line3.addView(ActualScore);
			right.addView(Line3);
		}
		LinearLayout Line2 = new LinearLayout(MatchDetails.forContext);
		// Totals row: kills at natural width on the left, gold centred in the weighted middle, and
		// assists on the right.
		TextView Kills = Helper.createTextItem(killsWinners+"", 0xFF01DF01, MatchDetails.forContext);
		Kills.setGravity(Gravity.LEFT);
		Kills.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		Line2.addView(Kills);
		TextView Gold = Helper.createTextItem(goldWinners+"", 0xFFFED24D, MatchDetails.forContext);
		Gold.setGravity(Gravity.CENTER);
		Gold.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));	
		Line2.addView(Gold);
		TextView Assists = Helper.createTextItem(""+assistsWinners, Color.WHITE, MatchDetails.forContext);
		Assists.setGravity(Gravity.RIGHT);
		Assists.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		Line2.addView(Assists);
		left.addView(Line2);
		
		LinearLayout Line3 = new LinearLayout(MatchDetails.forContext);
		Kills = Helper.createTextItem(killsLoosers+"", 0xFF01DF01, MatchDetails.forContext);
		Kills.setGravity(Gravity.LEFT);
		Kills.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		Line3.addView(Kills);
		Gold = Helper.createTextItem(goldLoosers+"", 0xFFFED24D, MatchDetails.forContext);
		Gold.setGravity(Gravity.CENTER);
		Gold.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));	
		Line3.addView(Gold);
		Assists = Helper.createTextItem(""+assistsLoosers, Color.WHITE, MatchDetails.forContext);
		Assists.setGravity(Gravity.RIGHT);
		Assists.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		Line3.addView(Assists);
		right.addView(Line3);
		
		// Player names are added after the totals, in the map's iteration order, to the column
		// that matches their Win_Status.
		for (final Entry<String, PlayerStat> it : Stats.entrySet()){
			TextView PlayerName = Helper.createTextItem(it.getValue().playerName, Color.WHITE, MatchDetails.forContext);
			PlayerName.setBackgroundResource(R.layout.focus_color_changer);				
			PlayerName.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			PlayerName.setFocusable(true);
			PlayerName.setClickable(true);
			
			PlayerName.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
						Intent i;
						// The key is split on "]" and the last piece is passed on, so "[ABC]Name"
						// gives "Name". A key with no "]" is passed whole.
						String[] Splitted = it.getKey().split("\\]");
						i = new Intent(MatchDetails.forContext, PlayerStats.class);
						i.putExtra("PlayerName", Splitted[Splitted.length-1]);				
						startActivity(i);
				
				}
			});
			
			if (it.getValue().Win_Status)left.addView(PlayerName);
			else right.addView(PlayerName);
		}
		
		View Seperator = new View(MatchDetails.forContext);
		Seperator.setBackgroundColor(0xFFFFBF00);
		// A 5-pixel amber bar as tall as the table separates the two columns.
		Seperator.setLayoutParams(new LayoutParams(5, LayoutParams.MATCH_PARENT));	
		
		table.addView(left);
		table.addView(Seperator);
		table.addView(right);
		
		basell.addView(table);

	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
    	// Detaches basell from the old ScrollView. A view can have only one parent, so
    	// sv.addView(basell) in the next onCreateView would fail if this were skipped.
    	sv.removeAllViews();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The container is built with PlayerStats.forContext, while basell's children use
		// MatchDetails.forContext.
		sv=new ScrollView(PlayerStats.forContext);		
    	sv.setBackgroundColor(Color.BLACK);
    	sv.setVerticalScrollBarEnabled(false);
    	sv.setHorizontalScrollBarEnabled(false);
    	sv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		sv.addView(basell);	
		
    	return sv;

	}	
	
	/**
	 * Builds a text item from the PlayerDetails value stored under XMLTag.
	 */
	TextView createTextItemXML(String XMLTag, int Color){
		// Looks the tag up in the static PlayerStats.PlayerDetails map and styles the text with
		// that class's context.
		return Helper.createTextItem(PlayerStats.PlayerDetails.get(XMLTag), Color, PlayerStats.forContext);
	}

}
