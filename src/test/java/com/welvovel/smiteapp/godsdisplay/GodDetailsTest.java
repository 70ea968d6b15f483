/*
 * Opens Aurel's GodDetails as a user does, from the menu through GodsSearch, and checks what the
 * six tabs show, including a recommended item's row and what it opens.
 */
package com.welvovel.smiteapp.godsdisplay;

import static com.welvovel.smiteapp.helpers.RunningApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.welvovel.smiteapp.R;
import com.welvovel.smiteapp.itemdisplay.ItemsDisplay;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GodDetailsTest {

	GodDetails details;

	@Before
	public void openAurel() throws Exception {
		freshProcess();
		tap(start(), "Gods");
		tap(next(GodsSearch.class), "Aurel");
		// next builds the activity from the intent GodsSearch started, so the GodID and GodName
		// extras come from the tap on Aurel.
		details = next(GodDetails.class);
	}

	@Test
	public void tabsShowTheGodsValues() {
		// General is the first tab and is selected as it is added, so its rows are there without
		// selectTab.
		assertEquals("Aurel", details.getTitle().toString());
		assertEquals("Lantern of the Dawn", valueBeside(details, "Title"));
		assertEquals("Solari", valueBeside(details, "Pantheon"));
		assertEquals("Magical, Ranged", valueBeside(details, "Type"));
		assertEquals("Mage", valueBeside(details, "Roles"));
		assertEquals("High Area Damage", valueBeside(details, "Pros"));

		selectTab(details, "Base Stats");
		assertTrue(texts(details).containsAll(Arrays.asList("Health", "Mana", "Attacks/Second", "Movement", "Physical Power")));

		selectTab(details, "Abilities");
		assertTrue(texts(details).containsAll(Arrays.asList("Noonfall", "The sun falls on a wide area.", "Kindle",
				"Hits mark enemies; the fifth mark burns them.")));

		selectTab(details, "Recommended Items");
		assertTrue(texts(details).containsAll(Arrays.asList("Spark Rod", "Spark Staff", "Iron Amulet")));

		selectTab(details, "Lore");
		assertTrue(texts(details).contains("Aurel carried the first lantern into the long night.\nIts light has not failed since."));

		selectTab(details, "Player Card");
		// TabListener adds each page with its tab's text as the fragment tag, which finds the
		// Player Card page here.
		ImageView card = first(details.getSupportFragmentManager().findFragmentByTag("Player Card").getView(), ImageView.class);
		assertEquals(R.drawable.na, shadowOf(card.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void baseStatsShowGrowthPerLevel() {
		selectTab(details, "Base Stats");

		// addItemsDoubled joins the value and its per-level growth: "380" and "72" give "380
		// (+72)"; Movement has no growth part.
		assertEquals("380 (+72)", valueBeside(details, "Health"));
		assertEquals("4.7 (+0.37)", valueBeside(details, "Mana regen"));
		assertEquals("355", valueBeside(details, "Movement"));
	}

	@Test
	public void recommendedItemShowsItsPictureAndOpensIt() {
		selectTab(details, "Recommended Items");
		View row = (View) find(details.getWindow().getDecorView(), "Storm Staff").getParent();
		ImageView picture = first(row, ImageView.class);
		// No drawable is named "i" plus this item's IconId, so getIdentifier gives 0 and the na
		// picture is used.
		assertEquals(R.drawable.na, shadowOf(picture.getDrawable()).getCreatedFromResId());

		// The tap rises from the name to the row, whose listener starts ItemsDisplay with the key
		// of the Items entry whose DeviceName is Storm Staff.
		tap(details, "Storm Staff");
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ItemsDisplay.class.getName(), intent.getComponent().getClassName());
		assertEquals("7211", intent.getStringExtra("ItemID"));
	}
}
