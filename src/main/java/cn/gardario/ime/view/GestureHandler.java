package cn.gardario.ime.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.gardario.ime.InputController;
import cn.gardario.ime.util.StringUtils;

import java.util.ArrayList;

/**
 * Gestures of the candidate grid: a press marks the cell under it, a tap picks that cell's word,
 * a drag scrolls and a fling keeps scrolling through the grid's scroller.
 */
public class GestureHandler extends GestureDetector.SimpleOnGestureListener {

	private final AllAssociateText owner;

	public GestureHandler(AllAssociateText owner) {
		this.owner = owner;
	}

	/**
	 * Largest scroll position: the last six rows fill the view.
	 */
	private int maxScroll() {
		// Example: 10 rows of 40 px give (10 - 6) * 40 = 160; six rows or fewer give 0.
		return Math.max(0, (int) ((owner.rowCount - 6) * owner.rowHeight));
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Stops a running fling, so the press marks the cell under the finger.
		owner.scroller.forceFinished(true);
		// The press point is kept in grid coordinates, like the cells.
		owner.downX = e.getX();
		owner.downY = e.getY() + owner.getScrollY();
		owner.invalidate();
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (owner.rowHeight <= 0 || owner.columnWidth <= 0) {
			return false;
		}
		// downY already includes the scroll: 130 / 40 gives row 3.
		int row = (int) (owner.downY / owner.rowHeight);
		float column = owner.downX / owner.columnWidth;
		if (row < 0 || row >= owner.rows.size()) {
			return false;
		}
		ArrayList cells = (ArrayList) owner.rows.get(row);
		for (int i = 0; i < cells.size(); i++) {
			CandidateCell cell = (CandidateCell) cells.get(i);
			// Half-open columns: a point exactly on endColumn belongs to the next cell.
			if (column >= cell.startColumn && column < cell.endColumn) {
				if (!StringUtils.isEmpty(cell.text)) {
					InputController.getInstance().selectCandidate(cell.text);
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// A drag marks no cell.
		owner.downX = 0;
		owner.downY = 0;
		// Clamped to 0..maxScroll, so a drag never scrolls above the first row or past the last.
		int y = Math.min(maxScroll(), Math.max(0, (int) (owner.getScrollY() + distanceY)));
		owner.scrollTo(0, y);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Negated because an upward fling has a negative velocityY but should raise scrollY.
		owner.scroller.fling(0, owner.getScrollY(), 0, (int) -velocityY, 0, 0, 0, maxScroll());
		owner.invalidate();
		return true;
	}
}
