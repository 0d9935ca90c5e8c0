package cn.gardario.ime;

import android.app.Activity;
import android.inputmethodservice.InputMethodService;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Hosts the input method as Android does: App (made by Robolectric), YZSIME created as a service
 * and bound to an EditText in an activity, then its input view started for that editor.
 */
public final class ImeHost {
    public final Activity activity;
    public final EditText editText;
    public final EditorInfo editorInfo = new EditorInfo();
    public final YZSIME ime;

    public ImeHost() {
        this(InputType.TYPE_CLASS_TEXT);
    }

    public ImeHost(int inputType) {
        activity = Robolectric.setupActivity(Activity.class);
        editText = new EditText(activity);
        editText.setInputType(inputType);
        activity.setContentView(editText);
        ime = Robolectric.setupService(YZSIME.class);
        ime.onInitializeInterface();
        ime.setInputView(ime.onCreateInputView());
        start(inputType);
    }

    /** Starts input for a field of the given input type, as Android does on each focus. */
    public void start(int inputType) {
        editText.setInputType(inputType);
        editorInfo.inputType = inputType;
        InputConnection ic = editText.onCreateInputConnection(editorInfo);
        ((InputMethodService) ime).onCreateInputMethodInterface().bindInput(new InputBinding(ic, null, 0, 0));
        ime.onStartInput(editorInfo, false);
        ime.onStartInputView(editorInfo, false);
        ShadowLooper.idleMainLooper();
    }

    /** Presses a key: its code (and text, for keys that carry text) go to the keyboard's listener. */
    public void key(int code) {
        InputController.getInstance().onKey(code, null);
        ShadowLooper.idleMainLooper();
    }

    public void type(String letters) {
        for (char c : letters.toCharArray()) {
            key(c);
        }
    }

    public String text() {
        return editText.getText().toString();
    }
}
