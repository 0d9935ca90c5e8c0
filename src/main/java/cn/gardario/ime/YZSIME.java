package cn.gardario.ime;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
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

/**
 * Input method service: sets up engines on create, picks the keyboard mode from each editor's
 * input type and relays text to the current connection.
 */
public class YZSIME extends InputMethodService {
    static final String TAG;
    protected ImeBackgroundService backgroundService;
    private PopupWindow candidatePopup;
    private final BroadcastReceiver screenReceiver;
    private long startTime;
    private ServiceConnection serviceConnection;
    Handler handler;
    InputView inputView;
    boolean initializing;

    /**
     * Every connection helper quietly does nothing when no editor is bound.
     */
    public final void finishComposing() {
        InputConnection currentInputConnection = getCurrentInputConnection();
        if (currentInputConnection != null) {
            currentInputConnection.finishComposingText();
        }
    }

    public final void sendKeyCode(int i) {
        // Sends a down then up event, codes 0 and 1, as one keypress.
        sendKeyEvent(new KeyEvent(0, i));
        sendKeyEvent(new KeyEvent(1, i));
    }

    public final void commitText(CharSequence charSequence) {
        InputConnection currentInputConnection = getCurrentInputConnection();
        if (currentInputConnection != null) {
            currentInputConnection.commitText(charSequence, 1);
        }
    }

    public final InputView getInputView() {
        return this.inputView;
    }

    public final void performAction(int i) {
        InputConnection currentInputConnection = getCurrentInputConnection();
        if (currentInputConnection != null) {
            currentInputConnection.performEditorAction(i);
        }
    }

    public final void setComposingText(CharSequence charSequence) {
        InputConnection currentInputConnection = getCurrentInputConnection();
        if (currentInputConnection != null) {
            currentInputConnection.setComposingText(charSequence, 1);
        }
    }

    static {
        TAG = YZSIME.class.getSimpleName();
    }

    public YZSIME() {
        this.handler = new Handler();
        this.screenReceiver = new ImeBroadcastReceiver(this);
        this.initializing = false;
        this.serviceConnection = new ImeServiceConnection(this);
    }

    public final void flushEngine() {
        this.backgroundService.scheduleInit();
    }

    public final boolean isServiceReady() {
        // Null until the background service connects; that state reads as not ready.
        return this.backgroundService == null ? false : this.backgroundService.isInitializing();
    }

    public final void showCandidates() {
        // Shown only once the input view has a window token; the popup sits directly above the
        // input view.
        if (this.inputView.getWindowToken() != null && this.candidatePopup != null && !this.candidatePopup.isShowing()) {
            int[] iArr = new int[2];
            App.getInstance().getImeService().inputView.getLocationInWindow(iArr);
            this.candidatePopup.showAtLocation(this.inputView, 0, 0, iArr[1] - this.candidatePopup.getHeight());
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
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogUtils.logDebug(TAG, "onConfigurationChanged");
        if (1 == configuration.orientation) {
            Jni.getInstance().setPortrait(true);
        } else {
            Jni.getInstance().setPortrait(false);
        }
        InputController.getInstance().clearCandidates();
        AsrManager.getInstance().cancelRecognition();
    }

    @Override
    public void onConfigureWindow(Window window, boolean z, boolean z2) {
        super.onConfigureWindow(window, z, z2);
        LogUtils.logDebug(TAG, "onConfigureWindow");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logDebug(TAG, "onCreate");
        this.startTime = LogUtils.startTiming();
        AppInitializer.init();
        AppInitializer.attach(this);
        App.getInstance().setImeService(this);
        this.initializing = true;
        // Below API 9 handwriting is forced off in prefs before the check below reads it.
        if (Build.VERSION.SDK_INT < 9) {
            PrefStore.getInstance().putBoolean(getString(R.string.setting_hand_write_enabled), false);
        }
        long startTiming = LogUtils.startTiming();
        Py2Word.getInstance().init();
        LogUtils.logElapsed(TAG, startTiming, LogUtils.endTiming());
        LogUtils.logDebug(TAG, "拼音输入初始化");
        boolean z = PrefStore.getInstance().getBoolean(getString(R.string.setting_error_recover));
        Py2Word.getInstance().setErrorRecover(z);
        Py2Word.getInstance().setFuzzy(getString(R.string.fuzzy_key), "");
        // The handwriting engine is initialised only when the preference is on.
        if (PrefStore.getInstance().getBoolean(getString(R.string.setting_hand_write_enabled))) {
            startTiming = LogUtils.startTiming();
            Jni.getInstance().init();
            LogUtils.logElapsed(TAG, startTiming, LogUtils.endTiming());
            LogUtils.logDebug(TAG, "手写初始化");
        }
        // Flag 1 auto-creates the background service on bind; onDestroy unbinds it.
        bindService(new Intent(this, ImeBackgroundService.class), this.serviceConnection, 1);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("yzs_ime_brodcast_action_init_start");
        intentFilter.addAction("yzs_ime_brodcast_action_init_end");
        intentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        // Receives screen on/off, init start/end and system-dialog-close broadcasts; onDestroy
        // unregisters it.
        registerReceiver(this.screenReceiver, intentFilter);
    }

    @Override
    public View onCreateInputView() {
        LogUtils.logDebug(TAG, "onCreateInputView");
        // Returns the view built in onInitializeInterface, which runs before this.
        return this.inputView;
    }

    @Override
    public void onDestroy() {
        LogUtils.logDebug(TAG, "onDestroy");
        // Receiver and service are released first, then engines, then state is saved.
        unregisterReceiver(this.screenReceiver);
        unbindService(this.serviceConnection);
        AsrManager.getInstance().resetRecognizer();
        Py2Word.getInstance().CloseSearch();
        KeyboardManager.getInstance();
        KeyboardManager.saveState();
        Jni.getInstance().release();
        this.initializing = false;
        super.onDestroy();
    }

    @Override
    public void onFinishCandidatesView(boolean z) {
        super.onFinishCandidatesView(z);
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        LogUtils.logDebug(TAG, "onFinishInput");
    }

    @Override
    public void onFinishInputView(boolean z) {
        super.onFinishInputView(z);
    }

    @Override
    public void onInitializeInterface() {
        super.onInitializeInterface();
        LogUtils.logDebug(TAG, "onInitializeInterface");
        // Popups are closed and listeners cleared before new views are built, so stale ones do not
        // hold old views.
        YZSIME.resetModules();
        InputController.getInstance().clearListeners();
        KeyboardManager.getInstance();
        KeyboardManager.loadState();
        ComposingView composingView = new ComposingView(this);
        // Width -1 matches the parent; the height is one composing line.
        this.candidatePopup = new PopupWindow(composingView, -1, composingView.getLineHeight());
        this.candidatePopup.setBackgroundDrawable(null);
        StringUtils.setup(this.candidatePopup);
        this.inputView = new InputView(this);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        LogUtils.logDebug(TAG, "onKeyDown:" + i);
        switch (i) {
            // Home and Back first dismiss an open message dialog and consume the key.
            case 3:
            case 4:
                if (MessageDialog.getInstance().isShowing()) {
                    MessageDialog.getInstance().dismiss();
                    return true;
                }
                // Only the first press, not auto-repeat, clears input while the keyboard is
                // showing.
                if (keyEvent.getRepeatCount() == 0 && isInputViewShown()) {
                    InputController.getInstance().clearAll();
                }
                // falls through
            default:
                YZSIME.resetModules();
                return super.onKeyDown(i, keyEvent);
        }
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        return super.onKeyUp(i, keyEvent);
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
    public void onStartInput(EditorInfo editorInfo, boolean z) {
        super.onStartInput(editorInfo, z);
        LogUtils.logDebug(TAG, "onStartInput");
    }

    @Override
    public void onStartInputView(EditorInfo editorInfo, boolean z) {
        super.onStartInputView(editorInfo, z);
        LogUtils.logDebug(TAG, "onStartInputView");
        InputController.getInstance().clearAll();
        YZSIME.resetModules();
        if (editorInfo != null) {
            EditorInfo currentInputEditorInfo = App.getInstance().getImeService().getCurrentInputEditorInfo();
            if (currentInputEditorInfo != null) {
                KeyboardType keyboardType = KeyboardManager.getInstance().getKeyboardType();
                // Class 2 (number) and 4 (datetime) get number-only pads, class 3 (phone) a phone
                // pad, text is chosen below.
                switch (currentInputEditorInfo.inputType & InputType.TYPE_MASK_CLASS) {
                    case 2:
                    case 4:
                        if (keyboardType.equals(KeyboardType.QWERTY)) {
                            KeyboardManager.getInstance().setMode(KeyboardMode.QWERTY_NUMBER_ONLY);
                        } else if (keyboardType.equals(KeyboardType.T9)) {
                            KeyboardManager.getInstance().setMode(KeyboardMode.T9_NUMBER_ONLY);
                        }
                        InputController.getInstance();
                        InputController.refreshKeyboard();
                        break;
                    case 3:
                        if (keyboardType.equals(KeyboardType.QWERTY)) {
                            KeyboardManager.getInstance().setMode(KeyboardMode.QWERTY_PHONE);
                        } else if (keyboardType.equals(KeyboardType.T9)) {
                            KeyboardManager.getInstance().setMode(KeyboardMode.T9_PHONE);
                        }
                        InputController.getInstance();
                        InputController.refreshKeyboard();
                        break;
                    default:
                        switch (currentInputEditorInfo.inputType & InputType.TYPE_MASK_VARIATION) {
                            // Web, email, URI and web-email variations switch to English.
                            case 16:
                            case 32:
                            case 48:
                            case 208:
                                if (keyboardType.equals(KeyboardType.QWERTY)) {
                                    KeyboardManager.getInstance().setMode(KeyboardMode.QWERTY_EN);
                                } else if (keyboardType.equals(KeyboardType.T9)) {
                                    KeyboardManager.getInstance().setMode(KeyboardMode.T9_EN);
                                }
                                InputController.getInstance();
                                InputController.refreshKeyboard();
                                break;
                            // Password variations also switch to English.
                            case 128:
                            case 144:
                            case 224:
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
                                    // An unknown layout is reset to QWERTY before the Chinese mode
                                    // is set.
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
        HelperPopup.getInstance().updateForEditorInfo();
    }

    @Override
    public void onUnbindInput() {
        super.onUnbindInput();
        LogUtils.logDebug(TAG, "onUnbindInput");
    }

    @Override
    public void onUpdateSelection(int i, int i2, int i3, int i4, int i5, int i6) {
        super.onUpdateSelection(i, i2, i3, i4, i5, i6);
        // When the cursor moves anywhere except the end of the composing span, the composing text
        // is committed so it does not follow the cursor.
        if (i5 != -1 && i6 != -1 && (i3 != i6 || i4 != i6)) {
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
        LogUtils.logTiming(this.startTime, LogUtils.endTiming());
        App.getInstance().getImeService().inputView.getHeight();
        LogUtils.logDebug(TAG, "onCreate~onWindowShown");
    }

    /**
     * Closes every popup; called on key presses, view start and interface init.
     */
    static void resetModules() {
        KeyboardTypeMenu.getInstance().dismiss();
        HelperPopup.getInstance().hide();
        MessageDialog.getInstance().dismiss();
    }
}
