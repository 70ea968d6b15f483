/*
 * Shows a searchable list of items, one row per entry in Helper.Items, each with a name, an icon
 * and a click that opens ItemsDisplay for that item's key. The item table comes from the "Items"
 * file or from a server call through Communication. Either way handleItems rebuilds every row,
 * tier-1 set and stat bitmask, then calls onClick(null). onClick is the single refresh path used
 * by the search button, the Enter key, the tier-1 box and the filter dialog's dismissal. The
 * Update button goes through onClick too but triggers a new fetch instead of a refresh. A refresh
 * narrows rows by tier, then by every selected stat bit in currentFilter, then by a
 * case-insensitive name match.
 */
package com.welvovel.smiteapp.itemdisplay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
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
import java.util.Map.Entry;

public class ItemsSearch extends Activity implements OnClickListener{

	
	
	/**
	 * Set in onCreate and handed out by getContext, which the intent builders and the density
	 * lookup use.
	 */
	static ItemsSearch forContextUse = null;
	/**
	 * Every row view keyed by item key, in Helper.Items order; RootEntries holds the same view
	 * objects for the tier-1 subset.
	 */
	Map<String, LinearLayout> Entries;
	EditText ItemName;
	Communication c;
	LinearLayout basell;
	ScrollView sv;
	LinearLayout ll;
	File cachedDB;
	/**
	 * Bit value to label. Each non-zero key is a distinct power of two, so several filters can be
	 * combined in one int.
	 */
	private Map<Integer, String> Filters = new LinkedHashMap<Integer, String>();
	private Map<String, Integer> FiltersRev = null;
	private Map<Integer, CheckBox> FilterCheckBox = null;
	/**
	 * Bitmask of selected stat filters; a row is shown only if its FilterItems mask contains every
	 * bit set here.
	 */
	private int currentFilter = 0;//0 == unfiltered
	private Dialog FilterDialog = null;
	Map<String, LinearLayout> RootEntries = null;
	/**
	 * Item key to the OR of the stat bits found in its descriptions, filled by handleItems.
	 */
	Map<String, Integer> FilterItems = null;
	CheckBox OnlyRoot = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Holds an item key to open at once. After the first refresh it becomes "-1", which makes
		// onResume close this screen on return.
		showDetailsFrom = getIntent().getStringExtra("ShowItem");
		createFilters();
		FilterDialog = new Dialog(this);
		FilterDialog.setTitle("Filters");
		// Closing the dialog, by button or by touching outside, applies the new currentFilter
		// through a refresh.
		FilterDialog.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				onClick(null);
				
			}
		});
		FilterDialog.setCanceledOnTouchOutside(true);
		c = Communication.get();
		forContextUse = this;
		basell = new LinearLayout(this);
		basell.setOrientation(LinearLayout.VERTICAL);
		basell.setBackgroundColor(Color.BLACK);
		
		LinearLayout SearchArea = new LinearLayout(this);
		// A 1px focusable view takes focus first, so the EditText is not focused when the screen
		// opens.
		View StopKeyboardStartWithActivity = new View(this);
		StopKeyboardStartWithActivity.setLayoutParams(new LinearLayout.LayoutParams(1,LayoutParams.MATCH_PARENT));
		StopKeyboardStartWithActivity.setFocusable(true);
		StopKeyboardStartWithActivity.setFocusableInTouchMode(true);
		StopKeyboardStartWithActivity.requestFocus();
		
		ItemName = new EditText(this);
		ItemName.setHint("Item Name here");
		ItemName.setTextColor(Color.WHITE);
		ItemName.setMaxLines(1);
		ItemName.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		// Enter passes the EditText itself to onClick; it is not a Button, so it takes the refresh
		// branch.
		ItemName.setOnKeyListener(new OnKeyListener() {	

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
		            switch (keyCode) {
		            case KeyEvent.KEYCODE_ENTER:
		            	onClick(v);
		            	handled = true;
		                break;
		            }
		        }
				return handled;
			}
		});

		Button Search = new Button(this);
		Search.setText("Search");
		Search.setTextColor(Color.WHITE);
		Search.setOnClickListener(this);
		
		Search.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		Button Update = new Button(this);
		Update.setText("Update");
		Update.setTextColor(Color.WHITE);
		Update.setOnClickListener(this);
		Update.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		SearchArea.addView(StopKeyboardStartWithActivity);
		SearchArea.addView(ItemName);
		
		SearchArea.addView(Search);
		SearchArea.addView(Update);
		
		LinearLayout inLine = new LinearLayout(this);
		TextView OnlyRootText = new TextView(this);
		OnlyRootText.setText("Tier 1 Items");
		OnlyRootText.setTextColor(Color.WHITE);
		OnlyRootText.setTextSize(20f);
		
		OnlyRootText.setGravity(Gravity.CENTER_VERTICAL);
		OnlyRootText.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		
		OnlyRoot = new CheckBox(this);
		OnlyRoot.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		OnlyRoot.setButtonDrawable(R.drawable.custom_checkox);
		OnlyRoot.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				onClick(null);
			}
		});
		
		
		Button FilterButton = new Button(this);
		FilterButton.setText("Filter");
		FilterButton.setTextColor(Color.WHITE);
		FilterButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		FilterButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The view is rebuilt on every open so each box reflects the current
				// currentFilter.
				FilterDialog.setContentView(createFilterView());
				FilterDialog.show();
				
			}
		});
		
		inLine.addView(OnlyRootText);
		inLine.addView(OnlyRoot);
		inLine.addView(FilterButton);
		
		sv = new ScrollView(this);

		sv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		sv.setBackgroundColor(Color.BLACK);
		sv.setVerticalScrollBarEnabled(false);
		sv.setHorizontalScrollBarEnabled(false);
		ll = new LinearLayout(this);
		
		ll.setOrientation(LinearLayout.VERTICAL);
		
		
		sv.addView(ll);
		basell.addView(SearchArea);
		basell.addView(inLine);
		basell.addView(sv);
		setContentView(basell);
		// A saved item file means no network call; otherwise the fetch result is expected to reach
		// handleItems.
		File file = new File(this.getFilesDir(), "Items");
		if(!file.exists()){//get from server if possible
			c.run(this,SmiteAPIFunctions.getItems);
		}
		else{
			Helper.readFromFile(this);
		}
		
	}
	/**
	 * Set only when new data was parsed, so onPause writes the file at most once per fetch.
	 */
	boolean updateCache = false;
	String showDetailsFrom = null;
	@Override
	public void onPause(){
		super.onPause();
		if(updateCache == true){
			Helper.writeToFileItems(this);
			updateCache = false;
		}
		
	}
	@Override
	public void onClick(View v) {
		
		// null, the EditText, or a Button not labelled "Update" all refresh. Only the "Update"
		// button falls to the else branch and refetches.
		if(!(v instanceof Button) || !( v == null || ((Button)v).getText().toString().compareTo("Update")==0)){//if not update button
			// Rows are reused across refreshes and a view can have only one parent, so they must
			// leave ll before being added again.
			ll.removeAllViews();//removes all views, we clean up here since it fits ll
			Map<String, LinearLayout> toFilter = Entries;
			Map<String, LinearLayout> toDisplay = new LinkedHashMap<String, LinearLayout>();
			if(OnlyRoot.isChecked()){
				toFilter = RootEntries;
			}
			for(Entry<String, LinearLayout> it :toFilter.entrySet()){
				// Example: with currentFilter 65 (Health 1 plus Mana 64), a mask of 1 gives 1, not
				// 65, and is dropped. With currentFilter 0 every row passes.
				if((FilterItems.get(it.getKey()) & currentFilter) == currentFilter){
					toDisplay.put(it.getKey(), it.getValue());
				}
			}
			String Input = ItemName.getText().toString();
			
			for (Map.Entry<String, LinearLayout> it : toDisplay.entrySet()){ 
			 
				// Takes the second pipe-separated field of the first string in the item's list
				// that matches "DeviceName".
				String StringItemName = Helper.Items.get(it.getKey()).get(Helper.findStringContainsRegex(Helper.Items.get(it.getKey()), "DeviceName", 0)).split("\\|")[1];
			       
				// Substring match with both sides lowercased under Locale.US; empty input keeps
				// every row that passed the filters.
				if(StringItemName.toLowerCase(Locale.US).contains(Input.toLowerCase(Locale.US)) || Input.compareTo("")==0){
					ll.addView(it.getValue());
				}
			}
			// The jump happens only once, because "-1" is non-null but is then only used as a
			// marker for onResume.
			if(showDetailsFrom != null){//onClick is performed at the start, so if we can display it in the search, dont bother loading it
				Intent i = new Intent(ItemsSearch.getContext(),ItemsDisplay.class);
				i.putExtra("ItemID", showDetailsFrom);
				showDetailsFrom = "-1";
				startActivity(i);
				
			}
		}
		else{
			c.run(this,SmiteAPIFunctions.getItems);
		}
		
	}
	@Override
	public void onResume(){
		super.onResume();
		
		// Returning from the details screen opened by the ShowItem extra closes this screen as
		// well, rather than leaving the user on the search list.
		if(showDetailsFrom != null && showDetailsFrom.compareTo("-1")==0){
			showDetailsFrom = null;
			this.finish();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		unbindDrawables(sv);
	}

	/**
	 * Walks the whole view tree depth first. It clears each background's callback, which points
	 * back at its view, and then empties each group.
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
	
	public static Context getContext() {
		
		return forContextUse;
	}
	/**
	 * "already read" means Helper.Items is already filled, so parsing is skipped. Only fresh data
	 * sets updateCache and dismisses the progress dialog.
	 */
	public void handleItems(String xmlRespons) {
		if(xmlRespons.compareTo("already read")!=0){//dont fill it up by calling already read, xmlRespons is a cache->loaded from File
			Map<String, List<String>> items = XMLParser.getXMLElementsItems(xmlRespons);
			// On a parse failure the current table and list are left as they are, and the dialog
			// shows the parser's error.
			if(items == null){
				return;
			}
			Helper.Items = items;
			updateCache = true;//we only update if we have actually received new stuff
			if(c.progressDialog.isShowing()){
				c.progressDialog.dismiss();
			}
		}
		
		
		// Clears ll and replaces all three maps, so rows from an older item table are not kept.
		ll.removeAllViews();//cleanup
		Entries = new LinkedHashMap<String, LinearLayout>();
		RootEntries = new LinkedHashMap<String, LinearLayout>();
		FilterItems = new LinkedHashMap<String, Integer>();
		for (final Map.Entry<String, List<String>> it : Helper.Items.entrySet()){ 
			LinearLayout ItemRow = new LinearLayout(this);
			String toSplit = it.getValue().get(Helper.findStringContainsRegex(it.getValue(), "DeviceName", 0));
			String StringItemName = toSplit.split("\\|")[1];
			
			TextView ItemName = new TextView(this);
			ItemName.setTextSize(20f);
			ItemName.setTextColor(Color.WHITE);
			
			ItemName.setText(StringItemName);
			ItemName.setGravity(Gravity.CENTER_VERTICAL);
			ItemName.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			ItemName.setBackgroundResource(R.layout.focus_color_changer);
			
			ItemName.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(ItemsSearch.getContext(),ItemsDisplay.class);
					i.putExtra("ItemID", it.getKey());
					startActivity(i);
					
				}
			});
			
			String toSplitForImage = it.getValue().get(Helper.findStringContainsRegex(it.getValue(), "IconId", 0));
			// The icon field is prefixed with "i" to form a drawable name. getIdentifier returns 0
			// when no such drawable exists, and R.drawable.na is used instead.
			String IconId = "i"+ toSplitForImage.split("\\|")[1];
			SmartImageView ItemImage = new SmartImageView(this);
			int ID = this.getResources().getIdentifier(IconId, "drawable", this.getPackageName());
			if(ID!=0){
				ItemImage.setImageResource(ID);
			}
			else{
				ItemImage.setImageResource(R.drawable.na);
			}
			
			float scale = getContext().getResources().getDisplayMetrics().density;
			// Converts 50dp to pixels, rounded to nearest. For example, density 1.5 gives 75.5,
			// which is truncated to 75.
			int pixels = (int) ((50*scale) + 0.5f);
			ItemImage.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			ItemImage.setAdjustViewBounds(true);  
			ItemImage.setMaxHeight(pixels);
			ItemImage.setScaleType(ScaleType.FIT_CENTER);
			ItemRow.addView(ItemName);
			ItemRow.addView(ItemImage);
			
			toSplit = it.getValue().get(Helper.findStringContainsRegex(it.getValue(), "RootItemId", 0));
			toSplit = toSplit.split("\\|")[1];
			// An item whose RootItemId field equals its own key is treated as tier 1 and shown
			// when OnlyRoot is checked.
			if(it.getKey().compareTo(toSplit)==0){
				RootEntries.put(it.getKey(), ItemRow);
			}
			int filter = 0;
			String statName = "";
			// Visits every matching description string, each search starting one past the previous
			// hit until -1.
			for(int i = Helper.findStringContainsRegex(it.getValue(), "ItemDescription\\|Menuitems\\|MenuItem\\|Description\\|",0);i != -1; i = Helper.findStringContainsRegex(it.getValue(), "ItemDescription\\|Menuitems\\|MenuItem\\|Description\\|", i+1)){
				statName = it.getValue().get(i);
				// The fifth pipe-separated field is the stat label, looked up by name in
				// FiltersRev.
				statName = statName.split("\\|")[4];
				// The plural form is mapped to the label used in Filters, so these items get bit
				// 1024.
				if(statName.compareTo("Magical Protections")==0){
					statName = "Magical Protection";
				}
				Integer statBit = FiltersRev.get(statName);
				if(statBit ==null){
						// An unlisted label sets bits 2048, 256, 128 and 1 (2048+256+128+1 =
						// 2433), so such items still pass filters on those bits.
						filter|= 2433;//I'm not entirely sure all filters are mapped
				}
				else{
					filter |= statBit;
				}
			}	
			FilterItems.put(it.getKey(), filter);
			Entries.put(it.getKey(), ItemRow);
		}
		// A null view takes the refresh branch, so the new rows are shown under the current search
		// text and filters.
		onClick(null);//refresh the displayed list
	}

	/**
	 * Order of insertion is the order of the dialog's rows, since Filters is a LinkedHashMap.
	 */
	private void createFilters(){
		
		Filters.clear();
		Filters.put(0,"Unfiltered");//default
		Filters.put(1,"Health");
		Filters.put(2,"Magical Power");
		Filters.put(4,"Physical Protection");
		Filters.put(8,"Magical Lifesteal");
		Filters.put(16,"Physical Power");
		Filters.put(32,"Physical Lifesteal");
		Filters.put(64,"Mana");
		Filters.put(128,"MP5");
		Filters.put(256,"HP5");
		Filters.put(512,"Critical Strike Chance");
		Filters.put(1024,"Magical Protection");
		Filters.put(2048,"Attack Speed");
		Filters.put(4096,"Movement Speed");
		Filters.put(8192,"Cooldown Reduction");
		Filters.put(16384,"Physical Penetration");
		Filters.put(32768,"Crowd Control Reduction");
		Filters.put(65536,"Magical Penetration");
		FiltersRev = reverse(Filters);
	}
	
	/**
	 * Builds a value-to-key map in the source's iteration order. If two keys share a value, the
	 * later key wins.
	 */
	public static <K, V> Map<V, K> reverse(Map<K, V> map) {
	    LinkedHashMap<V, K> rev = new LinkedHashMap<V, K>();
	    for(Map.Entry<K, V> entry : map.entrySet())
	        rev.put(entry.getValue(), entry.getKey());
	    return rev;
	}

	/**
	 * Builds one label-and-checkbox row per Filters entry, and records every box in FilterCheckBox
	 * so one box's listener can change the others.
	 */
	public View createFilterView(){
		ScrollView sv = new ScrollView(this);

		sv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		sv.setBackgroundColor(Color.BLACK);
		sv.setVerticalScrollBarEnabled(false);
		sv.setHorizontalScrollBarEnabled(false);
		LinearLayout Filterll =  new LinearLayout(this);
		
		Filterll.setOrientation(LinearLayout.VERTICAL);
		FilterCheckBox = new LinkedHashMap<Integer, CheckBox>();
		for(final Entry<Integer,String> it : Filters.entrySet()){//for each filter option
			LinearLayout inLine = new LinearLayout(this);
			TextView Desc = new TextView(this);
			Desc.setText(it.getValue());
			Desc.setTextColor(Color.WHITE);
			Desc.setTextSize(20f);
			Desc.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			
			final CheckBox box = new CheckBox(this);//make a checkbox
			box.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			box.setButtonDrawable(R.drawable.custom_checkox);
			
			// Initial check states are set before the listeners are attached, so drawing the
			// current state does not toggle any bit.
			if(it.getKey() == 0){
				if(currentFilter == 0){
					box.setChecked(true);
				}
				box.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {//unfilter box
						// Each box unchecked here fires its own listener and XORs its bit off;
						// currentFilter is then forced to 0 in any case. Unchecking this box by
						// hand changes nothing.
						if(isChecked){//unfilter box checked, clear all other filters
							for(Entry<Integer, CheckBox> it_CheckBox : FilterCheckBox.entrySet()){//uncheck every box except the unfilter box
								if(it_CheckBox.getKey() != 0){
									it_CheckBox.getValue().setChecked(false);	
								}
							}
							currentFilter = 0;//also set the filter to be 0
						}
						
					}
				});
			}
			else{
				// Checked if this box's single bit is present in the current mask.
				if((currentFilter & it.getKey()) > 0){
					box.setChecked(true);	
				}
				
				box.setOnCheckedChangeListener(new OnCheckedChangeListener() {//regular filter box

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Unchecking box 0 runs its listener with isChecked false, which does
						// nothing, so only this box's bit changes.
						if(isChecked){//let unfilter known that a filter has been set
							FilterCheckBox.get(0).setChecked(false);
						}
						//each filter is one bit of currentFilter; toggle this box's bit
						currentFilter = currentFilter ^ it.getKey();
						
					}
				});
				
			}
			// Keyed by bit value, so the regular boxes can find box 0 with get(0).
			FilterCheckBox.put(it.getKey(), box);//keep track of it so we can uncheck other boxes
			inLine.addView(Desc);
			inLine.addView(box);
			Filterll.addView(inLine);
		}
		
		sv.addView(Filterll);
		return sv;
	}
}
