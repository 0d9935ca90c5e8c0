/*
 * Guides the user through enabling and choosing this input method. Each time the window gains
 * focus, getImeState compares the enabled input methods and the default input method setting with
 * this package. The buttons are then toggled so only the next step is clickable: the enable button
 * opens the system input method settings and the title opens the picker. The activity finishes
 * once this IME is the default, and the InputMethodManager obtained in onCreate serves both the
 * state check and the picker.
 */
package cn.gardario.ime;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import cn.gardario.ime.activity.BasicActivity;
import cn.gardario.ime.util.LogUtils;

import com.gjlkjg.wougjk.R;

import java.util.List;

public class GuideActivity extends BasicActivity implements View.OnClickListener {
    private final String TAG;
    private InputMethodManager inputMethodManager;

    public GuideActivity() {
        this.TAG = GuideActivity.class.getSimpleName();
    }

    // 0: this IME is not enabled, 1: enabled, 2: enabled and selected as default
    private int getImeState(List<InputMethodInfo> enabledImes) {
        int i = 0;
        int state = 0;
        while (i < enabledImes.size()) {
            // Package names are compared ignoring case and the first match decides; an empty list
            // leaves state 0.
            if (enabledImes.get(i).getPackageName().equalsIgnoreCase(getPackageName())) {
                state = 1;
                if (enabledImes.get(i).getId().equalsIgnoreCase(Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD))) {
                    state = 2;
                }
                break;
            } else {
                i++;
            }
        }
        return state;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title:
                this.inputMethodManager.showInputMethodPicker();
                return;
            case R.id.guide_enable:
                Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                // Checking that some activity handles the intent avoids an
                // ActivityNotFoundException on devices without that settings screen.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.guide);
        findViewById(R.id.guide_enable).setOnClickListener(this);
        findViewById(R.id.title).setOnClickListener(this);
        this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtils.logDebug(this.TAG, "onWindowFocusChanged " + hasFocus);
        // Runs on every focus gain, so returning from settings or the picker updates the buttons.
        if (hasFocus) {
            switch (getImeState(this.inputMethodManager.getEnabledInputMethodList())) {
                case 0:
                    findViewById(R.id.guide_enable).setEnabled(true);
                    findViewById(R.id.title).setEnabled(false);
                    return;
                case 1:
                    findViewById(R.id.guide_enable).setEnabled(false);
                    findViewById(R.id.title).setEnabled(true);
                    return;
                case 2:
                    findViewById(R.id.guide_enable).setEnabled(false);
                    findViewById(R.id.title).setEnabled(false);
                    finish();
                    return;
                default:
                    return;
            }
        }
    }
}
