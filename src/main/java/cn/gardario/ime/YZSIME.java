/*
 * Runs the input method service, whose helpers push commits, composing text, key events and editor
 * actions into the current InputConnection and do nothing when no editor is bound. onCreate
 * registers the service with App, initialises Py2Word and, when enabled in preferences, Jni
 * handwriting, then binds ImeBackgroundService and registers a broadcast receiver; onDestroy
 * undoes these steps. onInitializeInterface builds the InputView and candidate popup that
 * onCreateInputView and showCandidates use. onStartInputView picks a keyboard mode from the
 * editor's input type, and dismissPopups closes popups on key presses and lifecycle events.
 */
package cn.gardario.ime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.PopupWindow;

import cn.gardario.ime.popup.HelperPopup;
import cn.gardario.ime.popup.KeyboardTypeMenu;
import cn.gardario.ime.popup.MessageDialog;
import cn.gardario.ime.service.ImeBackgroundService;
import cn.gardario.ime.util.AppInitializer;
import cn.gardario.ime.util.LogUtils;
import cn.gardario.ime.util.PrefStore;
import cn.gardario.ime.util.StringUtils;
import cn.gardario.ime.view.ComposingView;
import cn.gardario.ime.view.InputView;

import com.cursive.input.ime.Jni;
import com.cursive.input.ime.Py2Word;
import com.gjlkjg.wougjk.R;

public class YZSIME extends InputMethodService {
    static final String TAG;
    protected ImeBackgroundService backgroundService;
    private PopupWindow candidatePopup;
    private final BroadcastReceiver screenReceiver;
    private long startTime;
    private ServiceConnection serviceConnection;
    /**
     * new Handler() binds to the looper of the thread that constructs the service.
     */
    Handler handler;
    /**
     * Null until onInitializeInterface runs, and replaced each time it runs again.
     */
    InputView inputView;
    /**
     * True only between onCreate and onDestroy.
     */
    boolean created;

    public final void finishComposing() {
        // Fetched per call because the connection changes as editors bind and unbind.
        InputConnection currentInputConnection = getCurrentInputConnection();
        if (currentInputConnection != null) {
            currentInputConnection.finishComposingText();
        }
    }

    public final void sendKeyCode(int keyCode) {
        // Sends a full press: a down event followed by an up event for the same code, each through
        // sendKeyEvent.
        sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    public final void commitText(CharSequence text) {
        InputConnection currentInputConnection = getCurrentInputConnection();
        if (currentInputConnection != null) {
            // A new cursor position of 1 places the cursor just after the committed text.
            currentInputConnection.commitText(text, 1);
        }
    }

    public final InputView getInputView() {
        return this.inputView;
    }

    public final void performAction(int editorAction) {
        InputConnection currentInputConnection = getCurrentInputConnection();
        if (currentInputConnection != null) {
            currentInputConnection.performEditorAction(editorAction);
        }
    }

    public final void setComposingText(CharSequence text) {
        InputConnection currentInputConnection = getCurrentInputConnection();
        if (currentInputConnection != null) {
            // As in commitText, 1 leaves the cursor right after the composing text.
            currentInputConnection.setComposingText(text, 1);
        }
    }

    static {
        TAG = YZSIME.class.getSimpleName();
    }

    public YZSIME() {
        this.handler = new Handler();
        // Receiver and connection are created once here so onCreate and onDestroy register and
        // release the very same objects, which Android requires.
        this.screenReceiver = new ImeBroadcastReceiver(this);
        this.created = false;
        this.serviceConnection = new ImeServiceConnection(this);
    }

    public final void scheduleEngineInit() {
        this.backgroundService.scheduleInit();
    }

    public final boolean isServiceInitializing() {
        // Null until the background service connects; that state reads as not initialising.
        return this.backgroundService == null ? false : this.backgroundService.isInitializing();
    }

    public final void showCandidates() {
        // The input view must be attached to a window, since the popup needs its window token, and
        // an already visible popup is left alone. The y position is the input view's top in window
        // coordinates minus the popup height, so it sits just above the keyboard: a top of 1200
        // with a 60-pixel popup gives y 1140.
        if (this.inputView.getWindowToken() != null && this.candidatePopup != null && !this.candidatePopup.isShowing()) {
            int[] location = new int[2];
            App.getInstance().getImeService().inputView.getLocationInWindow(location);
            this.candidatePopup.showAtLocation(this.inputView, Gravity.NO_GRAVITY, 0, location[1] - this.candidatePopup.getHeight());
        }
    }

    public final void hideCandidates() {
        if (this.candidatePopup != null && this.candidatePopup.isShowing()) {
            this.candidatePopup.dismiss();
        }
    }

    private void sendKeyEvent(KeyEvent keyEvent) {
        InputConnection currentInputConnection = getCurrentInputConnection();
        if (currentInputConnection != null) {
            currentInputConnection.sendKeyEvent(keyEvent);
        }
    }

    @Override
    public void onBindInput() {
        super.onBindInput();
        LogUtils.logDebug(TAG, "onBindInput");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.logDebug(TAG, "onConfigurationChanged");
        // The handwriting engine follows orientation, and candidates are cleared and any
        // AsrManager recognition cancelled on every configuration change, orientation or not.
        if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            Jni.getInstance().setPortrait(true);
        } else {
            Jni.getInstance().setPortrait(false);
        }
        InputController.getInstance().clearCandidates();
        AsrManager.getInstance().cancelRecognition();
    }

    @Override
    public void onConfigureWindow(Window win, boolean isFullscreen, boolean isCandidatesOnly) {
        super.onConfigureWindow(win, isFullscreen, isCandidatesOnly);
        LogUtils.logDebug(TAG, "onConfigureWindow");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logDebug(TAG, "onCreate");
        // Start of the span that onWindowShown logs from creation to display.
        this.startTime = LogUtils.startTiming();
        AppInitializer.init();
        AppInitializer.attach(this);
        // Registers this instance so App.getInstance().getImeService() reaches it from other
        // classes and from methods here.
        App.getInstance().setImeService(this);
        this.created = true;
        // Before API 9 the handwriting preference is forced off, so the Jni initialisation below
        // is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            PrefStore.getInstance().putBoolean(getString(R.string.setting_hand_write_enabled), false);
        }
        long startTiming = LogUtils.startTiming();
        Py2Word.getInstance().init();
        LogUtils.logElapsed(TAG, startTiming, LogUtils.endTiming());
        LogUtils.logDebug(TAG, "拼音输入初始化");
        // Preferences are applied only after Py2Word has been initialised.
        boolean errorRecover = PrefStore.getInstance().getBoolean(getString(R.string.setting_error_recover));
        Py2Word.getInstance().setErrorRecover(errorRecover);
        Py2Word.getInstance().setFuzzy(getString(R.string.fuzzy_key), "");
        if (PrefStore.getInstance().getBoolean(getString(R.string.setting_hand_write_enabled))) {
            startTiming = LogUtils.startTiming();
            Jni.getInstance().init();
            LogUtils.logElapsed(TAG, startTiming, LogUtils.endTiming());
            LogUtils.logDebug(TAG, "手写初始化");
        }
        // Binding with BIND_AUTO_CREATE starts the service if needed; the connection is reported
        // asynchronously, after onCreate returns.
        bindService(new Intent(this, ImeBackgroundService.class), this.serviceConnection, Context.BIND_AUTO_CREATE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Besides screen on, screen off and system-dialog closing, the receiver listens for two
        // app-defined init start and end actions.
        intentFilter.addAction("yzs_ime_brodcast_action_init_start");
        intentFilter.addAction("yzs_ime_brodcast_action_init_end");
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(this.screenReceiver, intentFilter);
    }

    @Override
    public View onCreateInputView() {
        LogUtils.logDebug(TAG, "onCreateInputView");
        return this.inputView;
    }

    @Override
    public void onDestroy() {
        LogUtils.logDebug(TAG, "onDestroy");
        // Released first; created is cleared just before the framework's own teardown.
        unregisterReceiver(this.screenReceiver);
        unbindService(this.serviceConnection);
        AsrManager.getInstance().resetRecognizer();
        Py2Word.getInstance().CloseSearch();
        KeyboardManager.getInstance();
        // Saves the keyboard state that onInitializeInterface restores with loadState.
        KeyboardManager.saveState();
        Jni.getInstance().release();
        this.created = false;
        super.onDestroy();
    }

    @Override
    public void onFinishCandidatesView(boolean finishingInput) {
        super.onFinishCandidatesView(finishingInput);
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        LogUtils.logDebug(TAG, "onFinishInput");
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        super.onFinishInputView(finishingInput);
    }

    @Override
    public void onInitializeInterface() {
        super.onInitializeInterface();
        LogUtils.logDebug(TAG, "onInitializeInterface");
        // The framework calls this on first creation and again after configuration changes, so
        // existing popups are dismissed and listeners cleared before a new candidate popup and
        // input view replace the old ones.
        YZSIME.dismissPopups();
        InputController.getInstance().clearListeners();
        KeyboardManager.getInstance();
        KeyboardManager.loadState();
        ComposingView composingView = new ComposingView(this);
        // Full width and exactly one composing line tall.
        this.candidatePopup = new PopupWindow(composingView, ViewGroup.LayoutParams.MATCH_PARENT, composingView.getLineHeight());
        this.candidatePopup.setBackgroundDrawable(null);
        StringUtils.setup(this.candidatePopup);
        this.inputView = new InputView(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.logDebug(TAG, "onKeyDown:" + keyCode);
        switch (keyCode) {
            // For HOME and BACK, an open message dialog consumes the key and is closed. Otherwise
            // the first press, not auto-repeats, clears input state while the keyboard is shown,
            // then falls into the default path that closes popups and leaves the key to the
            // framework.
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                if (MessageDialog.getInstance().isShowing()) {
                    MessageDialog.getInstance().dismiss();
                    return true;
                }
                if (event.getRepeatCount() == 0 && isInputViewShown()) {
                    InputController.getInstance().clearAll();
                }
                // falls through
            default:
                YZSIME.dismissPopups();
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtils.logDebug(TAG, "onLowMemory");
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        LogUtils.logDebug(TAG, "onRebind");
    }

    @Override
    public void onStartInput(EditorInfo editorInfo, boolean restarting) {
        super.onStartInput(editorInfo, restarting);
        LogUtils.logDebug(TAG, "onStartInput");
    }

    @Override
    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
        super.onStartInputView(editorInfo, restarting);
        LogUtils.logDebug(TAG, "onStartInputView");
        InputController.getInstance().clearAll();
        YZSIME.dismissPopups();
        // The parameter is only checked for null; the mode is chosen from the editor info of the
        // service registered in App.
        if (editorInfo != null) {
            EditorInfo currentInputEditorInfo = App.getInstance().getImeService().getCurrentInputEditorInfo();
            if (currentInputEditorInfo != null) {
                KeyboardType keyboardType = KeyboardManager.getInstance().getKeyboardType();
                // The class bits decide first, so TYPE_CLASS_NUMBER with the signed flag still
                // lands in the number branch. In the number and phone branches a keyboard type
                // other than QWERTY or T9 keeps the current mode, but the keyboard is still
                // refreshed.
                switch (currentInputEditorInfo.inputType & InputType.TYPE_MASK_CLASS) {
                    case InputType.TYPE_CLASS_NUMBER:
                    case InputType.TYPE_CLASS_DATETIME:
                        if (keyboardType.equals(KeyboardType.QWERTY)) {
                            KeyboardManager.getInstance().setMode(KeyboardMode.QWERTY_NUMBER_ONLY);
                        } else if (keyboardType.equals(KeyboardType.T9)) {
                            KeyboardManager.getInstance().setMode(KeyboardMode.T9_NUMBER_ONLY);
                        }
                        InputController.getInstance();
                        InputController.refreshKeyboard();
                        break;
                    case InputType.TYPE_CLASS_PHONE:
                        if (keyboardType.equals(KeyboardType.QWERTY)) {
                            KeyboardManager.getInstance().setMode(KeyboardMode.QWERTY_PHONE);
                        } else if (keyboardType.equals(KeyboardType.T9)) {
                            KeyboardManager.getInstance().setMode(KeyboardMode.T9_PHONE);
                        }
                        InputController.getInstance();
                        InputController.refreshKeyboard();
                        break;
                    default:
                        // Other fields are split by variation: URI, email and password variants
                        // get the _EN mode, and any other field gets the _CN mode for the current
                        // keyboard type, with an unknown type reset to QWERTY. For example,
                        // TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_PASSWORD takes the password
                        // branch.
                        switch (currentInputEditorInfo.inputType & InputType.TYPE_MASK_VARIATION) {
                            case InputType.TYPE_TEXT_VARIATION_URI:
                            case InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS:
                            case InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT:
                            case InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS:
                                if (keyboardType.equals(KeyboardType.QWERTY)) {
                                    KeyboardManager.getInstance().setMode(KeyboardMode.QWERTY_EN);
                                } else if (keyboardType.equals(KeyboardType.T9)) {
                                    KeyboardManager.getInstance().setMode(KeyboardMode.T9_EN);
                                }
                                InputController.getInstance();
                                InputController.refreshKeyboard();
                                break;
                            case InputType.TYPE_TEXT_VARIATION_PASSWORD:
                            case InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD:
                            case InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD:
                                if (keyboardType.equals(KeyboardType.QWERTY)) {
                                    KeyboardManager.getInstance().setMode(KeyboardMode.QWERTY_EN);
                                } else if (keyboardType.equals(KeyboardType.T9)) {
                                    KeyboardManager.getInstance().setMode(KeyboardMode.T9_EN);
                                }
                                InputController.getInstance();
                                InputController.refreshKeyboard();
                                break;
                            default:
                                switch (KeyboardManager.getInstance().getKeyboardType()) {
                                    case QWERTY:
                                        KeyboardManager.getInstance().setMode(KeyboardMode.QWERTY_CN);
                                        break;
                                    case T9:
                                        KeyboardManager.getInstance().setMode(KeyboardMode.T9_CN);
                                        break;
                                    default:
                                        KeyboardManager.getInstance().setKeyboardType(KeyboardType.QWERTY);
                                        KeyboardManager.getInstance().setMode(KeyboardMode.QWERTY_CN);
                                        break;
                                }
                                InputController.getInstance();
                                InputController.refreshKeyboard();
                                break;
                        }
                        break;
                }
                LogUtils.logVerbose("onStartInput::attribute.inputType=" + currentInputEditorInfo.inputType);
            }
        }
        // Runs even when no editor info is available.
        HelperPopup.getInstance().updateForEditorInfo();
    }

    @Override
    public void onUnbindInput() {
        super.onUnbindInput();
        LogUtils.logDebug(TAG, "onUnbindInput");
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd, int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        // With a composing region present, any selection other than a collapsed cursor at its end
        // commits it. Composing 5 to 8 with the cursor moved to 3 finishes composing, while a
        // cursor at 8 to 8 keeps it.
        if (candidatesStart != -1 && candidatesEnd != -1 && (newSelStart != candidatesEnd || newSelEnd != candidatesEnd)) {
            finishComposing();
        }
    }

    @Override
    public void onWindowHidden() {
        super.onWindowHidden();
        LogUtils.logDebug(TAG, "onWindowHidden");
    }

    @Override
    public void onWindowShown() {
        super.onWindowShown();
        LogUtils.logDebug(TAG, "onWindowShown");
        // Measures from the startTime taken in onCreate, on every show.
        LogUtils.logTiming(this.startTime, LogUtils.endTiming());
        App.getInstance().getImeService().inputView.getHeight();
        LogUtils.logDebug(TAG, "onCreate~onWindowShown");
    }

    static void dismissPopups() {
        // Closes the three singleton popups; called on key presses, at the start of each input
        // view and when the interface is rebuilt.
        KeyboardTypeMenu.getInstance().dismiss();
        HelperPopup.getInstance().hide();
        MessageDialog.getInstance().dismiss();
    }
}
