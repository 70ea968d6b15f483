/*
 * Shows one team's header and roster for the team id passed in the Intent. onCreate stores the id
 * on the Communication object and requests getTeamDetails. processTeamDetails draws the tag and
 * name in large text and only then requests getTeamPlayers, so the roster rows are appended after
 * the header. processTeamPlayers adds a column heading, a separator and one tappable row per
 * player, then dismisses the progress dialog. Tapping a player opens PlayerStats with that
 * player's name.
 */
package com.welvovel.smiteapp.teamstats;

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

import com.welvovel.smiteapp.R;
import com.welvovel.smiteapp.helpers.Communication;
import com.welvovel.smiteapp.helpers.Helper;
import com.welvovel.smiteapp.helpers.SmiteAPIFunctions;
import com.welvovel.smiteapp.helpers.XMLParser;
import com.welvovel.smiteapp.playerstats.PlayerStats;

import java.util.List;
import java.util.Map;

public class TeamStats extends Activity{
	LinearLayout main;
	Communication c;
	/**
	 * Static so the click listeners can use it as the Intent context; package-private and
	 * reassigned on each onCreate.
	 */
	static TeamStats forContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String TeamID =this.getIntent().getStringExtra("TeamID");
		forContext = this;
		c = Communication.get();
		c.FurtherInformation = TeamID;
		
		ScrollView sv = new ScrollView(this);
		sv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
    	sv.setBackgroundColor(Color.BLACK);
    	sv.setVerticalScrollBarEnabled(false);
    	sv.setHorizontalScrollBarEnabled(false);
		
		main = new LinearLayout(this);
		main.setOrientation(LinearLayout.VERTICAL);
		// main exists before run is called, so the response handlers have a container to add rows
		// to.
		c.run(this, SmiteAPIFunctions.getTeamDetails);
		sv.addView(main);
		setContentView(sv);
	}

	public void processTeamDetails(final String xmlResponse)
	{
		// One header row is drawn per map entry.
		final Map<String, List<String>> beforeSplit =  XMLParser.getXMLElementsTeams(xmlResponse, "Team", "TeamId");
		for(Map.Entry<String, List<String>> entry : beforeSplit.entrySet())
		{
			final List<String> currTeam = entry.getValue();
			
			LinearLayout line = new LinearLayout(this);
			
			TextView TeamTag = new TextView(this);
			TeamTag.setTextColor(0xFFFFbf00);
			TeamTag.setTextSize(35f);
			TeamTag.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));
			// A missing tag leaves the bracket view empty; Tag|ABC is shown as [ABC].
			if(Helper.findStringContainsRegex(currTeam, "^Tag", 0) != -1)
			{
				TeamTag.setText("[" + currTeam.get(Helper.findStringContainsRegex(currTeam, "^Tag", 0)).split("\\|")[1] + "]");
			}
			
			TextView TeamName = new TextView(this);
			TeamName.setTextColor(Color.WHITE);
			TeamName.setTextSize(35f);
			TeamName.setText(currTeam.get(Helper.findStringContainsRegex(currTeam, "^Name", 0)).split("\\|")[1]);
			TeamName.setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,1));
			TeamName.setGravity(Gravity.RIGHT);
			

			line.addView(TeamTag);
			line.addView(TeamName);
			main.addView(line);
			
		}
		// The roster is requested here rather than in onCreate, so it is asked for only after the
		// details are drawn; FurtherInformation still holds the team id set in onCreate.
		c.run(this, SmiteAPIFunctions.getTeamPlayers);
	}
	
	public void processTeamPlayers(final String xmlResponse)
	{
		// Each map value is one player's list of key|value strings.
		final Map<String, List<String>> beforeSplit =  XMLParser.getXMLElementsTeams(xmlResponse, "TeamPlayers", "Name");
		LinearLayout inLine = new LinearLayout(this);
		
		TextView PlayerName = new TextView(this);
		PlayerName.setText("Player Name");
		PlayerName.setTextColor(0xFFFFbf00);
		PlayerName.setTextSize(25f);
		
		TextView JoinedOn = new TextView(this);
		JoinedOn.setText("Joined on");
		JoinedOn.setTextColor(0xFFFFbf00);
		// Zero width with weight 1 pushes the right-aligned date heading to the far edge, matching
		// the per-player date column below.
		JoinedOn.setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT,1));
		JoinedOn.setGravity(Gravity.RIGHT);
		JoinedOn.setTextSize(25f);
		
		View separator = new View(this);
		separator.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,2));
		separator.setBackgroundColor(0xFFFFbf00);
		
		inLine.addView(PlayerName);
		inLine.addView(JoinedOn);
		
		main.addView(inLine);
		main.addView(separator);
		for(Map.Entry<String, List<String>> entry : beforeSplit.entrySet())
		{
			final List<String> currPlayer = entry.getValue();
			
			LinearLayout Line = new LinearLayout(this);
			
			TextView Name = new TextView(this);
			Name.setText(currPlayer.get(Helper.findStringContainsRegex(currPlayer, "^Name", 0)).split("\\|")[1]);
			Name.setTextColor(Color.WHITE);
			Name.setTextSize(25f);
			
			TextView JoinedClanOn = new TextView(this);
			// Keeps the value after the pipe and then only its text before the first space, so a
			// value of A B shows A; a value without a space is shown whole.
			JoinedClanOn.setText(currPlayer.get(Helper.findStringContainsRegex(currPlayer, "^JoinedDatetime", 0)).split("\\|")[1].split(" ")[0]);
			JoinedClanOn.setTextColor(Color.WHITE);
			JoinedClanOn.setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.WRAP_CONTENT,1));
			JoinedClanOn.setGravity(Gravity.RIGHT);
			JoinedClanOn.setTextSize(25f);

			Line.addView(Name);
			Line.addView(JoinedClanOn);
			Line.setBackgroundResource(R.layout.focus_color_changer);
			Line.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(forContext, PlayerStats.class);
					// The name is read again from the captured list when the row is tapped.
					i.putExtra("PlayerName", currPlayer.get(Helper.findStringContainsRegex(currPlayer, "^Name", 0)).split("\\|")[1]);
					startActivity(i);		
				}
			});
			main.addView(Line);
		}
		// The dialog is not dismissed after the details response, only here after the roster is
		// drawn.
		c.progressDialog.dismiss();
	}
}
