/*
 * Custom view that draws a grid of integers, one per cell, and reports which cell a finger goes
 * down on. The constructor reads the cell counts and stretch mode from XML attributes and
 * allocates the value, rectangle and paint arrays. onMeasure derives the cell size, centring
 * offsets and font size, which onDraw and dispatchTouchEvent then reuse. setCell, setColorCell and
 * setBackgroundCells change state and call invalidate, and touches reach the single registered
 * OnCellTouchListener as column and row indices.
 */
package ru.telrelin.numbertables;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class NumGridView extends View {
	/**
	 * Column and row of the most recent setColorCell call; -1 until then.
	 */
	protected int cx, cy;
	protected Paint mPaintBg;
	protected Paint mPaintFg;
	protected Paint mCellPaint;
	protected boolean mStretch;
	protected int mCellCountX;
	protected int mCellCountY;
	/**
	 * Margins that centre the grid inside the measured size; they are subtracted from touch
	 * coordinates before hit-testing.
	 */
	protected int mOffsetX;
	protected int mOffsetY;
	protected int mCellWidth;
	protected int mCellHeight;
	/**
	 * Indexed [x][y], column first, matching setCell and getCell.
	 */
	protected int[][] mCells;
	protected OnCellTouchListener mOnCellTouchListener;

	public NumGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		cx = cy = -1;
		mPaintBg = new Paint();
		mPaintBg.setAntiAlias(true);
		mPaintBg.setColor(Color.WHITE);
		mPaintBg.setStyle(Style.FILL_AND_STROKE);
		mPaintFg = new Paint();
		mPaintFg.setAntiAlias(true);
		mPaintFg.setColor(0xFF606060);
		mPaintFg.setTypeface(Typeface.create(Typeface.SERIF, Typeface.ITALIC));
		mPaintFg.setTextAlign(Align.CENTER);
		mCellPaint = new Paint();
		mCellPaint.setAntiAlias(true);
		mCellPaint.setColor(0xEE22DDCC);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.NumGridView);
		mStretch = a.getBoolean(R.styleable.NumGridView_stretch, false);
		// Both counts default to 9 when the attribute is absent.
		mCellCountX = a.getInt(R.styleable.NumGridView_cellCountX, 9);
		mCellCountY = a.getInt(R.styleable.NumGridView_cellCountY, 9);
		a.recycle();
		// массив ячеек
		mCells = new int[mCellCountX][mCellCountY];
		rectangles = new Rect[mCellCountX][mCellCountY];
		cellPaint = new Paint[mCellCountX][mCellCountY];

		// заполняем его нулями
		for (int y = 0; y < mCellCountY; y++) {
			for (int x = 0; x < mCellCountX; x++) {
				mCells[x][y] = 0;
				rectangles[x][y] = new Rect(0, 0, 0, 0);
				// Each cell has its own Paint, so setColorCell can recolour one cell without
				// affecting the others.
				cellPaint[x][y] = new Paint();
				cellPaint[x][y].setColor(0xFFFF00FF);
			}
		}
	}
	
	/**
	 * Coordinates outside the current counts throw IllegalArgumentException before anything is
	 * stored.
	 */
	public void setCell(int x, int y, int v) {
		if (x < 0 || x >= mCellCountX)
			throw new IllegalArgumentException(
					"setCell: x coordinate out of range");
		if (y < 0 || y >= mCellCountY)
			throw new IllegalArgumentException(
					"setCell: y coordinate out of range");
		mCells[x][y] = v;
		invalidate(); // вызов onDraw
	}

	public int getCell(int x, int y) {
		if (x < 0 || x >= mCellCountX)
			throw new IllegalArgumentException(
					"getCell: x coordinate out of range");
		if (y < 0 || y >= mCellCountY)
			throw new IllegalArgumentException(
					"getCell: y coordinate out of range");
		return mCells[x][y];
	}

	/**
	 * Recolours only this cell's own Paint and records the cell in cx and cy.
	 */
	public void setColorCell(int x, int y, int color) {
		if (x < 0 || x >= mCellCountX)
			throw new IllegalArgumentException(
					"setCell: x coordinate out of range");
		if (y < 0 || y >= mCellCountY)
			throw new IllegalArgumentException(
					"setCell: y coordinate out of range");
		cx = x;
		cy = y;
		cellPaint[x][y].setColor(color);
		invalidate();
	}

	public void setBackgroundCells(int color) {
		mPaintBg.setColor(color);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST specs size the grid at 32 px per cell, while other modes take the given size.
		// For example, an exact 1000x600 with 5x5 cells gives cw 200 and ch 120; without stretch
		// both sides become 120, mOffsetX is (1000-600)/2 = 200, mOffsetY is 0, and the measured
		// size stays 1000x600.
		int dw = 32;
		int dh = 32;
		// получение граничных рамок
		int spw = MeasureSpec.getMode(widthMeasureSpec);
		int ssw = MeasureSpec.getSize(widthMeasureSpec);
		int sph = MeasureSpec.getMode(heightMeasureSpec);
		int ssh = MeasureSpec.getSize(heightMeasureSpec);
		int vw, vh;
		if (spw == MeasureSpec.AT_MOST)
			vw = mCellCountX * dw;
		else
			vw = ssw;
		if (sph == MeasureSpec.AT_MOST)
			vh = mCellCountY * dh;
		else
			vh = ssh;
		// vw / mCellCountX is integer division, so the result is already whole before it is
		// widened to double.
		double cw = vw / mCellCountX;
		double ch = vh / mCellCountY;
		if (mStretch) {
			mCellWidth = (int) Math.floor(cw);
			mCellHeight = (int) Math.floor(ch);
		} else {
			double size = Math.min(cw, ch);
			mCellWidth = (int) Math.floor(size);
			mCellHeight = (int) Math.floor(size);
		}
		// Leftover pixels are split evenly between both sides; an odd leftover loses one pixel
		// because the measured size is twice the offset plus the grid.
		mOffsetX = (vw - mCellWidth * mCellCountX) / 2;
		mOffsetY = (vh - mCellHeight * mCellCountY) / 2;
		setMeasuredDimension(mOffsetX + mCellCountX * mCellWidth + mOffsetX,
				mOffsetY + mCellCountY * mCellHeight + mOffsetY);
		float specified_fontsize = mPaintFg.getTextSize();
		float measured_fontsize = mPaintFg.descent() - mPaintFg.ascent();
		// The ratio of nominal text size to measured ascent-to-descent span scales the font so the
		// span becomes 80% of the cell height; for example, a 120 px cell gives roughly a 96 px
		// span.
		float font_factor = specified_fontsize / measured_fontsize;
		mPaintFg.setTextSize(mCellHeight * 0.8f * font_factor);
	}// onMeasure

	int counter;
	int mColor;
	Rect rect;
	/**
	 * Reused across draws; onDraw rewrites their bounds every frame from the current cell size and
	 * offsets.
	 */
	Rect[][] rectangles;
	Paint[][] cellPaint;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// фон виден в промежутках между ячейками и в полях
		canvas.drawPaint(mPaintBg);
		float fontsize = mPaintFg.descent() - mPaintFg.ascent();
		int tx = mCellWidth / 2;
		// Places the baseline so the ascent-to-descent box is centred vertically: cell middle plus
		// half the span, minus the descent.
		int ty = (int) (mCellHeight / 2 + fontsize / 2 - mPaintFg.descent());
		for (int y = 0; y < mCellCountY; y++) {
			for (int x = 0; x < mCellCountX; x++) {
				int dx = mCellWidth * x + mOffsetX;
				int dy = mCellHeight * y + mOffsetY;
				// Insets of 1 px at the top-left and 2 px at the bottom-right leave a gap between
				// neighbouring cells where mPaintBg shows.
				rectangles[x][y].left = dx + 1;
				rectangles[x][y].top = dy + 1;
				rectangles[x][y].right = mCellWidth + dx - 2;
				rectangles[x][y].bottom = mCellHeight + dy - 2;
				canvas.drawRect(rectangles[x][y], cellPaint[x][y]);
				int v = mCells[x][y];
				// Every value is drawn as text, including 0 in cells that were never set.
				canvas.drawText(v + "", dx + tx, dy + ty, mPaintFg);
			}
		}
	}

	/**
	 * The listener interface for receiving cellTouch events.
	 */
	public interface OnCellTouchListener {

		/**
		 * Вызывается при касании ячейки поля.
		 * 
		 * @param v
		 *            группа всех ячеек, в которой вызвано событие
		 * 
		 * @param x
		 *            координата ячейки поля по оси X
		 * 
		 * @param y
		 *            координата ячейки поля по оси Y
		 */
		void onCellTouch(NumGridView v, int x, int y);
	}

	/******************************************************************************************************
	 * Устанавливает слушателя касаний ячеек.
	 ******************************************************************************************************/
	public void setOnCellTouchListener(OnCellTouchListener listener) {
		mOnCellTouchListener = listener;
	}

	/**
	 * Touches with no listener, or outside the grid area, are passed on without a callback. For
	 * example, with mOffsetX 200 and 120 px cells, a press at x 450 becomes 250 and then column 2.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// сообщаем слушателю, какой ячейки коснулись
		if (mOnCellTouchListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX() - mOffsetX;
			int y = (int) event.getY() - mOffsetY;
			if (x >= 0 && x < mCellWidth * mCellCountX && y >= 0
					&& y < mCellHeight * mCellCountY)
				mOnCellTouchListener.onCellTouch(this, x / mCellWidth,
						y / mCellHeight);
		}
		// The listener runs once a touch, on the first press.
		return super.dispatchTouchEvent(event);
	}
}
