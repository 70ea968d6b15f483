/*
 * Drives the item search screen from a fresh app start and checks which item names its list shows
 * as the name box, the tier-one switch and the Filter dialog's stat boxes change. It also checks
 * that Update downloads the list again, that a malformed update leaves the list in place, and that
 * a ShowItem extra hands straight over to the item display. openItems runs before each test, so
 * items always holds a search screen opened from the start menu.
 */
package com.welvovel.smiteapp.itemdisplay;

import static com.welvovel.smiteapp.helpers.RunningApp.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.welvovel.smiteapp.helpers.Communication;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import static org.robolectric.Shadows.shadowOf;

import smiteapi.SmiteApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class ItemsSearchTest {

	/**
	 * Expected rows with no filter, in display order; every filtered expectation below is an
	 * ordered sublist of it.
	 */
	static final List<String> ALL = Arrays.asList("Guard Relic", "Iron Amulet", "Iron Bulwark", "Iron Charm", "Iron Crown",
			"Iron Ward", "Spark Rod", "Spark Staff", "Storm Staff", "Swift Relic");

	/**
	 * Gives each test its own folder for the malformed getitems answer, and JUnit deletes it after
	 * the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	ItemsSearch items;

	@Before
	public void openItems() throws Exception {
		freshProcess();
		tap(start(), "Items");
		items = next(ItemsSearch.class);
	}

	/**
	 * Read at call time, so each assertion sees the list as the last step left it.
	 */
	private List<String> shown() {
		return texts(items.ll);
	}

	/** Opens the Filter dialog, ticks the boxes of these labels, and closes it. */
	private void filter(String... labels) {
		tap(items, "Filter");
		// The dialog opened by tapping Filter is taken as the latest dialog shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		// For each label, the view at child index 1 of the label's parent is clicked.
		for (String label : labels) {
			((ViewGroup) find(dialog.getWindow().getDecorView(), label).getParent()).getChildAt(1).performClick();
		}
		dialog.dismiss();
		// Runs the work queued on the main looper, so anything the dismissal posts is done before
		// the caller reads the list.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void filtersByNameTierOneAndStats() {
		assertEquals(ALL, shown());

		// The lowercase "iron" still matches the capitalised names, so the name match ignores
		// case; it takes effect on tapping Search.
		items.ItemName.setText("iron");
		tap(items, "Search");
		assertEquals(Arrays.asList("Iron Amulet", "Iron Bulwark", "Iron Charm", "Iron Crown", "Iron Ward"), shown());

		// The name is cleared first so it doesn't narrow the tier-one result; the switch applies
		// without a Search tap.
		items.ItemName.setText("");
		items.OnlyRoot.performClick();
		assertEquals(Arrays.asList("Guard Relic", "Iron Charm", "Spark Rod", "Swift Relic"), shown());
		// A second click turns tier-one filtering off, so the stat check starts from the full
		// list.
		items.OnlyRoot.performClick();

		filter("Magical Power");
		assertEquals(Arrays.asList("Spark Rod", "Spark Staff", "Storm Staff"), shown());
	}

	@Test
	public void statFiltersNeedEveryTickedStatAndUnfilteredClearsThem() {
		// Only items carrying every ticked stat remain, not items carrying any one of them.
		filter("Health", "Physical Protection");
		assertEquals(Arrays.asList("Iron Amulet", "Iron Charm", "Iron Crown"), shown());

		filter("Physical Protection", "Magical Protection");
		assertEquals(Arrays.asList("Iron Bulwark", "Iron Ward"), shown());

		// Ticking Unfiltered brings back every item, whatever stats were ticked before.
		filter("Unfiltered");
		assertEquals(ALL, shown());
	}

	@Test
	public void updateDownloadsTheItemsAgain() {
		// The item cache lives in the app's files folder under Items; deleting it first means its
		// existence afterwards shows Update wrote it again.
		File cache = new File(items.getFilesDir(), "Items");
		cache.delete();
		tap(items, "Update");
		answerRequests();
		controller.pause();

		assertEquals(ALL, shown());
		assertTrue(cache.exists());
	}

	@Test
	public void unreadableUpdateShowsItsErrorAndKeepsTheItems() throws Exception {
		// The body is malformed XML (an element never closed); the file name follows the
		// <method>_<argument>.xml pattern for getitems with argument 1.
		SmiteApiStandIn unreadable = replying(folder.getRoot(), "getitems_1.xml",
				"<ArrayOfItemDescriptionRoot><ItemDescriptionRoot></ArrayOfItemDescriptionRoot>");
		tap(items, "Update");
		answerRequests();
		// Stopped once its answers are taken, so the server doesn't outlive the test.
		unreadable.stop();

		// The progress message must end with the parse error's text, and the dialog must be
		// cancelable so the user can close it.
		assertTrue(progressMessage(), progressMessage().endsWith("This should not happen"));
		assertTrue(shadowOf(Communication.get().progressDialog).isCancelable());
		// The list from before the update is still shown, and an item in it still opens its
		// display.
		assertEquals(ALL, shown());
		tap(items, "Iron Ward");
		assertNotNull(next(ItemsDisplay.class).findViewById(android.R.id.content));
	}

	@Test
	public void showItemOpensThatItemAtOnce() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemsSearch.class).putExtra("ShowItem", "7111");
		ItemsSearch search = Robolectric.buildActivity(ItemsSearch.class, intent).setup().get();

		// The id is passed on unchanged as ItemID, and the search screen finishes so it doesn't
		// stay behind the display.
		assertEquals("7111", next(ItemsDisplay.class).getIntent().getStringExtra("ItemID"));
		assertTrue(search.isFinishing());
	}
}
