/*
 * Shows a searchable list of gods: a text field with Search and Update buttons above a scrolling
 * column of rows, where each row holds a god's name and picture and opens GodDetails when tapped.
 * handleGods receives the god data in one of two forms: an XML response, which it parses into
 * Helper.Gods, or the marker "already read", meaning Helper.Gods is already filled. It then builds
 * one row per god into Entries and calls onClick to show them. onClick either starts a fresh
 * download through Communication or filters Entries by the typed text into ll. updateCache records
 * that freshly parsed data must be written out on the next onPause.
 */
package com.welvovel.smiteapp.godsdisplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvovel.smiteapp.R;
import com.welvovel.smiteapp.helpers.Communication;
import com.welvovel.smiteapp.helpers.Helper;
import com.welvovel.smiteapp.helpers.SmiteAPIFunctions;
import com.welvovel.smiteapp.helpers.XMLParser;
import com.loopj.android.image.SmartImageView;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GodsSearch extends Activity implements View.OnClickListener{
	
	EditText GodName;
	/**
	 * Rows keyed by god ID, in the order Helper.Gods yields them, and reused across searches
	 * rather than rebuilt. handleGods builds this map, and it must run before the filter in
	 * onClick can iterate it.
	 */
	Map<String, LinearLayout> Entries;
	LinearLayout ll, basell;
	Communication c;
	/**
	 * The last created instance, set in onCreate and returned by getContext to code that needs a
	 * Context but holds no reference to this activity.
	 */
	static GodsSearch forContextUse = null;
	
	File cachedDB;
	
	/**
	 * Set only when handleGods stores newly parsed data, so onPause writes the cache once per
	 * download and not on every pause.
	 */
	boolean updateCache=false;

	ScrollView sv = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		c = Communication.get();

		forContextUse = this;

		basell = new LinearLayout(this);
		basell.setOrientation(LinearLayout.VERTICAL);
		basell.setBackgroundColor(Color.BLACK);

		//Beginning Design
		LinearLayout SearchArea = new LinearLayout(this);

		// A 1-pixel focusable view takes the initial focus, so the EditText does not start focused
		// when the screen opens.
		View StopKeyboardStartWithActivity = new View(GodsSearch.this);
		StopKeyboardStartWithActivity.setLayoutParams(new LayoutParams(1, LayoutParams.MATCH_PARENT));
		StopKeyboardStartWithActivity.setFocusable(true);
		StopKeyboardStartWithActivity.setFocusableInTouchMode(true);
		StopKeyboardStartWithActivity.requestFocus();

		GodName = new EditText(this);
		GodName.setHint("God Name here");
		GodName.setTextColor(Color.WHITE);
		GodName.setMaxLines(1);
		GodName.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		GodName.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter in the field runs the same filter as the Search button: v is the EditText,
				// not a Button, so onClick skips the Update check.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
						(keyCode == KeyEvent.KEYCODE_ENTER)) {
					onClick(v);
					return true;
				}
				return false;
			}
		});

		Button Search = new Button(this);
		Search.setText("Search");
		Search.setTextColor(Color.WHITE);
		Search.setOnClickListener(this);
		Search.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		Button Update = new Button(this);
		Update.setText("Update");
		Update.setTextColor(Color.WHITE);
		Update.setOnClickListener(this);
		Update.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		SearchArea.addView(StopKeyboardStartWithActivity);
		SearchArea.addView(GodName);
		SearchArea.addView(Search);
		SearchArea.addView(Update);

		sv = new ScrollView(GodsSearch.this);
		sv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		sv.setBackgroundColor(Color.BLACK);

		sv.setVerticalScrollBarEnabled(false);
		sv.setHorizontalScrollBarEnabled(false);

		ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);

		sv.addView(ll);

		basell.addView(SearchArea);
		basell.addView(sv);

		setContentView(basell);
		Helper.readFromFile(this);
	}	
	
	@Override
    public void onPause() {
		super.onPause();
		if (updateCache){
			Helper.writeToFileGods(this);
			updateCache=false;
		}
	}
	
	@Override
    public void onDestroy() {
		super.onDestroy();
		unbindDrawables(sv);
	}	
	
	 /**
	  * Walks the view tree depth-first, clearing each background drawable's callback, which points
	  * back at its view, and then detaching the children of every group, so the drawables no
	  * longer reference these views.
	  */
	 private void unbindDrawables(View view) {
		    if (view.getBackground() != null) {
		        view.getBackground().setCallback(null);
		    }
		    if (view instanceof ViewGroup) {
		        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
		            unbindDrawables(((ViewGroup) view).getChildAt(i));
		        }
		        ((ViewGroup) view).removeAllViews();
		    }
		}
	
	@Override
	public void onClick(View v) {
		if (v instanceof Button){
			Button gotPressed = (Button)v;
			// Only the button labelled exactly "Update" starts a download; the Search button falls
			// through to the filter.
			if (v!=null && gotPressed.getText().toString().compareTo("Update")==0){
				c.run(this, SmiteAPIFunctions.getGods);
				return;
			}
		}
		
		// Rows are reused, so each must be detached from ll before it can be added back.
		ll.removeAllViews();
		String Input = GodName.getText().toString();

		for (Map.Entry<String, LinearLayout> it : Entries.entrySet()){
			// Child 0 of a row is the name TextView. Matching is a case-insensitive substring test
			// under Locale.US, and empty input shows every row; typing "zeu" keeps a row named
			// "Zeus".
			if (((TextView)it.getValue().getChildAt(0)).getText().toString().toLowerCase(Locale.US).contains(Input.toLowerCase(Locale.US)) || Input.compareTo("")==0)
				ll.addView(it.getValue());
		}	
	}
	
	
	public static Context getContext() {
		return forContextUse ;
	}
	
	public void handleGods(String xmlRespons){
		
		// The marker string means Helper.Gods is already loaded, so parsing and the cache flag are
		// skipped and only the rows are rebuilt.
		if (xmlRespons.compareTo("already read")!=0){
			Map<String, List<String>> gods = XMLParser.getXMLElementsGods(xmlRespons);
			// On a parse failure the table and the rows stay as they are, and the dialog shows the
			// parser's error.
			if (gods==null){
				return;
			}
			Helper.Gods = gods;
			updateCache=true;
			if (c.progressDialog.isShowing())
				c.progressDialog.dismiss();
		}

		//Populate Gods Search 

		ll.removeAllViews();
		// A LinkedHashMap keeps rows in the order Helper.Gods yields them, which is also their
		// order on screen.
		Entries = new LinkedHashMap<String, LinearLayout>();

		for (Map.Entry<String, List<String>> it : Helper.Gods.entrySet()){

			LinearLayout GodRow = new LinearLayout(this);
			// Each god's attribute list holds an entry starting with "Name". Splitting that entry
			// on a literal '|' and taking index 1 gives the display name, so "Name|Zeus" yields
			// "Zeus".
			final String GodNameRaw = it.getValue().get(Helper.findStringContainsRegex(it.getValue(), "^Name", 0)).split("\\|")[1];
			final String GodID = it.getKey();

			TextView GodName = new TextView(this);
			GodName.setTextSize(20.0f);
			GodName.setTextColor(Color.WHITE);
			GodName.setText(GodNameRaw);
			GodName.setGravity(Gravity.CENTER_VERTICAL);
			GodName.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			GodName.setBackgroundResource(R.layout.focus_color_changer);
			GodName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(getContext(), GodDetails.class);
					i.putExtra("GodName", GodNameRaw);		
					i.putExtra("GodID", GodID);		
					startActivity(i);	
				}
			});

			SmartImageView GodImage = new SmartImageView(this);						
			
			
			// The picture resource is named "g" plus the god ID, so ID "12" looks up drawable
			// "g12". getIdentifier returns 0 when no such drawable exists, which selects the na
			// fallback.
			int ID = getResources().getIdentifier("g"+GodID, "drawable", getPackageName());
			if (ID!=0)
				GodImage.setImageResource(ID);
			else
				GodImage.setImageResource(R.drawable.na);
				
			GodImage.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			GodImage.setAdjustViewBounds(true);
			float scale = GodsSearch.getContext().getResources().getDisplayMetrics().density;
			// Converts 50 dp to pixels with rounding: at density 1.5, 50 * 1.5 + 0.5 = 75.5,
			// truncated to a maximum height of 75 pixels.
			int pixels = (int) (50 * scale + 0.5f);
			GodImage.setMaxHeight(pixels);
			GodImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

			GodRow.addView(GodName);
			GodRow.addView(GodImage);

			Entries.put(it.getKey(), GodRow);
		}	
		// Passing null skips the Update branch and applies the current search text to the newly
		// built rows.
		onClick(null);



	}
	
	

	
}
