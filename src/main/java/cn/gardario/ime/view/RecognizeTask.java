package cn.gardario.ime.view;

/**
 * HandWriteView's delayed task: recognises the strokes drawn once the pen has rested.
 */
final class RecognizeTask implements Runnable {
	private final HandWriteView view;

	RecognizeTask(HandWriteView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		// The view stays referenced for as long as this task is held.
		HandWriteView.recognize(view);
	}
}
