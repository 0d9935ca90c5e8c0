package cn.gardario.ime.service;

import android.app.IntentService;
import android.content.Intent;

import cn.gardario.ime.util.LogUtils;
import cn.gardario.ime.util.PrefStore;

import com.gjlkjg.wougjk.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the offline data update info from the data server and broadcasts it as the extra "data"
 * of {@link #checkUpdateAction}. The server's address is the preference {@link #URL_KEY}, by
 * default the string resource local_asr_update_url.
 */
public class CheckUpdateService extends IntentService {
	public static final String checkUpdateAction = "local_asr_check_update_action";
	public static final String URL_KEY = "local_asr_update_url";

	public CheckUpdateService() {
		super("CheckUpdateService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A saved address wins over the resource default; applyParam in LocalAsrSettingActivity
		// saves it.
		String url = PrefStore.getInstance().getString(URL_KEY, getString(R.string.local_asr_update_url));
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Ten seconds for the connect and for each read; a timeout is an IOException, so no
			// broadcast is sent.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			// Decoded as UTF-8 only once the whole body is read, so a multi-byte character split
			// across reads stays whole.
			sendBroadcast(new Intent(checkUpdateAction).putExtra("data", out.toString("UTF-8")));
		} catch (IOException e) {
			LogUtils.logError("check update: " + e);
		}
	}
}
