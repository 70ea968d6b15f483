/*
 * Opens a player's conquest match from that player's match history and checks the match details
 * screen. Its general page shows both teams' totals and players, a tab per player shows that
 * player's stats, a player name leads to that player's stats and an item icon leads to its
 * display. The setup reaches the match through the Player Stats dialog, so each test starts on the
 * same match.
 */
package com.welvovel.smiteapp.matchdetails;

import static com.welvovel.smiteapp.helpers.RunningApp.*;
import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welvovel.smiteapp.itemdisplay.ItemsDisplay;
import com.welvovel.smiteapp.playerstats.PlayerStats;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchDetailsTest {

	MatchDetails match;

	@Before
	public void openAlicesConquestMatch() throws Exception {
		freshProcess();
		tap(start(), "Player Stats");
		answerDialog("Alice");
		PlayerStats player = next(PlayerStats.class);
		// The match is reached from the Match History tab, where tapping the mode name opens it.
		selectTab(player, "Match History");
		tap(player, "Conquest");
		match = next(MatchDetails.class);
	}

	@Test
	public void generalShowsBothTeamsAndEachPlayerHisTab() {
		assertEquals("9001", valueBeside(match, "Match ID:"));
		// Each team: its status, ban, tickets, kills, gold and assists, then its players.
		assertTrue(texts(match).containsAll(Arrays.asList("Conquest", "32 Minutes", "12/10/2026 8:00:00 PM",
				"Winner", "Ban", "Tickets", "400", "11", "26350", "26", "[WLV]Alice", "Bob",
				"Loser", "250", "5", "20200", "12", "Carl", "Dana")));

		// Each player has a tab named after them, and each value is read beside its label.
		selectTab(match, "Bob");
		assertEquals("17", valueBeside(match, "Level"));
		assertEquals("4 / 3 / 15", valueBeside(match, "K/D/A"));
		assertEquals("3", valueBeside(match, "Best Kill Spree"));
		assertEquals("1", valueBeside(match, "Best Multi-Kill"));
		assertEquals("12100", valueBeside(match, "Gold Earned"));
		// Agrees with 12100 gold over the 32-minute match, 378.125, shown as the whole number 378.
		assertEquals("378", valueBeside(match, "Gold/Minute"));
	}

	@Test
	public void playerNameOpensHisStatsAndAnItemOpensIt() {
		tap(match, "Bob");
		assertEquals("Bob", next(PlayerStats.class).getTitle().toString());

		selectTab(match, "Carl");
		// The tab's fragment is found by the player's name as its tag, and its first LinearLayout
		// holds the page rows.
		ViewGroup page = first(match.getSupportFragmentManager().findFragmentByTag("Carl").getView(), LinearLayout.class);
		// The page's last row holds the item columns; the third column's first icon is item 3.
		ViewGroup icons = (ViewGroup) page.getChildAt(page.getChildCount() - 1);
		((ViewGroup) icons.getChildAt(2)).getChildAt(0).performClick();
		// The chosen icon must open the item display with that item's ItemID.
		assertEquals("7211", next(ItemsDisplay.class).getIntent().getStringExtra("ItemID"));
	}
}
