/*
 * Share screen with a title bar whose click leads back and a button that starts sharing with a
 * friend. Both clicks are handled by listener classes that take this activity.
 */
package cn.gardario.ime.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.gjlkjg.wougjk.R;

public class AppShareActivity extends BasicActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_app);
		
		TextView title = (TextView) findViewById(R.id.my_title_txt);
		title.setText(R.string.sharestr);

		ImageView titleLogo = (ImageView) findViewById(R.id.my_title_logo);
		titleLogo.setImageResource(R.drawable.btn_setting_back);
		
		findViewById(R.id.my_title).setOnClickListener(new ShareBackClickListener(this));
		findViewById(R.id.share_with_friend).setOnClickListener(new ShareWithFriendClickListener(this));
	}

}
