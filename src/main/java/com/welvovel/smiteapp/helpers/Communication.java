/*
 * Sends one HTTP GET at a time to the game web API and hands the XML answer to the screen that
 * asked for it. A caller passes itself and a request ID to run, which stores both in shared fields
 * and starts a RequestTask. The task builds the URL from that ID and the FurtherInformation fields
 * on a background thread, then, back on the UI thread, either shows the error or passes the body
 * to invokeRightMethod. That method checks the answer and calls the matching screen method. If the
 * session is rejected, it first requests a new session ID, then repeats the stored request and
 * saves the new ID to a file.
 */
package com.welvovel.smiteapp.helpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.welvovel.smiteapp.MainActivity;
import com.welvovel.smiteapp.godsdisplay.GodsSearch;
import com.welvovel.smiteapp.itemdisplay.ItemsSearch;
import com.welvovel.smiteapp.matchdetails.MatchDetails;
import com.welvovel.smiteapp.playerstats.PlayerStats;
import com.welvovel.smiteapp.teamsearch.TeamSearch;
import com.welvovel.smiteapp.teamstats.TeamStats;
import com.welvovel.smiteapp.topplayers.TopPlayers;
import com.welvovel.smiteapp.topplayers.TopPlayersDivision;
import com.welvovel.smiteapp.topteams.TopTeams;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Communication extends Activity{
	
	/*------------------------------------------------------------
	-i use this class to communicate with the Webpage
	-it's a singleton (though that's probably not necessary)
	-to call a function that uses it you need to:
		-pass an object of the class that is currently active
		-pass an ID that is reserved for the function you want to use it for
		
		-example:
			Communication.get().run(this, SmiteAPIFunctions.getGods);
	
	
	------------------------------------------------------------*/
	
	
	private static Communication singleton = new Communication();
	/**
	 * Set when a new session ID has been requested, so that the ID is written to the LastSessID
	 * file once the session reply is processed; saveCurrSessID clears it again.
	 */
	private boolean newSessID = false;
	/**
	 * currentID and invoker describe the request in flight and are read again when its response
	 * arrives, so callers must let one request finish before starting another, or the first
	 * response goes to the second caller and ID.
	 */
	private int currentID = 0;
	private Object invoker = null;
	/**
	 * Request held back while a new session ID is fetched; a non-null value means a retry is under
	 * way, which limits session recovery to one attempt per request.
	 */
	private Object nextInvoker = null;
	private int nextID;
	
	/**
	 * Set by the background task when the HTTP call fails; reset in onPreExecute so each request
	 * starts unset.
	 */
	boolean failed = false;
	
	/**
	 * Shared across requests: a dialog that is still showing is reused by the next request, so a
	 * session retry keeps one dialog on screen.
	 */
	public ProgressDialog progressDialog = null;
	
	/**
	 * Request parameters that callers set before run; getRightURL reads them on the background
	 * thread, e.g. getQueueStats uses the first two and getLeagueLeaderboard all three.
	 */
	public String FurtherInformation = "";
	public String FurtherInformation2 = "";
	public String FurtherInformation3 = "";
	
	/**
	 * Raw body of the last successful response.
	 */
	String xmlResponse = "";
	
	private Communication(){

	}
	
	/**
	 * Loads the session ID written by saveCurrSessID; every line read overwrites currSessionID, so
	 * with several lines the last one is used.
	 */
	private void readSavedSessID(){
		File file = new File(MainActivity.main.getFilesDir(), "LastSessID");
		
		if(file.exists()){
			try {
				FileReader fr = new FileReader(file);
				BufferedReader reader = new BufferedReader(fr);
				
				String userInput = "";
				while(true){
					userInput = reader.readLine();
					
					if(userInput == null){
						break;
					}
					
					SmiteAPIFunctions.currSessionID = userInput;
				}
				
				reader.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return;
		} else {
			SmiteAPIFunctions.currSessionID = "YOUR_SESSION_ID"; //if no Session ID is known just use this msg to trigger a new valid session id
		}
	}
	
	/**
	 * Writes currSessionID as the only content of LastSessID, replacing any earlier ID, then
	 * clears newSessID so the write happens once per new session.
	 */
	private void saveCurrSessID(){
		File file = new File(MainActivity.main.getFilesDir(), "LastSessID");
		
		try {
			if(!file.exists()){
				file.createNewFile();
			}
			
			FileWriter fw = new FileWriter(file);
			BufferedWriter writer = new BufferedWriter(fw);
			
			writer.write(SmiteAPIFunctions.currSessionID);
			
			writer.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		newSessID = false;
	}
	
	public static Communication get(){
		return singleton;
	}
	
	public void run(Object yourActivityInstance, int requestId) {
		// The saved ID is only loaded while the current ID is still "NONE".
		if(SmiteAPIFunctions.currSessionID.compareTo("NONE") == 0){
			readSavedSessID(); //might be redundant
		}
		
		invoker = yourActivityInstance;
		currentID = requestId;
		
		// Returns at once; the response is handled later on the UI thread in onPostExecute.
		new RequestTask((Context) yourActivityInstance).execute();
	}

	/**
	 * Maps currentID to the request URL, using the FurtherInformation fields as parameters; an ID
	 * not listed here gives an empty string.
	 */
	private String getRightURL() {
		switch (currentID) {
		case SmiteAPIFunctions.getItemsMainMenue:
			return SmiteAPIFunctions.getItemsString();
		case SmiteAPIFunctions.getGodsMainMenue:
			return SmiteAPIFunctions.getGodsString();
		case SmiteAPIFunctions.getSessionID:
			return SmiteAPIFunctions.getSessionIDString();
		case SmiteAPIFunctions.getGods:
			return SmiteAPIFunctions.getGodsString();
		case SmiteAPIFunctions.getTopPlayers:
			return SmiteAPIFunctions.getTopRankedString(FurtherInformation);
		case SmiteAPIFunctions.getPlayerStats:
			return SmiteAPIFunctions.getPlayerStatsString(FurtherInformation);
		case SmiteAPIFunctions.getItems:
			return SmiteAPIFunctions.getItemsString();
		case SmiteAPIFunctions.getMatchDetails:
			return SmiteAPIFunctions.getMatchDetailsString(FurtherInformation);
		case SmiteAPIFunctions.getMatchHistory:
			return SmiteAPIFunctions.getMatchHistoryString(FurtherInformation);
		case SmiteAPIFunctions.getQueueStats:
			return SmiteAPIFunctions.getQueueStatsString(FurtherInformation, FurtherInformation2);
		case SmiteAPIFunctions.getModeDetails:
			return SmiteAPIFunctions.getModeDetailsString(FurtherInformation);
			
			//teams
		case SmiteAPIFunctions.getSearchTeams:
			return SmiteAPIFunctions.getSearchTeamsString(FurtherInformation);
		case SmiteAPIFunctions.getTeamMatchHistory:
			return SmiteAPIFunctions.getTeamMatchHistoryString(FurtherInformation);
		case SmiteAPIFunctions.getTeamPlayers:
			return SmiteAPIFunctions.getTeamPlayersString(FurtherInformation);
		case SmiteAPIFunctions.getTeamLeaderboards:
			return SmiteAPIFunctions.getTeamLeaderboardsString();
		case SmiteAPIFunctions.getTeamDetails:
			return SmiteAPIFunctions.getTeamDetailsString(FurtherInformation);
			
		case SmiteAPIFunctions.getLeagueLeaderboard:
			return SmiteAPIFunctions.getLeagueLeaderboardString(FurtherInformation, FurtherInformation2, FurtherInformation3);
		case SmiteAPIFunctions.getLeagueSeasons:
			return SmiteAPIFunctions.getLeagueSeasonsString(FurtherInformation);
			
		default:
			break;
		}
		return "";
	}
	
	/**
	 * Each early return below leaves the dialog showing its message but makes it cancelable so the
	 * user can dismiss it; no screen callback runs.
	 */
	private void invokeRightMethod(Object instance, String xml) {
		if(xml == null){
			progressDialog.setMessage("This should not be happening. XML_NULL \nPlease contact me.");
			progressDialog.setCancelable(true);
			return;
		}
		
		// Anything shorter than 10 characters, such as an empty body, is treated as unusable.
		if(xml.length() < 10){
			progressDialog.setMessage("This should not be happening. XML_LENGTH\nPlease contact me.");
			progressDialog.setCancelable(true);
			return;
		}
		
		if (xml.contains("<ret_msg>Exception - Timestamp</ret_msg>")) {
			progressDialog.setMessage("Could not get the right Timestamp.\nPlease make sure you have set the right Time and Date.");
			progressDialog.setCancelable(true);
			return;
		}
		
		// If nextInvoker is already set, this rejection came during a retry, so recovery stops
		// here instead of looping.
		if (xml.contains("<ret_msg>Invalid session id.</ret_msg>")
				|| xml.contains("<ret_msg>Failed to validate SessionId.</ret_msg>")) {
			if(nextInvoker != null){
				progressDialog.setMessage("Could not obtain a SessionID.\nPlease contact me.");
				progressDialog.setCancelable(true);
				return;
			}
			//request a new session id first, then repeat the original request
			nextInvoker = instance;
			nextID = currentID;
			// run replaces currentID with getSessionID; setting newSessID after the call works
			// because run only starts an asynchronous task.
			run(instance, SmiteAPIFunctions.getSessionID);
			newSessID = true;
			return;
		}

		// Dispatches on currentID and casts instance to the screen type that ID belongs to; a
		// caller of a different type causes a ClassCastException.
		switch (currentID) {
		case SmiteAPIFunctions.getItemsMainMenue:
			((MainActivity) instance).processItems(xml);
			break;

		case SmiteAPIFunctions.getGodsMainMenue:
			((MainActivity) instance).processGods(xml);
			break;

		case SmiteAPIFunctions.getSessionID:
			SmiteAPIFunctions.setSessionID(xml);
			break;

		case SmiteAPIFunctions.getGods:
			((GodsSearch) instance).handleGods(xml);
			break;
			
		case SmiteAPIFunctions.getTopPlayers:
			((TopPlayers) instance).addTopPlayers(xml);
			break;
			
		case SmiteAPIFunctions.getPlayerStats:
			((PlayerStats) instance).processPlayerStats(xml);
			break;

		case SmiteAPIFunctions.getItems:
			((ItemsSearch) instance).handleItems(xml);
			break;
			
		case SmiteAPIFunctions.getMatchDetails:
			((MatchDetails) instance).processMatchDetails(xml);
			break;
			
		case SmiteAPIFunctions.getMatchHistory:
			((PlayerStats) instance).processMatchHistory(xml);
			break;
			
		case SmiteAPIFunctions.getQueueStats:
			((PlayerStats) instance).processPlayerStats(xml); //queue stats
			break;
			
		case SmiteAPIFunctions.getModeDetails:
			((PlayerStats) instance).processPlayerStats(xml); //mode details
			break;
			
		case SmiteAPIFunctions.getSearchTeams:
			((TeamSearch) instance).addTeams(xml);
			break;
			
		case SmiteAPIFunctions.getTeamMatchHistory:
			((PlayerStats) instance).processPlayerStats(xml);
			break;
			
		case SmiteAPIFunctions.getTeamPlayers:
			((TeamStats) instance).processTeamPlayers(xml);
			break;
			
		case SmiteAPIFunctions.getTeamLeaderboards:
			((TopTeams) instance).addTopTeams(xml);
			break;
			
		case SmiteAPIFunctions.getTeamDetails:
			((TeamStats) instance).processTeamDetails(xml);
			break;
		
		case SmiteAPIFunctions.getLeagueLeaderboard:
			((TopPlayersDivision) instance).addTopPlayers(xml);
			break;
			
		case SmiteAPIFunctions.getLeagueSeasons:
			((TopPlayers) instance).addTopPlayers(xml);
			break;

		default:
			((SmiteAPIFunctions) instance).equals(new Object());
			break;
		}
		
		
		// Trace: a getPlayerStats request rejected for its session stores nextID = getPlayerStats;
		// the session reply lands here with currentID = getSessionID, the stored request is
		// started again, and nextInvoker is cleared so a later rejection can retry once more.
		if(nextInvoker != null){
			run(nextInvoker, nextID);
			nextInvoker = null;
		}
		
		// Saved after setSessionID has handled the session reply, so the file receives the new ID.
		if(newSessID){
			saveCurrSessID();
		}
	}
	
	
	/*------------------
	-this is where the actual stuff happens
	-you can call it like this:
		-new RequestTask(context).execute();
	------------------*/
	private class RequestTask extends AsyncTask<String, String, String> {

		/**
		 * Context used only to build the progress dialog.
		 */
		Context context;
		
		public RequestTask(Context context){
			this.context = context;
		}
		
		@Override
		protected void onPreExecute() {
			
			// A dialog that is still showing is kept with its current message; a dismissed one is
			// replaced by a new dialog bound to this request's context.
			if(progressDialog != null){
				if(!progressDialog.isShowing()){
					progressDialog = new ProgressDialog(context);
					progressDialog.setMessage("Downloading the data...");
					progressDialog.setCancelable(false);
					
					progressDialog.show();
				}
			} else {
				progressDialog = new ProgressDialog(context);
				progressDialog.setMessage("Downloading the data...");
				progressDialog.setCancelable(false);
				
				progressDialog.show();
			}
			
			failed = false;
		}

		@Override
		protected String doInBackground(String... uri) {
			// A new client is made per request; its connection manager is shut down in finally
			// whether the call succeeds or fails.
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response;
			String responseString = null;
			try {
				response = httpclient.execute(new HttpGet(getRightURL()));
				StatusLine statusLine = response.getStatusLine();
				// Only status 200 counts as success; any other code becomes an IOException
				// carrying the reason phrase, so, for example, a 503 reply reaches the dialog as
				// "Error: " followed by that phrase.
				if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					response.getEntity().writeTo(out);
					out.close();
					// Decodes the body with the platform default charset.
					responseString = out.toString();
				} else {
					// Closes the connection.
					response.getEntity().getContent().close();
					throw new IOException(statusLine.getReasonPhrase());
				}
			} catch (ClientProtocolException e) {
				failed = true;
				responseString = e.getMessage();
			} catch (IOException e) {
				failed = true;
				responseString = e.getMessage();
			} finally {
				httpclient.getConnectionManager().shutdown();
			}
			return responseString;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread; on failure, result holds the exception message, which may be
			// null and then shows as "Error: null".
			if(failed){
				progressDialog.setMessage("Error: " + result);
				progressDialog.setCancelable(true);
			}else{
				xmlResponse = result;
				invokeRightMethod(invoker, result);
			}
			
			super.onPostExecute(result);
		}
	}
}
