/*
 * Drives MainActivity under Robolectric through RunningApp and checks the menu, the progress
 * dialog and the files Gods, Items, DataVersion and LastSessID. Files written by one start survive
 * into the next, so a test edits or deletes them and calls freshProcess before starting again.
 */
package com.welvovel.smiteapp;

import static com.welvovel.smiteapp.helpers.RunningApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welvovel.smiteapp.helpers.Communication;
import com.welvovel.smiteapp.helpers.Helper;

import java.io.File;
import java.io.FileWriter;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import smiteapi.SmiteApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		// Resets the app's static state, so no cache, session or dialog leaks between tests.
		freshProcess();
	}

	private static String read(File dir, String name) throws Exception {
		return new String(Files.readAllBytes(new File(dir, name).toPath()));
	}

	private static void write(File dir, String name, String text) throws Exception {
		FileWriter writer = new FileWriter(new File(dir, name));
		writer.write(text);
		writer.close();
	}

	@Test
	public void firstStartShowsMenuAndCachesGodsAndItemsThroughRenewedSession() throws Exception {
		MainActivity main = start();

		assertTrue(texts(main).containsAll(Arrays.asList("Gods", "Top Players Conquest", "Top Players Joust", "Top Teams",
				"Team Search", "Player Stats", "Jungle Timers", "Items", "Donate to Sample Dev: ", "All content Copyright by\nHi-Rez")));
		// The dialog exists because requests ran, and is no longer showing once start() has
		// answered them all.
		assertFalse(Communication.get().progressDialog.isShowing());
		assertEquals(3, Helper.Gods.size());
		assertEquals(10, Helper.Items.size());
		File dir = main.getFilesDir();
		assertTrue(read(dir, "Gods").startsWith("#1001\n"));
		assertTrue(read(dir, "Items").contains("DeviceName|Iron Crown\n"));
		assertEquals("1.0", read(dir, "DataVersion"));
		// A session id was fetched and stored; only its length of 32 is checked.
		assertEquals(32, read(dir, "LastSessID").length());
	}

	@Test
	public void laterStartReadsTheCache() throws Exception {
		start();
		freshProcess();
		start();

		// freshProcess left the dialog null and no start made one, yet the maps are full again.
		assertNull(Communication.get().progressDialog);
		assertEquals(3, Helper.Gods.size());
		assertEquals(10, Helper.Items.size());
	}

	@Test
	public void newVersionNameDropsTheCache() throws Exception {
		File dir = start().getFilesDir();
		// A version other than "1.0" and a one-god file, both replaced after the restart.
		write(dir, "DataVersion", "0.9");
		write(dir, "Gods", "#1\nName|Old\n!\n");
		freshProcess();
		start();

		assertEquals("1.0", read(dir, "DataVersion"));
		assertEquals(3, Helper.Gods.size());
		assertTrue(read(dir, "Gods").startsWith("#1001\n"));

		write(dir, "DataVersion", "");
		freshProcess();
		start();
		assertEquals("1.0", read(dir, "DataVersion"));
	}

	@Test
	public void staleSessionIsRenewedAndTheRequestReplayed() throws Exception {
		File dir = start().getFilesDir();
		// Without the Gods file a request must run, and it goes out with the session id written
		// next.
		new File(dir, "Gods").delete();
		write(dir, "LastSessID", "STALE");
		freshProcess();
		start();

		assertEquals(3, Helper.Gods.size());
		assertNotEquals("STALE", read(dir, "LastSessID"));
	}

	@Test
	public void requestErrorsShowInTheProgressDialog() throws Exception {
		// Nothing answers on this port, so the request fails; the dialog then shows a message
		// starting "Error: " and can be cancelled.
		pointAt("http://127.0.0.1:1/smiteapi.svc/");
		start();
		assertTrue(progressMessage(), progressMessage().startsWith("Error: "));
		assertTrue(shadowOf(Communication.get().progressDialog).isCancelable());

		freshProcess();
		// A second server that serves getgods_1.xml from the temporary folder; a reply this short
		// gets the XML_LENGTH message.
		SmiteApiStandIn shortReplies = replying(folder.getRoot(), "getgods_1.xml", "<a/>");
		start();
		assertEquals("This should not be happening. XML_LENGTH\nPlease contact me.", progressMessage());

		// The same server reads the rewritten file, and pointAt is needed again because
		// freshProcess points the app back at the first server.
		write(folder.getRoot(), "getgods_1.xml", "<ret_msg>Exception - Timestamp</ret_msg>");
		freshProcess();
		pointAt(shortReplies.baseAddr());
		start();
		assertEquals("Could not get the right Timestamp.\nPlease make sure you have set the right Time and Date.", progressMessage());
		shortReplies.stop();
	}

	@Test
	public void unreadableSessionReplyShowsItsError() throws Exception {
		// The stored session is refused; after that the API answers only a page that no parser reads.
		AtomicBoolean refused = new AtomicBoolean();
		// Port 0 lets the system pick a free port, read back below to build the address.
		HttpServer outage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		outage.createContext("/", exchange -> {
			// getAndSet returns false only on the first request, so that one gets the
			// refused-session reply and every later one the HTML page.
			byte[] reply = (refused.getAndSet(true) ? "<html><body><p>Unavailable</body></html>"
					: "<ret_msg>Invalid session id.</ret_msg>").getBytes();
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		outage.start();
		pointAt("http://127.0.0.1:" + outage.getAddress().getPort() + "/smiteapi.svc/");
		start();
		outage.stop(0);

		assertTrue(progressMessage(), progressMessage().endsWith("This should not happen"));
		assertTrue(shadowOf(Communication.get().progressDialog).isCancelable());
	}

	@Test
	public void donateLineOpensItsAddress() throws Exception {
		MainActivity main = start();
		tap(main, "Donate to Sample Dev: ");

		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_BUTTON_ID", intent.getDataString());
	}
}
