/*
 * Checks the jungle timer screen from a fresh start: all ten timers begin at 0, a tap starts a
 * countdown, Back asks before closing while one runs, a long press stops and resets a timer, and
 * Back with none running closes at once.
 */
package com.welvovel.smiteapp.jungletimer;

import static com.welvovel.smiteapp.helpers.RunningApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class Jungle_TimerTest {

	@Test
	public void tapCountsDownLongPressResetsAndBackAsksWhileRunning() throws Exception {
		freshProcess();
		tap(start(), "Jungle Timers");
		Jungle_Timer timers = next(Jungle_Timer.class);
		assertEquals(10, texts(timers).stream().filter("0"::equals).count());

		TextView timer = find(timers.getWindow().getDecorView(), "0");
		timer.performClick();
		// Three seconds of main looper time must bring the tapped timer down to 237.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("237", timer.getText().toString());

		timers.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Closing Jungler Timer", shadowOf(dialog).getTitle().toString());
		assertFalse(timers.isFinishing());
		// The negative button keeps the screen open so the test can go on.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		timer.performLongClick();
		assertEquals("0", timer.getText().toString());
		// Idling again after the long press shows the countdown stopped as well as reset.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("0", timer.getText().toString());

		timers.onBackPressed();
		assertTrue(timers.isFinishing());
	}
}
