package cn.gardario.ime;

import android.app.Activity;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command's host (README), not a test: it asserts nothing. With -Dkeys it binds the
 * input method to an editor as Android does, presses the keys given (a number is a key code, one
 * character its own code, "pick:N" a tap on the N-th candidate, other text a key carrying that
 * text) and prints the editor's text; with -Dactivity it opens that activity and prints the texts
 * the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        String activity = System.getProperty("activity");
        if (activity != null && !activity.isEmpty()) {
            Class<? extends Activity> type = Class.forName(activity).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type).setup().get();
            ShadowLooper.idleMainLooper();
            System.out.println("== " + activity);
            print(screen.getWindow().getDecorView());
            return;
        }
        ImeHost host = new ImeHost(Integer.decode(System.getProperty("inputType", "1")));
        KeyboardView keyboard = host.ime.getInputView().getKeyboardAndTopBar().getKeyboardContainer().getKeyboardView();
        for (String key : System.getProperty("keys", "").split(",")) {
            if (key.isEmpty()) {
                continue;
            }
            if (key.startsWith("pick:")) {
                InputController.getInstance().selectCandidate(
                        (String) InputController.getInstance().getCandidates().get(Integer.parseInt(key.substring(5))));
            } else if (key.matches("-?\\d{2,}")) {
                int code = Integer.parseInt(key);
                keyboard.getOnKeyboardActionListener().onKey(code, new int[] {code});
            } else if (key.length() == 1) {
                keyboard.getOnKeyboardActionListener().onKey(key.charAt(0), new int[] {key.charAt(0)});
            } else {
                keyboard.getOnKeyboardActionListener().onText(key);
            }
            ShadowLooper.idleMainLooper();
            System.out.println("key " + key + " -> composing [" + InputController.getInstance().getComposing().getText()
                    + "] candidates " + InputController.getInstance().getCandidates() + " editor [" + host.text() + "]");
        }
        System.out.println("editor: " + host.text());
    }

    private static void print(View view) {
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
