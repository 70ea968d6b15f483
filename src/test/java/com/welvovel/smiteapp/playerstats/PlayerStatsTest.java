/*
 * Checks the player stats screen reached through the menu's Player Stats dialog. It covers the
 * general tab and match history for players with and without a team or rank, the startup-page box
 * that reopens a player on the next start, and taps from a team name and an item icon to their
 * screens. askFor drives the dialog on the MainActivity that setUp starts, so each test calls it
 * before reading the PlayerStats screen.
 */
package com.welvovel.smiteapp.playerstats;

import static com.welvovel.smiteapp.helpers.RunningApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.welvovel.smiteapp.MainActivity;
import com.welvovel.smiteapp.helpers.Helper;
import com.welvovel.smiteapp.itemdisplay.ItemsDisplay;
import com.welvovel.smiteapp.teamstats.TeamStats;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayerStatsTest {

	MainActivity main;

	@Before
	public void setUp() throws Exception {
		freshProcess();
		main = start();
	}

	/** The Player Stats dialog of the menu: ticks the box if asked, types the name and OKs. */
	private void askFor(String typed, boolean startupPage) {
		tap(main, "Player Stats");
		if (startupPage) {
			// The box is ticked on the same dialog before the name is answered, so it is part of
			// that answer.
			first(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView(), CheckBox.class).setChecked(true);
		}
		answerDialog(typed);
	}

	@Test
	public void dialogOpensThePlayersGeneralAndMatchHistory() {
		// Typed with a space inside and a trailing bar, the name still opens the player, and the
		// title shows it without them.
		askFor("Al ice|", false);
		PlayerStats player = next(PlayerStats.class);
		assertEquals("Alice", player.getTitle().toString());
		assertTrue(texts(player).containsAll(Arrays.asList("Alice", "Wolves", "2/20/2013", "12/1/2026 9:00:00 PM", "175", "121",
				"2", "ELO: ", "1650", "Conquest Tier: ", "Masters I", "Joust Tier: ", "Diamond II", "30", "12")));

		selectTab(player, "Match History");
		List<String> history = texts(player);
		assertTrue(history.containsAll(Arrays.asList("Conquest", "Win", "12/10/2026 8:00:00 PM", "20", "32 Min", "7", "2", "11",
				"Joust", "Loss", "21 Min")));
		// One Level label per match, so two matches are listed: a conquest win and a joust loss.
		assertEquals(2, history.stream().filter("Level"::equals).count());
	}

	@Test
	public void playerWithoutTeamOrRankShowsNeither() {
		askFor("Bob", false);
		List<String> general = texts(next(PlayerStats.class));

		assertTrue(general.containsAll(Arrays.asList("Bob", "7/4/2014", "26", "30", "18")));
		// A player without a rank or team shows neither the ELO label nor a team name, rather than
		// empty values.
		assertFalse(general.contains("ELO: "));
		assertFalse(general.contains("Wolves"));
	}

	@Test
	public void startupPageOpensThePlayerAtTheNextStart() throws Exception {
		askFor("Bob", true);
		next(PlayerStats.class);
		File dir = main.getFilesDir();
		// The saved file holds the name and the box's state joined by a bar.
		assertEquals("Bob|true", new String(Files.readAllBytes(new File(dir, "LastEnteredPlayerName").toPath())));

		freshProcess();
		start();
		// A new process started afterwards opens the player straight away.
		assertEquals("Bob", next(PlayerStats.class).getTitle().toString());

		// Deleting the item cache must not stop the startup page from opening the player.
		new File(dir, "Items").delete();
		freshProcess();
		start();
		assertEquals("Bob", next(PlayerStats.class).getTitle().toString());
	}

	@Test
	public void teamNameAndAnItemIconOpenTheirScreens() {
		askFor("Alice", false);
		PlayerStats player = next(PlayerStats.class);
		tap(player, "Wolves");
		// Tapping the team name opens team stats with that team's TeamID.
		assertEquals("500", next(TeamStats.class).getIntent().getStringExtra("TeamID"));

		selectTab(player, "Match History");
		// In match history, the first image with a click listener is taken as an item icon.
		View icon = first(player.getWindow().getDecorView(), view -> view instanceof ImageView && view.hasOnClickListeners());
		icon.performClick();
		assertEquals("7211", next(ItemsDisplay.class).getIntent().getStringExtra("ItemID"));

		// An item newer than the stored table closes its screen.
		Helper.Items.remove("7211");
		icon.performClick();
		// The display is still opened and then finishes itself, rather than the tap being ignored.
		assertTrue(next(ItemsDisplay.class).isFinishing());
	}
}
