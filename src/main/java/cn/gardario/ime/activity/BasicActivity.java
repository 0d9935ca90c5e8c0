/*
 * Base for the app's settings screens. It reports pause and resume to the analytics agent, but
 * only while dev mode is off.
 */
package cn.gardario.ime.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.gardario.ime.util.AppConfig;

import com.umeng.analytics.MobclickAgent;

public class BasicActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(!AppConfig.devMode){
			MobclickAgent.onPause(this);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(!AppConfig.devMode){
			MobclickAgent.onResume(this);
		}
	}
}
