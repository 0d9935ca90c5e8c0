/*
 * Lays out the full candidate list as a grid four columns wide with six rows visible, and scrolls
 * when there are more rows. refresh() copies the candidates from InputController and packs each
 * one into rows by a column span of 1, 2 or 4. It then pads the last row and tops the grid up to
 * six rows with empty cells. onMeasure sets columnWidth and rowHeight, and onDraw paints only the
 * rows in view, framing the cell that contains downX/downY. computeScroll clamps Scroller
 * positions to the content, and touches go to a GestureDetector built on GestureHandler.
 */
package cn.gardario.ime.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import cn.gardario.ime.App;
import cn.gardario.ime.InputController;
import cn.gardario.ime.RefreshListener;
import cn.gardario.ime.util.LogUtils;
import cn.gardario.ime.util.StringUtils;

import com.gjlkjg.wougjk.R;

import java.util.ArrayList;

public class AllAssociateText extends View implements RefreshListener {

	final String tag = AllAssociateText.class.getSimpleName();
	private ArrayList candidates = new ArrayList();
	ArrayList rows = new ArrayList();
	int rowCount;
	float rowHeight;
	float columnWidth;

	private int pressedColor;
	private int normalColor;
	private int frameColor;
	private int lineColor;
	private int secondLineColor;
	private Paint linePaint;
	// normal paint
	private Paint textPaint;
	// pressed paint
	private Paint highlightPaint;

	float downX;
	float downY;

	Scroller scroller;

	private GestureDetector gestureDetector;

	public AllAssociateText(Context context) {
		this(context, null);
	}

	public AllAssociateText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AllAssociateText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LogUtils.logDebug(tag, "init");
		// Registering with the controller is what makes refresh() run when the candidates change.
		InputController.getInstance().addListener(this);
		setVerticalScrollBarEnabled(true);
		TypedArray a = context.getTheme().obtainStyledAttributes(
				R.styleable.Scroll_View);

		initializeScrollbars(a);
		a.recycle();

		normalColor = context.getResources().getColor(R.color.sc_txt_nor);
		pressedColor = context.getResources().getColor(R.color.sc_txt_pre);
		frameColor = context.getResources().getColor(R.color.sc_txt_frame_pre);
		lineColor = context.getResources().getColor(R.color.sc_space_line_1);
		secondLineColor = context.getResources().getColor(
				R.color.sc_space_line_2);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(normalColor);
		textPaint.setTextSize(context.getResources().getDimensionPixelSize(
				R.dimen.candidate_font_height));

		highlightPaint = new Paint(textPaint);
		highlightPaint.setStyle(Paint.Style.FILL);

		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setColor(lineColor);

		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureHandler(this));

	}

	/**
	 * Span depends on encoded byte length, and Android's default charset is UTF-8. A CJK character
	 * is 3 bytes, so up to two characters (6 bytes) take one column, up to five (15 bytes) take
	 * two, and longer text takes the whole row of four.
	 */
	private static int columnSpan(String candidate) {
		int spanCol;
		int byteLength = candidate.getBytes().length;
		if (byteLength <= 6) {
			spanCol = 1;
		} else if (byteLength <= 15) {
			spanCol = 2;
		} else {
			spanCol = 4;
		}
		return spanCol;
	}

	/**
	 * The line color is set again on every call because the shared paint carries no other state.
	 */
	private static void drawSeparator(AllAssociateText view, Canvas canvas, float startX, float startY, float stopX, float stopY) {
			view.linePaint.setColor(view.lineColor);
			canvas.drawLine(startX, startY, stopX, stopY, view.linePaint);
	}


	/**
	 * The result is never below 6, so layout and scroll maths always assume at least a full
	 * visible page.
	 */
	private int computeRowCount() {
		int count = 0;
		if ((rows.size()) > 6) {
			count = rows.size();
		} else {
			count = 6;
		}
		return count;
	}

	@Override
	public final void refresh() {
		// The rebuild is skipped while the symbol container is hidden; onVisibilityChanged calls
		// refresh() again once this view becomes visible.
		if (!(App.getInstance().getImeService().getInputView().getSymbolContainer().getVisibility() == VISIBLE)) {
			return;
		}
		rowCount = 0;
		candidates.clear();
		if (InputController.getInstance().getCandidates() != null) {
			candidates.addAll(InputController.getInstance().getCandidates());
		}
		// Clearing the pressed point and scrolling to the top makes a new list start unhighlighted
		// at its first row.
		downX = 0;
		downY = 0;
		scrollTo(0, 0);
		rows.clear();
		if (null == candidates || candidates.isEmpty()) {
		} else {
			int column = 0;
			ArrayList row = new ArrayList();
			for (int i = 0; i < candidates.size(); i++) {
				final String candidate = (String) candidates.get(i);
				int columnSpan = columnSpan(candidate);
				// When the candidate would overflow column 4, the last cell of the current row is
				// stretched to column 4 and the row is committed. For example, with 3 columns used
				// and a span of 2, 3+2 = 5 > 4. The row is never empty here, because column is
				// above 0 only after a cell was added. A copy is stored because the row list is
				// reused.
				if ((column + columnSpan) > 4) {
					CandidateCell cell = ((CandidateCell) row.get(row.size() - 1));
					cell.endColumn = 4;
					ArrayList r = new ArrayList();
					r.addAll(row);
					rows.add(r);
					row.clear();
					// rows.size() is already the index of the new row, because the previous row
					// was just appended.
					row.add(new CandidateCell(this, candidate, rows.size(), 0, columnSpan));
					column = columnSpan;
				} else if ((column + columnSpan) == 4) {
					row.add(new CandidateCell(this, candidate, rows.size(), column, column + columnSpan));
					ArrayList r = new ArrayList();
					r.addAll(row);
					rows.add(r);
					row.clear();
					column = 0;
				} else {
					row.add(new CandidateCell(this, candidate, rows.size(), column, column + columnSpan));
					column = column + columnSpan;
				}
			}
			int allSize = 0;
			for (int j = 0; j < rows.size(); j++) {
				allSize += ((ArrayList) rows.get(j)).size();
			}
			LogUtils.logDebug(tag, allSize + " + " + row.size() + " === "
					+ candidates.size());
			// A partly filled final row gets an empty filler cell from the last cell's endColumn
			// to 4, so every row spans the full width. The filler takes the row index of the cell
			// before it.
			if (!row.isEmpty()) {
				CandidateCell cell = ((CandidateCell) row.get(row.size() - 1));
				ArrayList r = new ArrayList();
				r.addAll(row);
				r.add(new CandidateCell(this, "", cell.row, cell.endColumn, 4));
				rows.add(r);
			}
			row.clear();

			// Short lists are padded to six rows. The empty rows are split like the first cell of
			// the last row: span 1 gives quarters, 2 gives halves, 4 gives one whole cell. An
			// empty string has 0 bytes, so it counts as span 1.
			if (rows.size() < 6) {
				int rowSpan = 1;
				if (!rows.isEmpty()) {
					ArrayList last = ((ArrayList) rows.get(rows.size() - 1));
					CandidateCell cell = ((CandidateCell) last.get(0));
					final String candidate = cell.text;

					rowSpan = columnSpan(candidate);
				}
				for (int i = rows.size(); i < 6; i++) {
					switch (rowSpan) {
						case 1:
							ArrayList quartersRow = new ArrayList();
							for (int j = 0; j < 4; j++) {
								CandidateCell cell = new CandidateCell(this, "", i, j, j + 1);
								quartersRow.add(cell);
							}
							rows.add(quartersRow);
							break;
						case 2:
							ArrayList halvesRow = new ArrayList();
							for (int j = 0; j < 2; j++) {
								CandidateCell cell = new CandidateCell(this, "", i, j * 2, (j + 1) * 2);
								halvesRow.add(cell);
							}
							rows.add(halvesRow);
							break;
						case 4:
							ArrayList wholeRow = new ArrayList();
							CandidateCell cell = new CandidateCell(this, "", i, 0, 4);
							wholeRow.add(cell);
							rows.add(wholeRow);
							break;
						default:
							break;
					}
				}
			}
		}
		// rowCount is at least 6, so the scroll bar appears only when real rows go beyond one
		// page.
		rowCount = computeRowCount();
		if (rowCount > 6) {
			setVerticalScrollBarEnabled(true);
			awakenScrollBars();
		} else {
			setVerticalScrollBarEnabled(false);
		}
	}

	@Override
	public void computeScroll() {
		LogUtils.logDebug(tag, "computeScroll ");
		if (scroller.computeScrollOffset()) {
			LogUtils.logDebug(tag, "computeScroll " + getScrollY()
					+ " getCurrY " + scroller.getCurrY());
			// Maximum scroll is (rowCount - 6) * rowHeight; with 9 rows of 50 px that is 150.
			// Positions past either end are clamped before scrollTo.
			if (scroller.getCurrY() >= (rowCount - 6) * rowHeight) {
				scrollTo(0, (int) ((rowCount - 6) * rowHeight));
			} else if (scroller.getCurrY() < 0) {
				scrollTo(0, 0);
			} else {
				scrollTo(0, scroller.getCurrY());
			}
			invalidate();
		}
	}

	@Override
	protected int computeVerticalScrollExtent() {
		// The scroll bar uses the view height as its range and a tenth of it as the thumb extent.
		return getHeight() / 10;
	}

	@Override
	protected int computeVerticalScrollOffset() {
		int offset = 0;
		if (rowCount > 6) {
			// Maps scrollY onto the view height in proportion; with height 300, max scroll 150 and
			// scrollY 75, the offset is 150.
			offset = (int) (getHeight() * getScrollY() / ((rowCount - 6) * rowHeight));
		}
		return offset;
	}

	@Override
	protected int computeVerticalScrollRange() {
		return getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if ((null != rows) && (!rows.isEmpty())) {
			// This baseline offset centres the text vertically in a row, since ascent() is
			// negative and subtracting it moves down from the top of the text.
			int y = (int) (((rowHeight - textPaint.getTextSize()) / 2) - textPaint.ascent());
			int totalRows = computeRowCount();
			// Drawing starts at the row under the scroll offset and covers seven rows, so a partly
			// scrolled-in row at the bottom is painted too; the end is capped at the row count.
			int top = (int) (getScrollY() / rowHeight);
			if (top <= 0) {
				top = 0;
			}
			int bottom = top + 6 + 1;
			int endRow = (bottom > totalRows) ? totalRows : bottom;
			for (int i = top; i < endRow; i++) {
				ArrayList r = (ArrayList) rows.get(i);
				for (int j = 0; j < r.size(); j++) {
					CandidateCell cell = (CandidateCell) r.get(j);
					// Each cell draws only its bottom and right separators, leaving them out on
					// the last row and last column so the grid has no outer border.
					boolean isLastColumn = (cell.endColumn == 4);
					boolean isLastRow = (cell.row == totalRows - 1);
					float left = cell.startColumn * cell.owner.columnWidth;
					float right = cell.endColumn * cell.owner.columnWidth;
					float cellTop = cell.row * cell.owner.rowHeight;
					float cellBottom = (cell.row + 1) * cell.owner.rowHeight;
					if (!isLastRow) {
						drawSeparator(cell.owner, canvas, left, cellBottom, right, cellBottom);
					}
					if (!isLastColumn) {
						drawSeparator(cell.owner, canvas, right, cellTop, right, cellBottom);
					}
					if (!StringUtils.isEmpty(cell.text)) {
						float textWidth = cell.owner.textPaint.measureText(cell.text);
						// Half of the free width inside the cell centres the text horizontally.
						float rectOffset = (Math.abs((right - left)) - textWidth) / 2;
						// 选中的过程中,按下后,需要有frame
						if (((cell.owner.downX > left)
								&& (cell.owner.downX < right)
								&& (cell.owner.downY > cellTop) && (cell.owner.downY < cellBottom))) {
							// The pressed cell gets a frame inset by 2 px and pressed-color text.
							// The text paint is then set back to normal so later cells draw
							// unhighlighted.
							cell.owner.highlightPaint.setColor(cell.owner.frameColor);
							canvas.drawRect(new RectF(left + 2, cellTop + 2, right - 2, cellBottom - 2),
											cell.owner.highlightPaint);
							cell.owner.textPaint.setColor(cell.owner.pressedColor);
							canvas.drawText(cell.text, rectOffset + cell.startColumn * cell.owner.columnWidth,
											cell.row * cell.owner.rowHeight + y,
											cell.owner.textPaint);
							cell.owner.textPaint.setColor(cell.owner.normalColor);
						} else {
							canvas.drawText(cell.text, rectOffset + cell.startColumn * cell.owner.columnWidth,
											cell.row * cell.owner.rowHeight + y,
											cell.owner.textPaint);
						}
					}
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Row height comes from the controller's view height rather than the height spec. Integer
		// division runs before the float store, so a width of 1082 gives columnWidth 270.
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSize = InputController.getInstance().getViewHeight();
		columnWidth = (widthSize / 4);
		rowHeight = (heightSize / 6);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogUtils.logDebug(tag, "onTouchEvent:" + event.getAction());
		gestureDetector.onTouchEvent(event);
		// Clearing the pressed point on up or cancel removes the frame the next time the view is
		// drawn; every event is consumed by returning true.
		if (((event.getAction() == MotionEvent.ACTION_CANCEL) || (event
				.getAction() == MotionEvent.ACTION_UP))) {
			downX = 0;
			downY = 0;
		}
		return true;
	}


	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// refresh() returns early while hidden, so it is run here to build the grid once the view
		// is shown.
		if (visibility == VISIBLE) {
			refresh();
		}
	}
}
