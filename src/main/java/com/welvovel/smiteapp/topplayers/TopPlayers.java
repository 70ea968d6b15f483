/*
 * Lists the league tiers for one queue and opens a tier's leaderboard on tap. onCreate stores the
 * league id, marks FurtherInformation2 with a sentinel and requests the league seasons.
 * addTopPlayers recognises that sentinel, pulls the current season id from the raw XML, stores it
 * in FurtherInformation3, and only then builds the tier rows. A tapped row writes its tier id into
 * FurtherInformation2 and starts TopPlayersDivision, which is given no Intent extras.
 */
package com.welvovel.smiteapp.topplayers;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.welvovel.smiteapp.MainActivity;
import com.welvovel.smiteapp.R;
import com.welvovel.smiteapp.helpers.Communication;
import com.welvovel.smiteapp.helpers.SmiteAPIFunctions;
import com.loopj.android.image.SmartImageView;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TopPlayers extends SherlockFragmentActivity{

	public static TopPlayers forContext = null;
	public static Map<String, List<String>> topPlayersForBronze = null;
	public static Map<String, List<String>> topPlayersForSilver = null;
	public static Map<String, List<String>> topPlayersForGold = null;
	public static Map<String, List<String>> topPlayersForPlatinum = null;
	public static Map<String, List<String>> topPlayersForDiamond = null;
	Communication c = null;
	String currentSeason = "";
	String mode = "";
	
	ScrollView sv = null; 
	LinearLayout main = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		forContext = this;
		Intent intent = getIntent();
		c = Communication.get();
		c.FurtherInformation = intent.getStringExtra("LeagueID");
		// Sentinel that addTopPlayers compares against to know the response is the seasons list;
		// it is overwritten when a tier is tapped.
		c.FurtherInformation2 = "asdovusb";
		c.run(this, SmiteAPIFunctions.getLeagueSeasons);
		String title = "Conquest";
		// League id 440 is labelled Joust and any other id Conquest; mode is the lowercased label
		// used in icon names.
		if(c.FurtherInformation.compareTo("440")==0)
			title = "Joust";
		setTitle(title + " League");
		mode = title.toLowerCase(Locale.US);
		
		sv = new ScrollView(this);
		sv.setBackgroundColor(Color.BLACK);
		sv.setVerticalScrollBarEnabled(false);
		sv.setHorizontalScrollBarEnabled(false);
		
		main = new LinearLayout(this);
		main.setOrientation(LinearLayout.VERTICAL);
		
		sv.addView(main);
		setContentView(sv);
	}

	private void createView()
	{
		// tier IDs count down from the highest tier, one per league name
		int TierID = 26;
		for(String leagueName : MainActivity.LeagueNames)
		{
			// Captured copy for the listener, because TierID itself keeps changing through the
			// loop.
			final int TierID_local = TierID;
			LinearLayout inLine = new LinearLayout(this);
			
			inLine.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tier travels through c rather than the Intent; TopPlayersDivision sets
					// no Communication fields before its own run call.
					c.FurtherInformation2 = "" + TierID_local;
					Intent i = new Intent(forContext,TopPlayersDivision.class);
					startActivity(i);
				}
			});
	
			TextView	LeagueName = new TextView(this);
			LeagueName.setText(leagueName);
			LeagueName.setTextSize(25f);
			LeagueName.setTextColor(Color.WHITE);
			LeagueName.setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,1));
			LeagueName.setGravity(Gravity.CENTER_VERTICAL);
			inLine.addView(LeagueName);
			SmartImageView tierIcon = new SmartImageView(this);
			
			// For the first league name in joust mode this is ljoust26, for the next ljoust25.
			String IconId = "l" + mode + TierID;
			int ID = getResources().getIdentifier(IconId, "drawable", getPackageName());
			// getIdentifier returns 0 when no drawable has that name, so the na image is used
			// instead.
			if(ID != 0)
				tierIcon.setImageResource(ID);
			else
				tierIcon.setImageResource(R.drawable.na);
			tierIcon.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			tierIcon.setAdjustViewBounds(true);
			
			final float scale = getResources().getDisplayMetrics().density;
			// Converts 50 dp to pixels with rounding; at density 2.0, 50 * 2.0 + 0.5 = 100.5
			// truncates to 100.
			int pixels = (int) (50 * scale + 0.5f);
			tierIcon.setMaxHeight(pixels);
			
			tierIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
			inLine.addView(tierIcon);
				
			View separator = new View(this);
			separator.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,2));
			separator.setBackgroundColor(0xFFFFbf00);
			
			main.addView(inLine);
			main.addView(separator);
			TierID--;
		}
	}
	public void addTopPlayers(final String xmlResponse)
	{
		if(c.FurtherInformation2.compareTo("asdovusb")==0)
		{
			// Takes the text between the first <complete>false</complete><id> and the following
			// </id>, that is, the id of the first season listed as not complete.
			int index = xmlResponse.indexOf("<complete>false</complete><id>") + "<complete>false</complete><id>".length();
			int endIndex = xmlResponse.indexOf("</id>",index);
			currentSeason = xmlResponse.substring(index, endIndex);
			c.FurtherInformation3 = currentSeason;
			// Rows are built only after FurtherInformation3 holds the season, so no tier can be
			// tapped before it is set.
			createView();
			c.progressDialog.dismiss();
			return;
		}
	}
}
