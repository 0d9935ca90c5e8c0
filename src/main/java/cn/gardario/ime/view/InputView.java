/*
 * Stacks the keyboard-with-top-bar container under three full-size overlays (handwriting, voice,
 * symbols) that start invisible, and routes every touch itself. When an overlay is visible it gets
 * the events. Otherwise events go to the keyboard. On the two standard Chinese layouts, with
 * handwriting enabled in preferences, each gesture is also fed to the hidden handwriting view
 * while its speed and path length are tracked. A short, fast swipe then reveals the handwriting
 * view and sends the keyboard a cancel. onMeasure sizes the overlays to the keyboard container's
 * measured height and publishes that size to InputController.
 */
package cn.gardario.ime.view;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import cn.gardario.ime.InputController;
import cn.gardario.ime.KeyboardManager;
import cn.gardario.ime.KeyboardMode;
import cn.gardario.ime.popup.HelperPopup;
import cn.gardario.ime.popup.KeyboardTypeMenu;
import cn.gardario.ime.popup.MessageDialog;
import cn.gardario.ime.util.LogUtils;
import cn.gardario.ime.util.PrefStore;
import cn.gardario.ime.util.StringUtils;

import com.gjlkjg.wougjk.R;

public class InputView extends FrameLayout {

    private final String logTag = InputView.class.getSimpleName();
    private KeyboardAndTopBarContainer keyboardAndTopBar;
    private VoiceContainer voiceContainer;
    private HandWriteView handWriteView;
    private SymbolContainer symbolContainer;
    /**
     * Previous touch position; with distance below, it tracks the path length summed over the
     * current gesture's moves, and both are reset on each down and release.
     */
    private float lastX;
    private float lastY;
    private int touchSlop;
    /**
     * Number of events in the current gesture after the down. The release also adds one, so the
     * release test counts moves plus one.
     */
    private int moveCount;
    private double distance;
    /**
     * Decided once at ACTION_DOWN and held for the whole gesture, so a gesture that starts near
     * the edge or on a listed key never turns into handwriting.
     */
    private boolean skipHandWrite;
    /**
     * True between gestures; dispatchTouchEvent uses it to turn a stray non-down event into a
     * down.
     */
    private boolean touchIdle = true;
    /**
     * Latched once a second pointer appears and cleared only at the next down, so the rest of that
     * gesture goes straight to the keyboard.
     */
    private boolean multiTouch;

    public InputView(Context context) {
        super(context);
        LogUtils.logDebug(logTag, "InputView oncreate");

        keyboardAndTopBar = new KeyboardAndTopBarContainer(context);
        addView(keyboardAndTopBar, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        handWriteView = new HandWriteView(context);
        addView(handWriteView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        handWriteView.setVisibility(View.INVISIBLE);

        voiceContainer = new VoiceContainer(context);
        addView(voiceContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        voiceContainer.setVisibility(View.INVISIBLE);

        symbolContainer = new SymbolContainer(context);
        symbolContainer.setVisibility(View.INVISIBLE);
        // Added last, so it is drawn above the other children when visible.
        addView(symbolContainer);

        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Platform touch slop in pixels; the swipe thresholds in dispatchTouchEvent are derived
        // from it.
        touchSlop = configuration.getScaledTouchSlop();
        LogUtils.logDebug(logTag, "mTouchSlop " + touchSlop);
    }

    /**
     * 是否为不支持手写的情况：触点靠近右边或下边缘，或落在当前键盘的功能键上
     */
    private boolean isNOHandWriteKey(int x, int y) {
        LogUtils.logDebug(logTag, "isNOHandWriteKey " + x + "*" + y);
        LogUtils.logDebug(logTag, "isNOHandWriteKey " + (getWidth() - x) + "*" + (getHeight() - y));
        // A touch within 8 px of the right edge or 12 px of the bottom always counts as excluded.
        // Otherwise y is shifted by the top bar height to get keyboard coordinates before the key
        // lookup. Only the key's first code is compared against the list for the current layout. A
        // touch off every key, or on any other layout, returns false.
        if (getWidth() - x >= 8 && getHeight() - y >= 12) {
            KeyInfo key = keyboardAndTopBar.getKeyboardContainer().getKeyboardView().getKeyAt(x, y - keyboardAndTopBar.getTopBarHeight());
            if (key != null) {
                if (KeyboardManager.getInstance().getMode().equals(KeyboardMode.QWERTY_CN)) {
                    final int[] noHandWriteKeys = { -10003, -10002, 65292, 32, 12290, -10005, -11002, Keyboard.KEYCODE_DELETE };
                    for (int i = 0; i < noHandWriteKeys.length; i++) {
                        if (noHandWriteKeys[i] == key.codes[0]) {
                            return true;
                        }
                    }
                }
                if (KeyboardManager.getInstance().getMode().equals(KeyboardMode.T9_CN)) {
                    final int[] noHandWriteKeys = { -10013, -10012, 48, -10015, -11002, -11003, 32, -11004 };
                    for (int i = 0; i < noHandWriteKeys.length; i++) {
                        if (noHandWriteKeys[i] == key.codes[0]) {
                            return true;
                        }
                    }
                }
            }
        } else {
            return true;
        }
        return false;
    }

    public final VoiceContainer getVoiceContainer() {
        return voiceContainer;
    }

    public final SymbolContainer getSymbolContainer() {
        return symbolContainer;
    }

    public final KeyboardAndTopBarContainer getKeyboardAndTopBar() {
        return keyboardAndTopBar;
    }

    public final T9LeftviewContainer getT9LeftviewContainer() {
        return keyboardAndTopBar.getKeyboardContainer().getLeftView();
    }

    /**
     * 分发触摸事件：symbolContainer、voiceContainer、handWriteView 中可见的那个优先接收；
     * 否则交给 KeyboardAndTopBarContainer，并在标准键盘上判断是否快速滑动切换到手写
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        LogUtils.logDebug(logTag, "inputview dispatchTouchEvent " + event.getAction() + " " + event.getX() + " " + event.getY() + " " + distance);
        // 提示框显示时不分发触摸事件
        if (MessageDialog.getInstance().isShowing()) {
            return true;
        }

        // 全屏窗口中可见的那个优先接收事件，否则分发给键盘及顶栏
        if (symbolContainer.getVisibility() == View.VISIBLE) {
            // Events go to a visible overlay without the touchIdle tracking below, and its result
            // is ignored because this method returns true regardless.
            symbolContainer.dispatchTouchEvent(event);
        } else if (voiceContainer.getVisibility() == View.VISIBLE) {
            voiceContainer.dispatchTouchEvent(event);
        } else if (handWriteView.getVisibility() == View.VISIBLE) {
            handWriteView.dispatchTouchEvent(event);
        } else {
            // 上一次触摸已结束时收到的非 down 事件当作 down 处理
            if (touchIdle && event.getAction() != MotionEvent.ACTION_DOWN) {
                // This changes the caller's event object, so every consumer below sees a down. For
                // example, a move arriving after an earlier release starts a new gesture here.
                event.setAction(MotionEvent.ACTION_DOWN);
            }

            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchIdle = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                touchIdle = true;
                break;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN && KeyboardTypeMenu.getInstance().isShowing()) {// 键盘切换菜单dismiss
                // A down on the icon itself is left for its click handler, which toggles the menu.
                if (!keyboardAndTopBar.isIconHit((int) event.getX(), (int) event.getY())) {
                    KeyboardTypeMenu.getInstance().dismiss();
                }
            }

            if (!PrefStore.getInstance().getBoolean(getResources().getString(R.string.setting_hand_write_enabled))) {// 关闭手写功能
                keyboardAndTopBar.dispatchTouchEvent(event);
            } else {// 只在标准键盘上开启滑写功能

                // 只在标准键盘上开启滑写功能
                if (!(KeyboardManager.getInstance().getMode().equals(KeyboardMode.QWERTY_CN) || KeyboardManager.getInstance().getMode()
                        .equals(KeyboardMode.T9_CN))) { // 非标准键盘上不开启
                    keyboardAndTopBar.dispatchTouchEvent(event);
                } else {// 标准键盘开启

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        multiTouch = false;
                    }

                    if (event.getPointerCount() > 1) {
                        multiTouch = true;
                    }

                    if (multiTouch) {
                        keyboardAndTopBar.dispatchTouchEvent(event);
                    } else {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // Sampled only at the down; the flag then holds for the rest of the
                            // gesture.
                            skipHandWrite = isNOHandWriteKey((int) event.getX(), (int) event.getY());
                        }
                        // 边缘和功能键屏蔽掉滑写功能
                        if (skipHandWrite) {
                            keyboardAndTopBar.dispatchTouchEvent(event);
                        }
                        // 输入控件存在预选则之间的dispatch给子控件
                        else if (!StringUtils.isEmpty(InputController.getInstance().getComposing().getText())) {
                            keyboardAndTopBar.dispatchTouchEvent(event);
                        } else { // 正常逻辑
                            // The handwriting view sees every event of the gesture while still
                            // invisible, so its strokes are ready if the swipe switches to it.
                            // They are discarded at the next down or on an ordinary release.
                            handWriteView.dispatchTouchEvent(event);

                            LogUtils.logDebug(logTag, "switch action " + event.getAction());

                            switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                moveCount = 0;
                                distance = 0;
                                lastX = event.getX();
                                lastY = event.getY();

                                handWriteView.clearStrokes();

                                // The keyboard also gets the down, so a normal tap still presses
                                // the key.
                                keyboardAndTopBar.dispatchTouchEvent(event);
                                break;

                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_OUTSIDE:
                                moveCount++;

                                // The threshold is at least 3 px: touchSlop 24 gives 24 / 8 = 3,
                                // and 40 gives 5. A release counts as a fast swipe when more than
                                // three events arrived within 50 ms of the down and the path
                                // exceeds this threshold.
                                int upThreshold = (touchSlop / 8 <= 3) ? 3 : touchSlop / 8;

                                // quick scroll to switch to hand write
                                if (moveCount > 3 && ((event.getEventTime() - event.getDownTime()) < 50) && distance > upThreshold) {
                                    LogUtils.logDebug(logTag, "ACTION_UP VISIBLE " + distance + "  "
                                            + (event.getEventTime() - event.getDownTime()) + "  " + moveCount + " " + event.getAction()
                                            + " " + touchSlop);

                                    KeyboardTypeMenu.getInstance().dismiss();

                                    // 显示手写view
                                    handWriteView.setVisibility(View.VISIBLE);
                                    // Turning the release into a cancel makes the keyboard get a
                                    // cancel instead of the release. After this, the visible
                                    // handwriting view receives later gestures through the branch
                                    // above.
                                    event.setAction(MotionEvent.ACTION_CANCEL);
                                    keyboardAndTopBar.dispatchTouchEvent(event);
                                } else {
                                    LogUtils.logDebug(logTag, " up " + distance + "  " + (event.getEventTime() - event.getDownTime())
                                            + "  " + moveCount + " " + event.getAction());

                                    handWriteView.clearStrokes();

                                    keyboardAndTopBar.dispatchTouchEvent(event);
                                }

                                // Counters and last position are reset after every release,
                                // whichever branch ran.
                                moveCount = 0;
                                distance = 0;
                                lastX = event.getX();
                                lastY = event.getY();
                                break;

                            case MotionEvent.ACTION_MOVE:
                                moveCount++;

                                distance = addDistance(distance, lastX, lastY, event.getX(), event.getY());
                                lastX = event.getX();
                                lastY = event.getY();
                                LogUtils.logDebug(logTag, "mX " + lastX + " mY " + lastY);

                                // On T9 the path must be twice the slop, so touchSlop 24 means
                                // more than 48 px. A mid-gesture switch also needs more than three
                                // moves and 40 to 200 ms elapsed since the down.
                                final int moveThreshold = KeyboardManager.getInstance().getMode().equals(KeyboardMode.T9_CN) ? touchSlop * 2
                                        : touchSlop;

                                // quick scroll to switch to hand write
                                if (moveCount > 3 && ((40 < (event.getEventTime() - event.getDownTime()) && (event.getEventTime() - event
                                        .getDownTime()) < 200)) && distance > moveThreshold) {
                                    LogUtils.logDebug(logTag, " ACTION_MOVE VISIBLE " + distance + "  "
                                            + (event.getEventTime() - event.getDownTime()) + " " + moveCount + " " + touchSlop);

                                    // 切换到手写时，需要将悬浮菜单dissmiss掉
                                    KeyboardTypeMenu.getInstance().dismiss();
                                    handWriteView.setVisibility(View.VISIBLE);

                                    // Same cancel as on release: the keyboard gets a cancel in
                                    // place of the current move.
                                    event.setAction(MotionEvent.ACTION_CANCEL);
                                    keyboardAndTopBar.dispatchTouchEvent(event);
                                } else {
                                    keyboardAndTopBar.dispatchTouchEvent(event);
                                }
                                break;

                            default:
                                break;
                            }
                        }
                    }

                }
            }

        }

        // The event is always reported as handled, including while the dialog is showing.
        return true;
    }

    // 累加上一点到当前点的移动距离
    private double addDistance(double total, float fromX, float fromY, float toX, float toY) {
        // Adds the straight-line length of one segment; for example, from (0,0) to (3,4) adds 5.
        LogUtils.logDebug(logTag, "addDistance " + fromX + " " + fromY + " " + toX + " " + toY);
        float dx = Math.abs(toX - fromX);
        float dy = Math.abs(toY - fromY);
        LogUtils.logDebug(logTag, "addDistance dx " + dx + " dy " + dy);
        return total + Math.sqrt(Math.pow(dx, 2.0) + Math.pow(dy, 2.0));
    }

    public final SymbolT9LeftviewContainer getSymbolT9LeftviewContainer() {
        return symbolContainer.getT9LeftView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.logDebug(logTag, "onAttachedToWindow");

        if (getWindowToken() != null) {
            // The children attach after this view, so the bar above them is placed once they have.
            post(new Runnable() {
                @Override
                public void run() {
                    HelperPopup.getInstance().updateForEditorInfo();
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.logDebug(logTag, "onDetachedFromWindow");
    }

    /*
     * 按键盘及顶栏的测量尺寸设置 symbolContainer/voiceContainer/handWriteView
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogUtils.logDebug(logTag,
                "onMeasure widthMeasureSpec*heightMeasureSpec : " + MeasureSpec.getSize(widthMeasureSpec) + "*"
                        + MeasureSpec.getSize(heightMeasureSpec));
        // The keyboard container is measured first with the parent's specs because its measured
        // height sizes everything else.
        keyboardAndTopBar.measure(widthMeasureSpec, heightMeasureSpec);
        keyboardAndTopBar.getMeasuredWidth();
        int height = keyboardAndTopBar.getMeasuredHeight();

        int width = MeasureSpec.getSize(widthMeasureSpec);
        LogUtils.logDebug(logTag, "mKeyboardAndTopBarContainer.measure " + width + " " + height);

        // Publishes the keyboard area's size to InputController.
        InputController.getInstance().setViewWidth(width);
        InputController.getInstance().setViewHeight(height);

        voiceContainer.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        symbolContainer.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        handWriteView.setLayoutParams(new FrameLayout.LayoutParams(width, height));

        // Overlays get an exact height equal to the keyboard container's, so they cover it
        // exactly. The view's own size is the spec width by that height.
        final int exactHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        handWriteView.measure(widthMeasureSpec, exactHeightSpec);
        voiceContainer.measure(widthMeasureSpec, exactHeightSpec);
        symbolContainer.measure(widthMeasureSpec, exactHeightSpec);
        setMeasuredDimension(width, height);
    }
}
