/*
 * Opens Iron Ward from the item search and checks its tree of three tiers, then taps the root and
 * one tier-3 icon and reads the texts of the info window each tap fills.
 */
package com.welvovel.smiteapp.itemdisplay;

import static com.welvovel.smiteapp.helpers.RunningApp.*;
import static org.junit.Assert.*;

import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemsDisplayTest {

	@Test
	public void treeShowsThreeTiersAndAnIconsDetails() throws Exception {
		freshProcess();
		tap(start(), "Items");
		tap(next(ItemsSearch.class), "Iron Ward");
		ItemsDisplay display = next(ItemsDisplay.class);

		// Page: top margin, the tree, bottom margin; the tree: tier 3, lines, tier 2, lines, root.
		ViewGroup page = (ViewGroup) ((ViewGroup) display.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup tree = (ViewGroup) page.getChildAt(1);
		assertEquals(5, tree.getChildCount());
		assertEquals(2, ((ViewGroup) tree.getChildAt(0)).getChildCount());
		assertEquals(2, ((ViewGroup) tree.getChildAt(2)).getChildCount());

		// A tap on a tree node fills ItemsDisplay.itemInfo, whose window is read right after.
		tree.getChildAt(4).performClick();
		List<String> root = texts(ItemsDisplay.itemInfo.getWindow().getDecorView());
		// The root's info in screen order: name, description, each stat with its value, then the
		// price.
		assertEquals(Arrays.asList("Iron Charm", "A charm of plain iron.", "Health", "+75", "Physical Protection", "+10",
				"Price", "600"), root);

		((ViewGroup) tree.getChildAt(0)).getChildAt(0).performClick();
		List<String> crown = texts(ItemsDisplay.itemInfo.getWindow().getDecorView());
		assertEquals("Iron Crown", crown.get(0));
		// The first text is the name and the last the passive line.
		assertEquals("PASSIVE - Allies near you gain 10 Physical Protection.", crown.get(crown.size() - 1));
	}
}
