/*
 * Checks the gods list of GodsSearch: filtering by name with the Search button or the Enter key,
 * downloading again with Update, and keeping the list when the update's reply cannot be parsed.
 */
package com.welvovel.smiteapp.godsdisplay;

import static com.welvovel.smiteapp.helpers.RunningApp.*;
import static org.junit.Assert.*;

import android.view.KeyEvent;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import smiteapi.SmiteApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class GodsSearchTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	GodsSearch gods;

	@Before
	public void openGods() throws Exception {
		freshProcess();
		tap(start(), "Gods");
		gods = next(GodsSearch.class);
	}

	private List<String> shown() {
		return texts(gods.ll);
	}

	@Test
	public void listsGodsAndFiltersByName() {
		assertEquals(Arrays.asList("Aurel", "Brask", "Cyrra"), shown());

		// "BR" finds Brask and "rr" finds Cyrra, so the filter matches any part of the name,
		// whatever its case.
		gods.GodName.setText("BR");
		tap(gods, "Search");
		assertEquals(Arrays.asList("Brask"), shown());

		gods.GodName.setText("rr");
		gods.GodName.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(Arrays.asList("Cyrra"), shown());
	}

	@Test
	public void updateDownloadsTheGodsAgain() {
		File cache = new File(gods.getFilesDir(), "Gods");
		// Deleting the cache first shows that Update writes it again.
		cache.delete();
		tap(gods, "Update");
		answerRequests();
		controller.pause();

		assertEquals(Arrays.asList("Aurel", "Brask", "Cyrra"), shown());
		assertTrue(cache.exists());
	}

	@Test
	public void unreadableUpdateKeepsTheGods() throws Exception {
		// The God element is never closed, so the reply does not parse; Brask can still be opened
		// afterwards.
		SmiteApiStandIn unreadable = replying(folder.getRoot(), "getgods_1.xml", "<ArrayOfGod><God></ArrayOfGod>");
		tap(gods, "Update");
		answerRequests();
		unreadable.stop();

		tap(gods, "Brask");
		assertEquals("Brask", next(GodDetails.class).getTitle().toString());
	}
}
