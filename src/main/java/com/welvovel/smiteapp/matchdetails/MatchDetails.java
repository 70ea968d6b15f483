package com.welvovel.smiteapp.matchdetails;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.welvovel.smiteapp.helpers.Communication;
import com.welvovel.smiteapp.helpers.SmiteAPIFunctions;
import com.welvovel.smiteapp.helpers.TabListener;
import com.welvovel.smiteapp.helpers.XMLParser;
import com.welvovel.smiteapp.matchdetails.pages.GeneralStat;
import com.welvovel.smiteapp.matchdetails.pages.MatchPlayerStat;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One match in tabs: General for the whole match, then one tab a player.
 */
public class MatchDetails extends SherlockFragmentActivity{

	public static MatchDetails forContext = null;
	/**
	 * Each player's stats under the player's name, in reply order. GeneralStat waits on the UI
	 * thread until this is filled.
	 */
	public static Map<String, PlayerStat> PlayerMatchDetails = null;
	Communication c = null;
	
	/**
	 * One player's line of the reply. The fields are named as the reply's elements; an element
	 * that is missing keeps the default, so an empty item slot has an empty name and id 0.
	 */
	public static class PlayerStat{
		public boolean Win_Status;
		public String Match = "", name = "", Entry_Datetime = "", playerName = "";
		public String Item_Purch_1 = "", Item_Purch_2 = "", Item_Purch_3 = "", Item_Purch_4 = "", Item_Purch_5 = "", Item_Purch_6 = "";
		public String Item_Active_1 = "", Item_Active_2 = "";
		public int Kills_Player, Deaths, Assists, Gold_Earned, Gold_Per_Minute, Minutes;
		public int Ban1Id, Ban2Id, Team1Score, Team2Score, GodId, Final_Match_Level, Killing_Spree, Multi_kill_Max;
		public int Damage_Player, Structure_Damage, Healing, Damage_Bot, Damage_Taken;
		public int ItemId1, ItemId2, ItemId3, ItemId4, ItemId5, ItemId6, ActiveId1, ActiveId2;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		forContext = this;
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		
		c = Communication.get();
		c.FurtherInformation = getIntent().getStringExtra("MatchID");
		c.run(this, SmiteAPIFunctions.getMatchDetails);
	}
	
	public void processMatchDetails(String xml) {
		List<List<String>> players = XMLParser.getXMLElementsMatchDetails(xml);
		// On a parse failure the dialog keeps the parser's message.
		if(players == null){
			return;
		}
		Map<String, PlayerStat> Stats = new LinkedHashMap<String, PlayerStat>();
		for(List<String> player : players){
			PlayerStat Stat = new PlayerStat();
			for(String entry : player){
				// "Key|Value" goes to the field named Key; elements that no page reads have none.
				String[] splitted = entry.split("\\|");
				try{
					Field field = PlayerStat.class.getField(splitted[0]);
					if(field.getType() == boolean.class){
						// "Winner" for a winner, as "Win" in the match history.
						field.setBoolean(Stat, splitted[1].contains("Win"));
					} else if(field.getType() == int.class){
						field.setInt(Stat, Integer.parseInt(splitted[1]));
					} else {
						field.set(Stat, splitted[1]);
					}
				} catch(NoSuchFieldException e){
				} catch(IllegalAccessException e){
				}
			}
			Stats.put(Stat.playerName, Stat);
		}
		PlayerMatchDetails = Stats;
		
		// GeneralStat waits until the map is filled, so the tabs come only now, and none for an
		// empty match.
		if(Stats.size() > 0){
			TabListener.addTab(this, "General", GeneralStat.class, null);
		}
		for(String PlayerName : Stats.keySet()){
			Bundle arguments = new Bundle();
			arguments.putString("PlayerName", PlayerName);
			TabListener.addTab(this, PlayerName, MatchPlayerStat.class, arguments);
		}
		c.progressDialog.dismiss();
	}
}
