/*
 * Splash screen that shows `act_splash`, may reveal a channel-specific layout for the current
 * `WeiZhangChaXunApplication.channel`, and posts `SplashNavigationRunnable` on `handler` to run
 * after 2000 ms. `onDestroy` removes every pending callback on that handler.
 */
package com.solvezo.weizhangchaxun.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.WeiZhangChaXunApplication;

public class SplashActivity extends HeaderActivity {
	Handler handler = new Handler();
	/**
	 * Both flags start false and nothing here sets them, so neither channel layout is made
	 * visible.
	 */
	private boolean wandoujiaChannelShown = false;
	private boolean otherChannelShown = false;
	public String wandoujiaChannel = "wandoujia";
	public String baiduChannel = "baidu";
	public String androidMarketChannel = "androidmarket";
	public String zhushou91Channel = "91zhushou";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_splash);
		// Calling `equals` on the constant channel name keeps a null
		// `WeiZhangChaXunApplication.channel` from throwing; it simply matches nothing.
		if (wandoujiaChannelShown && wandoujiaChannel.equals(WeiZhangChaXunApplication.channel))
			findViewById(R.id.wandoujia_layout).setVisibility(View.VISIBLE);
		else if (otherChannelShown && (baiduChannel.equals(WeiZhangChaXunApplication.channel) || androidMarketChannel.equals(WeiZhangChaXunApplication.channel) || zhushou91Channel.equals(WeiZhangChaXunApplication.channel)))
			findViewById(R.id.other_layout).setVisibility(View.VISIBLE);
		// Navigation runs 2000 ms after creation, unless `onDestroy` removes it first.
		handler.postDelayed(new SplashNavigationRunnable(this), 2000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the splash (Back) before the delay ends cancels the navigation.
		handler.removeCallbacksAndMessages(null);
	}

}
