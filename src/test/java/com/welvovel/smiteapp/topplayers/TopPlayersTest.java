package com.welvovel.smiteapp.topplayers;

import static com.welvovel.smiteapp.helpers.RunningApp.*;
import static org.junit.Assert.*;

import com.welvovel.smiteapp.MainActivity;
import com.welvovel.smiteapp.playerstats.PlayerStats;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopPlayersTest {

	MainActivity main;

	@Before
	public void setUp() throws Exception {
		freshProcess();
		main = start();
	}

	@Test
	public void conquestLeagueLeadsToDivisionAndPlayer() {
		tap(main, "Top Players Conquest");
		TopPlayers top = next(TopPlayers.class);
		assertEquals("Conquest League", top.getTitle().toString());
		assertEquals(52, top.main.getChildCount());
		List<String> leagues = texts(top.main);
		assertEquals(Arrays.asList("Masters I", "Diamond I", "Diamond II"), leagues.subList(0, 3));
		// Bronze V is the 26th text of the list, so the divisions run in order from the highest.
		assertEquals("Bronze V", leagues.get(25));

		tap(top, "Masters I");
		TopPlayersDivision division = next(TopPlayersDivision.class);
		// Each row is a rank with a trailing space, a tag and name, then four numbers.
		assertEquals(Arrays.asList("001 ", "[WLV] Alice", "96", "120", "80", "2", "002 ", "Erin", "71", "90", "70", "0"),
				texts(division.main));

		tap(division, "[WLV] Alice");
		assertEquals("Alice", next(PlayerStats.class).getTitle().toString());
	}

	@Test
	public void joustLeagueAsksForJoust() {
		tap(main, "Top Players Joust");
		TopPlayers top = next(TopPlayers.class);
		assertEquals("Joust League", top.getTitle().toString());

		tap(top, "Diamond II");
		// Joust's Diamond II lists a different first player, so the queue chosen reaches the
		// division screen.
		assertEquals("Finn", texts(next(TopPlayersDivision.class).main).get(1));
	}
}
