package com.welvovel.smiteapp.teamsearch;

import static com.welvovel.smiteapp.helpers.RunningApp.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.welvovel.smiteapp.playerstats.PlayerStats;
import com.welvovel.smiteapp.teamstats.TeamStats;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeamSearchTest {

	@Test
	public void searchLeadsToTeamStatsAndItsPlayers() throws Exception {
		freshProcess();
		tap(start(), "Team Search");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText name = first(shadowOf(dialog).getView(), EditText.class);
		name.setText("Wol ves!");
		assertEquals("Wolves", name.getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		TeamSearch search = next(TeamSearch.class);
		assertEquals(Arrays.asList("[WLV]", "Wolves", "", "Wolves Academy"), texts(search.basell));

		tap(search, "Wolves");
		TeamStats team = next(TeamStats.class);
		assertTrue(texts(team).containsAll(Arrays.asList("[WLV]", "Wolves", "Player Name", "Joined on", "Alice", "3/1/2014",
				"Erin", "6/12/2015")));

		tap(team, "Alice");
		assertEquals("Alice", next(PlayerStats.class).getTitle().toString());
	}
}
