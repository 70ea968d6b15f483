/*
 * Shows the team leaderboard as a black scrolling list and opens a team's stats screen when a row
 * is tapped. onCreate puts an empty vertical container inside a ScrollView, publishes the activity
 * through the static forContext, and asks Communication to run the leaderboard request.
 * addTopTeams, given the response text, parses it into per-team lists of "Key|Value" strings,
 * rebuilds one row per team and dismisses the progress dialog. Each row carries a "TeamID:<id>"
 * tag that onClick reads back to start TeamStats with that id.
 */
package com.welvovel.smiteapp.topteams;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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

public class TopTeams extends Activity implements View.OnClickListener{

	/**
	 * Set in onCreate and cleared in onDestroy, so it is null outside the activity's lifetime;
	 * onClick uses it as the Intent's context.
	 */
	public static TopTeams forContext;
	
	Map<String,List<String>> topTeams=null;
	Map<String,LinearLayout> Entries=null;
	
	ScrollView scrollView=null;
	LinearLayout main=null;
    Communication communication=null;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forContext=this;
        
        scrollView=new ScrollView (this);
        LayoutParams lp=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(lp);
        scrollView.setBackgroundColor(Color.BLACK);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);
        
        main=new LinearLayout(this);
        main.setOrientation(LinearLayout.VERTICAL);

        //display progress and accumulate all data
        communication=Communication.get();
        // The request starts after main exists, so the container is there for addTopTeams to fill.
        communication.run(TopTeams.this,SmiteAPIFunctions.getTeamLeaderboards);
        
    	scrollView.addView(main);
    	setContentView(scrollView);
	}
	
	public void addTopTeams(String retString){
		Map<String,List<String>> beforeSplit=XMLParser.getXMLElementsTeams(retString,"TeamLeaderboard","TeamId");
		// When parsing yields null, the old rows stay and the progress dialog is left open.
		if(beforeSplit!=null){
			// Clearing first makes a repeated call replace the rows instead of appending a second
			// copy.
			main.removeAllViews();
			for(Map.Entry<String,List<String>> entry:beforeSplit.entrySet()){
				List<String> currTeam=entry.getValue();
				
				//draw individual team
				LinearLayout toInsert=new LinearLayout(this);
				toInsert.setOrientation(LinearLayout.VERTICAL);
				
				LinearLayout Line=new LinearLayout(this);
				
				//adding team position
				TextView Rank=new TextView(this);
				// Each field is the first list entry matching the anchored key, with the text
				// after the first "|" taken as its value; for "Rank|7" the label reads "007 ". A
				// value without "|" throws ArrayIndexOutOfBoundsException, and a non-numeric rank
				// throws NumberFormatException.
				int rank=Integer.parseInt(currTeam.get(Helper.findStringContainsRegex(currTeam,"^Rank",0)).split("\\|")[1]);
				Rank.setText(String.format("%03d",rank)+" ");
				Rank.setTextSize(40);
				Rank.setTextColor(Color.WHITE);
				Rank.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
				
				Line.addView(Rank);
				
				//add right side of screen
				LinearLayout RightLine=new LinearLayout(this);
				// Zero width with weight 1 lets the right column take all space left after the
				// rank label.
				RightLine.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
				RightLine.setOrientation(LinearLayout.VERTICAL);
				
				//add teamname and Elo
				LinearLayout Line1=new LinearLayout(this);
				
				TextView Name=new TextView(this);
				Name.setText(currTeam.get(Helper.findStringContainsRegex(currTeam,"^Name",0)).split("\\|")[1]);
				Name.setTextSize(20);
				Name.setTextColor(Color.WHITE);
				// The name absorbs the spare width, which pushes the rating to the row's right
				// edge.
				Name.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
				
				Line1.addView(Name);
				
				TextView Elo=new TextView(this);
				Elo.setText(currTeam.get(Helper.findStringContainsRegex(currTeam,"^Rating",0)).split("\\|")[1]);
				Elo.setTextSize(20);
				Elo.setTextColor(0xFFFFBF00);
				Elo.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
				
				Line1.addView(Elo);
				
				RightLine.addView(Line1);
				
				//add Wins/Losses
				LinearLayout Line2=new LinearLayout(this);

				TextView Wins=new TextView(this);
				Wins.setText(currTeam.get(Helper.findStringContainsRegex(currTeam,"^Wins",0)).split("\\|")[1]);
				Wins.setTextSize(20);
				Wins.setTextColor(0xFF01DF01);
				// Wins and Losses both have weight 1 and zero width, so they split the line into
				// equal halves.
				Wins.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
				Wins.setGravity(Gravity.CENTER);

				Line2.addView(Wins);

				TextView Losses=new TextView(this);
				Losses.setText(currTeam.get(Helper.findStringContainsRegex(currTeam,"^Losses",0)).split("\\|")[1]);
				Losses.setTextSize(20);
				Losses.setTextColor(Color.RED);
				Losses.setGravity(Gravity.CENTER);
				Losses.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
				Losses.setGravity(Gravity.CENTER);

				Line2.addView(Losses);
				
				RightLine.addView(Line2);
				Line.addView(RightLine);
				
				View separator=new View(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
				separator.setLayoutParams(params);
				separator.setBackgroundColor(0xFFFFBF00);
				
				toInsert.addView(Line);
				toInsert.addView(separator);

				toInsert.setClickable(true);
				// The "TeamID:" prefix and colon must match the parsing in onClick; an id
				// containing ":" would be cut at its first colon there.
				toInsert.setTag("TeamID:"+currTeam.get(Helper.findStringContainsRegex(currTeam,"^TeamId",0)).split("\\|")[1]);
				toInsert.setOnClickListener(this);
				toInsert.setBackgroundResource(R.layout.focus_color_changer);
				
				main.addView(toInsert);
			}
			
			//end task
			communication.progressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Dropping the static reference stops it pointing at a destroyed activity.
		forContext = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Object Tag=v.getTag();
		if(Tag instanceof String){
			String TeamID=(String) Tag;
			// Tags without "TeamID" are ignored; "TeamID:123" yields "123", which is passed as the
			// "TeamID" extra.
			if(TeamID.contains("TeamID")){
				TeamID=TeamID.split(":")[1];
				Intent i=new Intent(forContext,TeamStats.class);
				i.putExtra("TeamID", TeamID);
				startActivity(i);
			}
		}
	}
}
