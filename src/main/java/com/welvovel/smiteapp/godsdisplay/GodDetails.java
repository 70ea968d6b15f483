package com.welvovel.smiteapp.godsdisplay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.welvovel.smiteapp.R;
import com.welvovel.smiteapp.godsdisplay.pages.Abilities;
import com.welvovel.smiteapp.godsdisplay.pages.BaseStats;
import com.welvovel.smiteapp.godsdisplay.pages.General;
import com.welvovel.smiteapp.godsdisplay.pages.Lore;
import com.welvovel.smiteapp.godsdisplay.pages.PlayerCard;
import com.welvovel.smiteapp.godsdisplay.pages.RecommendedItems;
import com.welvovel.smiteapp.helpers.Helper;
import com.welvovel.smiteapp.helpers.TabListener;
import com.welvovel.smiteapp.itemdisplay.ItemsDisplay;
import com.loopj.android.image.SmartImageView;

import java.util.List;
import java.util.Map;

/**
 * One god's details in six tabs. The pages build their views in onAttach from the static members
 * below, so those are set before the first tab is added.
 */
public class GodDetails extends SherlockFragmentActivity{

	public static GodDetails forContext = null;
	public static String showDetailsFromID = null;
	/**
	 * The god's entry from Helper.Gods flattened to key, value, key, value.
	 */
	public static List<String> attributesSplitted = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		forContext = this;
		Intent intent = getIntent();
		showDetailsFromID = intent.getStringExtra("GodID");
		attributesSplitted = Helper.splitPairs(Helper.Gods.get(showDetailsFromID));
		setTitle(intent.getStringExtra("GodName"));
		
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		TabListener.addTab(this, "General", General.class, null);
		TabListener.addTab(this, "Base Stats", BaseStats.class, null);
		TabListener.addTab(this, "Abilities", Abilities.class, null);
		TabListener.addTab(this, "Recommended Items", RecommendedItems.class, null);
		TabListener.addTab(this, "Lore", Lore.class, null);
		TabListener.addTab(this, "Player Card", PlayerCard.class, null);
	}
	
	private static String getValue(String key) {
		return attributesSplitted.get(Helper.findString(attributesSplitted, key, 0) + 1);
	}
	
	/**
	 * A row with the label on the left and the value at the right edge.
	 */
	private static void addRow(String label, String value, LinearLayout layout) {
		LinearLayout inLine = new LinearLayout(forContext);
		TextView Label = Helper.createTextItem(label, 0xFFFFBF00, forContext);
		Label.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		inLine.addView(Label);
		inLine.addView(Helper.createTextItem(value, Color.WHITE, forContext));
		layout.addView(inLine);
	}
	
	public static void addItemsSingled(String label, String key, LinearLayout layout) {
		addRow(label, getValue(key), layout);
	}
	
	/**
	 * The value with its growth per level behind it, e.g. "380 (+72)".
	 */
	public static void addItemsDoubled(String label, String key, String perLevelKey, LinearLayout layout) {
		addRow(label, getValue(key) + " (+" + getValue(perLevelKey) + ")", layout);
	}
	
	public static void addAbility(String nameKey, String descriptionKey, LinearLayout layout) {
		TextView Name = Helper.createTextItem(getValue(nameKey), 0xFFFFBF00, forContext);
		Name.setTextSize(25);
		layout.addView(Name);
		TextView Description = Helper.createTextItem(getValue(descriptionKey), Color.WHITE, forContext);
		Description.setPadding(10, 0, 10, 10);
		layout.addView(Description);
	}
	
	/**
	 * A row with the recommended item's name and icon. The item is the one in Helper.Items whose
	 * DeviceName is the value of key; tapping the row opens it in ItemsDisplay.
	 */
	public void addItemsPictured(String key, LinearLayout layout) {
		String ItemName = getValue(key);
		LinearLayout ItemRow = new LinearLayout(this);
		
		TextView Name = Helper.createTextItem(ItemName, Color.WHITE, this);
		Name.setGravity(Gravity.CENTER_VERTICAL);
		Name.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		
		SmartImageView ItemImage = new SmartImageView(this);
		int ID = 0;
		for (final Map.Entry<String, List<String>> it : Helper.Items.entrySet()){
			if (it.getValue().get(Helper.findStringContainsRegex(it.getValue(), "DeviceName", 0)).split("\\|")[1].compareTo(ItemName) == 0){
				// Icons are named "i"+IconId; getIdentifier gives 0 when there is none, and na is shown.
				ID = getResources().getIdentifier("i" + it.getValue().get(Helper.findStringContainsRegex(it.getValue(), "IconId", 0)).split("\\|")[1], "drawable", getPackageName());
				ItemRow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(forContext, ItemsDisplay.class);
						i.putExtra("ItemID", it.getKey());
						startActivity(i);
					}
				});
			}
		}
		if (ID != 0)
			ItemImage.setImageResource(ID);
		else
			ItemImage.setImageResource(R.drawable.na);
		ItemImage.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		ItemImage.setAdjustViewBounds(true);
		// 50 dp in pixels, rounded to nearest.
		ItemImage.setMaxHeight((int) (50 * getResources().getDisplayMetrics().density + 0.5f));
		ItemImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		ItemRow.setBackgroundResource(R.layout.focus_color_changer);
		ItemRow.addView(Name);
		ItemRow.addView(ItemImage);
		layout.addView(ItemRow);
	}
}
