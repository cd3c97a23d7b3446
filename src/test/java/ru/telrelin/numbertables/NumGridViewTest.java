/*
 * These tests exercise NumGridView inside a running GameActivity. They cover how touches map to a
 * column and row through the listener, the bounds checks on cell access, the drawing of the
 * background and of one recoloured cell into a bitmap, and the cell sizes measure produces with
 * and without stretch. Taps reuse GameActivityTest.tap.
 */
package ru.telrelin.numbertables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumGridViewTest {
	GameActivity activity;
	NumGridView grid;

	@Before
	public void startGame() {
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		grid = activity.findViewById(R.id.numGridView);
	}

	@Test
	public void touchReportsColumnAndRowButNotMargins() {
		final List<String> touched = new ArrayList<String>();
		grid.setOnCellTouchListener(new NumGridView.OnCellTouchListener() {
			@Override
			public void onCellTouch(NumGridView v, int x, int y) {
				touched.add(x + "," + y);
			}
		});
		// Every probe sits one pixel below the top edge of the cells.
		int top = grid.mOffsetY + 1;
		// One pixel left of the grid, and the first pixel past column 4 below, both fall outside
		// and must not be reported.
		GameActivityTest.tap(activity, grid, grid.mOffsetX - 1, top);
		GameActivityTest.tap(activity, grid, grid.mOffsetX + 5 * grid.mCellWidth, top);
		// One pixel into column 2, row 1, is the only touch inside the grid.
		GameActivityTest.tap(activity, grid, grid.mOffsetX + 2 * grid.mCellWidth + 1,
				grid.mOffsetY + grid.mCellHeight + 1);
		// the release of the same touch is not a second touch
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
				grid.mOffsetX + 1, top, 0));
		// Only the inside tap is reported, as column then row.
		assertEquals("[2,1]", touched.toString());
	}

	@Test
	public void coordinatesOutsideGridAreRefused() {
		// Both coordinates accept 0 to 4 only; 5 and -1 are refused for either one, on reads and
		// writes alike.
		assertThrows(IllegalArgumentException.class, () -> grid.setCell(5, 0, 1));
		assertThrows(IllegalArgumentException.class, () -> grid.setCell(0, -1, 1));
		assertThrows(IllegalArgumentException.class, () -> grid.getCell(-1, 0));
		assertThrows(IllegalArgumentException.class, () -> grid.getCell(0, 5));
	}

	@Test
	public void backgroundShowsBetweenCellsAndOneCellIsRecoloured() {
		grid.setBackgroundCells(Color.BLUE);
		grid.setColorCell(1, 0, Color.GREEN);
		Bitmap bitmap = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(),
				Bitmap.Config.ARGB_8888);
		grid.draw(new Canvas(bitmap));
		int y = grid.mOffsetY + 3;
		int left = grid.mOffsetX + grid.mCellWidth;
		// The left edge pixel of cell (1,0) shows the background colour, and three pixels in shows
		// the cell's own green.
		assertEquals(Color.BLUE, bitmap.getPixel(left, y));
		assertEquals(Color.GREEN, bitmap.getPixel(left + 3, y));
		// Cell (0,0) was not recoloured, so three pixels in it keeps the colour 0xFFFF00FF.
		assertEquals(0xFFFF00FF, bitmap.getPixel(grid.mOffsetX + 3, y));
	}

	@Test
	public void cellsAreSquareUnlessStretched() {
		measure(grid);
		// At 300 by 200 the cells take the smaller size, min(300/5, 200/5) = 40, and the 100 spare
		// pixels are split to give an offset of 50.
		assertEquals(40, grid.mCellWidth);
		assertEquals(40, grid.mCellHeight);
		assertEquals(50, grid.mOffsetX);
		assertEquals(300, grid.getMeasuredWidth());
		NumGridView stretched = new NumGridView(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.stretch, "true").addAttribute(R.attr.cellCountX, "5")
				.addAttribute(R.attr.cellCountY, "5").build());
		measure(stretched);
		// With stretch set, each axis is divided on its own: 300/5 = 60 wide and 200/5 = 40 high.
		assertEquals(60, stretched.mCellWidth);
		assertEquals(40, stretched.mCellHeight);
	}

	static void measure(NumGridView view) {
		// Exact specs force the view to 300 by 200 whatever its content asks for.
		view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
	}
}
