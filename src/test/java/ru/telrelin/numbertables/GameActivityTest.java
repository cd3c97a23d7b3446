/*
 * These tests start the app through its launcher intent under Robolectric and play the number grid
 * with simulated finger taps. They check that the start button fills the 5x5 grid with a shuffle
 * of 1 to 25 and resets the clock. They also check that numbers must be tapped in ascending order,
 * that a miss vibrates and turns the info line red, and that tapping 25 stops the chronometer.
 * touchNumber finds the cell holding a number, and tap delivers a press and release through the
 * activity's window. tap then idles the main looper so posted work has run before any assertion.
 */
package ru.telrelin.numbertables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.Chronometer;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	static final String START_TEXT = "Нажмите на кнопку Старт для начала упражнения";

	GameActivity activity;
	NumGridView grid;
	TextView info;
	Chronometer chronometer;

	@Before
	public void startFromLauncher() throws Exception {
		// The activity is resolved from the launcher intent, so the cast to GameActivity also
		// checks that it is the launcher activity; any other class would throw ClassCastException
		// here.
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launched = Class.forName(
				intent.getComponent().getClassName()).asSubclass(Activity.class);
		activity = (GameActivity) Robolectric.buildActivity(launched, intent)
				.setup().get();
		grid = activity.findViewById(R.id.numGridView);
		info = activity.findViewById(R.id.textViewInfo);
		chronometer = activity.findViewById(R.id.chronometer);
	}

	@Test
	public void launcherShowsInfoAndEmptyGrid() {
		assertEquals(START_TEXT, info.getText().toString());
		for (int x = 0; x < 5; x++)
			for (int y = 0; y < 5; y++)
				assertEquals(0, grid.getCell(x, y));
	}

	@Test
	public void startShufflesOneToTwentyFiveAndRestartsRound() {
		// The clock runs for seven seconds before the start, so reading 00:00 afterwards shows
		// that starting reset it rather than that it never ran.
		advance(7);
		start();
		Set<Integer> seen = new HashSet<Integer>();
		boolean shuffled = false;
		for (int i = 0; i < 25; i++) {
			int number = grid.getCell(i % 5, i / 5);
			seen.add(number);
			// This becomes true if any cell differs from row-major order 1..25, so only the
			// identity permutation fails the check.
			shuffled |= number != i + 1;
		}
		assertEquals(25, seen.size());
		assertTrue(seen.contains(1) && seen.contains(25) && shuffled);
		assertEquals("00:00", chronometer.getText().toString());
		touchNumber(1);
		touchNumber(2);
		// After 1 and 2 are tapped, a restart must expect 1 again; tapping 1 then leaves
		// pressedCell at 2, the next number due.
		start();
		touchNumber(1);
		assertEquals(2, activity.pressedCell);
	}

	@Test
	public void correctTouchMovesOnAndClearsMiss() {
		start();
		// Tapping 2 first is a miss, and the following correct tap of 1 must restore the prompt
		// and the white background.
		touchNumber(2);
		touchNumber(1);
		assertEquals(START_TEXT, info.getText().toString());
		assertEquals(Color.WHITE, background());
		assertEquals(2, activity.pressedCell);
	}

	@Test
	public void missVibratesAndTurnsInfoRed() {
		start();
		touchNumber(5);
		// The shadow vibrator reports how long the miss vibration was asked to last.
		assertEquals(500, shadowOf(
				(Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE))
				.getMilliseconds());
		assertEquals(Color.RED, background());
		assertEquals("Неправильно! Попробуйте ещё раз.", info.getText().toString());
		assertEquals(1, activity.pressedCell);
	}

	@Test
	public void twentyFiveStopsClockAndLaterTouchMisses() {
		start();
		for (int n = 1; n <= 25; n++)
			touchNumber(n);
		assertEquals("Готово!", ShadowToast.getTextOfLatestToast());
		String time = chronometer.getText().toString();
		// Five more seconds pass, and the unchanged text proves the chronometer was stopped, not
		// merely read before a tick.
		advance(5);
		assertEquals(time, chronometer.getText().toString());
		// Once the round is over, even 1 counts as a miss.
		touchNumber(1);
		assertEquals(Color.RED, background());
	}

	void start() {
		assertTrue(activity.findViewById(R.id.button5x5).performClick());
	}

	void advance(int seconds) {
		// idleFor advances the looper clock and runs the tasks due in that span, which is what
		// lets the chronometer tick.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	int background() {
		// The cast assumes the info background is a plain ColorDrawable; any other drawable would
		// throw.
		return ((ColorDrawable) info.getBackground()).getColor();
	}

	/** Taps the centre of the cell that holds n, as a finger does. */
	void touchNumber(int n) {
		// The tap lands at the cell centre, for example 50 + 40*2 + 20 = 150 for column 2 with
		// offset 50 and width 40; a number not on the grid sends no events.
		for (int x = 0; x < 5; x++)
			for (int y = 0; y < 5; y++)
				if (grid.getCell(x, y) == n)
					tap(activity, grid, grid.mOffsetX + grid.mCellWidth * x + grid.mCellWidth / 2,
							grid.mOffsetY + grid.mCellHeight * y + grid.mCellHeight / 2);
	}

	/** Sends a press and a release at (x, y) of the view to the activity's window. */
	static void tap(Activity activity, NumGridView view, int x, int y) {
		int[] at = new int[2];
		// The events go to the activity's window, so view-relative points are shifted by the
		// view's position in that window.
		view.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// The press and release share one down time and event time and carry no meta state.
			MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0);
			activity.dispatchTouchEvent(event);
			event.recycle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
