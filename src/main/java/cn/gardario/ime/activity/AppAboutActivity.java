/*
 * Builds the about screen: a title bar whose click leads back, the app name and version, and a
 * link to the usage agreement. The version image carries two listeners. A long click shows a
 * details dialog, and clicks passed through a frequency limiter toggle dev mode.
 */
package cn.gardario.ime.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gardario.ime.util.AppInfo;
import cn.gardario.ime.util.FrequencyLimiter;

import com.gjlkjg.wougjk.R;

public class AppAboutActivity extends BasicActivity {
	private TextView versionText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_about);
		TextView title = (TextView) findViewById(R.id.my_title_txt);
		title.setText(R.string.aboutstr);

		ImageView titleLogo = (ImageView) findViewById(R.id.my_title_logo);
		titleLogo.setImageResource(R.drawable.btn_setting_back);

		findViewById(R.id.my_title).setOnClickListener(new AboutBackClickListener(this));

		versionText = (TextView) findViewById(R.id.textViewVersion);
		// Gives two lines, for example the app name on the first and the version name on the
		// second.
		versionText.setText(String.format("%1$s\n%2$s", 
				getString(R.string.app_name), AppInfo.getVersionName()));
		
		TextView textViewPrUrl = (TextView) findViewById(R.id.textViewPrUrl);
		textViewPrUrl.setText(Html
				.fromHtml("<a href=\"http://www.vendor.example/products/input/contract.html\">软件使用协议</a>"));
		// The text is rendered from HTML as a link, and taps are handled by ContractClickListener
		// rather than by link movement.
		textViewPrUrl.setOnClickListener(new ContractClickListener(this));
		
		findViewById(R.id.version_img).setOnLongClickListener(new VersionLongClickListener(this));
		
		// 连续点击版本图标切换开发模式
		final FrequencyLimiter gate = new FrequencyLimiter();
		findViewById(R.id.version_img).setOnClickListener(new DevModeClickListener(this,gate));
	}
}
