/*
 * Hosts a WebView that loads the url passed as an intent extra. JavaScript and DOM storage are on,
 * while zoom, wide viewport and password and form saving are off. Chrome, download and page
 * handlers are attached before anything loads. downloadFile builds a status-bar notification with
 * a progress bar, hands it to an ApkDownloadTask and closes the screen. Any page load still
 * running is stopped when the activity is destroyed.
 */
package com.solvezo.weizhangchaxun.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.Toast;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.asynctask.ApkDownloadTask;
import com.solvezo.weizhangchaxun.utils.NetworkUtil;
import com.solvezo.weizhangchaxun.view.TitleBarView;

public class BrowserActivity extends HeaderActivity
{
	WebView webView=null;;
	TitleBarView titleBar;
	SeekBar progressBar; 
	
	/**
	 * The notification manager, the notification and the expected size go to the task, which can
	 * then report progress after this activity has finished.
	 */
	public final void downloadFile(String url,long size) 
	{		
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent i = new Intent();
        // The notification's content intent wraps an empty Intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i, 0);

        // RemoteViews showing the download progress in the notification
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.download_progress);
        // The bar starts determinate, at 0 out of a maximum of 100.
        remoteViews.setProgressBar(R.id.progress_bar, 100, 0, false); 
        
        // Create the Notification object itself
        Notification statusBarNotif = new Notification
        (
            R.drawable.icon,  // Icon - for the status-bar itself
            "正在下载...",    // Ticker text - for the status-bar itself

            SystemClock.uptimeMillis()  
        );
        // With FLAG_AUTO_CANCEL the notification is dismissed when the user taps it.
        statusBarNotif.flags = Notification.FLAG_AUTO_CANCEL;
        statusBarNotif.contentIntent = pendingIntent;
        statusBarNotif.contentView = remoteViews;
          
        // Kick it off!
        (new ApkDownloadTask(this, nm, statusBarNotif, url,size)).execute(); 
        // The screen closes right after the task starts; the download continues in the task.
        this.finish();
    }
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser);

		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		
		titleBar = (TitleBarView) this.findViewById(R.id.titlebar);
		titleBar.setMode(TitleBarView.Mode.Left);
		titleBar.setLeftButton(getString(R.string.back), new BrowserBackListener(this));
		
		this.progressBar=(SeekBar)this.findViewById(R.id.progress);
		
		//get the Browser
        webView=(WebView)findViewById(R.id.web_view);
		
		// enable JavaScript support
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		// enable HTML5 support
		webSettings.setDomStorageEnabled(true);

		// disable password saving
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);

		// disable zoom
		webSettings.setSupportZoom(false);

		// disable multiple column zoom out mode
		webSettings.setUseWideViewPort(false);

		// enable opening pages in new windows
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		// setup Web Chrome handler
		webView.setWebChromeClient(new WebChromeHandler(this));
		
		//setup Download handler
        webView.setDownloadListener(new WebDownloadHandler(this));
		
		// setup Web View Handler
		webView.setWebViewClient(new WebViewHandler(this));
		
		// Without a network a toast is shown and no page is loaded, though the settings and
		// handlers above are already in place.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// A missing url extra leaves the WebView blank.
		if (url != null){
			webView.loadUrl(url);
		}
	}
	
	@Override
    protected void onDestroy()
    {
    	// Any load in progress is halted before the activity is torn down.
    	webView.stopLoading();
        super.onDestroy();
    }
}
