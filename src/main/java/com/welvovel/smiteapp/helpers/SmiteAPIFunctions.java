/*
 * Builds the signed request URLs for the game's web API and holds the session id those URLs share.
 * Each public String builder takes one fresh UTC timestamp, signs its method name with it through
 * getSiganture, and joins base address, dev id, signature, session id, timestamp and its own
 * arguments into one slash-separated path. The create-session reply has to be passed to
 * setSessionID before the other builders are useful, since until then they embed the initial
 * session value. The int constants at the end name request codes, league tiers and queue numbers.
 */
package com.welvovel.smiteapp.helpers;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

public class SmiteAPIFunctions
{
	/**
	 * Both placed in every URL and hashed into every signature, whereas the password below is only
	 * hashed and never appears in a URL.
	 */
	static String DevID = "YOUR_DEV_ID";
	/**
	 * Read by every builder except getSessionIDString; it keeps this initial value until
	 * setSessionID reads a reply, so the create-session request has to come first.
	 */
	static String currSessionID = "NONE";
	static String DevPassword = "YOUR_AUTH_KEY";
	// The system property smiteapp.baseAddr points the app at another server, such as a stand-in.
	static String baseAddr = System.getProperty("smiteapp.baseAddr", "http://" + "api.smitegame.com/smiteapi.svc/");
	static Communication c = Communication.get();
	
	/**
	 * Gives 14 digits, year down to second, in UTC whatever the device's zone; a new
	 * SimpleDateFormat is made per call because that class isn't thread-safe.
	 */
	@SuppressLint("SimpleDateFormat")
	private static String getTimeStamp()
	{
		SimpleDateFormat sdf = new SimpleDateFormat ("yyyyMMddHHmmss");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf.format(new Date());
	}
	
	/**
	 * Hashes dev id, method name, password and timestamp in that order with Helper.md5. The method
	 * name is the URL segment without its "xml" suffix.
	 */
	private static String getSiganture(String FunctionName, String TimeStamp)
	{
		String SignatureReturn =  DevID + FunctionName + DevPassword + TimeStamp;
		SignatureReturn = Helper.md5(SignatureReturn);
		return SignatureReturn;
	}
	
	/**
	 * A reply that parses but has no session_id element sets the id to null, which string
	 * concatenation then writes as "null" in later URLs.
	 */
	public static void setSessionID(String xmlResponse)
	{
		Map<String,String> reply = XMLParser.getXMLElements(xmlResponse);
		// A reply that can't be read keeps the current id; the parser has shown its error.
		if (reply != null)
			currSessionID = reply.get("session_id");
	}
	
	/**
	 * The only URL built without a session id, since this request is what obtains one; its path is
	 * dev id, signature, timestamp.
	 */
	public static String getSessionIDString()
	{
		// A single timestamp per call feeds both the signature and the path, so the two match even
		// if the clock ticks over mid-call.
		String TimeStamp = getTimeStamp();
		
		String ToReturn = baseAddr + "createsessionxml/" + DevID + "/" + getSiganture("createsession", TimeStamp) + "/" + TimeStamp;
		
		return ToReturn;
	}
	
	public static String getGodsString()
	{
		String TimeStamp = getTimeStamp();
		
		// The path ends in a fixed 1 segment, as getItemsString's does.
		String ToReturn = baseAddr + "getgodsxml/" + DevID + "/" + getSiganture("getgods", TimeStamp) + "/" + currSessionID + "/" + TimeStamp + "/1"; 
		
		return ToReturn;
	}
	
	public static String getTopRankedString(String QueueID)
	{
		String TimeStamp = getTimeStamp();
		
		String ToReturn = baseAddr + "gettoprankedxml/" + DevID + "/" + getSiganture("gettopranked", TimeStamp) + "/" + currSessionID + "/" + TimeStamp + "/" + QueueID; 
		
		return ToReturn;
	}
	
	public static String getPlayerStatsString(String PlayerName)
	{
		String TimeStamp = getTimeStamp();
		
		// PlayerName is appended as given, with no URL encoding, so a space or '/' in it reaches
		// the path unchanged.
		String ToReturn = baseAddr + "getplayerxml/" + DevID + "/" + getSiganture("getplayer", TimeStamp) + "/" + currSessionID + "/" + TimeStamp + "/" + PlayerName; 

		return ToReturn;
	}
	
	public static String getItemsString()
	{
		String TimeStamp = getTimeStamp();
		
		String ToReturn = baseAddr + "getitemsxml/" + DevID + "/" + getSiganture("getitems", TimeStamp) + "/" + currSessionID + "/" + TimeStamp + "/1"; 

		return ToReturn;
	}
	
	public static String getMatchDetailsString(String MatchID)
	{
		String TimeStamp = getTimeStamp();
		
		String ToReturn = baseAddr + "getmatchdetailsxml/" + DevID + "/" + getSiganture("getmatchdetails", TimeStamp) + "/" + currSessionID + "/" + TimeStamp + "/" + MatchID; 

		return ToReturn;
	}
	
	public static String getMatchHistoryString(String PlayerName)
	{
		String TimeStamp = getTimeStamp();
		
		String ToReturn = baseAddr + "getmatchhistoryxml/" + DevID + "/" + getSiganture("getmatchhistory", TimeStamp) + "/" + currSessionID + "/" + TimeStamp + "/" + PlayerName; 

		return ToReturn;
	}

	public static String getQueueStatsString(String PlayerName, String QueueID)
	{
		String TimeStamp = getTimeStamp();
		
		// Two trailing segments: player name, then queue id.
		String ToReturn = baseAddr + "getqueuestatsxml/" + DevID + "/" + getSiganture("getqueuestats", TimeStamp) + "/" + currSessionID + "/" + TimeStamp + "/" + PlayerName + "/" + QueueID; 

		return ToReturn;
	}
	
	public static String getModeDetailsString(String MatchID)
	{
		String TimeStamp = getTimeStamp();
		
		// As in every builder, the signed name must equal the path segment minus "xml"; here both
		// read getdemodetails.
		String ToReturn = baseAddr + "getdemodetailsxml/" + DevID + "/" + getSiganture("getdemodetails", TimeStamp) + "/" + currSessionID + "/" + TimeStamp + "/" + MatchID; 

		return ToReturn;
	}
	
	public static String getSearchTeamsString(String SearchTerm)
	{
		String TimeStamp = getTimeStamp();
		
		String ToReturn = baseAddr + "searchteamsxml/" + DevID + "/" + getSiganture("searchteams", TimeStamp) + "/" + currSessionID + "/" + TimeStamp + "/" + SearchTerm; 

		return ToReturn;
	}
	
	public static String getTeamMatchHistoryString(String TeamID)
	{
		String TimeStamp = getTimeStamp();
		
		String ToReturn = baseAddr + "getteammatchhistoryxml/" + DevID + "/" + getSiganture("getteammatchhistory", TimeStamp) + "/" + currSessionID + "/" + TimeStamp + "/" + TeamID; 

		return ToReturn;
	}
	
	public static String getTeamPlayersString(String TeamID)
	{
		String TimeStamp = getTimeStamp();
		
		String ToReturn = baseAddr + "getteamplayersxml/" + DevID + "/" + getSiganture("getteamplayers", TimeStamp) + "/" + currSessionID + "/" + TimeStamp + "/" + TeamID; 

		return ToReturn;
	}
	
	public static String getTeamLeaderboardsString()
	{
		String TimeStamp = getTimeStamp();
		
		// Takes no argument, so the path ends with the timestamp.
		String ToReturn = baseAddr + "getteamleaderboardxml/" + DevID + "/" + getSiganture("getteamleaderboard", TimeStamp) + "/" + currSessionID + "/" + TimeStamp; 

		return ToReturn;
	}
	
	public static String getTeamDetailsString(String TeamID)
	{
		String TimeStamp = getTimeStamp();
		
		String ToReturn = baseAddr + "getteamdetailsxml/" + DevID + "/" + getSiganture("getteamdetails", TimeStamp) + "/" + currSessionID + "/" + TimeStamp + "/" + TeamID; 

		return ToReturn;
	}
	
	public static String getLeagueLeaderboardString(String Queue, String Tier, String Season)
	{
		String TimeStamp = getTimeStamp();
		
		// Segments go queue, tier, season; the LeagueBase constants below number the tiers 0 to 5.
		String ToReturn = baseAddr + "getleagueleaderboardxml/" + DevID + "/" + getSiganture("getleagueleaderboard", TimeStamp) + "/" + currSessionID + "/" + TimeStamp + "/" + Queue + "/" + Tier + "/" + Season; 

		return ToReturn;
	}
	
	public static String getLeagueSeasonsString(String Queue)
	{
		String TimeStamp = getTimeStamp();
		
		String ToReturn = baseAddr + "getleagueseasonsxml/" + DevID + "/" + getSiganture("getleagueseasons", TimeStamp) + "/" + currSessionID + "/" + TimeStamp + "/" + Queue; 

		return ToReturn;
	}
	
	/**
	 * Request codes 0 to 15, one per URL builder above, in the order the builders are declared.
	 */
	public static final int getSessionID = 0;
	public static final int getGods = 1;
	public static final int getTopPlayers = 2;
	public static final int getPlayerStats = 3;
	public static final int getItems = 4;
	public static final int getMatchDetails = 5;
	public static final int getMatchHistory = 6;
	public static final int getQueueStats = 7;
	public static final int getModeDetails = 8;
	public static final int getSearchTeams = 9;
	public static final int getTeamMatchHistory = 10;
	public static final int getTeamPlayers = 11;
	public static final int getTeamLeaderboards = 12;
	public static final int getTeamDetails = 13;
	public static final int getLeagueLeaderboard = 14;
	public static final int getLeagueSeasons = 15;
	
	/**
	 * Negative, so they never collide with the request codes 0 to 15.
	 */
	public static final int getGodsMainMenue = -1;
	public static final int getItemsMainMenue = -2;
	
	/**
	 * Tier numbers from bronze at 0 up to masters at 5.
	 */
	public static final int LeagueBaseBronze = 0;
	public static final int LeagueBaseSilver = 1;
	public static final int LeagueBaseGold = 2;
	public static final int LeagueBasePlatinum = 3;
	public static final int LeagueBaseDiamond = 4;
	public static final int LeagueBaseMasters = 5;
	
	/**
	 * JoustQueued and LeagueJoust are both 440, and LeagueConquest and MasteryConquest are both
	 * 451, so a switch can use only one name of each pair as a case label.
	 */
	public static final int RenaissanceJoustChallenge = 441;
	public static final int JoustQueued = 440;
	public static final int DominationChallenge = 439;
	public static final int ArenaChallenge = 438;
	public static final int MatchOfTheDay = 434;
	public static final int Domination = 433;
	public static final int Arena = 435;
	public static final int Conquest = 426;
	public static final int Joust = 431;
	public static final int Conquest5v5 = 423;
	public static final int RankedConquest = 430;
	public static final int Challenge = 429;
	public static final int Novice = 424;
	public static final int Practice = 427;
	public static final int RankedJoust1v1 = 449;
	public static final int RankedJoust3v3 = 450;
	public static final int ConquestTeamRanked = 442;
	public static final int LeagueConquest = 451;
	public static final int LeagueJoust = 440;
	public static final int MasteryConquest = 451;	
}
