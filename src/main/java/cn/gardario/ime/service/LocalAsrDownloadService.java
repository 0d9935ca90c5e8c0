/*
 * Each intent runs on the IntentService worker thread: it downloads the zip to a temporary file
 * under BASE_DIR, then either stops or unpacks it, and always tries to delete the zip. The static
 * state and progress are shared with the settings screen, which reads them after each broadcast.
 * startUpdate sets them before the service runs, and stop only raises a flag that the read loop
 * checks.
 */
package cn.gardario.ime.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import cn.gardario.ime.AsrManager;
import cn.gardario.ime.util.LogUtils;
import cn.gardario.ime.util.NotificationHelper;

import com.gjlkjg.wougjk.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads the offline recognition data (a zip) and unpacks it into AsrManager.ASR_FIX_DIR. Each
 * step is kept in {@link #state} and {@link #progress}, broadcast as local_asr_download_service_action
 * and shown by NotificationHelper; the end is broadcast as broadcast_action_offline_data_changed.
 */
public class LocalAsrDownloadService extends IntentService {
	public static final int STATE_IDLE = 0;
	public static final int STATE_DOWNLOADING = 1;
	public static final int STATE_UNZIPPING = 2;
	public static final int STATE_FAILED = 3;
	public static final int STATE_STOPPED = 4;
	public static volatile int state = STATE_IDLE;
	/** Percent downloaded, 0..100. */
	public static volatile int progress = 0;
	private static volatile boolean stopRequested;

	public LocalAsrDownloadService() {
		super("LocalAsrDownloadService");
	}

	public static void startUpdate(Context context, String url) {
		state = STATE_DOWNLOADING;
		progress = 0;
		// Reset here, so the screen sees DOWNLOADING at once and a stop from an earlier run does
		// not end this one.
		stopRequested = false;
		context.startService(new Intent(context, LocalAsrDownloadService.class).putExtra("url", url));
	}

	/** Asks the running download to stop; it ends in STATE_STOPPED. */
	public static void stop() {
		stopRequested = true;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		File zip = new File(AsrManager.BASE_DIR, "asrfix.zip");
		try {
			zip.getParentFile().mkdirs();
			download(intent.getStringExtra("url"), zip);
			// After a stop the zip is partial, so it is reported as stopped and never unpacked.
			if (stopRequested) {
				report(STATE_STOPPED);
				NotificationHelper.getInstance().showDownloadTextRes(this, R.string.notification_download_stopped);
				return;
			}
			report(STATE_UNZIPPING);
			NotificationHelper.getInstance().showDownloadStatus(this, R.string.notification_unzipping);
			unzip(zip, new File(AsrManager.ASR_FIX_DIR));
			state = STATE_IDLE;
			NotificationHelper.getInstance().showDownloadStatus(this, R.string.notification_download_done);
			sendBroadcast(new Intent("broadcast_action_offline_data_changed"));
		} catch (IOException e) {
			LogUtils.logError("offline data download: " + e);
			report(STATE_FAILED);
			NotificationHelper.getInstance().showDownloadTextRes(this, R.string.notification_download_failed);
		} finally {
			zip.delete();
		}
	}

	private void report(int newState) {
		state = newState;
		sendBroadcast(new Intent("local_asr_download_service_action"));
	}

	private void download(String url, File file) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		// This is -1 when the server sends no length, and the percent then stays 0.
		long total = connection.getContentLength();
		InputStream in = connection.getInputStream();
		OutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[8192];
		long done = 0;
		try {
			// The flag is checked before each read, so a stop returns normally within one block,
			// and onHandleIntent then sees the flag.
			for (int n; !stopRequested && (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
				done += n;
				// For example, 4,000,000 of 8,000,000 bytes gives 50; the multiplication is done
				// in long, so it does not overflow int.
				int percent = total > 0 ? (int) (done * 100 / total) : 0;
				// Broadcasts and notifies only when the whole percent changes, not on every 8 KB
				// block.
				if (percent != progress) {
					progress = percent;
					report(STATE_DOWNLOADING);
					NotificationHelper.getInstance().showDownloadProgress(this, R.string.notification_downloading, percent);
				}
			}
		} finally {
			out.close();
			in.close();
		}
	}

	private static void unzip(File zip, File dir) throws IOException {
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		byte[] buffer = new byte[8192];
		try {
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				File file = new File(dir, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Entry names are paths under the target directory, so parents are created for
				// files that come before their folder entry.
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				// Reads end at the current entry's end, so each file gets only its own bytes.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
