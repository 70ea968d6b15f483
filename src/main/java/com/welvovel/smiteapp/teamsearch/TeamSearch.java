/*
 * Searches teams by a name passed in the Intent and lists the matches as tappable rows. onCreate
 * stores the name on the Communication object, starts the getSearchTeams request and builds an
 * empty scrolling column. addTeams fills that column from an XML response, one row per team, and
 * then dismisses the progress dialog. Tapping a row opens TeamStats with that team's id.
 */
package com.welvovel.smiteapp.teamsearch;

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
import com.welvovel.smiteapp.teamstats.TeamStats;

import java.util.List;
import java.util.Map;

public class TeamSearch extends Activity{
	/**
	 * Static so the anonymous click listeners in addTeams can use this activity as the Intent
	 * context; reassigned on each onCreate.
	 */
	public static TeamSearch forContext;
	LinearLayout basell;
	Communication c;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		forContext = this;
		final String TeamName = this.getIntent().getStringExtra("TeamName");
		c = Communication.get();
		// Set before run so the search name is already in place when the request starts.
		c.FurtherInformation = TeamName;
		c.run(this, SmiteAPIFunctions.getSearchTeams);
		
		ScrollView sv = new ScrollView(this);
		sv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
    	sv.setBackgroundColor(Color.BLACK);
    	sv.setVerticalScrollBarEnabled(false);
    	sv.setHorizontalScrollBarEnabled(false);
    	
		basell = new LinearLayout(this);
		basell.setOrientation(LinearLayout.VERTICAL);
		sv.addView(basell);
		setContentView(sv);
	}

	public void addTeams(final String xmlResponse)
	{
		// Each map value holds one team's fields as key|value strings; when the result is null, no
		// rows are added.
		final Map<String, List<String>> beforeSplit =  XMLParser.getXMLElementsTeams(xmlResponse, "TeamSearch", "TeamId");
		if(beforeSplit != null)
		{
			for(Map.Entry<String, List<String>> entry : beforeSplit.entrySet())
			{
				final List<String> currTeam = entry.getValue();
				LinearLayout line = new LinearLayout(this);
				
				TextView TeamTag = new TextView(this);
				TeamTag.setTextColor(0xFFFFbf00);
				TeamTag.setTextSize(25f);
				TeamTag.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));
				// findStringContainsRegex returns -1 when no entry starts with Tag, so a team
				// without a tag gets an empty tag view; otherwise the text after the pipe is shown
				// in brackets, so Tag|ABC becomes [ABC].
				if(Helper.findStringContainsRegex(currTeam, "^Tag", 0) != -1)
				{
					TeamTag.setText("[" + currTeam.get(Helper.findStringContainsRegex(currTeam, "^Tag", 0)).split("\\|")[1] + "]");
				}
				
				TextView TeamName = new TextView(this);
				TeamName.setTextColor(Color.WHITE);
				TeamName.setTextSize(25f);
				// Unlike the tag, the name lookup has no -1 check, so each team is expected to
				// carry a Name entry.
				TeamName.setText(currTeam.get(Helper.findStringContainsRegex(currTeam, "^Name", 0)).split("\\|")[1]);
				// Zero width with weight 1 lets the right-aligned name take all the space left
				// after the tag.
				TeamName.setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,1));
				TeamName.setGravity(Gravity.RIGHT);
				

				line.addView(TeamTag);
				line.addView(TeamName);
				line.setBackgroundResource(R.layout.focus_color_changer);
				line.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(forContext, TeamStats.class);
						// The id is read from the captured currTeam list when the row is tapped,
						// not when it is built.
						i.putExtra("TeamID", currTeam.get(Helper.findStringContainsRegex(currTeam, "^TeamId", 0)).split("\\|")[1]);
						startActivity(i);		
					}
				});
				View separator = new View(this);
				separator.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,2));
				separator.setBackgroundColor(0xFFFFbf00);
				basell.addView(line);
				basell.addView(separator);
			}
			c.progressDialog.dismiss();
		}
	}
}
