package com.welvovel.smiteapp.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.welvovel.smiteapp.MainActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import smiteapi.SmiteApiStandIn;

/**
 * Runs the app as a user would, against the stand-in API: a fresh process, its requests answered,
 * and the activities that it starts.
 */
public class RunningApp {

	private static SmiteApiStandIn standIn = null;
	private static PausedExecutorService requests;
	/** The activity that next() started last, to pause or resume it. */
	public static ActivityController<? extends Activity> controller;

	/** The app's static state as at a process start, pointed at the stand-in. */
	public static void freshProcess() throws IOException {
		if (standIn == null) {
			standIn = new SmiteApiStandIn();
			System.setProperty("smiteapp.baseAddr", standIn.baseAddr());
		}
		pointAt(standIn.baseAddr());
		SmiteAPIFunctions.currSessionID = "NONE";
		Communication.get().progressDialog = null;
		Helper.Gods = new LinkedHashMap<String, List<String>>();
		Helper.Items = new LinkedHashMap<String, List<String>>();
		requests = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(requests);
	}

	public static void pointAt(String baseAddr) {
		SmiteAPIFunctions.baseAddr = baseAddr;
	}

	/** Points the app at another stand-in, whose folder holds this reply for this request. */
	public static SmiteApiStandIn replying(File folder, String request, String reply) throws IOException {
		Files.write(new File(folder, request).toPath(), reply.getBytes());
		SmiteApiStandIn other = new SmiteApiStandIn(folder);
		pointAt(other.baseAddr());
		return other;
	}

	/** Runs the queued requests, and those that their replies start, until none is left. */
	public static void answerRequests() {
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (requests.runAll() > 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static MainActivity start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		answerRequests();
		return main;
	}

	/** The activity that the app started last, running, with its requests answered. */
	public static <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> started = Robolectric.buildActivity(type, intent).setup();
		controller = started;
		answerRequests();
		return started.get();
	}

	public static void selectTab(SherlockFragmentActivity activity, String text) {
		ActionBar bar = activity.getSupportActionBar();
		for (int i = 0; i < bar.getTabCount(); i++) {
			if (bar.getTabAt(i).getText().toString().equals(text)) {
				bar.getTabAt(i).select();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String progressMessage() {
		return shadowOf(Communication.get().progressDialog).getMessage().toString();
	}

	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** The first view, depth first, that passes the test. */
	public static View first(View root, Predicate<View> test) {
		if (test.test(root)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = first(((ViewGroup) root).getChildAt(i), test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static <T extends View> T first(View root, Class<T> type) {
		return type.cast(first(root, (Predicate<View>) type::isInstance));
	}

	public static TextView find(View root, String text) {
		return (TextView) first(root, view -> view instanceof TextView && ((TextView) view).getText().toString().equals(text));
	}

	/** The text beside the label in its row. */
	public static String valueBeside(Activity activity, String label) {
		ViewGroup row = (ViewGroup) find(activity.getWindow().getDecorView(), label).getParent();
		return ((TextView) row.getChildAt(1)).getText().toString();
	}

	/** Types into the text box of the dialog on screen, and presses OK. */
	public static void answerDialog(String typed) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		first(shadowOf(dialog).getView(), EditText.class).setText(typed);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void tap(Activity activity, String text) {
		tap(activity.getWindow().getDecorView(), text);
	}

	/** Taps the text, or the row around it that takes the tap. */
	public static void tap(View root, String text) {
		View view = find(root, text);
		assertNotNull("no text " + text, view);
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
