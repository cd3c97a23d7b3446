/*
 * Runs a timed exercise in which the player touches the numbers 1 to 25 in ascending order on a
 * shuffled 5x5 NumGridView. onCreate wires the views and fills mNumberArray with 1..25.
 * onStartClick shuffles that array, lays it onto the grid row by row, sets pressedCell to 1 and
 * starts the chronometer. The cell-touch listener compares each touched value with pressedCell,
 * advancing it on a match and flagging an error otherwise.
 */
package ru.telrelin.numbertables;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

public class GameActivity extends Activity {

	private Vibrator mVibrator;
	private NumGridView mNumGridView;
	private TextView mInfoTextView;
	private Chronometer mChronometer;
	private int mCellCount;
	/**
	 * Numbers 1 to 25, shuffled in place on each start; its length, 25, is also the last number
	 * that must be touched.
	 */
	private int[] mNumberArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		mVibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		mChronometer = findViewById(R.id.chronometer);
		mNumGridView = findViewById(R.id.numGridView);
		mInfoTextView = findViewById(R.id.textViewInfo);
		mInfoTextView.setText("Нажмите на кнопку Старт для начала упражнения");
		mCellCount = 5;
		// The grid allocated its cell arrays in its own constructor from XML attributes, so these
		// assignments change only how many cells it measures, draws and hit-tests.
		mNumGridView.mCellCountX = mCellCount;
		mNumGridView.mCellCountY = mCellCount;
		mNumGridView.setOnCellTouchListener(onCellTouchListener);
		mNumberArray = new int[25];
		for (int i = 0; i < mNumberArray.length; i++) {
			mNumberArray[i] = i + 1;
		}
	}

	/**
	 * Next number the player must touch: 0 before the first start, 1 after onStartClick, then one
	 * higher after each correct touch.
	 */
	int pressedCell;

	NumGridView.OnCellTouchListener onCellTouchListener = new NumGridView.OnCellTouchListener() {
		@Override
		public void onCellTouch(NumGridView v, int x, int y) {
			int clickedNumber = v.getCell(x, y);
			// A wrong touch vibrates for 500 ms, turns the info bar red and leaves pressedCell as
			// it was, so the player retries the same number.
			if (clickedNumber != pressedCell) {
				mVibrator.vibrate(500);
				mInfoTextView.setBackgroundColor(Color.RED);
				mInfoTextView.setText("Неправильно! Попробуйте ещё раз.");
			} else {
				mInfoTextView
						.setText("Нажмите на кнопку Старт для начала упражнения");
				mInfoTextView.setBackgroundColor(Color.WHITE);
				// Touching 25 stops the timer and shows a toast, and pressedCell still advances to
				// 26, so every later touch counts as wrong until Start resets it to 1.
				if (pressedCell == mNumberArray.length) {
					// конец игры
					mChronometer.stop();
					Toast.makeText(getApplicationContext(), "Готово!",
							Toast.LENGTH_SHORT).show();
				}
				pressedCell++;
			}
		}
	};

	/**
	 * ANDs sixteen 0/1 flags, one for each cell of the top-left 4x4 block, so the result is true
	 * only when each of those cells holds 1.
	 */
	private boolean checkWin() {
		int result = 0;
		int counter = 1;
		result = ((mNumGridView.getCell(0, 0) == counter ? 1 : 0)
				& (mNumGridView.getCell(0, 1) == counter ? 1 : 0)
				& (mNumGridView.getCell(0, 2) == counter ? 1 : 0)
				& (mNumGridView.getCell(0, 3) == counter ? 1 : 0)
				& (mNumGridView.getCell(1, 0) == counter ? 1 : 0)
				& (mNumGridView.getCell(1, 1) == counter ? 1 : 0)
				& (mNumGridView.getCell(1, 2) == counter ? 1 : 0)
				& (mNumGridView.getCell(1, 3) == counter ? 1 : 0)
				& (mNumGridView.getCell(2, 0) == counter ? 1 : 0)
				& (mNumGridView.getCell(2, 1) == counter ? 1 : 0)
				& (mNumGridView.getCell(2, 2) == counter ? 1 : 0)
				& (mNumGridView.getCell(2, 3) == counter ? 1 : 0)
				& (mNumGridView.getCell(3, 0) == counter ? 1 : 0)
				& (mNumGridView.getCell(3, 1) == counter ? 1 : 0)
				& (mNumGridView.getCell(3, 2) == counter ? 1 : 0) & (mNumGridView
				.getCell(3, 3) == counter ? 1 : 0));
		return result != 0;
	}

	/**
	 * Writes mNumberArray[x] into every row of column x, so each column shows a single repeated
	 * value.
	 */
	private void shuffle() {
		for (int x = 0; x < mCellCount; x++) {
			for (int y = 0; y < mCellCount; y++) {
				mNumGridView.setCell(x, y, mNumberArray[x]);
			}
		}
	}

	// Implementing Fisher–Yates shuffle
	static void shuffleArray(int[] ar) {
		// Walks from the last index down and swaps each slot with a random slot at or below it;
		// arrays of length 0 or 1 are left unchanged.
		Random rnd = new Random();
		for (int i = ar.length - 1; i > 0; i--) {
			int index = rnd.nextInt(i + 1);
			// Simple swap
			int a = ar[index];
			ar[index] = ar[i];
			ar[i] = a;
		}
	}

	public void onStartClick(View v) {
		 shuffleArray(mNumberArray);
		// Entry i goes to column i % 5 and row i / 5; for example, index 13 lands at (3, 2).
		mNumGridView.setCell(0, 0, mNumberArray[0]);
		mNumGridView.setCell(1, 0, mNumberArray[1]);
		mNumGridView.setCell(2, 0, mNumberArray[2]);
		mNumGridView.setCell(3, 0, mNumberArray[3]);
		mNumGridView.setCell(4, 0, mNumberArray[4]);
		mNumGridView.setCell(0, 1, mNumberArray[5]);
		mNumGridView.setCell(1, 1, mNumberArray[6]);
		mNumGridView.setCell(2, 1, mNumberArray[7]);
		mNumGridView.setCell(3, 1, mNumberArray[8]);
		mNumGridView.setCell(4, 1, mNumberArray[9]);
		mNumGridView.setCell(0, 2, mNumberArray[10]);
		mNumGridView.setCell(1, 2, mNumberArray[11]);
		mNumGridView.setCell(2, 2, mNumberArray[12]);
		mNumGridView.setCell(3, 2, mNumberArray[13]);
		mNumGridView.setCell(4, 2, mNumberArray[14]);
		mNumGridView.setCell(0, 3, mNumberArray[15]);
		mNumGridView.setCell(1, 3, mNumberArray[16]);
		mNumGridView.setCell(2, 3, mNumberArray[17]);
		mNumGridView.setCell(3, 3, mNumberArray[18]);
		mNumGridView.setCell(4, 3, mNumberArray[19]);
		mNumGridView.setCell(0, 4, mNumberArray[20]);
		mNumGridView.setCell(1, 4, mNumberArray[21]);
		mNumGridView.setCell(2, 4, mNumberArray[22]);
		mNumGridView.setCell(3, 4, mNumberArray[23]);
		mNumGridView.setCell(4, 4, mNumberArray[24]);
		pressedCell = 1;
		// Setting the base to the current elapsed time makes the display count up from zero.
		mChronometer.setBase(SystemClock.elapsedRealtime());
		mChronometer.start();
	}
}
