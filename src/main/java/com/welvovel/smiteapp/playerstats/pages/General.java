/*
 * Builds the general player-stats page. When the fragment attaches, it reads player fields from
 * PlayerStats.PlayerDetails and the raw PlayerStats.xml and stacks them as label/value rows in one
 * vertical LinearLayout. onCreateView then wraps that prebuilt layout in a fresh black ScrollView,
 * and onDestroyView detaches it again so the same layout can be added again the next time the view
 * is created. Ranked rows appear only when a Rank_Stat value exists, and tapping the team name
 * opens TeamStats. All views are created with PlayerStats.forContext rather than the fragment's
 * own context.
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.welvovel.smiteapp.MainActivity;
import com.welvovel.smiteapp.R;
import com.welvovel.smiteapp.helpers.Helper;
import com.welvovel.smiteapp.playerstats.PlayerStats;
import com.welvovel.smiteapp.teamstats.TeamStats;

/**
 * Content is built once per attach, not per view creation, so the rows survive the view being
 * destroyed and recreated while the fragment stays attached.
 */
public class General extends SherlockFragment
{
	/**
	 * Root column of all rows; filled in onAttach, which the fragment lifecycle runs before
	 * onCreateView, so it is ready when the scroll view needs it.
	 */
	LinearLayout basell = null;
	/**
	 * Replaced on every onCreateView; kept in a field only so onDestroyView can detach basell from
	 * it.
	 */
	ScrollView sv = null;
	
	@Override
	public void onAttach(Activity activity)
    {
    	super.onAttach(activity);
    	
        // ================== Base ViewGroup ==================
		
    	basell				= new LinearLayout(PlayerStats.forContext);
        basell.setOrientation(LinearLayout.VERTICAL);
        
        
        // ================== ViewHeader ==================
        
        // ----- Player Name, Team Name -----
              
        TextView Name 		= createTextItemXML("Name"			,0xFFffBF00);
		// Keeps the text after the last "]", e.g. "[ABC]Player" splits into "[ABC" and "Player"
		// and shows "Player"; a name without "]" is shown unchanged.
		String[] splitted		= ((String) Name.getText()).split("]");
		Name.setText(	splitted[splitted.length-1]);
		Name.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
		Name.setTextSize(25f);
		Name.setLayoutParams(new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.FILL_PARENT,
        		LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		basell.addView(Name);
		
		
		// The team row is added only when PlayerDetails holds a Team_Name entry.
		if (PlayerStats.PlayerDetails.get("Team_Name") != null)
        {
	        TextView TeamName 	= createTextItemXML("Team_Name"		,Color.WHITE);
			TeamName.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
			TeamName.setTextSize(22.5f);
			TeamName.setBackgroundResource(R.layout.focus_color_changer);
			TeamName.setLayoutParams(new LinearLayout.LayoutParams(
	        		LinearLayout.LayoutParams.FILL_PARENT,
	        		LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
			TeamName.setOnClickListener(new View.OnClickListener() 
			{public void onClick(View v) 
			{
		    	Intent i 	= new Intent(PlayerStats.forContext,TeamStats.class);
		    	// Reads the "TeamId" entry when the row is clicked and passes it to TeamStats
		    	// under the extra name "TeamID".
		    	i.putExtra("TeamID", PlayerStats.PlayerDetails.get("TeamId"));
		    	startActivity(i);
			}});
			basell.addView(TeamName);
		
        }
		
        // ----- Created Datetime -----
              
        LinearLayout  inLine = new LinearLayout(PlayerStats.forContext); 
        
        TextView PlayerCreated 	= Helper.createTextItem("Player Created:" ,0xFFffBF00, PlayerStats.forContext);
		TextView PlayerCreatedDate= createTextItemXML("Created_Datetime",Color.WHITE);
		// Keeps only the text before the first space of the stored creation value; a value without
		// a space is shown whole.
		PlayerCreatedDate.setText(((String) PlayerCreatedDate.getText()).split(" ")[0]);
        
        inLine.addView(PlayerCreated);		
        // Zero width with weight 1 makes the value take all the width the label leaves, and right
        // gravity pushes the text to the far edge, giving a label-left, value-right row; the same
        // pattern repeats in the rows below.
        PlayerCreatedDate.setLayoutParams(new LinearLayout.LayoutParams(
        		0,
        		LinearLayout.LayoutParams.FILL_PARENT, 1f));
        PlayerCreatedDate.setGravity(Gravity.RIGHT);
		inLine.addView(PlayerCreatedDate);		
		basell.addView(inLine);
        
        // ----- Last Login Datetime -----
        
        inLine 				= new LinearLayout(PlayerStats.forContext); 
    			
        TextView LastLogin 	= Helper.createTextItem("Last Login:" ,0xFFffBF00, PlayerStats.forContext);
		TextView LastLoginDate	= createTextItemXML("Last_Login_Datetime",Color.WHITE);
		LastLoginDate.setLayoutParams(new LinearLayout.LayoutParams(
        		0,
        		LinearLayout.LayoutParams.FILL_PARENT, 1f));
		LastLoginDate.setGravity(Gravity.RIGHT);
        
        inLine.addView(LastLogin);		
        inLine.addView(LastLoginDate);		
		basell.addView(inLine);
		
        // ----- Wins - Losses - Leaves -----
		       
        inLine = new LinearLayout(PlayerStats.forContext);
        TextView WinsCount 		= createTextItemXML("Wins",0xFF01DF01);
        TextView LosesCount 	= createTextItemXML("Losses",Color.RED);
        // Only the losses view gets a weight, so it fills the middle and centers its text, leaving
        // wins at the left edge and leaves at the right.
        LosesCount.setLayoutParams(new LinearLayout.LayoutParams(
        		0,
        		LinearLayout.LayoutParams.FILL_PARENT, 1f));
        LosesCount.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);
			
        TextView Leaves = createTextItemXML("Leaves",Color.WHITE);
        Leaves.setGravity(Gravity.RIGHT);
       
        inLine.addView(WinsCount);   
        inLine.addView(LosesCount);
        inLine.addView(Leaves);
        basell.addView(inLine);
        
        // ========================================================
        // Ranked Mode Only, Player who played ranked before have this block
        // ========================================================
       
        if (PlayerStats.PlayerDetails.get("Rank_Stat") != null)
        {
	        // ----- ELO: Ranked Elo -----
			
	        inLine = new LinearLayout(PlayerStats.forContext);
	        
	        TextView Elo = Helper.createTextItem("ELO: " ,0xFFffBF00, PlayerStats.forContext);
			TextView EloNum = createTextItemXML("Rank_Stat",Color.WHITE);
			// Drops everything from the first "." on, so "1500.75" shows as "1500"; this truncates
			// rather than rounds.
			EloNum.setText(((String) EloNum.getText()).split("\\.")[0]);
			EloNum.setLayoutParams(new LinearLayout.LayoutParams(
	        		0,
	        		LinearLayout.LayoutParams.FILL_PARENT, 1f));
			EloNum.setGravity(Gravity.RIGHT);
	        
	        inLine.addView(Elo);		
	        inLine.addView(EloNum);		
			basell.addView(inLine);
			
	        // ----- Tier: Conquest/Joust -----
		
			int StartIndex = PlayerStats.xml.indexOf("<Tier>",PlayerStats.xml.indexOf("<LeagueConquest>")) + "<Tier>".length();
	        int EndIndex 	= PlayerStats.xml.indexOf("</Tier>",PlayerStats.xml.indexOf("<LeagueConquest>"));
	        // Integer.parseInt throws NumberFormatException if the text between the tags is not a
	        // plain integer.
	        int TierID 		= Integer.parseInt(PlayerStats.xml.subSequence(StartIndex, EndIndex).toString());
	        // A tier of 0 or less adds no Conquest row.
	        if(TierID>0)
	        {
		        inLine = new LinearLayout(PlayerStats.forContext);
		        
		        TextView ConquestTier = Helper.createTextItem("Conquest Tier: " ,0xFFffBF00, PlayerStats.forContext);
		        // Created from Rank_Stat only to get a styled view; its text is replaced on the
		        // next line.
		        TextView ConquestTierNum = createTextItemXML("Rank_Stat",Color.WHITE);
				
				// Maps the tier to a name by index, e.g. TierID 5 reads LeagueNames entry 21 (|26
				// − 5|).
				ConquestTierNum.setText(MainActivity.LeagueNames.get(Math.abs(26-TierID)));
				ConquestTierNum.setLayoutParams(new LinearLayout.LayoutParams(
		        		0,
		        		LinearLayout.LayoutParams.FILL_PARENT, 1f));
				ConquestTierNum.setGravity(Gravity.RIGHT);
		        
		        inLine.addView(ConquestTier);		
		        inLine.addView(ConquestTierNum);		
				basell.addView(inLine);
	        }
			
	
			// Same scan as for Conquest, but starting from the "<LeagueJoust>" section, so it
			// reads the first Tier after that tag.
			StartIndex = PlayerStats.xml.indexOf("<Tier>",PlayerStats.xml.indexOf("<LeagueJoust>")) + "<Tier>".length();
	        EndIndex 	= PlayerStats.xml.indexOf("</Tier>",PlayerStats.xml.indexOf("<LeagueJoust>"));
	        TierID 		= Integer.parseInt(PlayerStats.xml.subSequence(StartIndex, EndIndex).toString());
	        if(TierID>0)
	        {
		        inLine = new LinearLayout(PlayerStats.forContext);
		        
		        TextView JoustTier = Helper.createTextItem("Joust Tier: " ,0xFFffBF00, PlayerStats.forContext);
		        // As with Conquest, the Rank_Stat text is only a placeholder and is overwritten
		        // with the league name.
		        TextView JoustTierNum = createTextItemXML("Rank_Stat",Color.WHITE);
				JoustTierNum.setText(MainActivity.LeagueNames.get(Math.abs(26-TierID)));
				JoustTierNum.setLayoutParams(new LinearLayout.LayoutParams(
		        		0,
		        		LinearLayout.LayoutParams.FILL_PARENT, 1f));
				JoustTierNum.setGravity(Gravity.RIGHT);
		        
		        inLine.addView(JoustTier);		
		        inLine.addView(JoustTierNum);		
				basell.addView(inLine);
	        }
	        
        }
        
        // ----- Player Level -----
        
        inLine = new LinearLayout(PlayerStats.forContext);
   			        
        // Level and mastery rows are added for every player, whether or not the ranked block above
        // ran.
        TextView BetaLevel 	= Helper.createTextItem("Beta Level" ,0xFFffBF00, PlayerStats.forContext);
		TextView BetaLevelNum = createTextItemXML("Level", Color.WHITE);
		
		BetaLevelNum.setLayoutParams(new LinearLayout.LayoutParams(
        		0,
        		LinearLayout.LayoutParams.FILL_PARENT, 1f));
		BetaLevelNum.setGravity(Gravity.RIGHT);
		
        inLine.addView(BetaLevel);		
        inLine.addView(BetaLevelNum);		
		basell.addView(inLine);
		
        // ----- Mastery Level -----
        
        inLine = new LinearLayout(PlayerStats.forContext);
   			        
        TextView MasteryLevel 	= Helper.createTextItem("Mastery Level" ,0xFFffBF00, PlayerStats.forContext);
		TextView MasteryLevelNum = createTextItemXML("MasteryLevel", Color.WHITE);
		
		MasteryLevelNum.setLayoutParams(new LinearLayout.LayoutParams(
        		0,
        		LinearLayout.LayoutParams.FILL_PARENT, 1f));
		MasteryLevelNum.setGravity(Gravity.RIGHT);
		
        inLine.addView(MasteryLevel);		
        inLine.addView(MasteryLevelNum);		
		basell.addView(inLine);
    }
	/**
	 * Removing basell from the old ScrollView is needed because a view can have only one parent;
	 * without it, the next onCreateView would fail when adding basell to the new ScrollView.
	 */
	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
		sv.removeAllViews();
	}

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
    	// A new ScrollView is made each time while basell is reused, so the page keeps the content
    	// built in onAttach.
    	sv = new ScrollView(PlayerStats.forContext);
    	sv.setBackgroundColor(Color.BLACK);
    	sv.setVerticalScrollBarEnabled(false);
    	sv.setHorizontalScrollBarEnabled(false);
    	sv.setLayoutParams(new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.FILL_PARENT,
        		LinearLayout.LayoutParams.FILL_PARENT));
    	// basell must have no parent here, which onDestroyView ensures after the first view.
    	sv.addView(basell);
    	
    	
	    return sv;
    }

    /**
     * Text comes from PlayerDetails under the given key, so the key must match the stored tag name
     * exactly.
     */
    TextView createTextItemXML(String XMLTag,int Color)
    {
    	// Every header value passes through here, so PlayerDetails and PlayerStats.forContext must
    	// be populated before onAttach runs.
    	return Helper.createTextItem(PlayerStats.PlayerDetails.get(XMLTag), Color, PlayerStats.forContext);
    }
    
}
