/*
 * Builds the app's start menu in code and routes each menu tap to a feature screen, some of them
 * through a name-entry dialog first. onCreate keeps the cached Gods and Items data files in step
 * with the installed app version, deleting both whenever the stored version text differs. It then
 * either loads both from disk or starts a Communication request, whose reply arrives in
 * processGods and then processItems. The player name and the startup-page flag are loaded from a
 * small "name|flag" file at start and written back from the Player Stats dialog; when the flag is
 * set, PlayerStats opens once the data is ready.
 */
package com.welvovel.smiteapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView.LayoutParams;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvovel.smiteapp.godsdisplay.GodsSearch;
import com.welvovel.smiteapp.helpers.Communication;
import com.welvovel.smiteapp.helpers.Helper;
import com.welvovel.smiteapp.helpers.SmiteAPIFunctions;
import com.welvovel.smiteapp.helpers.XMLParser;
import com.welvovel.smiteapp.itemdisplay.ItemsSearch;
import com.welvovel.smiteapp.jungletimer.Jungle_Timer;
import com.welvovel.smiteapp.playerstats.PlayerStats;
import com.welvovel.smiteapp.teamsearch.TeamSearch;
import com.welvovel.smiteapp.topplayers.TopPlayers;
import com.welvovel.smiteapp.topteams.TopTeams;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MainActivity extends Activity implements  OnClickListener
{
	
	/**
	 * Set to the most recently created instance in onCreate; the dialog callbacks below use it as
	 * their Context and to start activities.
	 */
	public static MainActivity main = null; 
	/**
	 * Rebuilt on every onCreate by createLeagueList, so it holds 26 labels after the first
	 * creation.
	 */
	public static List<String> LeagueNames = null;
	/**
	 * Holds the last line's name from the saved file, or what was typed when the Player Stats
	 * dialog was confirmed; it pre-fills that dialog and is sent as the PlayerName extra.
	 */
	private String LastEnteredPlayerName = "";
	/**
	 * When true, PlayerStats is opened automatically as soon as the god and item data are
	 * available in onCreate or processItems.
	 */
	private boolean AutoStartStats = false;
	
	/**
	 * Runs after onCreate on every return to the foreground, so on non-tablets it replaces the
	 * NOSENSOR request made in onCreate with portrait.
	 */
	@Override
	public void onResume() 
	{
	    super.onResume();

	    if (isTablet() == false)
	    {
		    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
		    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
	}	
	
	/**
	 * Treats the device as a tablet when its physical screen diagonal is at least 6 inches; any
	 * error while reading the metrics counts as not a tablet.
	 */
	public boolean isTablet() 
	{
	   boolean result = false;
	   try
	   {
		   DisplayMetrics dm = getResources().getDisplayMetrics();
		   // Pixels divided by dots per inch gives each side in inches. For 1080x1920 at 440 dpi
		   // that is about 2.45 by 4.36, a diagonal near 5.0, so the result stays false.
		   float screenWidth = dm.widthPixels / dm.xdpi;
		   float screenHeight = dm.heightPixels / dm.ydpi;
		   double size = Math.sqrt(Math.pow(screenWidth, 2) +
		                           Math.pow(screenHeight, 2));
		   if (size >= 6)
			   result = true;
	   }
	   catch(Throwable t) 
	   {
	   }
	   return result;
	}
	
	/**
	 * Fills LeagueNames with 26 labels by counting i down from 25 to 0, so entries run from the
	 * highest index to the lowest.
	 */
	private void createLeagueList()
	{
		LeagueNames = new LinkedList<String>();
		String leagueName = "";
		
		for(int i = 25; i >= 0; i--)
		{
			// i/5 picks the tier for every i from 0 to 24; if it matches none of the
			// SmiteAPIFunctions constants, leagueName keeps the previous iteration's value.
			switch(i/5)
			{
				case SmiteAPIFunctions.LeagueBaseBronze: leagueName = "Bronze"; break;
				case SmiteAPIFunctions.LeagueBaseSilver: leagueName = "Silver"; break;
				case SmiteAPIFunctions.LeagueBaseGold: leagueName = "Gold"; break;
				case SmiteAPIFunctions.LeagueBasePlatinum: leagueName = "Platinum"; break;
				case SmiteAPIFunctions.LeagueBaseDiamond: leagueName = "Diamond"; break;
				case SmiteAPIFunctions.LeagueBaseMasters: leagueName = "Masters"; break;
			}
			
			// Index 25 is the only one with a fixed label; the tier switch result is not used for
			// it.
			if (i == 25)
				LeagueNames.add("Masters I");
			else
			{
				// Turns i%5 (0 to 4) into a Roman numeral where a higher remainder means a lower
				// numeral. For i = 7, 7%5 = 2 gives division 3, which is "III", and for i = 24 it
				// gives "I".
				int division = i%5 + 1;
				String divisionRome = "";
				switch(division)
				{
					case 1: divisionRome = "V"; break;
					case 2: divisionRome = "IV"; break;
					case 3: divisionRome = "III"; break;
					case 4: divisionRome = "II"; break;
					case 5: divisionRome = "I"; break;
				}
				LeagueNames.add(leagueName+" "+divisionRome);
			}
		}
	}
	
	/**
	 * Build order: league labels, menu layout, saved player settings, cache version check, then
	 * either a data download or a cache load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		createLeagueList();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		main = this;
		
		try 
		{
		   // Loading AsyncTask here runs its static initialisation on the main thread before
		   // anything else uses the class.
		   Class.forName("android.os.AsyncTask");
		} 
		catch(ClassNotFoundException e) 
		{
			e.printStackTrace();
		}
		
		LinearLayout MainScreen = new LinearLayout(this);
        MainScreen.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        MainScreen.setBackgroundColor(Color.BLACK);
        MainScreen.setOrientation(LinearLayout.VERTICAL);
        
        ImageView logo = new ImageView(this);
        logo.setImageResource(R.drawable.smite_logo);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        logo.setLayoutParams(lp);
        logo.setScaleType(ScaleType.CENTER);
        MainScreen.addView(logo);
        
        ScrollView MenueItemsScroll = new ScrollView(this);
        MenueItemsScroll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,0,1));
        MenueItemsScroll.setVerticalScrollBarEnabled(false);
		
        LinearLayout MenueItems = new LinearLayout(this);
        MenueItems.setOrientation(LinearLayout.VERTICAL);
        MenueItems.setLayoutParams(new ListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        
        TextView Gods = Helper.createTextItem("Gods",Color.WHITE, this);
        Gods.setTextSize(30);
        Gods.setOnClickListener(this);
        Gods.setBackgroundResource(R.layout.focus_color_changer);
        Gods.setLayoutParams(new ListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        MenueItems.addView(Gods);
        
        TextView TopPlayersC = Helper.createTextItem("Top Players Conquest",Color.WHITE, this);
        TopPlayersC.setTextSize(30);
        TopPlayersC.setOnClickListener(this);
        TopPlayersC.setBackgroundResource(R.layout.focus_color_changer);
        TopPlayersC.setLayoutParams(new ListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        MenueItems.addView(TopPlayersC);
        
        TextView TopPlayersJ = Helper.createTextItem("Top Players Joust",Color.WHITE, this);
        TopPlayersJ.setTextSize(30);
        TopPlayersJ.setOnClickListener(this);
        TopPlayersJ.setBackgroundResource(R.layout.focus_color_changer);
        TopPlayersJ.setLayoutParams(new ListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        MenueItems.addView(TopPlayersJ);
        
        TextView TopTeams = Helper.createTextItem("Top Teams",Color.WHITE, this);
        TopTeams.setTextSize(30);
        TopTeams.setOnClickListener(this);
        TopTeams.setBackgroundResource(R.layout.focus_color_changer);
        TopTeams.setLayoutParams(new ListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        MenueItems.addView(TopTeams);
        
        TextView TeamStats = Helper.createTextItem("Team Search",Color.WHITE, this);
        TeamStats.setTextSize(30);
        TeamStats.setOnClickListener(this);
        TeamStats.setBackgroundResource(R.layout.focus_color_changer);
        TeamStats.setLayoutParams(new ListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        MenueItems.addView(TeamStats);
        
        TextView PlayerStats = Helper.createTextItem("Player Stats",Color.WHITE, this);
        PlayerStats.setTextSize(30);
        PlayerStats.setOnClickListener(this);
        PlayerStats.setBackgroundResource(R.layout.focus_color_changer);
        PlayerStats.setLayoutParams(new ListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        MenueItems.addView(PlayerStats);
        
        TextView JungleTimers = Helper.createTextItem("Jungle Timers",Color.WHITE, this);
        JungleTimers.setTextSize(30);
        JungleTimers.setOnClickListener(this);
        JungleTimers.setBackgroundResource(R.layout.focus_color_changer);
        JungleTimers.setLayoutParams(new ListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        MenueItems.addView(JungleTimers);
        
        TextView Items = Helper.createTextItem("Items",Color.WHITE, this);
        Items.setTextSize(30);
        Items.setOnClickListener(this);
        Items.setBackgroundResource(R.layout.focus_color_changer);
        Items.setLayoutParams(new ListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        MenueItems.addView(Items);
        
        MenueItemsScroll.addView(MenueItems);
        MainScreen.addView(MenueItemsScroll);
        
        LinearLayout donateLine = new LinearLayout(this);
        // Opens the donation link in whichever app handles ACTION_VIEW for that address.
        donateLine.setOnClickListener(new OnClickListener() 
        {
            @Override
            public void onClick(View v)
            {
                String url = "https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_BUTTON_ID";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        
        TextView donateText = new TextView(this);
        donateText.setText("Donate to Sample Dev: ");
        donateText.setTextSize(12);
        donateText.setTextColor(0xFFDDDDDD);
        donateText.setLayoutParams(new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,1));
        donateText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        
        ImageView donateImage = new ImageView(this);
        donateImage.setImageResource(R.drawable.donate);
        LinearLayout.LayoutParams donateLP = new LinearLayout.LayoutParams(0,LayoutParams.MATCH_PARENT,1);
        donateLP.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        donateImage.setLayoutParams(donateLP);
        
        View nothing = new View(this);
        nothing.setLayoutParams(new LinearLayout.LayoutParams(0,1,1));
        
        donateLine.addView(donateText);
        donateLine.addView(donateImage);
        
        MainScreen.addView(donateLine);
        
        TextView CopyRight = Helper.createTextItem("All content Copyright by\nHi-Rez",0xFFBBBBBB, this);
        CopyRight.setTextSize(15);
        CopyRight.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        CopyRight.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        MainScreen.addView(CopyRight);
        
        setContentView(MainScreen);
        
        // Each line is read as "name|flag", and the last line read wins. A line without '|' sets
        // the name to the whole line and the flag to false, because parseBoolean is true only for
        // "true" in any letter case.
        File file = new File(this.getFilesDir(),"LastEnteredPlayerName");
        if (!file.exists())
        	LastEnteredPlayerName = "";
        else
        {	
        	try 
			{
				FileReader fr = new FileReader(file);
				BufferedReader reader = new BufferedReader(fr); 
				
				String line = "";
				while((line = reader.readLine()) != null)
				{
					String[] splitted = line.split("\\|");
					LastEnteredPlayerName = splitted[0];
					AutoStartStats = Boolean.parseBoolean(splitted[splitted.length-1]);
				}
				
				reader.close();
			} 
			catch (FileNotFoundException e) 
			{
				e.printStackTrace();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
        }
        
        //clean Previous Data
        PackageInfo pInfo = null;
		try 
		{
			// The installed versionName is the key the cached data is checked against.
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} 
		catch (PackageManager.NameNotFoundException e2) 
		{
			e2.printStackTrace();
		}
		String version = pInfo.versionName;
		
		File versionFile = new File(this.getFilesDir(),"DataVersion");
		File godsFile = new File(this.getFilesDir(),"Gods");
		File itemsFile = new File(this.getFilesDir(),"Items");
		
		// With no version file yet, the version is written and any cached Gods or Items file is
		// removed, so both are downloaded again.
		if (!versionFile.exists())
		{
			try 
			{
				versionFile.createNewFile();
				FileWriter fw = new FileWriter(versionFile);
				fw.write(version);
				fw.close();
			} 
			catch (IOException e1) 
			{
				e1.printStackTrace();
			}
			
			if (godsFile.exists())
				godsFile.delete();
			if (itemsFile.exists())
				itemsFile.delete();
		}
		else
		{
			try 
			{
				FileReader fr = new FileReader(versionFile);
				int bytesRead = 0;
				// Only the first 64 characters of the stored version are read and compared. An
				// empty file reads as an empty version.
				char[] buff = new char[64];
				bytesRead = fr.read(buff);
				String dataVersion = new String(buff,0,Math.max(bytesRead,0));
				fr.close();
				
				// Any difference between the stored text and the current version rewrites the
				// version file first and then drops both caches. The download code further down
				// then refetches them because the files are gone.
				if (dataVersion.compareTo(version) != 0)
				{
					versionFile.delete();
					versionFile.createNewFile();
					FileWriter fw = new FileWriter(versionFile);
					fw.write(version);
					fw.close();
					
					if (godsFile.exists())
						godsFile.delete();
					if (itemsFile.exists())
						itemsFile.delete();
				}
				
			} 
			catch (FileNotFoundException e1) 
			{
				e1.printStackTrace();
			} 
			catch (IOException e1) 
			{
				e1.printStackTrace();
			}
		}
			
		
		Communication communication = Communication.get();
		
		// Only one request is started here. A missing Gods file fetches gods, and processGods then
		// chains the items request, so both get refreshed even if Items is still on disk.
		if (godsFile.exists() == false)
			communication.run(this,SmiteAPIFunctions.getGodsMainMenue);
		else
		{
			if (itemsFile.exists() == false)
				communication.run(this,SmiteAPIFunctions.getItemsMainMenue);
			else
			{
				// Both cache files exist, so the data is loaded from disk and no progress dialog
				// is shown.
				Helper.readFromFile(this);
				
				if (AutoStartStats)
				{
					Intent i = new Intent(main,PlayerStats.class);  
					i.putExtra("PlayerName",LastEnteredPlayerName);
			        startActivity(i); 
				}
			}
		}
	}
	
	/**
	 * Receives the gods reply. It replaces the shared Helper.Gods table, writes it to disk, closes
	 * the progress dialog and then asks for items, so items are always fetched after gods.
	 */
	public void processGods(String xml)
	{
		Communication communication = Communication.get();
		Map<String, List<String>> gods = XMLParser.getXMLElementsGods(xml);
		// A reply that can't be read leaves the parser's error in the dialog and the table as it is.
		if (gods == null)
			return;
		Helper.Gods = gods;
		Helper.writeToFileGods(this);
		communication.progressDialog.dismiss();
		communication.run(this,SmiteAPIFunctions.getItemsMainMenue);
	}
	
	/**
	 * Receives the items reply and stores it the same way as processGods, but ends the download
	 * chain. A null parse result returns before anything is stored, dismissed or started.
	 */
	public void processItems(String xml)
	{
		Communication communication = Communication.get();
		Map<String, List<String>> items = XMLParser.getXMLElementsItems(xml);
		if (items == null)
			return;
		Helper.Items = items;
		Helper.writeToFileItems(this);
		communication.progressDialog.dismiss();
		
		// The same startup check as at the end of onCreate, for the case where the data had to be
		// downloaded first.
		if (AutoStartStats)
		{
			Intent i = new Intent(main,PlayerStats.class);  
			i.putExtra("PlayerName",LastEnteredPlayerName);
	        startActivity(i); 
		}
	}
	
	/**
	 * Branches on the text of the tapped view, comparing it with each menu label; taps on other
	 * views do nothing.
	 */
	@Override
	public void onClick(View v) 
	{
		if (v instanceof TextView)
		{
			String Name = ((TextView)v).getText().toString();
			if (Name == "Gods")
			{
				Intent myIntent = new Intent(this,GodsSearch.class);
				startActivity(myIntent);
			}
			else if (Name == "Top Players Conquest")
			{
				Intent myIntent = new Intent(this,TopPlayers.class);
				// Both top-player entries open the same screen and differ only in the LeagueID
				// string extra.
				myIntent.putExtra("LeagueID", "451");
				startActivity(myIntent);
			}
			else if (Name == "Top Players Joust")
			{
				Intent myIntent = new Intent(this,TopPlayers.class);
				myIntent.putExtra("LeagueID", "440");
				startActivity(myIntent);
			}
			else if (Name == "Top Teams")
			{
				Intent myIntent = new Intent(this,TopTeams.class);
				startActivity(myIntent);
			}
			else if (Name == "Player Stats")
			{
				// Builds a dialog with a name field pre-filled from the last saved name and a
				// checkbox for the startup flag. Nothing is saved until OK is pressed.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Playername");
				
				LinearLayout basell = new LinearLayout(main);
				basell.setOrientation(LinearLayout.VERTICAL);
				
	        	// Set up the input
				final EditText input = new EditText(this);
				input.setText(LastEnteredPlayerName);
				input.addTextChangedListener(new TextWatcher()
				{
				    @Override
				    public void onTextChanged(CharSequence s, int start, int before, int count) {}
				    @Override
				    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				    @Override
				    public void afterTextChanged(Editable s) 
				    {
				    	// Keeps only letters (any script), digits and '_', so "ab c!" becomes
				    	// "abc". This also keeps '|' out of the saved "name|flag" line.
				    	String currentString = s.toString();
				    	String checkedString = "";
				    	
				    	for(int i = 0; i < currentString.length();i++)
				    	{
				    		char c = currentString.charAt(i);
				    		if (Character.isLetter(c) || Character.isDigit(c) || c == '_')
				    		{
				    			checkedString += c;
				    		}
				    	}
				    	// Rewriting the text calls afterTextChanged again; that second pass finds
				    	// nothing to strip, so the check stops further rewrites.
				    	if (checkedString.compareTo(currentString) != 0)
				    	{
				    		s.clear();
				    		s.insert(0,checkedString);
				    	}
				    }
				});
				input.setHint("Enter Playername");
				basell.addView(input);
				
				LinearLayout inLine = new LinearLayout(main);
				final CheckBox AutoStart = new CheckBox(main);
				AutoStart.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				if (AutoStartStats)
					AutoStart.setChecked(true);
				inLine.addView(AutoStart);
				TextView hint = new TextView(main);
				hint.setTextSize(20);
				hint.setText("Set as Startup Page");
				inLine.addView(hint);
				basell.addView(inLine);
				builder.setView(basell);
				
				// Set up the buttons
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
				{ 
				    @Override
				    public void onClick(DialogInterface dialog, int which) 
				    { 
				    	// The flag is reset and then set again from the checkbox, so unchecking it
				    	// turns auto-start off in memory and in the file.
				    	AutoStartStats = false;
				    	LastEnteredPlayerName = input.getText().toString();
				    	
				    	if (AutoStart.isChecked())
				    		AutoStartStats = true;
				    	File file = new File(main.getFilesDir(),"LastEnteredPlayerName");
				    	
				    	try 
				    	{
							if (!file.exists())
								file.createNewFile();
							
							// A new FileWriter truncates the file, so it always holds exactly one
							// "name|flag" line, which the reader in onCreate expects.
							FileWriter fw = new FileWriter(file);
							BufferedWriter writer = new BufferedWriter(fw);
							writer.append(LastEnteredPlayerName+"|"+AutoStartStats);
							writer.close();
						} 
				    	catch (FileNotFoundException e) 
				    	{
							e.printStackTrace();
						} catch (IOException e) 
						{
							e.printStackTrace();
						}
				    	
				    	// Opens stats for the entered name even when it is empty; the dialog
				    	// doesn't check for that.
				    	Intent i = new Intent(main,PlayerStats.class);  
						i.putExtra("PlayerName",LastEnteredPlayerName);
				        startActivity(i); 
				    }
				});
				
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
					@Override
				    public void onClick(DialogInterface dialog, int which) {
				        dialog.cancel();
				    }
				});
				
				builder.show();
			}
			else if (Name == "Team Search")
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Teamname");
				
				LinearLayout basell = new LinearLayout(main);
				basell.setOrientation(LinearLayout.VERTICAL);
				
	        	// Set up the input
				final EditText input = new EditText(this);
				// Same character filter as the player name field, but the team name is neither
				// pre-filled nor saved.
				input.addTextChangedListener(new TextWatcher()
				{
				    @Override
				    public void onTextChanged(CharSequence s, int start, int before, int count) {}
				    @Override
				    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				    @Override
				    public void afterTextChanged(Editable s) 
				    {
				    	String currentString = s.toString();
				    	String checkedString = "";
				    	
				    	for(int i = 0; i < currentString.length();i++)
				    	{
				    		char c = currentString.charAt(i);
				    		if (Character.isLetter(c) || Character.isDigit(c) || c == '_')
				    		{
				    			checkedString += c;
				    		}
				    	}
				    	if (checkedString.compareTo(currentString) != 0)
				    	{
				    		s.clear();
				    		s.insert(0,checkedString);
				    	}
				    }
				});
				input.setHint("Enter Teamname");
				basell.addView(input);
				builder.setView(basell);
				
				// Set up the buttons
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() 
				{ 
				    @Override
				    public void onClick(DialogInterface dialog, int which) 
				    { 
				    	// Passed as the TeamName extra unchanged, and possibly empty.
				    	String TeamName = input.getText().toString();
						Intent i = new Intent(main,TeamSearch.class);  
						i.putExtra("TeamName",TeamName);
				        startActivity(i); 
				    }
				});
				
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
					@Override
				    public void onClick(DialogInterface dialog, int which) {
				        dialog.cancel();
				    }
				});
				builder.show();
			}
			else if (Name == "Jungle Timers")
			{
				// Jungle Timers and Items open their screens directly, with no extras.
				Intent myIntent = new Intent(this,Jungle_Timer.class);
				startActivity(myIntent);
			}
			else if (Name == "Items")
			{
				Intent myIntent = new Intent(this,ItemsSearch.class);
				startActivity(myIntent);
			}
		}
	}	
}
