/*
 * Checks that the top teams screen lists each team's rank, name and three numbers, and that
 * tapping a team opens its stats with that team's id and players.
 */
package com.welvovel.smiteapp.topteams;

import static com.welvovel.smiteapp.helpers.RunningApp.*;
import static org.junit.Assert.*;

import com.welvovel.smiteapp.teamstats.TeamStats;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopTeamsTest {

	@Test
	public void leaderboardLeadsToTeamStats() throws Exception {
		freshProcess();
		tap(start(), "Top Teams");
		TopTeams top = next(TopTeams.class);
		// Ranks are padded to three digits with a trailing space, and rows follow rank order.
		assertEquals(Arrays.asList("001 ", "Wolves", "1850", "21", "3", "002 ", "Ravens", "1610", "14", "9"), texts(top.main));

		tap(top, "Wolves");
		TeamStats team = next(TeamStats.class);
		assertEquals("500", team.getIntent().getStringExtra("TeamID"));
		assertTrue(texts(team).containsAll(Arrays.asList("[WLV]", "Wolves", "Alice", "Erin")));
	}
}
