/*
 * Routes every key event from the on-screen keyboard either to the pinyin engine (`Py2Word`) or
 * straight to the IME service. Text keys are committed directly. Negative codes from -29999 to
 * -20000 feed T9 digits, codes from -19999 to -10001 are function and mode-switch keys, and
 * non-negative codes are characters handled by the current keyboard mode. The `composing` buffer
 * and `candidates` list are shared state, rebuilt from the engine's latest `PinyinResult` after
 * each step. Changes are published through `notifyListeners`, and `setCandidates` arms
 * `isRecommending` so that the next `selectCandidate` takes the association path.
 */
package cn.gardario.ime;

import android.inputmethodservice.Keyboard;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import cn.gardario.ime.buffer.CandidateBuffer;
import cn.gardario.ime.util.LogUtils;
import cn.gardario.ime.util.StringUtils;
import cn.gardario.ime.view.KeyActionListener;

import com.cursive.input.ime.PinyinResult;
import com.cursive.input.ime.Py2Word;
import com.gjlkjg.wougjk.R;

import java.util.ArrayList;

/**
 * 这里负责处理各种按键事件、刷新事件
 */
public class InputController implements KeyActionListener {

	private final String tag = InputController.class.getSimpleName();

	/**
	 * Read from resources when the class is initialised, so `App`'s instance must already exist
	 * before `InputController` is first touched.
	 */
	private static String wordSeparators = App.getInstance().getResources().getString(R.string.word_separators);

	/**
	 * Lazily created singleton; `getInstance` is synchronized so concurrent first calls still
	 * create only one controller.
	 */
	private static InputController instance = null;

	/**
	 * Latest engine result; its `composing`, `candidates`, `t9Pinyins` and `finished` fields are
	 * copied into the local state after each engine call.
	 */
	private PinyinResult lastResult;
	/**
	 * Mirrors the engine's composing string, including any "'" syllable separators the user typed.
	 */
	private CandidateBuffer composing = new CandidateBuffer();
	/**
	 * Candidate strings; index 0 is what space, punctuation and text keys commit while composing.
	 * When the engine returns none, most paths fall back to the composing text itself so that
	 * index 0 exists.
	 */
	private ArrayList candidates = new ArrayList();
	private int viewWidth;
	private int viewHeight;

	/**
	 * `RefreshListener` instances, kept free of duplicates by `addListener` and called in
	 * insertion order by `notifyListeners`.
	 */
	private ArrayList listeners = new ArrayList();

	private InputController() {
	}

	public static synchronized InputController getInstance() {
		if (instance == null)
			instance = new InputController();
		return instance;
	}

	/**
	 * True only between `setCandidates` and the next key press or candidate selection; it decides
	 * whether `selectCandidate` associates or chooses.
	 */
	private boolean isRecommending = false;

	/**
	 * Does nothing when the input view does not exist yet. Otherwise it clears the local state,
	 * hides the candidate text, symbol and T9 side containers, cancels speech recognition, then
	 * notifies listeners so they redraw empty.
	 */
	public final void clearAll() {
		if (App.getInstance().getImeService().getInputView() == null) {
			return;
		}
		clearCandidates();
		App.getInstance().getImeService().getInputView().getKeyboardAndTopBar().getTextContainer().setVisibility(View.INVISIBLE);

		App.getInstance().getImeService().getInputView().getSymbolContainer().setVisibility(View.INVISIBLE);
		App.getInstance().getImeService().getInputView().getT9LeftviewContainer().setVisibility(View.INVISIBLE);
		AsrManager.getInstance().cancelRecognition();
		notifyListeners();
	}

	// Key actions:
	@Override
	public final void onPress(int primaryCode) {
		LogUtils.logDebug(tag, "onPress " + primaryCode);
	}

	@Override
	public final void onRelease(int primaryCode) {
		LogUtils.logDebug(tag, "onRelease " + primaryCode);
	}

	/**
	 * Resets the engine and swaps in a layout built from `KeyboardManager`'s current type and
	 * mode; skipped when no input view exists.
	 */
	public static void refreshKeyboard() {
		if (App.getInstance().getImeService().getInputView() != null) {
			Py2Word.getInstance().reset();
			App.getInstance().getImeService().getInputView().getKeyboardAndTopBar().getKeyboardContainer().getKeyboardView().setKeyboard(KeyboardManager.getInstance().buildKeyboard());
		}
	}

	/**
	 * Handles delete in three cases. While composing, the engine removes its last unit and the
	 * buffers are rebuilt from its result. With no composing but leftover candidates (such as
	 * predictions), delete only dismisses them. Otherwise a real DEL key is sent to the editor.
	 */
	private void handleDelete() {
		if (composing.length() > 0) {
			lastResult = Py2Word.getInstance().deleteLast();
			composing.clear();
			candidates.clear();
			composing.append(lastResult.composing);
			candidates.addAll(lastResult.candidates);
			// Keeps index 0 valid for later commits when the engine has no words for the remaining
			// pinyin.
			if (candidates.isEmpty() && composing.length() > 0) {
				candidates.add(composing.getText());
			}
			App.getInstance().getImeService().getInputView().getT9LeftviewContainer().setT9ListData(lastResult.t9Pinyins);
			App.getInstance().getImeService().getInputView().getSymbolT9LeftviewContainer().setT9ListData(lastResult.t9Pinyins);
		} else if (candidates.size() > 0) {
			clearCandidates();
		} else {
			App.getInstance().getImeService().sendKeyCode(KeyEvent.KEYCODE_DEL);
		}
		// Runs after every case, so the symbol panel closes whenever nothing is left to compose.
		if (composing.length() <= 0) {
			App.getInstance().getImeService().getInputView().getSymbolContainer().setVisibility(View.INVISIBLE);
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void onKey(final int primaryCode, final String text) {
		long timerMain = LogUtils.startTiming();

		// Cleared on every key so that a later candidate tap goes through the engine's choose path
		// rather than association.
		isRecommending = false;
		App.getInstance().getImeService().getInputView().getKeyboardAndTopBar().setTopbarRightLevel(0);
		App.getInstance().getImeService().finishComposing();

		// Labelled so the space, '0' and '@' shortcuts below can leave with `break keyHandling`
		// and skip the per-mode dispatch, while still reaching the refresh at the end.
		keyHandling:
		if (!StringUtils.isEmpty(text)) {
			if (composing.length() > 0) {
				App.getInstance().getImeService().commitText((CharSequence) candidates.get(0));
			}
			clearCandidates();
			if (primaryCode == -11006) {
				App.getInstance().getImeService().commitText(text.toLowerCase());
			} else if (App.getInstance().getImeService().getInputView().getKeyboardAndTopBar().getKeyboardContainer().getKeyboardView().isShifted()) {
				App.getInstance().getImeService().commitText(text.toUpperCase());
			} else {
				App.getInstance().getImeService().commitText(text.toLowerCase());
			}
		} else if (primaryCode < 0) {
			// Example: -20005 is below -19999, so it goes to `handleT9`; -11003 lies in the
			// function-key band. Codes above -10000 skip both bands and reach only the switch that
			// follows.
			if (primaryCode > -30000) {
				if (primaryCode <= -20000) {
					// 虚键盘 数字键盘
					handleT9(primaryCode);
				} else if (primaryCode < -10000) {
					// 虚键盘 功能键
					functionKeys:
					switch (primaryCode) {
					case -11008:
						// hide the keyboard
						App.getInstance().getImeService().requestHideSelf(0);
						break;
					// Commits any pending default candidate, then inserts ".com" for e-mail field
					// variations and a space otherwise.
					case -11006:
						if (composing.length() > 0) {
							App.getInstance().getImeService().commitText((CharSequence) candidates.get(0));
						}
						clearCandidates();
						String quickText = " ";
						EditorInfo attribute = App.getInstance().getImeService().getCurrentInputEditorInfo();
						if (null != attribute) {
							switch (attribute.inputType & InputType.TYPE_MASK_VARIATION) {
							case InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS:
							case InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT:
							case InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS:
								quickText = ".com";
								break;

							default:
								quickText = " ";
								break;
							}
						}
						App.getInstance().getImeService().commitText(quickText);
						break;
					// Same flush as above, then inserts "@" in e-mail fields, "/" in URI fields
					// and "," otherwise.
					case -11005:
						if (composing.length() > 0) {
							App.getInstance().getImeService().commitText((CharSequence) candidates.get(0));
						}
						clearCandidates();
						String symbolText = ",";
						EditorInfo symbolEditorInfo = App.getInstance().getImeService().getCurrentInputEditorInfo();
						if (null != symbolEditorInfo) {
							switch (symbolEditorInfo.inputType & InputType.TYPE_MASK_VARIATION) {
							case InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS:
							case InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT:
							case InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS:
								symbolText = "@";
								break;
							case InputType.TYPE_TEXT_VARIATION_URI:
								symbolText = "/";
								break;

							default:
								symbolText = ",";
								break;
							}
						}

						App.getInstance().getImeService().commitText(symbolText);
						break;
					case -11003:
						handleDelete();
						break;
					// The engine is told about Enter first. If the editor declares a standard
					// action, the composing text is committed without separators or, when nothing
					// is composing, the action is performed.
					case -11002:
						// return key
						Py2Word.getInstance().Enter();
						EditorInfo info = App.getInstance().getImeService().getCurrentInputEditorInfo();
						if (info != null) {
							// Including `IME_FLAG_NO_ENTER_ACTION` in the mask makes the value
							// match no action constant when that flag is set, so such editors fall
							// through to `actionId` and then to a plain Enter key.
							switch (info.imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
							case EditorInfo.IME_ACTION_GO:
							case EditorInfo.IME_ACTION_NEXT:
							case EditorInfo.IME_ACTION_SEARCH:
							case EditorInfo.IME_ACTION_SEND:
							case EditorInfo.IME_ACTION_PREVIOUS:
							case EditorInfo.IME_ACTION_DONE:
								if (composing.length() > 0) {
									App.getInstance().getImeService().commitText(composing.getText().replace("'", ""));
								} else {
									App.getInstance().getImeService().performAction((info.imeOptions & EditorInfo.IME_MASK_ACTION));
								}
								clearCandidates();
								break functionKeys;
							default:
								// A non-zero custom `actionId` behaves like a declared action; a
								// zero one falls through to the plain Enter below.
								if (info.actionId != 0) {
									if (composing.length() > 0) {
										App.getInstance().getImeService().commitText(composing.getText().replace("'", ""));
										clearCandidates();
										break functionKeys;
									}
									App.getInstance().getImeService().performAction(info.actionId);
									break functionKeys;
								}
								break;
							}
						}
						// commit the composing text without the syllable separators
						if (composing.length() > 0) {
							App.getInstance().getImeService().commitText(composing.getText().replace("'", ""));
						} else {
							// With nothing composing, Enter reaches the editor as a raw key event,
							// for example a newline in a multi-line field.
							App.getInstance().getImeService().sendKeyCode(KeyEvent.KEYCODE_ENTER);

						}
						clearCandidates();
						break;
					// Clears composition and engine state before returning from a symbol or number
					// layout to its letter layout.
					case -11001:
						// back to the base letter layout
						clearCandidates();
						Py2Word.getInstance().reset();
						App.getInstance().getImeService().getInputView().getKeyboardAndTopBar().getKeyboardContainer().getKeyboardView().setKeyboard(KeyboardManager.getInstance().switchToBaseMode());
						break;
					case -11004:
						// syllable separator
						// Appends the separator only after some pinyin and never twice in a row.
						// The engine and the local buffer are updated together.
						if (composing.length() != 0 && !composing.getText().endsWith("'")) {
							Py2Word.getInstance().input("'");
							composing.append("'");
						}
						break;
					// These twelve codes must match those mapped in
					// `KeyboardManager.setModeFromKeyCode`; any other code here leaves the mode
					// unchanged but still triggers a rebuild through the default branch there.
					case -10016:
					case -10015:
					case -10014:
					case -10013:
					case -10012:
					case -10011:
					case -10006:
					case -10005:
					case -10004:
					case -10003:
					case -10002:
					case -10001:
						// switch keyboard mode
						clearCandidates();
						KeyboardManager.getInstance().setModeFromKeyCode(primaryCode);
						App.getInstance().getImeService().getInputView().getKeyboardAndTopBar().getKeyboardContainer().getKeyboardView().setKeyboard(KeyboardManager.getInstance().buildKeyboard());
						break;
					default:
						break;
					}
				}
			}
			// Reached by every negative code, including those already handled above; only the
			// small Android `Keyboard` constants for delete and shift match here.
			switch (primaryCode) {
			case Keyboard.KEYCODE_DELETE:
				handleDelete();
				break;
			case Keyboard.KEYCODE_SHIFT:
				App.getInstance().getImeService().getInputView().getKeyboardAndTopBar().getKeyboardContainer().getKeyboardView().setShifted(!App.getInstance().getImeService().getInputView().getKeyboardAndTopBar().getKeyboardContainer().getKeyboardView().isShifted());
				break;
			default:
				break;
			}
		}
		else {
			// Non-negative codes are characters. While composing, space picks the first candidate,
			// and '0' or '@' pick it and then also insert themselves.
			if (composing.length() > 0) {

				if (primaryCode == 32) {
					if (candidates.size() > 0) {
						selectCandidate((String) candidates.get(0));
					}
					break keyHandling;
				} else if ((primaryCode == 48 || primaryCode == 64)) {
					if (candidates.size() > 0) {
						selectCandidate((String) candidates.get(0));
					}
					App.getInstance().getImeService().commitText(String.valueOf((char) primaryCode));
					break keyHandling;
				}
			}

			// In English letter modes the character is committed at once, upper-cased when shift
			// is on.
			if (KeyboardManager.getInstance().getMode().equals(KeyboardMode.QWERTY_EN)
					|| KeyboardManager.getInstance().getMode().equals(KeyboardMode.T9_EN)) {
				int code = App.getInstance().getImeService().getInputView().getKeyboardAndTopBar().getKeyboardContainer().getKeyboardView().isShifted()
						? Character.toUpperCase(primaryCode) : primaryCode;
				clearCandidates();
				App.getInstance().getImeService().commitText(String.valueOf((char) code));
			} else if (KeyboardManager.getInstance().getMode().equals(KeyboardMode.QWERTY_CN)) {
				// In QWERTY Chinese mode, space or a word separator commits the raw composing
				// pinyin rather than the first candidate, followed by the separator itself.
				if (primaryCode == 32 || wordSeparators.contains(String.valueOf((char) primaryCode))) {
					if (composing.length() > 0) {
						App.getInstance().getImeService().commitText(composing.getText());
					}
					clearCandidates();
					App.getInstance().getImeService().commitText(String.valueOf((char) primaryCode));
				} else {
					long timerCN = LogUtils.startTiming();

					// Starting a new word resets the engine so no state from an earlier
					// composition leaks into the new one.
					if (composing.length() == 0) {
						Py2Word.getInstance().reset();
					}
					lastResult = Py2Word.getInstance().input(String.valueOf((char) primaryCode));
					composing.clear();
					composing.append(lastResult.composing);
					candidates.clear();
					long timerAddAll = LogUtils.startTiming();

					if (!StringUtils.isEmpty(lastResult.candidates)) {
						candidates.addAll(lastResult.candidates);
					} else {
						candidates.add(composing.getText());
					}

					LogUtils.logElapsed("handleCharacter addAll", timerAddAll, LogUtils.endTiming());
					LogUtils.logElapsed("handleCharacter", timerCN, LogUtils.endTiming());
				}
			} else if (KeyboardManager.getInstance().getMode().equals(KeyboardMode.T9_CN)) {
				if (primaryCode == 32 || wordSeparators.contains(String.valueOf((char) primaryCode))) {
					if (composing.length() > 0) {
						App.getInstance().getImeService().commitText(composing.getText());
					}
					clearCandidates();
					App.getInstance().getImeService().commitText(String.valueOf((char) primaryCode));
				}
			} else {
				clearCandidates();
				App.getInstance().getImeService().commitText(String.valueOf((char) primaryCode));
			}
		}
		// Runs after every branch above, including the labelled breaks, so the association text
		// and listeners always reflect the new state.
		App.getInstance().getImeService().getInputView().getKeyboardAndTopBar().getAssociateText().setRecommend();
		notifyListeners();
		LogUtils.logDebug(tag, "onKey " + primaryCode);
		LogUtils.logElapsed("整体耗时onkey ", timerMain, LogUtils.endTiming());
	}

	/**
	 * Converts a T9 code to its digit string: -20007 + 20000 = -7, whose absolute value gives "7".
	 * This digit is fed to the engine like a typed letter, and the resulting pinyin alternatives
	 * go to both T9 side lists.
	 */
	private void handleT9(final int primaryCode) {
		long timerT9 = LogUtils.startTiming();

		if (composing.length() == 0) {
			Py2Word.getInstance().reset();
		}
		long timerInput = LogUtils.startTiming();
		lastResult = Py2Word.getInstance().input(String.valueOf(Math.abs(primaryCode + 20000)));
		LogUtils.logElapsed("handleT9 mPinYinRecogResult", timerInput, LogUtils.endTiming());

		long timerAddAll = LogUtils.startTiming();
		composing.clear();
		composing.append(lastResult.composing);
		candidates.clear();

		if (StringUtils.isEmpty(lastResult.candidates)) {
			candidates.add(composing.getText());
		} else {
			candidates.addAll(lastResult.candidates);
		}

		LogUtils.logElapsed("handleT9 addAll", timerAddAll, LogUtils.endTiming());
		App.getInstance().getImeService().getInputView().getT9LeftviewContainer().setT9ListData(lastResult.t9Pinyins);
		App.getInstance().getImeService().getInputView().getSymbolT9LeftviewContainer().setT9ListData(lastResult.t9Pinyins);

		LogUtils.logElapsed("handleT9", timerT9, LogUtils.endTiming());
	}

	/**
	 * Returns the live list, so callers see every later change made by this controller.
	 */
	public final ArrayList getCandidates() {
		return candidates;
	}

	/** {@inheritDoc} */
	@Override
	public final void onSwipeLeft() {
		LogUtils.logDebug(tag, "swipeLeft");
	}

	/** {@inheritDoc} */
	@Override
	public final void onSwipeRight() {
		LogUtils.logDebug(tag, "swipeRight");
	}

	/** {@inheritDoc} */
	@Override
	public final void onSwipeDown() {
		LogUtils.logDebug(tag, "swipeDown");
	}

	/** {@inheritDoc} */
	@Override
	public final void onSwipeUp() {
		LogUtils.logDebug(tag, "swipeUp");
	}

	/**
	 * Returns the live buffer, not a snapshot.
	 */
	public final CandidateBuffer getComposing() {
		return composing;
	}

	public final void setViewWidth(int width) {
		this.viewWidth = width;
	}

	/**
	 * Empties both buffers without notifying listeners; callers refresh themselves. The T9 lists
	 * are cleared only when the view and both containers exist, so this is callable before the
	 * view is built.
	 */
	public final void clearCandidates() {
		candidates.clear();
		composing.clear();
		if (App.getInstance().getImeService().getInputView() != null && App.getInstance().getImeService().getInputView().getT9LeftviewContainer() != null
				&& App.getInstance().getImeService().getInputView().getSymbolT9LeftviewContainer() != null) {
			App.getInstance().getImeService().getInputView().getT9LeftviewContainer().setT9ListData(null);
			App.getInstance().getImeService().getInputView().getSymbolT9LeftviewContainer().setT9ListData(null);
		}
	}

	/**
	 * Replaces the composition with the engine's parse of the given text, falling back to the
	 * composing text as the only candidate, then refreshes the view.
	 */
	public final void setComposing(String composingText) {
		candidates.clear();
		composing.clear();

		lastResult = Py2Word.getInstance().parse(composingText);
		if (!StringUtils.isEmpty(lastResult.composing)) {
			composing.append(lastResult.composing);
		}
		if (StringUtils.isEmpty(lastResult.candidates)) {
			candidates.add(composing.getText());
		} else {
			candidates.addAll(lastResult.candidates);
		}
		App.getInstance().getImeService().getInputView().getKeyboardAndTopBar().getAssociateText().setRecommend();
		notifyListeners();
	}

	public final void setViewHeight(int height) {
		this.viewHeight = height;
	}

	public final int getViewHeight() {
		return viewHeight;
	}

	/**
	 * `clearAll` followed by an engine reset and a fresh layout for the current mode.
	 */
	public final void reset() {
		clearAll();
		Py2Word.getInstance().reset();
		App.getInstance().getImeService().getInputView().getKeyboardAndTopBar().getKeyboardContainer().getKeyboardView().setKeyboard(KeyboardManager.getInstance().buildKeyboard());
	}

	public final void selectCandidate(String word) {
		// Association path: the word goes straight to the editor, and the engine's follow-up words
		// become candidates with nothing left composing.
		if (isRecommending == true) {
			App.getInstance().getImeService().commitText(word);

			lastResult = Py2Word.getInstance().associate(word);

			composing.clear();
			candidates.clear();
			candidates.addAll(lastResult.candidates);
			App.getInstance().getImeService().getInputView().getSymbolContainer().setVisibility(View.INVISIBLE);
			notifyListeners();
			isRecommending = false;
		} else {
			// Choose path: the engine consumes the chosen word from the composition and returns
			// what remains to choose.
			lastResult = Py2Word.getInstance().choose(word);

			composing.clear();
			candidates.clear();
			composing.append(lastResult.composing);
			candidates.addAll(lastResult.candidates);
			if (candidates.isEmpty() && composing.length() > 0) {
				candidates.add(composing.getText());
			}
			boolean hasPredictions = false;
			// Once the engine reports the sentence finished, its composing text is the whole
			// chosen phrase; it is committed and replaced by next-word predictions.
			if (lastResult.finished) {
				App.getInstance().getImeService().commitText(composing.getText());
				lastResult = Py2Word.getInstance().predictNext();
				composing.clear();
				candidates.clear();
				composing.append(lastResult.composing);
				candidates.addAll(lastResult.candidates);
				hasPredictions = candidates.size() > 0;
				App.getInstance().getImeService().getInputView().getT9LeftviewContainer().setT9ListData(lastResult.t9Pinyins);
				App.getInstance().getImeService().getInputView().getSymbolT9LeftviewContainer().setT9ListData(lastResult.t9Pinyins);
			} else {
				App.getInstance().getImeService().getInputView().getT9LeftviewContainer().setT9ListData(lastResult.t9Pinyins);
				App.getInstance().getImeService().getInputView().getSymbolT9LeftviewContainer().setT9ListData(lastResult.t9Pinyins);
			}
			// Top bar level 1 only when predictions are showing; every other outcome sets level 0.
			if (hasPredictions) {
				App.getInstance().getImeService().getInputView().getKeyboardAndTopBar().setTopbarRightLevel(1);
			} else {
				App.getInstance().getImeService().getInputView().getKeyboardAndTopBar().setTopbarRightLevel(0);
			}
			App.getInstance().getImeService().getInputView().getSymbolContainer().setVisibility(View.INVISIBLE);
			notifyListeners();
		}
	}

	/**
	 * Flushes any pending default candidate before inserting the given text, so nothing typed is
	 * lost.
	 */
	public final void commitText(String text) {
		if (composing.length() > 0) {
			App.getInstance().getImeService().commitText((CharSequence) candidates.get(0));
		}
		clearCandidates();
		App.getInstance().getImeService().commitText(text);
	}

	/**
	 * Takes an externally supplied candidate list and previews its first entry as composing text
	 * in the editor. It then enters recommending mode so that a tap commits the word directly.
	 */
	public final void setCandidates(ArrayList list) {
		candidates.clear();
		composing.clear();
		App.getInstance().getImeService().finishComposing();
		candidates.addAll(list);
		if (!StringUtils.isEmpty(candidates)) {
			App.getInstance().getImeService().setComposingText((CharSequence) candidates.get(0));
		}
		App.getInstance().getImeService().getInputView().getKeyboardAndTopBar().getAssociateText().setRecommend();
		if (StringUtils.isEmpty(candidates)) {
			App.getInstance().getImeService().getInputView().getKeyboardAndTopBar().getTextContainer().setVisibility(View.INVISIBLE);
		} else {
			App.getInstance().getImeService().getInputView().getKeyboardAndTopBar().getTextContainer().setVisibility(View.VISIBLE);
		}
		notifyListeners();
		// Set after `notifyListeners`, so listeners refreshing here still see the previous flag.
		isRecommending = true;
	}

	/**
	 * Shows the candidate strip only when candidates exist, then calls each listener's `refresh`
	 * in order and logs the time each one takes.
	 */
	public final void notifyListeners() {
		if (StringUtils.isEmpty(candidates)) {
			App.getInstance().getImeService().getInputView().getKeyboardAndTopBar().getTextContainer().setVisibility(View.INVISIBLE);
		} else {
			App.getInstance().getImeService().getInputView().getKeyboardAndTopBar().getTextContainer().setVisibility(View.VISIBLE);
		}
		LogUtils.logObjects(new Object[] { tag, listeners.size() });
		for (int i = 0; i < listeners.size(); i++) {
			long timerRefresh = LogUtils.startTiming();
			((RefreshListener) listeners.get(i)).refresh();
			LogUtils.logElapsed(((RefreshListener) listeners.get(i)).getClass().getSimpleName(), timerRefresh, LogUtils.endTiming());
		}
	}

	/**
	 * Duplicates are detected with `equals`, so adding the same listener twice has no effect.
	 */
	public final void addListener(RefreshListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public final void clearListeners() {
		listeners.clear();
	}
}
