/*
 * Shows an item's upgrade tree as rows of icons, with the base item at the bottom and the items
 * built from it stacked above. Tapping an icon opens a details popup. onCreate reads the item ID
 * from the launching Intent and finds the root through the RootItemId field. It then scans the
 * whole item table twice: once for items whose ChildItemId is the root (Tier2) and once for items
 * built from any of those (Tier3). Rows of equal-width icons alternate with SurfaceViews that draw
 * yellow connector lines, and all icons share one static dialog that createItemDetails fills from
 * the pipe-separated fields of the tapped item.
 */
package com.welvovel.smiteapp.itemdisplay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvovel.smiteapp.R;
import com.welvovel.smiteapp.helpers.Helper;
import com.loopj.android.image.SmartImageView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ItemsDisplay extends Activity {

	/**
	 * Single details popup reused by every icon; its content view is replaced on each tap and it
	 * is dismissed in onDestroy.
	 */
	public static Dialog itemInfo;
	/**
	 * Root holds the base item's record, and Tier2 and Tier3 map item keys to records in the order
	 * found while scanning the table. All are static, so each onCreate overwrites them, and the
	 * draw callbacks read whatever they hold when the surface is created.
	 */
	static List<String> Root = null;
	static Map<String, List<String>> Tier2 = null;
	static Map<String, List<String>> Tier3 = null;
	/**
	 * Set to the current screen at the start of onCreate; createItemIcon reads display density
	 * through it.
	 */
	public static ItemsDisplay forContext=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String Item = intent.getStringExtra("ItemID");
		forContext = this;
		
		// The dialog is built before the lookup below, so onDestroy has one to dismiss even when
		// the screen finishes early.
		itemInfo = new Dialog(this);
		itemInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
		itemInfo.setCanceledOnTouchOutside(true);
		List<String> fromItem = Helper.Items.get(Item);
		// An item missing from the table, such as one newer than the stored table, closes the
		// screen.
		if (fromItem == null) {
			forContext = this;
			finish();
			return;
		}
		// The second pipe-separated field of the RootItemId entry names the base item, which is
		// then looked up again in the full table.
		String RootID = fromItem.get(Helper.findStringContainsRegex(fromItem,
				"RootItemId", 0)).split("\\|")[1];
		Root = Helper.Items.get(RootID);
		Tier2 = new LinkedHashMap<String, List<String>>();
		Tier3 = new LinkedHashMap<String, List<String>>();

		// items built directly from the root item
		for (final Map.Entry<String, List<String>> it : Helper.Items.entrySet())
		{
			// The $ anchor makes the ID end the entry, so a root ID of 12 does not match an entry
			// ending in 123.
			if (Helper.findStringContainsRegex(it.getValue(),
					"ChildItemId\\|" + RootID + "$", 0) != -1)
				Tier2.put(it.getKey(), it.getValue());
		}
		// items built from any tier2 item
		for (final Map.Entry<String, List<String>> it : Tier2.entrySet())
		{
			// The ^ anchor matches only an entry that starts with ItemId, so the search skips the
			// ChildItemId and RootItemId entries, which also contain ItemId.
			String Tier2ID = it.getValue()
					.get(Helper.findStringContainsRegex(it.getValue(),
							"^ItemId", 0)).split("\\|")[1];
			// Each Tier2 item triggers a full scan of the table. An item built from two Tier2
			// items is stored once because its map key repeats.
			for (final Map.Entry<String, List<String>> it2 : Helper.Items
					.entrySet())
				if (Helper.findStringContainsRegex(it2.getValue(),
						"ChildItemId\\|" + Tier2ID + "$", 0) != -1)
					Tier3.put(it2.getKey(), it2.getValue());
		}

		// Two empty rows of weight 1 and height 0 above and below Content split the leftover
		// height evenly, which centres the tree vertically.
		final LinearLayout Page = new LinearLayout(this);
		Page.setOrientation(LinearLayout.VERTICAL);
		Page.setBackgroundColor(Color.BLACK);
		LinearLayout TopMargin = new LinearLayout(this);
		TopMargin.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
		LinearLayout BottomMargin = new LinearLayout(this);
		BottomMargin.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0, 1));

		final LinearLayout Content = new LinearLayout(this);
		Content.setOrientation(LinearLayout.VERTICAL);
		Content.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		final Paint paint = new Paint(); // Lines Colours
		paint.setColor(0xFFFFBF00);// yellow
		paint.setStrokeWidth(3);

		// Rows are added top-down, so Tier3 icons sit highest and the root icon comes last, at the
		// bottom; a tier with no items adds neither icons nor a connector.
		if (Tier3.size() > 0) {
			LinearLayout inLine = new LinearLayout(this);
			inLine.setOrientation(LinearLayout.HORIZONTAL);
			inLine.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			for (final Map.Entry<String, List<String>> it : Tier3.entrySet()) {
				SmartImageView Tier3Image = createItemIcon("i"
						+ it.getValue()
								.get(Helper.findStringContainsRegex(
										it.getValue(), "IconId", 0))
								.split("\\|")[1]);
				Tier3Image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						itemInfo.setContentView(createItemDetails(it.getValue()));
						itemInfo.show();
					}
				});
				// Width 0 with weight 1 gives each icon an equal slot of Content's width divided
				// by the tier size, which is the slot width pxDiff that the connector drawing
				// assumes.
				Tier3Image.setLayoutParams(new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1));
				inLine.addView(Tier3Image);
			}

			// 51 px tall to hold the lines below, which run from y 0 to 51 in pixels, not dp.
			SurfaceView surface = new SurfaceView(this);
			surface.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 51));
			surface.getHolder().addCallback(new SurfaceHolder.Callback() {

				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {
					// We are not interested in this callback
				}

				@Override
				public void surfaceCreated(SurfaceHolder holder) {
					// Drawing happens once, when the surface is created after layout, so
					// Content.getWidth() is already set; surfaceChanged does not redraw.
					Canvas canvas = holder.lockCanvas();
					// A tick drops from the centre of each slot to y 25: with width 600 and three
					// items, pxDiff is 200 and the ticks sit at 100, 300 and 500.
					int pxDiff = Content.getWidth() / Tier3.size(); // the space
																	// between
																	// each
																	// Icon in
																	// pixels
					for (int i = 0; i < Tier3.size(); i++)
						canvas.drawLine(pxDiff / 2 + pxDiff * i, 0, pxDiff / 2
								+ pxDiff * i, 25, paint);

					// With two Tier2 icons each owns half the width, so the ticks are joined by
					// one bar per half, each dropping to its icon's centre at a quarter or three
					// quarters of the width. With width 800 and four Tier3 items the bars run 100
					// to 301 and 500 to 701, and drop at 200 and 600.
					if (Tier2.size() == 2) // 2 items in tier2
					{
						// this part is different because center it isnt showing
						// at the center, it is showing at the border line
						// between the icon and its space
						canvas.drawLine(pxDiff / 2, 25, Content.getWidth() / 2
								- pxDiff / 2 + 1, 25, paint); // horizontal
																// line to left
						canvas.drawLine(pxDiff / 2 + Content.getWidth() / 2,
								25, Content.getWidth() - pxDiff / 2 + 1, 25,
								paint); // horizontal line to right
						canvas.drawLine(Content.getWidth() / 4, 26,
								Content.getWidth() / 4, 51, paint);// vertical line to left
						canvas.drawLine(Content.getWidth() * 3 / 4, 26,
								Content.getWidth() * 3 / 4, 51, paint); // vertical line to right
					} else// any other number of items in tier2
					{
						// One bar spans from the first tick to the last and a single line drops
						// from the centre: with width 600 and three ticks the bar runs 100 to 501
						// and the drop is at 300.
						canvas.drawLine(pxDiff / 2, 25, Content.getWidth()
								- pxDiff / 2 + 1, 25, paint); // horizontal line
						canvas.drawLine(Content.getWidth() / 2, 26,
								Content.getWidth() / 2, 51, paint); // vertical line
					}

					// Posting the canvas is what puts the lines on screen, and every lockCanvas
					// must be paired with it.
					holder.unlockCanvasAndPost(canvas);
				}

				@Override
				public void surfaceChanged(SurfaceHolder holder, int format,
						int width, int height) {
					// We are not interested in this callback
				}
			});
			Content.addView(inLine);
			Content.addView(surface);
		}

		if (Tier2.size() > 0) {
			LinearLayout inLine = new LinearLayout(this);
			inLine.setOrientation(LinearLayout.HORIZONTAL);
			inLine.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			for (final Map.Entry<String, List<String>> it : Tier2.entrySet()) {
				SmartImageView Tier2Image = createItemIcon("i"
						+ it.getValue()
								.get(Helper.findStringContainsRegex(
										it.getValue(), "IconId", 0))
								.split("\\|")[1]);
				Tier2Image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						itemInfo.setContentView(createItemDetails(it.getValue()));
						itemInfo.show();
					}
				});
				Tier2Image.setLayoutParams(new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1));
				inLine.addView(Tier2Image);
			}

			SurfaceView surface = new SurfaceView(this);
			surface.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 51));
			surface.getHolder().addCallback(new SurfaceHolder.Callback() {

				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {
					// We are not interested in this callback
				}

				@Override
				public void surfaceCreated(SurfaceHolder holder) {
					Canvas canvas = holder.lockCanvas();
					int pxDiff = Content.getWidth() / Tier2.size(); // the space
																	// between
																	// each
																	// Icon in
																	// pixels
					for (int i = 0; i < Tier2.size(); i++)
						canvas.drawLine(pxDiff / 2 + pxDiff * i, 0, pxDiff / 2
								+ pxDiff * i, 25, paint);
					// The Tier2 connector ends in one drop at the centre, where the root icon's
					// image sits because that icon keeps its full-width layout and FIT_CENTER
					// scaling.
					canvas.drawLine(pxDiff / 2, 25, Content.getWidth()
							- pxDiff / 2 + 1, 25, paint);
					canvas.drawLine(Content.getWidth() / 2, 26,
							Content.getWidth() / 2, 51, paint);

					holder.unlockCanvasAndPost(canvas);
				}

				@Override
				public void surfaceChanged(SurfaceHolder holder, int format,
						int width, int height) {
					// We are not interested in this callback
				}
			});
			Content.addView(inLine);
			Content.addView(surface);
		}

		// The root icon is clickable like the others and shows the base item's own details.
		SmartImageView RootImage = createItemIcon("i"
				+ Root.get(
						Helper.findStringContainsRegex(Root, "IconId", 0))
						.split("\\|")[1]);
		RootImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				itemInfo.setContentView(createItemDetails(Root));
				itemInfo.show();
			}
		});
		Content.addView(RootImage);
		Page.addView(TopMargin);
		Page.addView(Content);
		Page.addView(BottomMargin);
		setContentView(Page);

	}

	@Override
	protected void onDestroy() {
		// The shared details dialog belongs to this screen's window.
		itemInfo.dismiss();
		super.onDestroy();
	}

	/**
	 * Resolves the drawable named by the given ID, which callers build as i plus the IconId field,
	 * and falls back to the na drawable when getIdentifier returns 0 for an unknown name.
	 */
	private SmartImageView createItemIcon(String id) {
		SmartImageView ItemImage = new SmartImageView(this); // Item Icon
		int ID = getResources().getIdentifier(id, "drawable", getPackageName());
		if (ID != 0)
			ItemImage.setImageResource(ID);
		else
			ItemImage.setImageResource(R.drawable.na);
		// Only the root icon keeps these full-width params; the tier rows replace them with
		// weighted ones.
		ItemImage.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		ItemImage.setAdjustViewBounds(true);
		// 75 dp is converted to pixels and rounded to the nearest whole number: density 1.5 gives
		// 112.5 + 0.5, cast to 113.
		final float scale = forContext.getResources().getDisplayMetrics().density; // to
																// convert max
																// size from
																// dip to pix
		int pixels = (int) (75 * scale + 0.5f);
		ItemImage.setMaxHeight(pixels);
		ItemImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return ItemImage;
	}

	/**
	 * Builds the popup from one item record, top to bottom: name, optional description, stat rows,
	 * price, optional secondary description, with yellow separators between sections. The
	 * DeviceName and Price entries must exist, since their lookups are used as list indexes
	 * directly.
	 */
	private ScrollView createItemDetails(List<String> itemData) {
		final ScrollView sv = new ScrollView(this); // The whole Popup
		sv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		sv.setBackgroundColor(Color.BLACK);
		sv.setVerticalScrollBarEnabled(false);
		sv.setHorizontalScrollBarEnabled(false);
		LinearLayout ItemDetailsll = new LinearLayout(this); // the inner
																// linear layout
																// for all
																// relevant info
		ItemDetailsll.setOrientation(LinearLayout.VERTICAL);

		TextView ItemName = new TextView(this); // Item Name
		ItemName.setTextColor(Color.WHITE);
		ItemName.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		ItemName.setTextSize(25);
		ItemName.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		ItemName.setText(itemData
				.get(Helper.findStringContainsRegex(itemData,
						"DeviceName", 0)).split("\\|")[1]);
		ItemDetailsll.addView(ItemName);

		View separator = new View(this); // separator between item name and
											// item stats
		separator.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 2));
		separator.setBackgroundColor(0xFFFFBF00);// yellow
		ItemDetailsll.addView(separator);

		TextView Description = new TextView(this); // Item Description
		Description.setTextColor(Color.WHITE);
		Description.setTextSize(20);
		Description.setText("");
		int Location = Helper.findStringContainsRegex(itemData,
				"ItemDescription\\|Description\\|", 0);
		if (Location != -1)// has a description
		{
			// The third pipe field holds the text; the text and its separator are added only when
			// the entry exists.
			Description.setText(itemData.get(Location).split("\\|")[2]);
			View separator1 = new View(this);
			separator1.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 2));
			separator1.setBackgroundColor(0xFFFFBF00);// yellow
			ItemDetailsll.addView(Description);
			ItemDetailsll.addView(separator1);
		}

		LinearLayout inLine;
		TextView DescText, DescValue;
		int MenueItemLocation = Helper.findStringContainsRegex(itemData,
				"\\|MenuItem\\|Description\\|", 0);
		// Each MenuItem Description entry gives a label in its fifth pipe field, and the entry
		// right after it must hold the matching value in its fifth field. The search resumes one
		// past the last match, so each entry is shown once and the loop ends when the lookup
		// returns -1.
		while (MenueItemLocation != -1) {
			inLine = new LinearLayout(this);
			DescText = new TextView(this);
			DescText.setTextColor(0xFFFFBF00);// Yellow
			DescText.setTextSize(20);
			DescText.setLayoutParams(new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			DescText.setText(itemData.get(MenueItemLocation).split("\\|")[4]);
			DescValue = new TextView(this);
			DescValue.setTextColor(Color.WHITE);
			DescValue.setTextSize(20);
			DescValue.setText(itemData.get(MenueItemLocation + 1).split("\\|")[4]);
			inLine.addView(DescText);
			inLine.addView(DescValue);
			ItemDetailsll.addView(inLine);
			MenueItemLocation = Helper
					.findStringContainsRegex(itemData, "\\|MenuItem\\|Description\\|",
							MenueItemLocation + 1);

		}

		inLine = new LinearLayout(this); // Price
		DescText = new TextView(this);
		DescText.setTextColor(0xFFFFBF00);// Yellow
		DescText.setTextSize(20);
		DescText.setLayoutParams(new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		// The first Price entry supplies both sides: an entry such as Price|2500 shows Price as
		// the label and 2500 as the value.
		DescText.setText(itemData
				.get(Helper.findStringContainsRegex(itemData, "Price\\|", 0))
				.split("\\|")[0]);
		DescValue = new TextView(this);
		DescValue.setTextColor(Color.WHITE);
		DescValue.setTextSize(20);
		DescValue
				.setText(itemData
						.get(Helper.findStringContainsRegex(itemData,
								"Price\\|", 0)).split("\\|")[1]);
		inLine.addView(DescText);
		inLine.addView(DescValue);
		ItemDetailsll.addView(inLine);

		View separator1 = new View(this); // separator between item stats and
											// Secondary Description
		separator1.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 2));
		separator1.setBackgroundColor(0xFFFFBF00);// yellow
		ItemDetailsll.addView(separator1);

		TextView SecondaryDescription = new TextView(this); // Item Secondary
															// Description
		SecondaryDescription.setTextColor(Color.WHITE);
		SecondaryDescription.setTextSize(20);
		SecondaryDescription.setText("");
		// Same rule as the main description: the secondary text is shown with a trailing separator
		// only when its entry is present.
		Location = Helper.findStringContainsRegex(itemData,
				"ItemDescription\\|SecondaryDescription\\|", 0);
		if (Location != -1) {
			SecondaryDescription.setText(itemData.get(Location).split("\\|")[2]);
			View separator2 = new View(this);
			separator2.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 2));
			separator2.setBackgroundColor(0xFFFFBF00);// yellow
			ItemDetailsll.addView(SecondaryDescription);
			ItemDetailsll.addView(separator2);
		}
		sv.addView(ItemDetailsll);
		return sv;
	}

}
