/*
 * Builds a read-only screen of one player's match statistics. onAttach looks up that player's
 * PlayerStat in MatchDetails.PlayerMatchDetails using the "PlayerName" argument. It then builds
 * the whole view tree into basell: a god portrait, eleven label/value rows and a grid of item
 * icons. onCreateView wraps basell in a new black ScrollView, and onDestroyView detaches it again.
 * The fragment lifecycle calls onAttach before onCreateView, so basell already exists when it is
 * added. Views are built with the static contexts MatchDetails.forContext and
 * PlayerStats.forContext, not the fragment's own.
 */
package com.welvovel.smiteapp.matchdetails.pages;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.welvovel.smiteapp.R;
import com.welvovel.smiteapp.helpers.Helper;
import com.welvovel.smiteapp.itemdisplay.ItemsDisplay;
import com.welvovel.smiteapp.itemdisplay.ItemsSearch;
import com.welvovel.smiteapp.matchdetails.MatchDetails;
import com.welvovel.smiteapp.playerstats.PlayerStats;
import com.loopj.android.image.SmartImageView;

import java.util.List;

public class MatchPlayerStat extends SherlockFragment {

	/**
	 * Root vertical layout built in onAttach; it outlives each ScrollView, so the same instance
	 * can be placed into a fresh ScrollView when the view is recreated.
	 */
	LinearLayout basell = null;
	/**
	 * Set only by onCreateView; onDestroyView relies on it being non-null, which holds because
	 * Android calls onDestroyView only after onCreateView returned a view.
	 */
	ScrollView sv = null;

	/**
	 * Builds the entire content up front, before any view is requested, by reading fields of the
	 * looked-up PlayerStat and turning each into views.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		basell = new LinearLayout(MatchDetails.forContext);
		basell.setOrientation(LinearLayout.VERTICAL);

		String PlayerName = getArguments().getString("PlayerName");
		// The name must be a key in PlayerMatchDetails; otherwise Stats is null and the first
		// field read (Stats.GodId) throws a NullPointerException.
		final MatchDetails.PlayerStat Stats = MatchDetails.PlayerMatchDetails.get(PlayerName);

		// The drawable name is "g" followed by the god id, so GodId 1234 gives "g1234";
		// getIdentifier returns 0 when no drawable has that name, which selects the na fallback
		// below.
		String IconName = "g" + Stats.GodId;
		SmartImageView GodImage = new SmartImageView(PlayerStats.forContext);

		int ID = getResources().getIdentifier(IconName, "drawable", PlayerStats.forContext.getPackageName());
		if (ID != 0)
			GodImage.setImageResource(ID);
		else
			GodImage.setImageResource(R.drawable.na);

		GodImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		GodImage.setAdjustViewBounds(true);
		// Converts 100 density-independent pixels to real pixels, rounding to the nearest: at
		// density 2.0, 100 * 2.0 + 0.5 = 200.5, which truncates to 200; at 1.5 it gives 150.5, so
		// 150.
		float scale = MatchDetails.forContext.getResources().getDisplayMetrics().density;
		int pixels = (int) (100 * scale + 0.5f);
		GodImage.setMaxHeight(pixels);
		GodImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		basell.addView(GodImage);

		LinearLayout Line = new LinearLayout(MatchDetails.forContext);
		// One params object shared by every label: width 0 with weight 1 gives the label all the
		// space the value view leaves over, so each value sits at the right edge of its row.
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

		// Labels are opaque amber (0xFFFFBF00) and values white; every row below repeats this
		// label/value pattern with a different stat field.
		TextView Level = Helper.createTextItem("Level", 0xFFFFBF00, MatchDetails.forContext);
		Level.setLayoutParams(labelParams);
		// Appending "" turns the numeric stat into a String for createTextItem.
		TextView ActualLevel = Helper.createTextItem(Stats.Final_Match_Level + "", Color.WHITE, MatchDetails.forContext);

		Line.addView(Level);
		Line.addView(ActualLevel);
		basell.addView(Line);

		LinearLayout Line1 = new LinearLayout(MatchDetails.forContext);
		TextView KDA = Helper.createTextItem("K/D/A", 0xFFFFBF00, MatchDetails.forContext);
		KDA.setLayoutParams(labelParams);
		TextView ActualKDA = Helper.createTextItem(Stats.Kills_Player + " / " + Stats.Deaths + " / " + Stats.Assists, Color.WHITE, MatchDetails.forContext);
		Line1.addView(KDA);
		Line1.addView(ActualKDA);
		basell.addView(Line1);

		LinearLayout Line2 = new LinearLayout(MatchDetails.forContext);
		TextView BestSpree = Helper.createTextItem("Best Kill Spree", 0xFFFFBF00, MatchDetails.forContext);
		BestSpree.setLayoutParams(labelParams);
		TextView ActualBestSpree = Helper.createTextItem(Stats.Killing_Spree + "", Color.WHITE, MatchDetails.forContext);
		Line2.addView(BestSpree);
		Line2.addView(ActualBestSpree);
		basell.addView(Line2);

		LinearLayout Line3 = new LinearLayout(MatchDetails.forContext);
		TextView BestMultiKill = Helper.createTextItem("Best Multi-Kill", 0xFFFFBF00, MatchDetails.forContext);
		BestMultiKill.setLayoutParams(labelParams);
		TextView ActualBestMultiKill = Helper.createTextItem(Stats.Multi_kill_Max + "", Color.WHITE, MatchDetails.forContext);
		Line3.addView(BestMultiKill);
		Line3.addView(ActualBestMultiKill);
		basell.addView(Line3);

		LinearLayout Line4 = new LinearLayout(MatchDetails.forContext);
		TextView Gold = Helper.createTextItem("Gold Earned", 0xFFFFBF00, MatchDetails.forContext);
		Gold.setLayoutParams(labelParams);
		TextView ActualGold = Helper.createTextItem(Stats.Gold_Earned + "", Color.WHITE, MatchDetails.forContext);
		Line4.addView(Gold);
		Line4.addView(ActualGold);
		basell.addView(Line4);

		LinearLayout Line5 = new LinearLayout(MatchDetails.forContext);
		TextView GoldPerMinute = Helper.createTextItem("Gold/Minute", 0xFFFFBF00, MatchDetails.forContext);
		GoldPerMinute.setLayoutParams(labelParams);
		TextView ActualGoldPerMinute = Helper.createTextItem(Stats.Gold_Per_Minute + "", Color.WHITE, MatchDetails.forContext);
		Line5.addView(GoldPerMinute);
		Line5.addView(ActualGoldPerMinute);
		basell.addView(Line5);

		LinearLayout Line6 = new LinearLayout(MatchDetails.forContext);
		TextView PlayerDamage = Helper.createTextItem("Player Damage", 0xFFFFBF00, MatchDetails.forContext);
		PlayerDamage.setLayoutParams(labelParams);
		TextView ActualPlayerDamage = Helper.createTextItem(Stats.Damage_Player + "", Color.WHITE, MatchDetails.forContext);
		Line6.addView(PlayerDamage);
		Line6.addView(ActualPlayerDamage);
		basell.addView(Line6);

		LinearLayout Line7 = new LinearLayout(MatchDetails.forContext);
		TextView TowerDamage = Helper.createTextItem("Tower Damage", 0xFFFFBF00, MatchDetails.forContext);
		TowerDamage.setLayoutParams(labelParams);
		TextView ActualTowerDamage = Helper.createTextItem(Stats.Structure_Damage + "", Color.WHITE, MatchDetails.forContext);
		Line7.addView(TowerDamage);
		Line7.addView(ActualTowerDamage);
		basell.addView(Line7);

		LinearLayout Line8 = new LinearLayout(MatchDetails.forContext);
		TextView HealingDone = Helper.createTextItem("Healing Done", 0xFFFFBF00, MatchDetails.forContext);
		HealingDone.setLayoutParams(labelParams);
		TextView ActualHealingDone = Helper.createTextItem(Stats.Healing + "", Color.WHITE, MatchDetails.forContext);
		Line8.addView(HealingDone);
		Line8.addView(ActualHealingDone);
		basell.addView(Line8);

		LinearLayout Line9 = new LinearLayout(MatchDetails.forContext);
		TextView CreepDamage = Helper.createTextItem("Creep Damage", 0xFFFFBF00, MatchDetails.forContext);
		CreepDamage.setLayoutParams(labelParams);
		TextView ActualCreepDamage = Helper.createTextItem(Stats.Damage_Bot + "", Color.WHITE, MatchDetails.forContext);
		Line9.addView(CreepDamage);
		Line9.addView(ActualCreepDamage);
		basell.addView(Line9);

		LinearLayout Line10 = new LinearLayout(MatchDetails.forContext);
		TextView DamageTaken = Helper.createTextItem("Damage Taken", 0xFFFFBF00, MatchDetails.forContext);
		DamageTaken.setLayoutParams(labelParams);
		TextView ActualDamageTaken = Helper.createTextItem(Stats.Damage_Taken + "", Color.WHITE, MatchDetails.forContext);
		Line10.addView(DamageTaken);
		Line10.addView(ActualDamageTaken);
		basell.addView(Line10);

		// The last row holds five equal-width columns (width 0, weight 1 each), each stacking two
		// icons vertically.
		LinearLayout Line11 = new LinearLayout(MatchDetails.forContext);
		LinearLayout Column1 = new LinearLayout(PlayerStats.forContext);
		LinearLayout Column2 = new LinearLayout(PlayerStats.forContext);
		LinearLayout Column3 = new LinearLayout(PlayerStats.forContext);
		LinearLayout Column4 = new LinearLayout(PlayerStats.forContext);
		LinearLayout Column5 = new LinearLayout(PlayerStats.forContext);

		Column1.setOrientation(LinearLayout.VERTICAL);
		Column2.setOrientation(LinearLayout.VERTICAL);
		Column3.setOrientation(LinearLayout.VERTICAL);
		Column4.setOrientation(LinearLayout.VERTICAL);
		Column5.setOrientation(LinearLayout.VERTICAL);

		Column1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		Column2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		Column3.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		Column4.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		Column5.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

		// Each slot passes the item's name, which decides blank versus icon, and its id, which is
		// used to find the icon.
		SmartImageView Item1 = getItem_Active(Stats.Item_Purch_1, Stats.ItemId1);
		SmartImageView Item2 = getItem_Active(Stats.Item_Purch_2, Stats.ItemId2);
		SmartImageView Item3 = getItem_Active(Stats.Item_Purch_3, Stats.ItemId3);
		SmartImageView Item4 = getItem_Active(Stats.Item_Purch_4, Stats.ItemId4);
		SmartImageView Item5 = getItem_Active(Stats.Item_Purch_5, Stats.ItemId5);
		SmartImageView Item6 = getItem_Active(Stats.Item_Purch_6, Stats.ItemId6);
		SmartImageView Active1 = getItem_Active(Stats.Item_Active_1, Stats.ActiveId1);
		SmartImageView Active2 = getItem_Active(Stats.Item_Active_2, Stats.ActiveId2);

		// An empty name yields a plain black image, so this fourth column is a spacer between the
		// bought items and the actives.
		SmartImageView Black1 = getItem_Active("", 0);
		SmartImageView Black2 = getItem_Active("", 0);

		// Only slots with a positive id get a click listener; slots with id 0 or below show their
		// icon but do nothing when tapped.
		if (Stats.ItemId1 > 0) {
			Item1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String ID = String.valueOf(Stats.ItemId1);

					// If item data is already loaded in Helper.Items, ItemsDisplay is opened
					// directly with the id under "ItemID". Otherwise ItemsSearch is opened with
					// the id under "ShowItem". Both extras carry the id as a String.
					if (Helper.Items != null) {
						Intent i = new Intent(MatchDetails.forContext, ItemsDisplay.class);
						i.putExtra("ItemID", ID);
						startActivity(i);
					} else {
						Intent i = new Intent(MatchDetails.forContext, ItemsSearch.class);
						i.putExtra("ShowItem", ID);
						startActivity(i);
					}
				}

			});
		}

		// Same navigation as item slot 1; each listener captures the final Stats and reads its own
		// id field when tapped.
		if (Stats.ItemId2 > 0) {
			Item2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String ID = String.valueOf(Stats.ItemId2);

					if (Helper.Items != null) {
						Intent i = new Intent(MatchDetails.forContext, ItemsDisplay.class);
						i.putExtra("ItemID", ID);
						startActivity(i);
					} else {
						Intent i = new Intent(MatchDetails.forContext, ItemsSearch.class);
						i.putExtra("ShowItem", ID);
						startActivity(i);
					}
				}

			});
		}

		if (Stats.ItemId3 > 0) {
			Item3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String ID = String.valueOf(Stats.ItemId3);

					if (Helper.Items != null) {
						Intent i = new Intent(MatchDetails.forContext, ItemsDisplay.class);
						i.putExtra("ItemID", ID);
						startActivity(i);
					} else {
						Intent i = new Intent(MatchDetails.forContext, ItemsSearch.class);
						i.putExtra("ShowItem", ID);
						startActivity(i);
					}
				}

			});
		}
		if (Stats.ItemId4 > 0) {
			Item4.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String ID = String.valueOf(Stats.ItemId4);

					if (Helper.Items != null) {
						Intent i = new Intent(MatchDetails.forContext, ItemsDisplay.class);
						i.putExtra("ItemID", ID);
						startActivity(i);
					} else {
						Intent i = new Intent(MatchDetails.forContext, ItemsSearch.class);
						i.putExtra("ShowItem", ID);
						startActivity(i);
					}
				}

			});
		}
		if (Stats.ItemId5 > 0) {
			Item5.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String ID = String.valueOf(Stats.ItemId5);

					if (Helper.Items != null) {
						Intent i = new Intent(MatchDetails.forContext, ItemsDisplay.class);
						i.putExtra("ItemID", ID);
						startActivity(i);
					} else {
						Intent i = new Intent(MatchDetails.forContext, ItemsSearch.class);
						i.putExtra("ShowItem", ID);
						startActivity(i);
					}
				}

			});
		}
		if (Stats.ItemId6 > 0) {
			Item6.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String ID = String.valueOf(Stats.ItemId6);

					if (Helper.Items != null) {
						Intent i = new Intent(MatchDetails.forContext, ItemsDisplay.class);
						i.putExtra("ItemID", ID);
						startActivity(i);
					} else {
						Intent i = new Intent(MatchDetails.forContext, ItemsSearch.class);
						i.putExtra("ShowItem", ID);
						startActivity(i);
					}
				}

			});
		}
		// The two active slots use the same ItemsDisplay/ItemsSearch choice as the purchased
		// items.
		if (Stats.ActiveId1 > 0) {
			Active1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String ID = String.valueOf(Stats.ActiveId1);

					if (Helper.Items != null) {
						Intent i = new Intent(MatchDetails.forContext, ItemsDisplay.class);
						i.putExtra("ItemID", ID);
						startActivity(i);
					} else {
						Intent i = new Intent(MatchDetails.forContext, ItemsSearch.class);
						i.putExtra("ShowItem", ID);
						startActivity(i);
					}
				}

			});
		}
		if (Stats.ActiveId2 > 0) {
			Active2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String ID = String.valueOf(Stats.ActiveId2);

					if (Helper.Items != null) {
						Intent i = new Intent(MatchDetails.forContext, ItemsDisplay.class);
						i.putExtra("ItemID", ID);
						startActivity(i);
					} else {
						Intent i = new Intent(MatchDetails.forContext, ItemsSearch.class);
						i.putExtra("ShowItem", ID);
						startActivity(i);
					}
				}

			});
		}

		// Columns are filled top then bottom, so the grid reads items 1-2-3 on the top row and
		// 4-5-6 beneath, followed by the spacer and actives 1 and 2.
		Column1.addView(Item1);
		Column1.addView(Item4);

		Column2.addView(Item2);
		Column2.addView(Item5);

		Column3.addView(Item3);
		Column3.addView(Item6);

		Column4.addView(Black1);
		Column4.addView(Black2);

		Column5.addView(Active1);
		Column5.addView(Active2);

		Line11.addView(Column1);
		Line11.addView(Column2);
		Line11.addView(Column3);
		Line11.addView(Column4);
		Line11.addView(Column5);
		basell.addView(Line11);
	}

	/**
	 * Android refuses to add a view that already has a parent. Removing basell from the old
	 * ScrollView lets the next onCreateView attach it to a new one when this fragment's view is
	 * rebuilt.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		sv.removeAllViews();
	}

	/**
	 * Ignores the inflater and any saved state. Each call creates a new ScrollView with scrollbars
	 * hidden and places the prebuilt basell inside it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		sv = new ScrollView(PlayerStats.forContext);
		sv.setBackgroundColor(Color.BLACK);
		sv.setVerticalScrollBarEnabled(false);
		sv.setHorizontalScrollBarEnabled(false);
		sv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		sv.addView(basell);

		return sv;
	}

	/**
	 * Builds a text view whose text is the value stored under XMLTag in PlayerStats.PlayerDetails.
	 */
	TextView createTextItemXML(String XMLTag, int Color) {
		// A tag absent from PlayerDetails yields null, which is passed as-is to
		// Helper.createTextItem.
		return Helper.createTextItem(PlayerStats.PlayerDetails.get(XMLTag), Color, PlayerStats.forContext);
	}

	/**
	 * Returns a FIT_CENTER image view for one item slot. An empty name gives the black image.
	 * Otherwise the icon is found through the item's entry in Helper.Items, keyed by the id as a
	 * string.
	 */
	private SmartImageView getItem_Active(String Name, int id) {
		SmartImageView Item = new SmartImageView(PlayerStats.forContext);

		if (Name.length() > 0) {
			// The item record is a list of strings; findStringContainsRegex locates the entry
			// containing "IconId", searching from index 0, and the text after the first '|'
			// becomes the icon number, so "IconId|42" gives the drawable name "i42".
			List<String> ItemFull = Helper.Items.get("" + id);
			int ID;
			String IconId;
			// An id with no record in Helper.Items falls back to the drawable named "black".
			if (ItemFull == null)
				IconId = "black";
			else {
				IconId = "i" + ItemFull.get(Helper.findStringContainsRegex(ItemFull, "IconId", 0)).split("\\|")[1];
			}

			// A computed name with no matching drawable gives 0 here and falls back to
			// R.drawable.na.
			ID = getResources().getIdentifier(IconId, "drawable", PlayerStats.forContext.getPackageName());

			if (ID != 0)
				Item.setImageResource(ID);
			else
				Item.setImageResource(R.drawable.na);
		} else {
			Item.setImageResource(R.drawable.black);
		}
		// FILL_PARENT with adjustViewBounds and FIT_CENTER makes each icon span its column's width
		// while keeping its aspect ratio.
		Item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		Item.setAdjustViewBounds(true);
		Item.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return Item;
	}
}
