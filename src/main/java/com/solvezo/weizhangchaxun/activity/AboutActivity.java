/*
 * Shows the about screen: a title bar with a back button, and a label rendered from HTML. The
 * label holds the app description followed by the version name from the application class, shown
 * in red.
 */
package com.solvezo.weizhangchaxun.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.WeiZhangChaXunApplication;
import com.solvezo.weizhangchaxun.view.TitleBarView;

public class AboutActivity extends HeaderActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.about);
		
		TitleBarView titleBar=(TitleBarView)findViewById(R.id.titlebar);
		titleBar.setMode(TitleBarView.Mode.Left);
		titleBar.setTitle(getString(R.string.cap_about));
		
		// The %s placeholder is wrapped in a red font tag; String.format below fills it with the
		// version name.
		String redColor= "<font color=\"#dd0000\">%s</font> ";		
		titleBar.setLeftButton(getString(R.string.back), new AboutCloseListener(this));
		
		String txtApp = getString(R.string.txt_app_version);
		txtApp +=  "<br /><br />"+ "版本号:"+String.format(redColor, WeiZhangChaXunApplication.versionName);
		
		TextView lblApp = (TextView)findViewById(R.id.lblAppVersion);
		// Html.fromHtml turns the br and font tags into line breaks and coloured text for the
		// TextView.
		lblApp.setText(Html.fromHtml(txtApp));
		
	}
}
