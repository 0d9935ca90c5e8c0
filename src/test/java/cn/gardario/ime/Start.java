package cn.gardario.ime;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.gardario.asr.SpeechEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host (README), not a test: it asserts nothing. With -Dkeys it binds the
 * input method to an editor as Android does, taps the keys given on the current layout (a negative
 * number or one of two or more digits is a key code, one character its own code, other text the
 * key carrying that text; "pick:N" picks the N-th candidate, "click:ID" clicks the view with that id on the keyboard or its menu;
 * -Dsay gives the speech stand-in the words said) and prints the editor's text; with -Dactivity it opens that activity
 * and prints the texts the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        String activity = System.getProperty("activity");
        if (activity != null && !activity.isEmpty()) {
            // asSubclass throws ClassCastException for a class that is not an Activity.
            Class<? extends Activity> type = Class.forName(activity).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type).setup().get();
            ShadowLooper.idleMainLooper();
            System.out.println("== " + activity);
            print(screen.getWindow().getDecorView());
            return;
        }
        // Integer.decode also takes hex: -DinputType=0x21 gives 33. The default 1 is
        // TYPE_CLASS_TEXT.
        ImeHost host = new ImeHost(Integer.decode(System.getProperty("inputType", "1")));
        if (System.getProperty("say") != null) {
            // The words are given before any key is tapped, so a voice key tapped later finds
            // them.
            SpeechEngine.say(System.getProperty("say"));
        }
        // Fetched once; tap reads this view's current keyboard each time, so layout switches are
        // followed.
        KeyboardView keyboard = host.ime.getInputView().getKeyboardAndTopBar().getKeyboardContainer().getKeyboardView();
        for (String key : System.getProperty("keys", "").split(",")) {
            if (key.isEmpty()) {
                continue;
            }
            if (key.startsWith("pick:")) {
                // N counts from 0; an N past the end throws IndexOutOfBoundsException.
                InputController.getInstance().selectCandidate(
                        (String) InputController.getInstance().getCandidates().get(Integer.parseInt(key.substring(5))));
            } else if (key.startsWith("click:")) {
                int id = host.activity.getResources().getIdentifier(key.substring(6), "id", "com.gjlkjg.wougjk");
                View view = host.ime.getInputView().findViewById(id);
                PopupWindow popup = shadowOf(host.activity.getApplication()).getLatestPopupWindow();
                // The popup is searched only when the view is not in the input view and the popup
                // is showing.
                if (view == null && popup != null && popup.isShowing()) {
                    view = popup.getContentView().findViewById(id);
                }
                if (view == null) {
                    System.out.println("no view " + key.substring(6) + " shown");
                } else {
                    view.performClick();
                }
            } else {
                tap(keyboard, key);
            }
            // Posted work runs before the state is printed.
            ShadowLooper.idleMainLooper();
            System.out.println("key " + key + " -> composing [" + InputController.getInstance().getComposing().getText()
                    + "] candidates " + InputController.getInstance().getCandidates() + " editor [" + host.text() + "]");
        }
        System.out.println("editor: " + host.text());
    }

    /** Taps the key of the current layout that sends this code (or carries this text), as a finger does. */
    static void tap(KeyboardView keyboard, String key) {
        // "-5" gives -5 and "32" gives 32, but "5" gives 53, its character code; "Ok" gives 0 and
        // is matched by key text. A key whose code is 0 cannot be chosen by code.
        int code = key.matches("-\\d+|\\d{2,}") ? Integer.parseInt(key) : key.length() == 1 ? key.charAt(0) : 0;
        for (Keyboard.Key k : keyboard.getKeyboard().getKeys()) {
            // Only each key's first code counts; the first matching key wins.
            if (code != 0 ? k.codes[0] == code : key.equals(String.valueOf(k.text))) {
                ImeHost.tap(keyboard, k.x + k.width / 2, k.y + k.height / 2);
                return;
            }
        }
        System.out.println("no key " + key + " on this layout");
    }

    private static void print(View view) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
