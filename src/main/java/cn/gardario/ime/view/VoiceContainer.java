/*
 * The voice-input panel inflates its layout and wires the mic area, close button,
 * local-recognition toggle and language title to listener objects. showStart, setVolume,
 * showRecognizing and showError each switch between the state icon, volume icon and spinner and
 * set the prompt, while reset and resetViews return the panel to an idle look. The recognition
 * language and the "isOnLineRecognition" preference decide the toggle, and showLanguage forces
 * online recognition for any language other than 普通话. The rotate animation is created by
 * showRecognizing and cancelled by resetViews.
 */
package cn.gardario.ime.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.gardario.common.AsrError;
import cn.gardario.ime.App;
import cn.gardario.ime.AsrLanguage;
import cn.gardario.ime.AsrManager;
import cn.gardario.ime.popup.MessageDialog;
import cn.gardario.ime.util.ErrorMessages;
import cn.gardario.ime.util.LogUtils;
import cn.gardario.ime.util.PrefStore;

import com.gjlkjg.wougjk.R;

public class VoiceContainer extends FrameLayout {

    /**
     * The shared recognizer. It is package-private so the static helpers below can reach it
     * through a container.
     */
    AsrManager recognizer = AsrManager.getInstance();

    private ViewGroup rootView;

    private FrameLayout micContainer;

    /**
     * Counts volume callbacks so setVolume changes the image only on every second one. reset and
     * resetViews set it back to 0.
     */
    private int volumeFrameCount;

    private ImageView volumeIcon;
    private ImageButton closeButton;

    private ImageView spinner;
    private ImageView stateIcon;
    private TextView promptText;

    ToggleButton localAsrToggle;
    TextView languageTitle;

    public static void prepare() {
    }

    public VoiceContainer(Context context) {
	this(context, null);
    }

    public VoiceContainer(Context context, AttributeSet attrs) {
	super(context, attrs);
	rootView = (ViewGroup) App.getInstance().getImeService()
		.getLayoutInflater().inflate(R.layout.voice, null);
	addView(rootView);

	// findViewById on this frame searches the inflated tree only because rootView was added just
	// above.
	micContainer = (FrameLayout) findViewById(R.id.voice_container_layout);

	micContainer.setOnClickListener(new VoiceMicClickListener(this));

	stateIcon = (ImageView) findViewById(R.id.recognizer_state);

	closeButton = (ImageButton) findViewById(R.id.buttonClose);

	closeButton.setOnClickListener(new VoiceCloseClickListener(this));

	spinner = (ImageView) findViewById(R.id.recognizer_spinner);
	volumeIcon = (ImageView) rootView.findViewById(R.id.recognizer_volume);

	promptText = (TextView) findViewById(R.id.recognizer_prompt_text);
	promptText.setText("");
	
	localAsrToggle = (ToggleButton) findViewById(R.id.toggleButtonLocalAsr);

	localAsrToggle.setOnClickListener(new LocalAsrToggleClickListener(this));
	
	languageTitle = (TextView) rootView.findViewById(R.id.asr_language_title);
	languageTitle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	// The title shows the enum constant's own name. default covers 普通话 and any other constant.
	switch (AsrManager.getInstance().getAsrLanguage()) {
	case 粤语:
	    languageTitle.setText(AsrLanguage.粤语.name());
	    break;
	case 英语:
	    languageTitle.setText(AsrLanguage.英语.name());
	    break;
	default:
	    languageTitle.setText(AsrLanguage.普通话.name());
	    break;
	}
	languageTitle.setOnClickListener(new AsrLanguageClickListener(this));
    }

    /**
     * Views are reset before hiding so the next time the panel appears it starts from the idle
     * state.
     */
    static void hide(VoiceContainer container) {
	container.resetViews();
	container.setVisibility(View.GONE);
    }

    /**
     * The recognizer is reset before the offline model loads, and the pair is timed in the log.
     */
    static void reloadAsrModel(VoiceContainer container) {
	LogUtils.logObjects("onUscAsrModelChanded start");
	long startTime = LogUtils.startTiming();
	container.recognizer.resetRecognizer();
	container.recognizer.loadOfflineModel();
	LogUtils.logElapsed("onUscAsrModelChanded", startTime, LogUtils.endTiming());
    }

    final void resetViews() {
	// Disables the toggle for non-普通话 languages without touching the online preference.
	if (!AsrManager.getInstance().getAsrLanguage()
		.equals(AsrLanguage.普通话)) {
	    localAsrToggle.setChecked(false);
	    localAsrToggle.setEnabled(false);
	} else {
	    localAsrToggle.setEnabled(true);
	}
	volumeFrameCount = 0;
	promptText.setText("");
	micContainer.setEnabled(true);
	stateIcon.setVisibility(View.VISIBLE);
	volumeIcon.setVisibility(View.INVISIBLE);
	spinner.setVisibility(View.INVISIBLE);
	spinner.clearAnimation();
	// Null until showRecognizing has run once.
	if (rotateAnimation != null) {
	    rotateAnimation.cancel();
	}
    }

    public final void showLanguage() {
	if (getVisibility() != View.VISIBLE) {
	    setVisibility(View.VISIBLE);
	}
	switch (AsrManager.getInstance().getAsrLanguage()) {
	case 粤语:
	    languageTitle.setText(AsrLanguage.粤语.name());
	    break;
	case 英语:
	    languageTitle.setText(AsrLanguage.英语.name());
	    break;
	default:
	    languageTitle.setText(AsrLanguage.普通话.name());
	    break;
	}
	// No branch below makes the toggle visible again; only its checked and enabled state change.
	localAsrToggle.setVisibility(View.INVISIBLE);

	// A ready engine mirrors the preference, checked meaning offline. Otherwise the preference is
	// forced back to online.
	if (AsrManager.getInstance().isEngineReady()) {
	    if (PrefStore.getInstance().getBoolean("isOnLineRecognition")) {
		localAsrToggle.setChecked(false);
	    } else {
		localAsrToggle.setChecked(true);
	    }
	} else {
	    PrefStore.getInstance().putBoolean("isOnLineRecognition", true);
	    localAsrToggle.setVisibility(View.INVISIBLE);
	}
	// Runs after the engine check so a non-普通话 language overrides it: unchecked, disabled and
	// online.
	if (!AsrManager.getInstance().getAsrLanguage()
		.equals(AsrLanguage.普通话)) {
	    PrefStore.getInstance().putBoolean("isOnLineRecognition", true);
	    localAsrToggle.setChecked(false);
	    localAsrToggle.setEnabled(false);
	} else {
	    localAsrToggle.setEnabled(true);
	}
    }

    public final void setVolume(int volume) {
	volumeFrameCount++;
	LogUtils.logDebug("volume", volume + "");
	// Example: on the 2nd, 4th, 6th... call, volume 35 gives bg_volume02 and 95 gives bg_volume08.
	// 30 or below, negatives included, gives bg_volume01.
	if (volumeFrameCount % 2 == 0) {
	    if (volume <= 30) {
		volumeIcon.setImageResource(R.drawable.bg_volume01);
	    } else if (volume <= 40) {
		volumeIcon.setImageResource(R.drawable.bg_volume02);
	    } else if (volume <= 50) {
		volumeIcon.setImageResource(R.drawable.bg_volume03);
	    } else if (volume <= 60) {
		volumeIcon.setImageResource(R.drawable.bg_volume04);
	    } else if (volume <= 70) {
		volumeIcon.setImageResource(R.drawable.bg_volume05);
	    } else if (volume <= 80) {
		volumeIcon.setImageResource(R.drawable.bg_volume06);
	    } else if (volume <= 90) {
		volumeIcon.setImageResource(R.drawable.bg_volume07);
	    } else {
		volumeIcon.setImageResource(R.drawable.bg_volume08);
	    }
	}
    }

    public final void showError(AsrError error) {
	resetViews();
	// A null error just hides the panel after the reset.
	if (error == null) {
	    setVisibility(View.GONE);
	} else {
	    String errorInfo = (String) ErrorMessages.messages
		    .get(error.errorCode);
	    // An unknown code leaves the prompt empty, since resetViews has just cleared it.
	    if (errorInfo != null) {

		promptText.setText(errorInfo);
	    }
	    stateIcon.setImageResource(R.drawable.mic_asr_error);
	    // The mic background is removed here; reset puts it back.
	    micContainer.setBackgroundResource(0);

	    String message;
	    int errorCode = error.errorCode;
	    // 弹出Dialog提示
	    if ((-61001 == errorCode)
		    || (-63501 == errorCode)) {
		// Only these two codes open a dialog, each with its own fixed text. Other codes show just
		// the prompt.
		message = "";
		if (-63501 == errorCode) {
		    message = "本地识别引擎加载失败，请重试。如果问题重复出现，请删除本地识别引擎并重新下载安装。";
		} else if (-61001 == errorCode) {
		    message = "启动录音失败，请检查是否其它应用占用了录音设备。";
		}
		MessageDialog.getInstance().showDialog(1003,
			"提示", message, "确定", null);
	    }
	}
	LogUtils.logObjects("VoiceContainer onEnd");
    }

    public final void reset() {
	volumeFrameCount = 0;
	micContainer.setVisibility(View.VISIBLE);
	promptText.setText("");
	// The mic area is disabled here and enabled again by showStart or resetViews.
	micContainer.setEnabled(false);
	stateIcon.setImageResource(R.drawable.btn_mic);
	micContainer.setBackgroundResource(R.drawable.mic_container_bg);
	stateIcon.setVisibility(View.VISIBLE);
	spinner.setVisibility(View.INVISIBLE);
	volumeIcon.setVisibility(View.INVISIBLE);
	spinner.clearAnimation();

	LogUtils.logObjects(" onInit ");
    }

    public final void showStart() {
	// Recognition mode 2 gets the prompt variant marked 离线.
	if (AsrManager.getInstance().getRecognitionMode() == 2) {
	    promptText.setText("请开始说话(离线)");
	} else {
	    promptText.setText("请开始说话");
	}
	micContainer.setEnabled(true);
	stateIcon.setVisibility(View.INVISIBLE);
	volumeIcon.setVisibility(View.VISIBLE);
	spinner.setVisibility(View.INVISIBLE);
	LogUtils.logObjects(" onStart 当前语言模型 "
		+ AsrManager.getInstance().getAsrLanguage().name());
    }

    private Animation rotateAnimation;

    public final void showRecognizing() {
	promptText.setText("正在识别，请稍候...");
	// Disabled while recognizing; resetViews re-enables it only when the language is 普通话.
	localAsrToggle.setEnabled(false);
	stateIcon.setVisibility(View.VISIBLE);
	volumeIcon.setVisibility(View.INVISIBLE);
	spinner.setVisibility(View.VISIBLE);
	// A new animation is built on each call and pivots on the spinner's centre, turning once every
	// 800 ms, linearly and without end. It is kept in the field so resetViews can cancel it.
	rotateAnimation = new RotateAnimation(0.0f, 360.0f,
		Animation.RELATIVE_TO_SELF, 0.5f,
		Animation.RELATIVE_TO_SELF, 0.5f);
	rotateAnimation.setDuration(800l);
	rotateAnimation.setRepeatCount(Animation.INFINITE);
	rotateAnimation.setInterpolator(new LinearInterpolator());
	spinner.setAnimation(rotateAnimation);
	rotateAnimation.reset();
	rotateAnimation.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
	// Logs each touch action, then dispatches it unchanged.
	LogUtils.logObjects("voiceContainer " + ev.getAction());
	return super.dispatchTouchEvent(ev);
    }

    public void setLocalAsrStatus() {
	// A checked toggle together with a false preference is the state showLanguage reads back as
	// local recognition when the engine is ready.
	localAsrToggle.setChecked(true);
	PrefStore.getInstance().putBoolean("isOnLineRecognition", false);
    }
    
    
}
