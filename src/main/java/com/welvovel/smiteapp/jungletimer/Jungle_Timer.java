/*
 * A landscape activity showing a two-row grid of countdown cells, where tapping a number starts
 * its countdown and long-pressing it resets it. onCreate builds every view in code and gives each
 * count TextView two listeners: a click listener carrying its duration (240000 ms for eight views,
 * 300000 ms for GF and FG) and a long-click listener. Running is the shared state. The click
 * listener adds a MyCount only when that view has none, while the long click and onFinish remove
 * it. onBackPressed reads Running to decide whether to confirm before closing, and onStart and
 * onPause switch the keep-screen-on flag.
 */
package com.welvovel.smiteapp.jungletimer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * The class declares View.OnClickListener, but every count view gets its own anonymous listener
 * from addOnClickListener instead of the activity.
 */
public class Jungle_Timer extends Activity implements View.OnClickListener {

	/**
	 * Allied views are green and sit at the bottom of their cell, Enemy views are red and sit at
	 * the top; each starts at "0" and shows remaining whole seconds while counting.
	 */
	private TextView AlliedRed, EnemyRed;
	private TextView AlliedBlue1, EnemyBlue1;
	private TextView AlliedBlue2, EnemyBlue2;
	private TextView AlliedOrange, EnemyOrange;
	/**
	 * FG and GF are white count views placed under the "Fire Giant" and "Gold Fury" headings in
	 * single-count cells.
	 */
	private TextView FG, GF;

	/**
	 * Timers currently counting down. The click listener checks tv before adding, so it never adds
	 * a second entry for a view that already has one; entries are matched to views by identity.
	 */
	private List<MyCount> Running = new LinkedList<MyCount>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Builds the whole layout in code, cell by cell

		LinearLayout ll = new LinearLayout(this);
		// Cells are black with 1 px margins, so this white background shows through the gaps as
		// grid lines.
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		ll.setBackgroundColor(Color.WHITE);

		TableLayout tableLayout = new TableLayout(this);
		// Stretching all columns makes the three cells of each row share the full width.
		tableLayout.setStretchAllColumns(true);
		tableLayout.setLayoutParams(new TableLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// First Row
		TableRow tableRow = new TableRow(this);
		tableRow.setGravity(Gravity.CENTER);
		// Weight 1f on both rows makes them split the table height equally.
		tableRow.setLayoutParams(new TableLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));

		LinearLayout inCell = new LinearLayout(this);
		inCell.setOrientation(LinearLayout.VERTICAL);

		AlliedBlue1 = new TextView(this);
		AlliedBlue1.setText("0");
		AlliedBlue1.setTextColor(Color.GREEN);
		AlliedBlue1.setTextSize(16);
		AlliedBlue1.setGravity(Gravity.CENTER);
		AlliedBlue1
				.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
						1.0f));

		EnemyBlue1 = new TextView(this);
		EnemyBlue1.setText("0");
		EnemyBlue1.setTextColor(Color.RED);
		EnemyBlue1.setTextSize(16);
		EnemyBlue1.setGravity(Gravity.CENTER);
		EnemyBlue1.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));

		TextView Middle = new TextView(this);
		Middle.setText("Mana/Cooldown");
		Middle.setTextColor(Color.rgb(0x30, 0xD9, 0xFF));
		Middle.setTextSize(20);
		Middle.setGravity(Gravity.CENTER);
		Middle.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));

		// Adding order puts the enemy count on top, the heading in the middle and the allied count
		// at the bottom; each child has weight 1, so each gets a third of the cell.
		inCell.addView(EnemyBlue1);
		inCell.addView(Middle);
		inCell.addView(AlliedBlue1);
		inCell.setLayoutParams(new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
		tableRow.addView(inCell);

		// The cast holds because TableRow.LayoutParams were set just above and addView keeps them.
		TableRow.LayoutParams cellParams = (TableRow.LayoutParams) inCell
				.getLayoutParams();
		cellParams.setMargins(1, 1, 0, 0);
		inCell.setLayoutParams(cellParams);
		inCell.setBackgroundColor(Color.BLACK);

		// These margins replace the ones set just above, so the cell ends with a 1 px gap on the
		// right and bottom only.
		cellParams = (TableRow.LayoutParams) inCell.getLayoutParams();
		cellParams.setMargins(0, 0, 1, 1);
		inCell.setLayoutParams(cellParams);
		inCell.setBackgroundColor(Color.BLACK);

		LinearLayout inCell1 = new LinearLayout(this);
		inCell1.setOrientation(LinearLayout.VERTICAL);

		GF = new TextView(this);
		GF.setText("0");
		GF.setTextColor(Color.WHITE);
		GF.setTextSize(16);
		GF.setGravity(Gravity.CENTER);
		GF.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));

		Middle = new TextView(this);
		Middle.setText("Gold Fury");
		Middle.setTextColor(Color.rgb(0xFF, 0xD7, 0x00));
		Middle.setTextSize(20);
		Middle.setGravity(Gravity.CENTER);
		Middle.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));

		inCell1.addView(Middle);
		inCell1.addView(GF);
		// Unlike inCell and inCell2, these params are created without a weight argument.
		inCell1.setLayoutParams(new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Left, right and bottom gaps of 1 px separate this middle cell from its neighbours and
		// from the row below.
		cellParams = (TableRow.LayoutParams) inCell1.getLayoutParams();
		cellParams.setMargins(1, 0, 1, 1);
		inCell1.setLayoutParams(cellParams);
		inCell1.setBackgroundColor(Color.BLACK);
		tableRow.addView(inCell1);

		LinearLayout inCell2 = new LinearLayout(this);
		inCell2.setOrientation(LinearLayout.VERTICAL);

		AlliedBlue2 = new TextView(this);
		AlliedBlue2.setText("0");
		AlliedBlue2.setTextColor(Color.GREEN);
		AlliedBlue2.setTextSize(16);
		AlliedBlue2.setGravity(Gravity.CENTER);
		AlliedBlue2.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));

		EnemyBlue2 = new TextView(this);
		EnemyBlue2.setText("0");
		EnemyBlue2.setTextColor(Color.RED);
		EnemyBlue2.setTextSize(16);
		EnemyBlue2.setGravity(Gravity.CENTER);
		EnemyBlue2.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));

		Middle = new TextView(this);
		Middle.setText("Mana/Cooldown");
		Middle.setTextColor(Color.rgb(0x30, 0xD9, 0xFF));
		Middle.setTextSize(20);
		Middle.setGravity(Gravity.CENTER);
		Middle.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));
		inCell2.addView(EnemyBlue2);
		inCell2.addView(Middle);
		inCell2.addView(AlliedBlue2);
		inCell2.setLayoutParams(new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
		tableRow.addView(inCell2);

		cellParams = (TableRow.LayoutParams) inCell2.getLayoutParams();
		cellParams.setMargins(1, 1, 0, 0);
		inCell2.setLayoutParams(cellParams);
		inCell2.setBackgroundColor(Color.BLACK);

		// The final margins (1, 0, 0, 1) replace the earlier (1, 1, 0, 0), leaving gaps on the
		// left and bottom.
		cellParams = (TableRow.LayoutParams) inCell2.getLayoutParams();
		cellParams.setMargins(1, 0, 0, 1);
		inCell2.setLayoutParams(cellParams);
		inCell2.setBackgroundColor(Color.BLACK);

		// Add the First Row to the TableLayout
		tableLayout.addView(tableRow);

		// Second Row
		tableRow = new TableRow(this);
		tableRow.setGravity(Gravity.CENTER);
		tableRow.setLayoutParams(new TableLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));

		LinearLayout inCell3 = new LinearLayout(this);
		inCell3.setOrientation(LinearLayout.VERTICAL);

		AlliedOrange = new TextView(this);
		AlliedOrange.setText("0");
		AlliedOrange.setTextColor(Color.GREEN);
		AlliedOrange.setTextSize(16);
		AlliedOrange.setGravity(Gravity.CENTER);
		AlliedOrange.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));

		EnemyOrange = new TextView(this);
		EnemyOrange.setText("0");
		EnemyOrange.setTextColor(Color.RED);
		EnemyOrange.setTextSize(16);
		EnemyOrange.setGravity(Gravity.CENTER);
		EnemyOrange.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));

		Middle = new TextView(this);
		Middle.setText("Speed");
		Middle.setTextColor(Color.rgb(0xFF, 0x9D, 0x14));
		Middle.setTextSize(20);
		Middle.setGravity(Gravity.CENTER);
		Middle.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));

		inCell3.addView(EnemyOrange);
		inCell3.addView(Middle);
		inCell3.addView(AlliedOrange);
		inCell3.setLayoutParams(new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
		tableRow.addView(inCell3);

		cellParams = (TableRow.LayoutParams) inCell3.getLayoutParams();
		cellParams.setMargins(1, 1, 0, 0);
		inCell3.setLayoutParams(cellParams);
		inCell3.setBackgroundColor(Color.BLACK);

		// The final margins (0, 1, 1, 0) replace the earlier set, leaving gaps on the top and
		// right to match the first row's bottom edge.
		cellParams = (TableRow.LayoutParams) inCell3.getLayoutParams();
		cellParams.setMargins(0, 1, 1, 0);
		inCell3.setLayoutParams(cellParams);
		inCell3.setBackgroundColor(Color.BLACK);

		LinearLayout inCell4 = new LinearLayout(this);
		inCell4.setOrientation(LinearLayout.VERTICAL);

		FG = new TextView(this);
		FG.setText("0");
		FG.setTextColor(Color.WHITE);
		FG.setTextSize(16);
		FG.setGravity(Gravity.CENTER);
		FG.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));

		Middle = new TextView(this);
		Middle.setText("Fire Giant");
		Middle.setTextColor(Color.rgb(0xE6, 0x41, 0x00));
		Middle.setTextSize(20);
		Middle.setGravity(Gravity.CENTER);
		Middle.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));

		inCell4.addView(Middle);
		inCell4.addView(FG);
		inCell4.setLayoutParams(new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Top, left and right gaps of 1 px; the bottom edge touches the screen.
		cellParams = (TableRow.LayoutParams) inCell4.getLayoutParams();
		cellParams.setMargins(1, 1, 1, 0);
		inCell4.setLayoutParams(cellParams);
		inCell4.setBackgroundColor(Color.BLACK);

		tableRow.addView(inCell4);

		LinearLayout inCell5 = new LinearLayout(this);
		inCell5.setOrientation(LinearLayout.VERTICAL);

		AlliedRed = new TextView(this);
		AlliedRed.setText("0");
		AlliedRed.setTextColor(Color.GREEN);
		AlliedRed.setTextSize(16);
		AlliedRed.setGravity(Gravity.CENTER);
		AlliedRed.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));

		EnemyRed = new TextView(this);
		EnemyRed.setText("0");
		EnemyRed.setTextColor(Color.RED);
		EnemyRed.setTextSize(16);
		EnemyRed.setGravity(Gravity.CENTER);
		EnemyRed.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));

		Middle = new TextView(this);
		Middle.setText("Damage");
		Middle.setTextColor(Color.rgb(0xCC, 0x00, 0x07));
		Middle.setTextSize(20);
		Middle.setGravity(Gravity.CENTER);
		Middle.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));

		inCell5.addView(EnemyRed);
		inCell5.addView(Middle);
		inCell5.addView(AlliedRed);
		inCell5.setLayoutParams(new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
		tableRow.addView(inCell5);

		// Only one set of margins is applied here, giving gaps on the left and top.
		cellParams = (TableRow.LayoutParams) inCell5.getLayoutParams();
		cellParams.setMargins(1, 1, 0, 0);
		inCell5.setLayoutParams(cellParams);
		inCell5.setBackgroundColor(Color.BLACK);

		tableLayout.addView(tableRow);

		ll.addView(tableLayout);

		// Makes the Layout Visible
		setContentView(ll);

		// Makes the Elements Clickable and a Listener is attached
		AlliedRed.setClickable(true);
		EnemyRed.setClickable(true);
		AlliedBlue1.setClickable(true);
		EnemyBlue1.setClickable(true);
		AlliedBlue2.setClickable(true);
		EnemyBlue2.setClickable(true);
		AlliedOrange.setClickable(true);
		EnemyOrange.setClickable(true);
		GF.setClickable(true);
		FG.setClickable(true);

		// Durations are in milliseconds with a 1000 ms tick. For example, 240000 ms counts down
		// from about 240 s, and a tick at 239998 ms shows "239" through integer division.
		addOnClickListener(AlliedRed, 240000, 1000);
		addOnClickListener(EnemyRed, 240000, 1000);
		addOnClickListener(AlliedBlue1, 240000, 1000);
		addOnClickListener(EnemyBlue1, 240000, 1000);
		addOnClickListener(AlliedBlue2, 240000, 1000);
		addOnClickListener(EnemyBlue2, 240000, 1000);
		addOnClickListener(AlliedOrange, 240000, 1000);
		addOnClickListener(EnemyOrange, 240000, 1000);
		// The two single-count cells use 300000 ms, which is 300 s.
		addOnClickListener(GF, 300000, 1000);
		addOnClickListener(FG, 300000, 1000);

		// A long press cancels and resets the view's timer, which is the only way to restart it
		// before it finishes.
		addOnLongClickListener(AlliedRed);
		addOnLongClickListener(EnemyRed);
		addOnLongClickListener(AlliedBlue1);
		addOnLongClickListener(EnemyBlue1);
		addOnLongClickListener(AlliedBlue2);
		addOnLongClickListener(EnemyBlue2);
		addOnLongClickListener(AlliedOrange);
		addOnLongClickListener(EnemyOrange);
		addOnLongClickListener(GF);
		addOnLongClickListener(FG);

	}

	/**
	 * Method for add the Listener to the TextViews
	 * 
	 * @param tv
	 *            erwartet TextView
	 * @param ms
	 *            erwartet int - Millsekunden
	 */
	private void addOnClickListener(TextView tv, final int ms,
			final int intervall) {
		// ms and intervall are captured by the anonymous listener, so each view keeps its own
		// duration for every tap.
		tv.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				boolean alreadyIn = false;
				// Compares by reference against v, the view this listener was set on. A tap while
				// that view's timer is running does nothing.
				for (int i = 0; i < Running.size(); i++) {
					if (Running.get(i).tv == v)
						alreadyIn = true;
				}
				if (!alreadyIn) {
					// v is the tv this listener was attached to, so the cast to TextView holds.
					MyCount counter = new MyCount(ms, intervall, (TextView) v);
					// Callbacks from a CountDownTimer created on the main thread are posted to the
					// main looper, so none can run before this click handler adds the counter to
					// Running.
					counter.start();
					Running.add(counter);
				}
			}
		});
	}

	/**
	 * Method for add the LongListener to the TextViews
	 * 
	 * @param tv
	 *            erwartet TextView
	 */
	private void addOnLongClickListener(TextView tv) {
		tv.setOnLongClickListener(new View.OnLongClickListener() {

			public boolean onLongClick(View v) {
				// For each entry on this view, the loop flags it done, cancels it so no further
				// onTick or onFinish arrives, resets the text to "0" and drops it from Running.
				for (int i = 0; i < Running.size(); i++) {
					if (Running.get(i).tv == v) {
						Running.get(i).done = true;
						Running.get(i).cancel();
						Running.get(i).tv.setText("0");
						Running.remove(i);
					}
				}
				// Returning true consumes the long press, so the view's click listener does not
				// also fire and immediately start a new timer.
				return true;
			}
		});
	}

	/**
	 * Satisfies the interface named on the class; taps on the count views are handled by the
	 * per-view listeners instead.
	 */
	public void onClick(View v) {
	}

	@Override
	public void onStart() {
		super.onStart();
		// The screen stays on while the activity is visible; onPause clears the flag again.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Only requests landscape when another orientation is currently requested.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Class for the Counter
	 * 
	 */
	public class MyCount extends CountDownTimer {
		/**
		 * The view this timer writes to; the click and long-click listeners also use it to find
		 * the timer belonging to a view.
		 */
		TextView tv;
		/**
		 * Set once the countdown ends or is cancelled by a long press.
		 */
		boolean done = false;

		/**
		 * 
		 * @param millisInFuture
		 *            The number of millis in the future from the call to
		 *            {@link #start()} until the countdown is done and
		 *            {@link #onFinish()} is called.
		 * @param countDownInterval
		 *            The interval along the way to receive {@link #onTick(long)}
		 *            callbacks.
		 */
		public MyCount(long millisInFuture, long countDownInterval, TextView TV) {
			// All callers pass 1000 ms, so the text updates about once per second.
			super(millisInFuture, countDownInterval);
			tv = TV;
		}

		/**
		 * Resetting the text and removing itself from Running lets the view be tapped again, and
		 * stops onBackPressed from treating it as running.
		 */
		public void onFinish() {
			tv.setText("0");
			done = true;
			Running.remove(this);
		}

		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 4500 ms shows "4"; the string concatenation turns the
			// long into text.
			tv.setText("" + millisUntilFinished / 1000);
		}
	}

	// Asks for confirmation before closing while timers are running
	@Override
	public void onBackPressed() {
		// With no running timers the activity closes at once; otherwise the user must confirm in a
		// dialog.
		if (Running.size() == 0)
			finish();
		else
			new AlertDialog.Builder(Jungle_Timer.this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle("Closing Jungler Timer")
					.setMessage(
							"Are you sure you want to close the Jungler Timer?\nAll Times will be resetted")
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Cancelling every timer before finish() stops further tick
									// callbacks from updating views after the user confirms.
									for (MyCount count : Running)
										count.cancel();
									// A "No" with a null listener just dismisses the dialog and
									// leaves all timers running.
									finish();
								}

							}).setNegativeButton("No", null).show();
	}

}
