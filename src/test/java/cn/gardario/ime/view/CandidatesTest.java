/*
 * Robolectric tests driving the candidate bar, the symbol panel's grid and the T9 spelling lists
 * through a running ImeHost: input fills the InputController's candidates, a view is tapped, and
 * the committed text or composing spelling is checked. InputController and KeyboardManager are
 * shared singletons, so tests read candidates before acting. setUp builds a fresh host and idles
 * the main looper so views have sizes before taps use getHeight or the grid's row and column
 * sizes.
 */
package cn.gardario.ime.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.gardario.ime.ImeHost;
import cn.gardario.ime.InputController;
import cn.gardario.ime.KeyboardManager;
import cn.gardario.ime.KeyboardMode;
import cn.gardario.ime.KeyboardType;

import com.gjlkjg.wougjk.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The candidate views' jobs, through the IME as it runs: the bar, the panel's grid, the T9 list. */
@RunWith(RobolectricTestRunner.class)
public class CandidatesTest {

    private ImeHost host;

    @Before
    public void setUp() {
        host = new ImeHost();
        layout();
    }

    /** Lets the input method's window lay its views out. */
    private static void layout() {
        ShadowLooper.idleMainLooper();
    }

    private static void touch(View v, long t, int action, float x, float y) {
        // Down time and event time are both t, and the looper is idled after each dispatch so
        // posted scrolling or picking work runs before the next event.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    private static List<String> candidates() {
        // A copy, so a list held as before keeps its contents when the candidates are replaced.
        return new ArrayList<String>(InputController.getInstance().getCandidates());
    }

    /** Opens the symbol panel with the top bar's right button and lays its grid out. */
    private AllAssociateText openGrid() {
        host.ime.getInputView().getKeyboardAndTopBar().findViewById(R.id.topbar_right).performClick();
        // Idling runs the click's posted work, and the layout pass then gives the grid its
        // columnWidth and rowHeight.
        ShadowLooper.idleMainLooper();
        layout();
        assertEquals(View.VISIBLE, host.ime.getInputView().getSymbolContainer().getVisibility());
        return host.ime.getInputView().getSymbolContainer().getAssociateText();
    }

    @Test
    public void tapOnTheBarChoosesThatCandidate() {
        host.type("ni");
        String first = candidates().get(0);
        AssociateText bar = host.ime.getInputView().getKeyboardAndTopBar().getAssociateText();
        // x of 1 falls in the first candidate; half the height centres the tap vertically.
        ImeHost.tap(bar, 1, bar.getHeight() / 2f);
        assertEquals(first, host.text());
    }

    @Test
    public void tapInThePanelGridPicksThatCellAndClosesThePanel() {
        host.type("ni");
        String second = candidates().get(1);
        AllAssociateText grid = openGrid();
        // columnWidth * 1.5 is the middle of the second column in the first row, so the second
        // candidate is picked and the panel closes.
        ImeHost.tap(grid, grid.columnWidth * 1.5f, grid.rowHeight / 2);
        assertEquals(second, host.text());
        assertEquals(View.INVISIBLE, host.ime.getInputView().getSymbolContainer().getVisibility());
    }

    @Test
    public void draggedGridPicksTheCellNowUnderTheFinger() {
        host.type("yi");
        AllAssociateText grid = openGrid();
        // More than eight rows leaves room to scroll down two rows.
        assertTrue(grid.rowCount > 8);
        String third = ((CandidateCell) ((List) grid.rows.get(2)).get(0)).text;
        long t = SystemClock.uptimeMillis();
        float x = grid.columnWidth / 2;
        float y = grid.rowHeight * 4;
        // Down in row 4, a move up two rows 400 ms later, then lift a second after that: the slow
        // gesture should scroll by exactly the distance moved, 2 * rowHeight.
        touch(grid, t, MotionEvent.ACTION_DOWN, x, y);
        touch(grid, t + 400, MotionEvent.ACTION_MOVE, x, y - grid.rowHeight * 2);
        touch(grid, t + 1400, MotionEvent.ACTION_UP, x, y - grid.rowHeight * 2);
        assertEquals((int) (grid.rowHeight * 2), grid.getScrollY());
        // After the scroll, a tap in the top visible row lands on row index 2, whose first cell
        // was read before dragging.
        ImeHost.tap(grid, x, grid.rowHeight / 2);
        assertEquals(third, host.text());
    }

    private void typeT9() {
        KeyboardManager.getInstance().setKeyboardType(KeyboardType.T9);
        KeyboardManager.getInstance().setMode(KeyboardMode.T9_CN);
        InputController.getInstance().reset();
        // With the keyboard set to T9 Chinese and input cleared, these two key codes are sent so
        // the T9 spelling list has rows.
        host.key(-20006);
        host.key(-20004);
        layout();
    }

    @Test
    public void t9ListRowNarrowsTheCandidatesToItsSpelling() {
        typeT9();
        T9LeftviewContainer left = host.ime.getInputView().getT9LeftviewContainer();
        assertEquals(View.VISIBLE, left.getVisibility());
        ListView list = (ListView) left.getChildAt(0);
        // Row 1 is built straight from the adapter, and the test clicks that view rather than one
        // laid out in the list.
        TextView row = (TextView) list.getAdapter().getView(1, null, list);
        String pinyin = row.getText().toString();
        List<String> before = candidates();
        row.performClick();
        assertEquals(pinyin, InputController.getInstance().getComposing().getText());
        List<String> after = candidates();
        // Choosing a spelling must leave a non-empty strict subset of the earlier candidates.
        assertTrue(after.size() > 0 && after.size() < before.size() && before.containsAll(after));
    }

    @Test
    public void panelT9ListRowRefillsTheGrid() {
        typeT9();
        AllAssociateText grid = openGrid();
        SymbolT9LeftviewContainer left = host.ime.getInputView().getSymbolContainer().getT9LeftView();
        assertEquals(View.VISIBLE, left.getVisibility());
        ListView list = (ListView) left.getChildAt(0);
        TextView row = (TextView) list.getAdapter().getView(1, null, list);
        row.performClick();
        layout();
        assertEquals(row.getText().toString(), InputController.getInstance().getComposing().getText());
        // After the refill the grid's first cell must equal the first candidate, and a tap at that
        // cell's centre commits it.
        String first = ((CandidateCell) ((List) grid.rows.get(0)).get(0)).text;
        assertEquals(candidates().get(0), first);
        ImeHost.tap(grid, grid.columnWidth / 2, grid.rowHeight / 2);
        assertEquals(first, host.text());
    }
}
