/*
 * Lays out a top bar, inflated from a layout resource, pinned to the top, with the keyboard
 * container directly below it, and handles clicks on the bar's buttons. It registers itself with
 * the composing state as the TopBarListener, so it receives keyboard-reset and helper-toggle
 * callbacks. The helper toggle button's selected state records whether the helper popup should
 * show: clicks flip it and hide or refresh the popup, and onHelperToggle reads it. The right-hand
 * image's drawable level chooses between opening the symbol overlay (0) and clearing candidates
 * (1).
 */
package cn.gardario.ime.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.gardario.ime.App;
import cn.gardario.ime.AsrManager;
import cn.gardario.ime.InputController;
import cn.gardario.ime.KeyboardManager;
import cn.gardario.ime.listener.TopBarListener;
import cn.gardario.ime.popup.HelperPopup;
import cn.gardario.ime.popup.KeyboardTypeMenu;
import cn.gardario.ime.popup.MessageDialog;
import cn.gardario.ime.util.LogUtils;

import com.cursive.input.ime.Py2Word;
import com.gjlkjg.wougjk.R;

public class KeyboardAndTopBarContainer extends RelativeLayout implements View.OnClickListener, TopBarListener {
    /**
     * Fixed id given to the inflated bar so the keyboard's BELOW rule can refer to it.
     */
    private final int topBarId = 8000;
    private View topBar;
    private RelativeLayout textContainer;
    private KeyboardContainer keyboardContainer;
    private AssociateText associateText;
    private ImageButton helperToggleButton;
    private ImageButton iconButton;
    private ImageButton voiceButton;
    private ImageView rightImage;

    public KeyboardAndTopBarContainer(Context context) {
        this(context, null);
    }

    public KeyboardAndTopBarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        InputController.getInstance().getComposing().setTopBarListener(this);
        //上面的状态栏
        topBar = App.getInstance().getImeService().getLayoutInflater().inflate(R.layout.topbar, null);
        topBar.setId(topBarId);
        LayoutParams topBarLP = new LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.toolbar_height));
        topBarLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(topBar, topBarLP);
        //下面键盘
        keyboardContainer = new KeyboardContainer(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, topBarId);

        addView(keyboardContainer, lp);

        // respond to topbar
        rightImage = (ImageView) topBar.findViewById(R.id.topbar_right);
        // Level 0 starts the right button in its symbol-overlay state; onClick branches on this
        // level.
        rightImage.getDrawable().setLevel(0);
        rightImage.setOnClickListener(this);

        iconButton = (ImageButton) topBar.findViewById(R.id.topbar_icon);
        iconButton.setOnClickListener(this);
        setIconVisible(KeyboardManager.getInstance().getIconRes());

        topBar.findViewById(R.id.topbar_hide).setOnClickListener(this);

        voiceButton = (ImageButton) topBar.findViewById(R.id.topbar_voice);
        voiceButton.setOnClickListener(this);

        helperToggleButton = (ImageButton) topBar.findViewById(R.id.topbar_helperview_toggle);
        helperToggleButton.setOnClickListener(this);
        // The helper starts switched on, and setHelperToggleIcon switches it back on too.
        helperToggleButton.setSelected(true);

        associateText = (AssociateText) topBar.findViewById(R.id.topbar_associate);
        textContainer = (RelativeLayout) topBar.findViewById(R.id.topbar_txt_container);

    }

    @Override
    public final void onKeyboardReset() {
        HelperPopup.getInstance().hide();
    }

    /**
     * -1 hides the icon. INVISIBLE rather than GONE keeps its space in the bar.
     */
    public final void setIconVisible(int resId) {
        if (resId == -1) {
            iconButton.setVisibility(View.INVISIBLE);
        } else {
            iconButton.setImageResource(resId);
            iconButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The hit rect is in the coordinates of the icon's parent. InputView passes its own touch
     * coordinates to decide whether a down outside the icon should close the type menu.
     */
    public final boolean isIconHit(int x, int y) {
        Rect hitRect = new Rect();
        iconButton.getHitRect(hitRect);
        return hitRect.contains(x, y);
    }

    @Override
    public final void onHelperToggle() {
        if (helperToggleButton.isSelected()) {// 开启helper
            HelperPopup.getInstance().updateForEditorInfo();
        } else {// 关闭helper
            HelperPopup.getInstance().hide();
        }
    }

    public final void setHelperToggleIcon(int resId) {
        helperToggleButton.setSelected(true);
        if (resId == -1) {
            helperToggleButton.setVisibility(View.INVISIBLE);
        } else {
            helperToggleButton.setImageResource(resId);
            helperToggleButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns 0 until the bar has been laid out. InputView subtracts this height to turn a touch y
     * into a keyboard y.
     */
    public final int getTopBarHeight() {
        return topBar.getHeight();
    }

    public final KeyboardContainer getKeyboardContainer() {
        return keyboardContainer;
    }

    public final AssociateText getAssociateText() {
        return associateText;
    }

    public final RelativeLayout getTextContainer() {
        return textContainer;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.topbar_icon:
            if (KeyboardTypeMenu.getInstance().isShowing()) {// 键盘切换菜单dismiss
                KeyboardTypeMenu.getInstance().dismiss();
            } else {// 键盘切换菜单显示
                KeyboardTypeMenu.getInstance().show(view);
            }
            break;
        case R.id.topbar_voice:
            LogUtils.logObjects("topbar_voice");

            // While the service is still initializing, only a tip is shown and the voice overlay
            // stays hidden.
            if (App.getInstance().getImeService().isServiceInitializing()) {
                MessageDialog.getInstance().showTips("正在加载离线语音识别...");
            } else {
                App.getInstance().getImeService().getInputView().getVoiceContainer().setVisibility(View.VISIBLE);
                AsrManager.getInstance().startRecognition();
            }
            break;
        case R.id.topbar_helperview_toggle:
            // The selected state flips together with the popup, so selected means the helper is
            // shown.
            if (view.isSelected()) {// 开启状态
                HelperPopup.getInstance().hide();
                helperToggleButton.setSelected(false);
            } else {// 关闭状态
                HelperPopup.getInstance().refresh();
                helperToggleButton.setSelected(true);
            }
            break;
        case R.id.topbar_hide:
            App.getInstance().getImeService().requestHideSelf(0);
            break;
        case R.id.topbar_right:
            // Level 0 shows the symbol overlay, runs the static init and requests a layout of its
            // content. Level 1 returns the button to level 0, resets Py2Word, clears the
            // candidates and notifies InputController's listeners. Any other level does nothing.
            if (((ImageView) view).getDrawable().getLevel() == 0) {
                App.getInstance().getImeService().getInputView().getSymbolContainer().setVisibility(View.VISIBLE);
                App.getInstance().getImeService().getInputView().getSymbolContainer();
                SymbolContainer.init();
                App.getInstance().getImeService().getInputView().getSymbolContainer().getContentView().requestLayout();
            } else if (((ImageView) view).getDrawable().getLevel() == 1) {
                setTopbarRightLevel(0);
                Py2Word.getInstance().reset();
                InputController.getInstance().clearCandidates();
                InputController.getInstance().notifyListeners();
            }
            break;
        }
    }

    /**
     * Sets the drawable level that onClick reads to choose the right button's action.
     */
    public void setTopbarRightLevel(int level) {
        rightImage.getDrawable().setLevel(level);
    }
}
