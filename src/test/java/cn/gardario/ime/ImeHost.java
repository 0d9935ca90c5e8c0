package cn.gardario.ime;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.IBinder;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import cn.gardario.ime.service.ImeBackgroundService;
import cn.gardario.ime.view.InputView;
import cn.gardario.ime.view.KeyboardAndTopBarContainer;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewRootImpl;

/**
 * Hosts the input method as Android does: App (made by Robolectric), YZSIME created as a service
 * and bound through its InputMethod interface to an EditText in an activity; each start begins
 * input for that editor and shows the window (onInitializeInterface, onCreateInputView,
 * onStartInput, onStartInputView are called by the framework in its own order).
 */
public final class ImeHost {
    public final Activity activity;
    public final EditText editText;
    public EditorInfo editorInfo;
    public final YZSIME ime;
    private final InputMethod im;

    public ImeHost() {
        this(InputType.TYPE_CLASS_TEXT);
    }

    public ImeHost(int inputType) {
        activity = Robolectric.setupActivity(Activity.class);
        editText = new EditText(activity);
        activity.setContentView(editText);
        editText.requestFocus();
        // bindService hands YZSIME the background service's own binder, as Android does.
        Intent bind = new Intent(activity, ImeBackgroundService.class);
        // The background service is bound before YZSIME is set up, so a bindService made during
        // YZSIME's start-up finds the binder registered.
        ImeBackgroundService background = Robolectric.setupService(ImeBackgroundService.class);
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                bind.getComponent(), background.onBind(bind));
        ime = Robolectric.setupService(YZSIME.class);
        // Calls go through the framework's InputMethod interface rather than onStartInput and
        // friends, so the service runs them in its own order.
        im = ime.onCreateInputMethodInterface();
        // This must come before start's showWindow, which needs the window to hold a token.
        giveWindowToken();
        start(inputType, 0);
    }

    /**
     * What attachToken does for the input method's window. Robolectric's window manager has no
     * display areas, so attachToken itself fails; the window gets its token directly.
     */
    private void giveWindowToken() {
        try {
            Field window = InputMethodService.class.getDeclaredField("mWindow");
            window.setAccessible(true);
            Object softInputWindow = window.get(ime);
            Method setToken = softInputWindow.getClass().getDeclaredMethod("setToken", IBinder.class);
            setToken.setAccessible(true);
            setToken.invoke(softInputWindow, new Binder());
        } catch (ReflectiveOperationException e) {
            // A failing lookup means this InputMethodService has no such field or method; fail now
            // rather than show a window with no token.
            throw new AssertionError(e);
        }
    }

    public void start(int inputType) {
        start(inputType, 0);
    }

    /** Starts input for a field of the given input type and editor action, as on each focus. */
    public void start(int inputType, int imeOptions) {
        editText.setInputType(inputType);
        editText.setImeOptions(imeOptions);
        // A fresh EditorInfo per start: onCreateInputConnection fills it from the input type and
        // options set just above, so those two lines must come first.
        editorInfo = new EditorInfo();
        // The editor takes the input method's key events and texts in the order sent, as on a
        // device: the EditText's own connection would queue key events behind later commits.
        InputConnection ic = new InputConnectionWrapper(editText.onCreateInputConnection(editorInfo), true) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                // Dispatching through the activity delivers the event to the focused EditText
                // before this call returns.
                return activity.dispatchKeyEvent(event);
            }
        };
        im.bindInput(new InputBinding(ic, null, 0, 0));
        im.startInput(ic, editorInfo);
        ime.showWindow(true);
        // Work posted by showWindow runs before the editor's window gets its focus back.
        idle();
        // The input method's window never takes the focus from the editor's window.
        ((ShadowViewRootImpl) Shadow.extract(editText.getViewRootImpl())).callWindowFocusChanged(true);
        idle();
    }

    /** Presses a key: its code goes to the listener that MyKeyboardView hands key codes to. */
    public void key(int code) {
        // A null text means a key that carries no text of its own.
        InputController.getInstance().onKey(code, null);
        idle();
    }

    public void type(String letters) {
        for (char c : letters.toCharArray()) {
            // Each character goes as its own key code, one idle per key: "ihao" is four presses.
            key(c);
        }
    }

    public String text() {
        return editText.getText().toString();
    }

    public InputView view() {
        return ime.getInputView();
    }

    public KeyboardAndTopBarContainer bar() {
        return view().getKeyboardAndTopBar();
    }

    /** A tap (down, up) at x, y of a view. */
    public static void tap(View v, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share one down time, so they form one gesture; 50 ms apart keeps it a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }
}
