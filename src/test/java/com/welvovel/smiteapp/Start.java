package com.welvovel.smiteapp;

import static com.welvovel.smiteapp.helpers.RunningApp.*;

import com.welvovel.smiteapp.helpers.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as on a user's first start: MainActivity under Robolectric, against the stand-in
 * API, and prints what the screen shows. Not a test: run it with mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		freshProcess();
		MainActivity main = com.welvovel.smiteapp.helpers.RunningApp.start();
		System.out.println("API: " + System.getProperty("smiteapp.baseAddr"));
		System.out.println("Screen: " + texts(main));
		System.out.println("Downloaded and cached: " + Helper.Gods.size() + " gods, " + Helper.Items.size() + " items in "
				+ main.getFilesDir());
	}
}
