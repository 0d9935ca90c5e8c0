/*
 * Drives the input method through ImeHost under Robolectric and checks both what it shows and what
 * reaches the editor. It covers the layout chosen per input type and keyboard type, pinyin and T9
 * composing, enter, shift, layout switches, the keyboard-type menu, the candidate panel, the
 * helper bar, and clearing on screen off and home. Each test builds a fresh ImeHost, feeds key
 * codes, taps or clicks, then reads the result back from the InputController and KeyboardManager
 * singletons through the small helpers below. A keyboard type set on the manager or stored in
 * PrefStore carries into the next start, so tests set it before starting or restarting the host.
 * Popups are found as the application's latest popup window, and ImeHost.idle runs posted work
 * before asserting.
 */
package cn.gardario.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.gardario.ime.popup.KeyboardTypeMenu;
import cn.gardario.ime.util.PrefStore;
import cn.gardario.ime.view.AllAssociateText;
import cn.gardario.ime.view.HelperMode;
import cn.gardario.ime.view.HelperView;
import cn.gardario.ime.view.SymbolContainer;

import com.gjlkjg.wougjk.R;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TypingTest {
    /**
     * Plain text class; it is OR-ed with a variation below to make URI, e-mail and password
     * fields.
     */
    private static final int TEXT = InputType.TYPE_CLASS_TEXT;

    /**
     * Reads the mode from the KeyboardManager singleton, so it reflects whatever the last start,
     * key or menu pick changed.
     */
    private static KeyboardMode mode() {
        return KeyboardManager.getInstance().getMode();
    }

    /**
     * Composing pinyin as the controller holds it, with syllables split by an apostrophe, as in
     * ni'hao.
     */
    private static String composing() {
        return InputController.getInstance().getComposing().getText();
    }

    /**
     * The controller's live list, not a copy; a test that needs the list from before a key press
     * copies it first, as t9Chinese does.
     */
    private static ArrayList<?> cands() {
        return InputController.getInstance().getCandidates();
    }

    /**
     * Fingerprints a keyboard by the code arrays of its keys, in order. For example, keys coded
     * {97} and {-5} give "[97][-5]". Layouts therefore compare equal on codes and order, while
     * labels, sizes and positions are ignored.
     */
    private static String codes(Keyboard k) {
        StringBuilder b = new StringBuilder();
        for (Keyboard.Key key : k.getKeys()) {
            b.append(Arrays.toString(key.codes));
        }
        return b.toString();
    }

    /** The keyboard on screen is the one of the given XML. */
    private static void assertLayout(ImeHost h, int xml) {
        // The expected keyboard is parsed from the XML with the service as context, so both sides
        // read the same resources.
        assertEquals(codes(new Keyboard(h.ime, xml)),
                codes(h.bar().getKeyboardContainer().getKeyboardView().getKeyboard()));
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Opens the keyboard-type menu from the top bar icon and clicks the item inside the latest
     * popup. It then checks that the menu has closed once posted work has run.
     */
    private static void menuPick(ImeHost h, int item) {
        h.bar().findViewById(R.id.topbar_icon).performClick();
        assertTrue(KeyboardTypeMenu.getInstance().isShowing());
        latestPopup().getContentView().findViewById(item).performClick();
        ImeHost.idle();
        assertFalse(KeyboardTypeMenu.getInstance().isShowing());
    }

    // The layout follows the field's input type.
    @Test
    public void keyboardFollowsInputType() {
        // Number and date-time fields share the number-only layout, while phone has its own.
        ImeHost h = new ImeHost(InputType.TYPE_CLASS_NUMBER);
        assertEquals(KeyboardMode.QWERTY_NUMBER_ONLY, mode());
        assertLayout(h, R.xml.num_only);
        h.start(InputType.TYPE_CLASS_DATETIME);
        assertEquals(KeyboardMode.QWERTY_NUMBER_ONLY, mode());
        h.start(InputType.TYPE_CLASS_PHONE);
        assertEquals(KeyboardMode.QWERTY_PHONE, mode());
        assertLayout(h, R.xml.phone);
        // The URI, e-mail and both password variations all give English letters under QWERTY, and
        // only plain text gives Chinese.
        for (int variation : new int[] { InputType.TYPE_TEXT_VARIATION_URI, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                InputType.TYPE_TEXT_VARIATION_PASSWORD, InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD }) {
            h.start(TEXT | variation);
            assertEquals(KeyboardMode.QWERTY_EN, mode());
            assertLayout(h, R.xml.qwerty_en);
        }
        h.start(TEXT);
        assertEquals(KeyboardMode.QWERTY_CN, mode());
        assertLayout(h, R.xml.qwerty_cn);

        // With the type on the manager changed and the field restarted, the mode is derived again.
        // Plain text gives T9_CN, phone gives T9_PHONE and e-mail gives T9_EN.
        KeyboardManager.getInstance().setKeyboardType(KeyboardType.T9);
        h.start(TEXT);
        assertEquals(KeyboardMode.T9_CN, mode());
        assertLayout(h, R.xml.t9_cn);
        h.start(InputType.TYPE_CLASS_PHONE);
        assertEquals(KeyboardMode.T9_PHONE, mode());
        h.start(TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        assertEquals(KeyboardMode.T9_EN, mode());
        assertLayout(h, R.xml.t9_en);
        // multi-tap: the abc key twice deletes the a and types b
        KeyboardView kv = h.bar().getKeyboardContainer().getKeyboardView();
        Start.tap(kv, "a");
        Start.tap(kv, "a");
        assertEquals("b", h.text());
    }

    // Rule: each keyboard type builds its own layout for each mode, its base layout for the others.
    @Test
    public void layoutPerTypeAndMode() {
        ImeHost h = new ImeHost();
        // Both arrays are indexed by KeyboardMode ordinal, with the first eight modes being the
        // QWERTY ones in this order. Phone and number-only appear in both arrays because those two
        // layouts are shared.
        int[] qwerty = { R.xml.qwerty_cn, R.xml.qwerty_en, R.xml.qwerty_cn_symbol, R.xml.qwerty_en_symbol,
                R.xml.qwerty_cn_num, R.xml.qwerty_en_num, R.xml.phone, R.xml.num_only };
        int[] t9 = { R.xml.t9_cn, R.xml.t9_en, R.xml.t9_cn_symbol, R.xml.t9_en_symbol, R.xml.t9_cn_num,
                R.xml.t9_en_num, R.xml.phone, R.xml.num_only };
        KeyboardManager km = KeyboardManager.getInstance();
        for (KeyboardMode m : KeyboardMode.values()) {
            int i = m.ordinal();
            km.setKeyboardType(KeyboardType.QWERTY);
            km.setMode(m);
            // Worked case: a mode with ordinal 9 builds qwerty_cn under QWERTY, because 9 is not
            // below 8. Under T9 it builds t9[9 - 8], which is t9_en. The mode name labels any
            // failure.
            assertEquals(m.name(), codes(new Keyboard(h.ime, i < 8 ? qwerty[i] : R.xml.qwerty_cn)), codes(km.buildKeyboard()));
            km.setKeyboardType(KeyboardType.T9);
            assertEquals(m.name(), codes(new Keyboard(h.ime, i < 8 ? R.xml.t9_cn : t9[i - 8])), codes(km.buildKeyboard()));
        }
    }

    // Pinyin on QWERTY.
    @Test
    public void pinyinOnQwerty() {
        ImeHost h = new ImeHost();
        // Scans every key and keeps the last one whose first code is 'n'. The tap at its centre
        // then goes through KeyboardView's touch handling, as a finger would.
        Keyboard.Key n = null;
        for (Keyboard.Key k : h.bar().getKeyboardContainer().getKeyboardView().getKeyboard().getKeys()) {
            n = k.codes[0] == 'n' ? k : n;
        }
        ImeHost.tap(h.bar().getKeyboardContainer().getKeyboardView(), n.x + n.width / 2, n.y + n.height / 2);
        assertEquals("n", composing());
        h.type("ihao");
        assertEquals("ni'hao", composing());
        assertEquals(View.VISIBLE, h.bar().getTextContainer().getVisibility());
        String first = (String) cands().get(0);
        // Space picks a candidate for the first syllable only. The chosen character stays in
        // composing ahead of the unmatched hao, and nothing reaches the editor yet.
        h.key(' ');
        assertEquals(first + "hao", composing());
        assertEquals("", h.text());
        String second = (String) cands().get(0);
        // A tap near the top-left corner of the candidate strip picks its first entry, which
        // finishes the phrase. Both characters commit, composing and candidates clear, and the
        // text row hides.
        ImeHost.tap(h.bar().getAssociateText(), 2, 2);
        assertEquals(first + second, h.text());
        assertEquals("", composing());
        assertTrue(cands().isEmpty());
        assertEquals(View.INVISIBLE, h.bar().getTextContainer().getVisibility());

        h.type("xi");
        h.key(-11004);
        h.key(-11004);
        h.type("an");
        assertEquals("xi'an", composing());
        // -11002, the key that fires the field's action in the enter test, commits the composed
        // letters with the apostrophe dropped, so xi'an becomes xian.
        h.key(-11002);
        assertEquals(first + second + "xian", h.text());
        assertEquals("", composing());

        h.type("ni");
        // Delete (-5) trims composing one letter at a time. Only once composing and candidates are
        // both empty does it reach the editor, taking the final n of xian.
        h.key(-5);
        assertEquals("n", composing());
        h.key(-5);
        assertEquals("", composing());
        assertTrue(cands().isEmpty());
        h.key(-5);
        assertEquals(first + second + "xia", h.text());
    }

    // Rule: delete after a choice takes the choice back; a bare candidate list goes before text.
    @Test
    public void deleteUndoesChoiceThenCandidates() {
        ImeHost h = new ImeHost();
        h.type("nihao");
        h.key(' ');
        assertNotEquals("ni'hao", composing());
        h.key(-5);
        assertEquals("ni'hao", composing());
        // Two more spaces finish the phrase, so the editor holds exactly two characters.
        h.key(' ');
        h.key(' ');
        String text = h.text();
        assertEquals(2, text.length());
        // pinyin the engine has no candidates for, left by a delete or a choice, commits as itself
        h.type("vv");
        h.key(-5);
        InputController.getInstance().commitText(",");
        // The first candidate for niv covers ni and leaves v, which the comma commit flushes as
        // itself. The expected string joins both cases.
        h.type("niv");
        String ni = (String) cands().get(0);
        InputController.getInstance().selectCandidate(ni);
        InputController.getInstance().commitText(",");
        assertEquals(text + "v," + ni + "v,", h.text());
        // Candidates set while composing is empty form a bare list, and a single delete empties
        // it.
        InputController.getInstance().setCandidates(new ArrayList<String>(Arrays.asList("a", "b")));
        h.key(-5);
        assertTrue(cands().isEmpty());
    }

    // Enter fires the field's action unless pinyin is being composed.
    @Test
    public void enterCommitsPinyinOrFiresAction() {
        ImeHost h = new ImeHost();
        // A one-element array lets the lambda record the action id; -1 means no action has fired.
        final int[] action = { -1 };
        h.editText.setOnEditorActionListener((v, id, e) -> {
            action[0] = id;
            return true;
        });
        h.start(TEXT, EditorInfo.IME_ACTION_SEARCH);
        h.type("nihao");
        // The first enter, with pinyin pending, commits the letters as typed and fires nothing.
        // The second, with nothing composed, hands the search action to the listener.
        h.key(-11002);
        assertEquals("nihao", h.text());
        assertEquals(-1, action[0]);
        h.key(-11002);
        assertEquals(EditorInfo.IME_ACTION_SEARCH, action[0]);
        h.editText.setImeActionLabel("Go", 7);
        // With a custom label and the no-enter-action flag, enter still ends composing.
        h.start(TEXT, EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        h.type("ni");
        h.key(-11002);
        assertEquals("", composing());
    }

    // T9 digits, the list of spellings, a pick narrows, choosing commits.
    @Test
    public void t9Chinese() {
        // Stored before the host exists, so the service starts on T9 from preferences.
        PrefStore.getInstance().saveKeyboardType(KeyboardType.T9);
        ImeHost h = new ImeHost();
        assertEquals(KeyboardMode.T9_CN, mode());
        // Two T9 digit key codes; the spelling list that appears must offer at least mi and ni.
        h.key(-20006);
        h.key(-20004);
        View list = h.view().getT9LeftviewContainer();
        assertEquals(View.VISIBLE, list.getVisibility());
        // The left container holds a ListView as its first child, and the spellings are read from
        // its adapter.
        ListView lv = (ListView) ((android.view.ViewGroup) list).getChildAt(0);
        ArrayList<Object> spellings = new ArrayList<Object>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            spellings.add(lv.getAdapter().getItem(i));
        }
        assertTrue(spellings.toString(), spellings.containsAll(Arrays.asList("mi", "ni")));
        ArrayList<?> before = new ArrayList<Object>(cands());
        // Clicks the row view that the adapter builds for ni, then runs posted work so the
        // narrowed candidates are in place.
        lv.getAdapter().getView(spellings.indexOf("ni"), null, lv).performClick();
        ImeHost.idle();
        assertEquals("ni", composing());
        assertNotEquals(before, cands());
        // Checks the first five candidates with pinyin4j: each first character must have a reading
        // containing ni. Readings carry tone digits, hence contains rather than equals. subList(0,
        // 5) needs at least five candidates.
        for (Object c : cands().subList(0, 5)) {
            assertTrue(c + " is ni", Arrays.toString(PinyinHelper.toHanyuPinyinStringArray(((String) c).charAt(0))).contains("ni"));
        }
        String first = (String) cands().get(0);
        // Space commits the top candidate, and the spelling list hides again.
        h.key(' ');
        assertEquals(first, h.text());
        assertEquals(View.INVISIBLE, list.getVisibility());
    }

    // English with shift, number and symbol layouts, quick keys, back.
    @Test
    public void englishNumbersSymbolsAndQuickKeys() {
        ImeHost h = new ImeHost();
        // -10002 switches to English QWERTY.
        h.key(-10002);
        assertEquals(KeyboardMode.QWERTY_EN, mode());
        assertLayout(h, R.xml.qwerty_en);
        h.type("a");
        // -1 works as a toggle. The first press upper-cases b, and the second turns shift off
        // again, so c stays lower-case.
        h.key(-1);
        h.type("b");
        h.key(-1);
        h.type("c");
        assertEquals("aBc", h.text());
        // a key that carries text, as MyKeyboardView hands it on, without and with shift
        InputController.getInstance().onKey('o', "Ok");
        h.key(-1);
        // With shift on, the key's whole text is upper-cased to OK. The shift press after it turns
        // shift off again.
        InputController.getInstance().onKey('o', "Ok");
        h.key(-1);
        assertEquals("aBcokOK", h.text());
        // Each pair is a key code and the layout it must show. -11001 returns from a symbol or
        // number layout to the letter layout of the same language, and both the English and the
        // Chinese pass are checked.
        int[][] steps = { { -10004, R.xml.qwerty_en_symbol }, { -11001, R.xml.qwerty_en }, { -10006, R.xml.qwerty_en_num },
                { -11001, R.xml.qwerty_en }, { -10001, R.xml.qwerty_cn }, { -10003, R.xml.qwerty_cn_symbol },
                { -11001, R.xml.qwerty_cn }, { -10005, R.xml.qwerty_cn_num }, { -11001, R.xml.qwerty_cn } };
        for (int[] s : steps) {
            h.key(s[0]);
            assertLayout(h, s[1]);
        }
        // On the Chinese number layout, 1 and ! go straight to the editor instead of into
        // composing.
        h.key(-10005);
        h.type("1!");
        assertEquals("aBcokOK1!", h.text());

        // The editor is emptied, then the quick keys are pressed in a plain, an e-mail and a URI
        // field. The joined text shows what each key gave in each kind of field.
        h.editText.setText("");
        h.key(-11005);
        h.key(-11006);
        h.start(TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        h.key(-11005);
        h.key(-11006);
        h.start(TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        h.key(-11005);
        assertEquals(", @.com/", h.text());
        h.key(-11008);
    }

    // The keyboard-type menu, kept across restarts.
    @Test
    public void keyboardTypeMenu() {
        ImeHost h = new ImeHost();
        menuPick(h, R.id.menu_item_t9_cn);
        assertEquals(KeyboardMode.T9_CN, mode());
        assertLayout(h, R.xml.t9_cn);
        // The number item keeps the T9 type, giving T9_CN_NUM.
        menuPick(h, R.id.menu_item_t9_num);
        assertEquals(KeyboardMode.T9_CN_NUM, mode());
        // Under the T9 type, this English item gives T9_EN rather than a QWERTY mode. The Chinese
        // QWERTY item after it switches the type back.
        menuPick(h, R.id.menu_item_qwerty_en);
        assertEquals(KeyboardMode.T9_EN, mode());
        menuPick(h, R.id.menu_item_qwerty_cn);
        assertEquals(KeyboardMode.QWERTY_CN, mode());
        assertLayout(h, R.xml.qwerty_cn);
        // The last pick before destroying the service is T9 Chinese, which the next host must
        // restore.
        menuPick(h, R.id.menu_item_t9_cn);
        h.ime.onDestroy();

        // A second host starts the service anew, and the type and mode come back from storage.
        ImeHost again = new ImeHost();
        assertEquals(KeyboardType.T9, KeyboardManager.getInstance().getKeyboardType());
        assertEquals(KeyboardMode.T9_CN, mode());
        assertLayout(again, R.xml.t9_cn);
        // a stored type other than the one in memory keeps the stored mode
        PrefStore.getInstance().saveKeyboardType(KeyboardType.QWERTY);
        PrefStore.getInstance().putString("keyboard_mode", KeyboardMode.QWERTY_EN.name());
        again.ime.onInitializeInterface();
        assertEquals(KeyboardMode.QWERTY_EN, mode());
    }

    // The candidate grid (scroll, pick), its T9 list, back, delete, and clearing predictions.
    @Test
    public void candidatePanel() {
        ImeHost h = new ImeHost();
        h.type("shi");
        View right = h.bar().findViewById(R.id.topbar_right);
        // The top bar's right button opens the symbol container with the full candidate grid.
        right.performClick();
        SymbolContainer panel = h.view().getSymbolContainer();
        assertEquals(View.VISIBLE, panel.getVisibility());
        AllAssociateText grid = panel.getAssociateText();
        // An upward drag of 200 pixels over 300 ms, built from raw motion events, must scroll the
        // grid.
        long t = android.os.SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 200, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 50, 100, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, 100, 0));
        assertTrue(grid.getScrollY() > 0);
        // The scroll is reset so that the tap at (5, 5) lands on the first cell.
        grid.scrollTo(0, 0);
        String first = (String) cands().get(0);
        ImeHost.tap(grid, 5, 5);
        assertEquals(first, h.text());
        panel.findViewById(R.id.sc_back).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());

        h.type("shi");
        right.performClick();
        panel.findViewById(R.id.sc_del).performClick();
        assertEquals("sh", composing());
        assertEquals(View.VISIBLE, panel.getVisibility());

        // At level 1 the same right button clears the candidate list instead of opening the panel.
        InputController.getInstance().setCandidates(new ArrayList<String>(Arrays.asList("a", "b")));
        h.bar().setTopbarRightLevel(1);
        right.performClick();
        assertTrue(cands().isEmpty());

        // Under T9 with two digit keys pending, the panel shows its own spelling list.
        KeyboardManager.getInstance().setKeyboardType(KeyboardType.T9);
        h.start(TEXT);
        h.key(-20007);
        h.key(-20004);
        right.performClick();
        assertEquals(View.VISIBLE, h.view().getSymbolT9LeftviewContainer().getVisibility());
    }

    // The helper bar over web, e-mail and password fields, and its toggle.
    @Test
    public void helperBar() {
        // A URI field shows the helper bar in its own popup, found as the latest popup window.
        ImeHost h = new ImeHost(TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        PopupWindow bar = latestPopup();
        assertTrue(bar.isShowing());
        HelperView helper = (HelperView) bar.getContentView().findViewById(R.id.helper_view);
        assertEquals(HelperMode.WWW, helper.getMode());
        ImeHost.tap(helper, 5, 5);
        assertEquals("https://", h.text());

        View toggle = h.bar().findViewById(R.id.topbar_helperview_toggle);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        // The toggle hides the bar and then shows it again. The second check reads the latest
        // popup afresh instead of reusing the old reference.
        toggle.performClick();
        assertFalse(bar.isShowing());
        toggle.performClick();
        assertTrue(latestPopup().isShowing());

        // The editor is cleared so the password entry's text can be checked on its own.
        h.editText.setText("");
        h.start(TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        helper = (HelperView) latestPopup().getContentView().findViewById(R.id.helper_view);
        assertEquals(HelperMode.PASSWORD, helper.getMode());
        ImeHost.tap(helper, 5, 5);
        assertEquals("1", h.text());
        h.start(TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        assertEquals(HelperMode.MAIL, ((HelperView) latestPopup().getContentView().findViewById(R.id.helper_view)).getMode());
        h.start(TEXT);
        assertFalse(latestPopup().isShowing());
        assertEquals(View.INVISIBLE, toggle.getVisibility());
    }

    // Screen off and the home key clear the input and close the popups.
    @Test
    public void screenOffAndHomeClearInput() {
        ImeHost h = new ImeHost();
        h.type("ni");
        // The broadcast is delivered only once the main looper idles.
        h.ime.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ImeHost.idle();
        assertEquals("", composing());
        assertTrue(cands().isEmpty());

        h.type("ni");
        h.bar().findViewById(R.id.topbar_icon).performClick();
        assertTrue(KeyboardTypeMenu.getInstance().isShowing());
        // Home reaches the service as a key-down; it closes the menu and drops composing.
        h.ime.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME));
        assertFalse(KeyboardTypeMenu.getInstance().isShowing());
        assertEquals("", composing());

        h.bar().findViewById(R.id.topbar_icon).performClick();
        // The second home path is the system's close-dialogs broadcast with reason homekey, which
        // again closes the menu after idling.
        h.ime.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ImeHost.idle();
        assertFalse(KeyboardTypeMenu.getInstance().isShowing());
    }
}
