package cn.gardario.ime.util;

/**
 * Keeps handwriting samples (the points drawn and what they were read as) beside the log file,
 * only while log files are on.
 */
public final class SampleRecorder {
	private static SampleRecorder instance = null;

	/**
	 * The path is fixed when the instance is created, from logDir at that moment.
	 */
	private final String sampleFile = LogUtils.logDir + "hw_samples.txt";

	private SampleRecorder() {
	}

	public static SampleRecorder getInstance() {
		if (instance == null) {
			instance = new SampleRecorder();
		}
		return instance;
	}

	/**
	 * Appends one line: the points, the recognised result and the chosen one, tab separated.
	 */
	public final void record(String points, String result, String chosen) {
		if (AppConfig.logEnabled && AppConfig.logFileEnabled) {
			// Fields are joined by tabs, so a tab or newline inside points, result or chosen
			// splits the line into extra fields.
			FileUtils.appendToFile(FileUtils.createFileIfAbsent(sampleFile), points + "\t" + result + "\t" + chosen + "\n");
		}
	}
}
