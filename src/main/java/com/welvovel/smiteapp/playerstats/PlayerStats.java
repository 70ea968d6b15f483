package com.welvovel.smiteapp.playerstats;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.welvovel.smiteapp.helpers.Communication;
import com.welvovel.smiteapp.helpers.Helper;
import com.welvovel.smiteapp.helpers.SmiteAPIFunctions;
import com.welvovel.smiteapp.helpers.TabListener;
import com.welvovel.smiteapp.helpers.XMLParser;
import com.welvovel.smiteapp.playerstats.pages.General;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * One player's stats in the tabs General and Match History. Request 3 brings the player, and
 * processPlayerStats then starts request 6 for the match history, so the two run one after the
 * other. The pages build their views in onAttach from the static members below.
 */
public class PlayerStats extends SherlockFragmentActivity{

	public static PlayerStats forContext = null;
	/**
	 * The raw player reply; General searches it for the league tiers.
	 */
	public static String xml = null;
	public static Map<String, String> PlayerDetails = null;
	/**
	 * Each match flattened to key, value, key, value.
	 */
	public static List<List<String>> MatchHistory = null;
	Communication c = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		forContext = this;
		String PlayerName = getIntent().getStringExtra("PlayerName");
		setTitle(PlayerName);
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		
		c = Communication.get();
		// The name stays on the shared Communication for both requests.
		c.FurtherInformation = PlayerName;
		c.run(this, SmiteAPIFunctions.getPlayerStats);
	}
	
	public void processPlayerStats(String xmlResponse) {
		PlayerDetails = XMLParser.getXMLElements(xmlResponse);
		// On a parse failure the dialog keeps the parser's message.
		if(PlayerDetails == null){
			return;
		}
		xml = xmlResponse;
		c.run(this, SmiteAPIFunctions.getMatchHistory);
	}
	
	public void processMatchHistory(String xmlResponse) {
		List<List<String>> matches = XMLParser.getXMLElementsMatchHistory(xmlResponse);
		if(matches == null){
			return;
		}
		MatchHistory = new LinkedList<List<String>>();
		for(List<String> match : matches){
			MatchHistory.add(Helper.splitPairs(match));
		}
		
		// The pages read the data above when they attach, so the tabs come only now.
		TabListener.addTab(this, "General", General.class, null);
		TabListener.addTab(this, "Match History", com.welvovel.smiteapp.playerstats.pages.MatchHistory.class, null);
		c.progressDialog.dismiss();
	}
}
