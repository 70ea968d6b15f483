/*
 * Follows the Team Search dialog to its results, then to a team's stats, then to one of its
 * players' stats. The typed name loses its space and punctuation before it reaches TeamSearch as
 * TeamName.
 */
package com.welvovel.smiteapp.teamsearch;

import static com.welvovel.smiteapp.helpers.RunningApp.*;
import static org.junit.Assert.*;


import com.welvovel.smiteapp.playerstats.PlayerStats;
import com.welvovel.smiteapp.teamstats.TeamStats;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeamSearchTest {

	@Test
	public void searchLeadsToTeamStatsAndItsPlayers() throws Exception {
		freshProcess();
		tap(start(), "Team Search");
		answerDialog("Wol ves!");

		TeamSearch search = next(TeamSearch.class);
		assertEquals("Wolves", search.getIntent().getStringExtra("TeamName"));
		// Each result shows a tag and then a name; a team without a tag shows an empty text in the
		// tag's place.
		assertEquals(Arrays.asList("[WLV]", "Wolves", "", "Wolves Academy"), texts(search.basell));

		tap(search, "Wolves");
		TeamStats team = next(TeamStats.class);
		assertTrue(texts(team).containsAll(Arrays.asList("[WLV]", "Wolves", "Player Name", "Joined on", "Alice", "3/1/2014",
				"Erin", "6/12/2015")));

		tap(team, "Alice");
		assertEquals("Alice", next(PlayerStats.class).getTitle().toString());
	}
}
