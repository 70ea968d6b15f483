/*
 * Shows the leaderboard for one league tier and opens a player's stats on tap. onCreate builds an
 * empty scrolling column and requests getLeagueLeaderboard without setting any Communication
 * fields itself. addTopPlayers turns the XML into one label/value list per player and adds the
 * layout built by createTopPlayersLayout. Each player block carries its name in its view tag, and
 * the activity itself is the single click listener that reads that tag.
 */
package com.welvovel.smiteapp.topplayers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvovel.smiteapp.MainActivity;
import com.welvovel.smiteapp.helpers.Communication;
import com.welvovel.smiteapp.helpers.Helper;
import com.welvovel.smiteapp.helpers.SmiteAPIFunctions;
import com.welvovel.smiteapp.helpers.XMLParser;
import com.welvovel.smiteapp.playerstats.PlayerStats;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TopPlayersDivision extends Activity implements View.OnClickListener{

	/**
	 * Static because createTopPlayersLayout is static and uses it as the context for every view
	 * and as the click listener, so onCreate must have run first.
	 */
	private static TopPlayersDivision forContext = null;
	private static Communication c = null;
	
	public ScrollView sv = null; 
	public LinearLayout main = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		forContext = this;
		
		sv = new ScrollView(this);
		sv.setBackgroundColor(Color.BLACK);
		sv.setVerticalScrollBarEnabled(false);
		sv.setHorizontalScrollBarEnabled(false);
		
		main = new LinearLayout(this);
		main.setOrientation(LinearLayout.VERTICAL);
		
		sv.addView(main);
		setContentView(sv);
		
		c = Communication.get();
		c.run(this, SmiteAPIFunctions.getLeagueLeaderboard);
	};
	
	public void addTopPlayers(String xmlResponse)
	{
		final Map<String, List<String>> beforeSplit =  XMLParser.getXMLElementsTopPlayers(xmlResponse); 
		if(beforeSplit != null)
		{
			// LinkedHashMap keeps the parser's entry order, so rows appear in the order the map
			// yields them; keys are the displayed player names.
			LinkedHashMap<String, List<String>> topPlayers = new LinkedHashMap<String, List<String>>();
			for(Map.Entry<String, List<String>> entry : beforeSplit.entrySet())
			{
				// The lookups below read the result as a flat list in which each label is followed
				// by its value.
				topPlayers.put(entry.getKey(), Helper.splitPairs(entry.getValue()));	
			}
			
			main.addView(createTopPlayersLayout(topPlayers));
			c.progressDialog.dismiss();
		}
		
	}
	
	
	public static LinearLayout createTopPlayersLayout(Map<String, List<String>> topPlayers)
	{
		LinearLayout toReturn = new LinearLayout(forContext);
		toReturn.setOrientation(LinearLayout.VERTICAL);
		
		for(Map.Entry<String, List<String>> entry : topPlayers.entrySet())
		{
			List<String> currPlayer = entry.getValue();
			
			LinearLayout toInsert = new LinearLayout(forContext);
			toInsert.setOrientation(LinearLayout.VERTICAL);
			
			LinearLayout Line = new LinearLayout(forContext);
			
			TextView Rank = new TextView(forContext);
			// findString gives the index of the Rank label, and +1 is its value; rank 7 is shown
			// as 007 followed by a space. A non-numeric value makes parseInt throw
			// NumberFormatException.
			int rank = Integer.parseInt(currPlayer.get(Helper.findString(currPlayer, "Rank", 0) + 1));
			Rank.setText(String.format("%03d",rank) + " ");
			Rank.setTextSize(40f);
			Rank.setTextColor(Color.WHITE);
			Rank.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));

			
			Line.addView(Rank);
			
			LinearLayout RightLine = new LinearLayout(forContext);
			// Zero width with weight 1 gives this column all the width left of the rank.
			RightLine.setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,1));
			RightLine.setOrientation(LinearLayout.VERTICAL);
			
			LinearLayout Line1 = new LinearLayout(forContext);
		
			
			TextView Name = new TextView(forContext);
			Name.setText(entry.getKey());
			Name.setTextSize(20f);
			Name.setTextColor(Color.WHITE);
			Name.setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,1));
			Line1.addView(Name);
			
			TextView Elo = new TextView(forContext);
			Elo.setText(currPlayer.get(Helper.findString(currPlayer, "Points", 0) + 1));
			Elo.setTextSize(20f);
			Elo.setTextColor(0xFFffbf00);
			Elo.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));
			Line1.addView(Elo);
			
			RightLine.addView(Line1);
			
			LinearLayout Line2 = new LinearLayout(forContext);
			TextView Wins = new TextView(forContext);
			Wins.setText(currPlayer.get(Helper.findString(currPlayer, "Wins", 0) + 1));
			Wins.setTextSize(20f);
			Wins.setTextColor(0xFF01DF01);
			Wins.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));
			Line2.addView(Wins);
			
			TextView Losses = new TextView(forContext);
			Losses.setText(currPlayer.get(Helper.findString(currPlayer, "Losses", 0) + 1));
			Losses.setTextSize(20f);
			Losses.setTextColor(Color.RED);
			Losses.setGravity(Gravity.CENTER);
			// Losses takes the spare width and centers itself, which leaves wins at the left edge
			// and leaves at the right.
			Losses.setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT,1));
			Line2.addView(Losses);
			
			TextView Leaves = new TextView(forContext);
			Leaves.setText(currPlayer.get(Helper.findString(currPlayer, "Leaves", 0) + 1));
			Leaves.setTextSize(20f);
			Leaves.setTextColor(Color.WHITE);
			Leaves.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));
			Line2.addView(Leaves);
			
			RightLine.addView(Line2);
			
			Line.addView(RightLine);
			
			View separator = new View(forContext);
			separator.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,2));
			separator.setBackgroundColor(0xFFFFbf00);
			
			toInsert.addView(Line);
			toInsert.addView(separator);
			
			// drop a leading "[Tag] " prefix from the displayed name
			String PlayerName = entry.getKey();
			// [ABC] Foo splits into [ABC and Foo and keeps Foo; a name without ] stays whole.
			String[] splittedName = PlayerName.split("] ");
			PlayerName = splittedName[splittedName.length - 1];
			
			toInsert.setClickable(true);
			// The prefix lets onClick tell player blocks apart from other tagged views.
			toInsert.setTag("PlayerName:" + PlayerName);
			toInsert.setOnClickListener(forContext);
			
			toReturn.addView(toInsert);
		}
		return toReturn;
	}

	@Override
	public void onClick(View v) {
		Object Tag = v.getTag();
		if(Tag instanceof String)
		{
			String Name = (String)Tag;
			if(Name.contains("PlayerName:"))
			{
				// Keeps the text between the first colon and any second colon, so PlayerName:Foo
				// gives Foo.
				Name = Name.split(":")[1];
				Intent i = new Intent(MainActivity.main, PlayerStats.class);
				i.putExtra("PlayerName", Name);
				startActivity(i);		
			}
		}
	}
}
