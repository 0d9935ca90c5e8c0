/*
 * Wraps one LexiconRecognizer as a lazily created singleton that configures the engine, starts and
 * stops voice sessions, and turns recognizer callbacks into voice-panel updates and committed
 * text. The public state field tracks a session. startRecognition refuses to begin while it is
 * INIT, START or STOP. initRecognizer sets INIT, onStart sets START, and onRecordingStop moves
 * START to STOP. The error callbacks set ERR or END, and cancelRecognition sets END. The chosen
 * language lives in prefs and is pushed to AsrSettings before every start. The offline model is
 * loaded on demand and its success is cached in a flag.
 */
package cn.gardario.ime;

import android.content.Intent;
import android.os.Environment;

import cn.gardario.common.AsrError;
import cn.gardario.asr.AsrSettings;
import cn.gardario.asr.mix.lexicon.LexiconRecognizer;
import cn.gardario.asr.mix.lexicon.RecognizerListener;
import cn.gardario.ime.data.OfflineData;
import cn.gardario.ime.popup.MessageDialog;
import cn.gardario.ime.util.AppConfig;
import cn.gardario.ime.util.AppInfo;
import cn.gardario.ime.util.LogUtils;
import cn.gardario.ime.util.NetworkUtils;
import cn.gardario.ime.util.PrefStore;
import cn.gardario.ime.util.StringUtils;
import cn.gardario.ime.view.VoiceContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AsrManager implements RecognizerListener {
	private static final String TAG = AsrManager.class.getSimpleName();
	/**
	 * Built on the first getInstance call, so the constructor's engine setup runs once for the
	 * process.
	 */
	private static AsrManager instance = null;
	/**
	 * Used both to init the recognizer and as the model folder for loadModel. ASR_FIX_DIR nests
	 * under it and holds the models.dat read by initOfflineData.
	 */
	public static final String BASE_DIR = Environment.getExternalStorageDirectory().getPath() + "/intelligent/ime/";
	public static final String ASR_FIX_DIR = BASE_DIR + "intelligent/asrfix/";
	private LexiconRecognizer recognizer = null;
	/**
	 * Starts at ASR_END so the first startRecognition passes its busy guard.
	 */
	public AsrState state = AsrState.ASR_END;
	public int lastErrorCode = -100;
	private PrefStore prefs = PrefStore.getInstance();
	/**
	 * Caches a successful loadModel. resetRecognizer clears it so isOfflineLoaded falls back to
	 * asking the engine.
	 */
	private boolean offlineLoaded = false;
	private OfflineData offlineData;

	private AsrManager() {		
		// The listener is attached before init so engine callbacks reach this object. The stored
		// language is then re-applied so AsrSettings matches prefs, and silence detection follows
		// dev mode.
		recognizer = new LexiconRecognizer(App.getInstance(), "YOUR_APP_KEY");
		recognizer.setListener(this);
		recognizer.init(BASE_DIR);
		offlineData = new OfflineData();
		initOfflineData();
		// 设置语言
		setAsrLanguage(getAsrLanguage());
		setSilenceDetection(AppConfig.devMode);
	}

	public static AsrManager getInstance() {
		if (instance == null) {
			instance = new AsrManager();
		}
		return instance;
	}

	public static boolean isEngineReady() {
		return AppInfo.isEngineReady();
	}

	public static int getPixelArea() {
		return AppInfo.getScreenWidth() * AppInfo.getScreenHeight();
	}

	public static AsrLanguage getAsrLanguage() {
		// Defaults to 普通话 when nothing is saved. valueOf throws IllegalArgumentException if the
		// saved string is not an AsrLanguage constant name.
		return AsrLanguage.valueOf(PrefStore.getInstance().getString("key_asr_language", AsrLanguage.普通话.name()));
	}

	public static String getVersion() {
		return "1.3.45";
	}	

	/**
	 * Package-private so the dialog confirm handlers can start the session after the user answers.
	 */
	final void initRecognizer() {
		recognizer.start();
		state = AsrState.ASR_INIT;
		App.getInstance().getImeService().getInputView().getVoiceContainer().reset();
	}

	@Override
	public final void onStart() {
		// START is the only state in which stopRecognition and onRecordingStop act.
		state = AsrState.ASR_START;
		App.getInstance().getImeService().getInputView().getVoiceContainer().showStart();
		LogUtils.logObjects("onRecognizerStart");
	}

	@Override
	public final void onProgress(final int volume) {
		App.getInstance().getImeService().getInputView().getVoiceContainer().setVolume(volume);
	}

	@Override
	public final void onFixError(final AsrError error) {
		LogUtils.logObjects("onFixEnd");
		App.getInstance().getImeService().getInputView().getVoiceContainer().showError(error);
		// A null error is a normal end, so the panel gets showError(null) and the state becomes
		// END. Either outcome lets the next startRecognition through.
		if(error != null) {
			state = AsrState.ASR_ERR;
		}else {
			state = AsrState.ASR_END;
		}
	}

	/**
	 * 设置识别语言：普通话/粤语/英语
	 */
	public final void setAsrLanguage(final AsrLanguage language) {
		LogUtils.logObjects("setAsrLanguageMode " + language.name());
		PrefStore.getInstance().putString("key_asr_language", language.name());
		// Example: 粤语 gives "cantonese" and 英语 gives "english". 普通话 and any other constant fall to
		// "chinese".
		switch (language) {
			case 粤语:
				AsrSettings.getInstance().setLanguage("cantonese");
				break;
			case 英语:
				AsrSettings.getInstance().setLanguage("english");
				break;
			default:
				AsrSettings.getInstance().setLanguage("chinese");
				break;
		}
	}

	@Override
	public final void onResult(String result, boolean isFinal) {
		App.getInstance().getImeService().getInputView().getVoiceContainer();
		VoiceContainer.prepare();
		// Partial and final results are both committed as they arrive. Empty ones commit nothing.
		if(!StringUtils.isEmpty(result)) {
			App.getInstance().getImeService().commitText(result);
			LogUtils.logObjects("onResult:" + result + ":" + isFinal);
		}
	}

	@Override
	public final void onResultList(List<String> list) {
		// Only the first candidate is committed. An empty list commits nothing.
		if(list.size()>0) {
			String result = list.get(0);
			App.getInstance().getImeService().getInputView().getVoiceContainer();
			VoiceContainer.prepare();
			if(!StringUtils.isEmpty(result)) {
				App.getInstance().getImeService().commitText(result);
				LogUtils.logObjects("onResult:" + result + ":false");
			}
		}
	}
	
	/**
	 * 设置是否启用VAD引擎
	 */
	public final void setSilenceDetection(final boolean enabled) {
		recognizer.setOption(30, enabled);
	}

	@Override
	public final void onVadTimeout() {
		LogUtils.logObjects("onVADTimeout");
		// Goes through stopRecognition, so a timeout outside START is ignored.
		stopRecognition();
	}

	/**
	 * 设置识别模式，分为离线识别和在线识别
	 */
	public final void setRecognitionMode(final int mode) {
		recognizer.setOption(1, mode);
	}

	@Override
	public final void onNetError(final AsrError error) {
		LogUtils.logObjects("onNetEnd");
		App.getInstance().getImeService().getInputView().getVoiceContainer().showError(error);
		if(error != null) {
			state = AsrState.ASR_ERR;
		}else {
			state = AsrState.ASR_END;
		}
	}
	
	/**
	 * 设置联系人
	 * @param list 联系人列表
	 * @return 是否设置成功
	 */
	public final boolean updateContacts(List<String> list) {	
		// Engine params are set only for a non-empty list. The "NAME" lexicon is updated even when
		// the list is empty, and success means updateLexicon returned 0.
		if(list.size()>0) {
			// 设置通讯录带参
			Map<Integer, Object> paramsMap = new HashMap<Integer, Object>();
			paramsMap.put(1, list);
			recognizer.setParams(paramsMap);
		}
		// 设置通讯录词表
		Map<String, Object> contactLexicon = new HashMap<String, Object>();
		contactLexicon.put("NAME", list);
		return recognizer.updateLexicon(contactLexicon)==0;
	}
	
	@Override
	public final void onRecordingStop() {
		// A stop that arrives after an error or a cancel leaves the state unchanged.
		if (state == AsrState.ASR_START) {
			state = AsrState.ASR_STOP;
			LogUtils.logObjects("onRecordingStop");		
			App.getInstance().getImeService().getInputView().getVoiceContainer().showRecognizing();
		}
	}

	/**
	 * 获取识别模式：1 在线识别，2 离线识别
	 */
	public final int getRecognitionMode() {
		// Reads back the Integer stored in option 1 by setRecognitionMode.
		return (Integer)recognizer.getOption(1);
	}

	/**
	 * 加载离线数据包
	 */
	public final boolean loadOfflineModel() {
		boolean result = false;
		// When already loaded, returns true without reloading or broadcasting. Otherwise it loads,
		// times the load, caches the result, and broadcasts the end action whether or not loading
		// succeeded.
		if (isOfflineLoaded()) {
			result = true;
		}else {
			long time = LogUtils.startTiming();
			result = recognizer.loadModel(BASE_DIR);
			LogUtils.logElapsed(TAG, time, LogUtils.endTiming());
			LogUtils.logDebug(TAG, "加载离线数据包");
			offlineLoaded = result;
			App.getInstance().sendBroadcast(new Intent("yzs_ime_brodcast_action_load_model_end"));
		}
		return result;
	}

	/**
	 * 判断离线数据包是否加载完成
	 */
	public synchronized final boolean isOfflineLoaded() {
		return offlineLoaded ? true : recognizer.isModelLoaded();
	}

	/**
	 * 开始识别
	 */
	public final void startRecognition() {
		// A second start during a live session is dropped rather than restarting the engine.
		if (state.equals(AsrState.ASR_INIT) || state.equals(AsrState.ASR_START) || state.equals(AsrState.ASR_STOP)) {
			// already recognition
			return;
		}
		LogUtils.logObjects("recognizer.start");

		// 设置语言
		setAsrLanguage(getAsrLanguage());

		App.getInstance().getImeService().finishComposing();
		App.getInstance().getImeService().getInputView().getVoiceContainer().prepare();
		// 0 starts at once, 1 means offline was chosen because there is no network, and 2 means
		// online was chosen on Wi-Fi.
		int type = 0;

		// 根据开关选择是否是在线识别
		if (PrefStore.getInstance().getBoolean("isOnLineRecognition")) {
			setRecognitionMode(1);
		} else {
			setRecognitionMode(2);
		}

		// Example: Mandarin with the model loaded and the online switch off gives mode 2. If Wi-Fi
		// is up and isLocalAsrIntelligent is set, option 1 becomes 1 and type becomes 2. Mandarin
		// without the model is forced to online. Other languages keep the switch's mode and type
		// 0.
		if (getAsrLanguage().equals(AsrLanguage.普通话)) {
			if (isOfflineLoaded()) {
				if (2 == getRecognitionMode()) {
					if (NetworkUtils.isWifiConnected() && PrefStore.getInstance().getBoolean("isLocalAsrIntelligent")) {
						recognizer.setOption(1, 1);
						App.getInstance().getImeService().getInputView().getVoiceContainer().setLocalAsrStatus();
						type = 2;
					}
				}else {
					if (NetworkUtils.isNetworkUnavailable()) {
						recognizer.setOption(1, 2);
						App.getInstance().getImeService().getInputView().getVoiceContainer().setLocalAsrStatus();
						type = 1;
					}
				}			
			} else {
				setRecognitionMode(1);
			}
		}
		
		// When the stored first-time flag is true, the flag is cleared and a dialog is shown.
		// Recognition then starts only from the callback's onConfirm, so the dialog appears once.
		switch (type) {
			case 1:
				if(PrefStore.getInstance().getBoolean("isFirstChangeNoNet2LocalAsr")){
					PrefStore.getInstance().putBoolean("isFirstChangeNoNet2LocalAsr", false);				
					MessageDialog.getInstance().showDialog(1001, "提示", "当前无网络连接，将自动改为离线识别", "不再显示", new NoNetAsrCallback(this));
				}else {
					initRecognizer();
				}
				break;
			case 2:
				if(PrefStore.getInstance().getBoolean("isFirstChangeWifi2Online")){
					PrefStore.getInstance().putBoolean("isFirstChangeWifi2Online", false);
					MessageDialog.getInstance().showDialog(1002, "提示", "当前WIFI网络良好，优先使用在线识别", "不再显示", new WifiOnlineCallback(this));
				}else {
					initRecognizer();
				}
				break;

			default:
				initRecognizer();
				break;
		}
	}

	/**
	 * 结束识别
	 */
	public final void stopRecognition() {
		// A stop requested in INIT, before onStart arrives, does nothing.
		if(state == AsrState.ASR_START) {
			LogUtils.logObjects("recognizer.stop");
			recognizer.stop();
		}
	}

	/**
	 * 取消识别
	 */
	public final void cancelRecognition() {
		// END is set before the input-view check, so the state resets even when there is no view
		// to clear.
		state = AsrState.ASR_END;
		LogUtils.logObjects("recognizer.cancel");
		if(App.getInstance().getImeService().getInputView() != null) {
			recognizer.cancel();
			App.getInstance().getImeService().getInputView().getVoiceContainer().showError(null);
		}
	}

	public final void resetRecognizer() {
		// Returns to online mode and drops the cached load flag before resetting the engine.
		setRecognitionMode(1);
		offlineLoaded = false;
		recognizer.reset();
	}

	public final OfflineData getOfflineData() {
		return offlineData;
	}

	public final void initOfflineData() {
		offlineData.load(ASR_FIX_DIR + "models.dat");
	}
}
