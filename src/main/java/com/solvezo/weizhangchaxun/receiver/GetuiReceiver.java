/*
 * Handles push broadcasts by reading an integer "action" extra and ignoring any other value. For
 * action 10001 it decodes the byte-array payload as JSON into one Notice, posts a status-bar
 * notification that opens PushActivity, then sorts the notices and stores them through PushMsgDao.
 * For action 10002 it compares the delivered client id with the token kept in AppPreferences; when
 * it is absent or different, it stores the new id and starts a ServiceStatusTask. The static
 * sound, light and vibrate switches are shared by every instance and read each time a notification
 * is built.
 */
package com.solvezo.weizhangchaxun.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.activity.PushActivity;
import com.solvezo.weizhangchaxun.database.PushMsgDao;
import com.solvezo.weizhangchaxun.prefs.AppPreferences;
import com.solvezo.weizhangchaxun.asynctask.ServiceStatusTask;
import com.solvezo.weizhangchaxun.model.Notice;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class GetuiReceiver extends BroadcastReceiver {

	/**
	 * Read only when a notification is built, so changing a switch affects later notifications and
	 * not ones already posted.
	 */
	public static boolean soundEnabled = true;
	public static boolean lightsEnabled = false;
	public static boolean vibrateEnabled = false;

	/**
	 * Posts one notification per notice; all of them share the same timestamp, title and
	 * PendingIntent, and only the ticker and body text differ.
	 */
	private static void showNotifications(Context context, ArrayList notices) {
		if (null == notices || notices.isEmpty() || (null == context))
			return;
		long when = System.currentTimeMillis();
		String contentTitle = context.getResources().getString(
				R.string.push_content_title);
		Intent resultIntent = new Intent(context, PushActivity.class);
		resultIntent.putExtra("pushflag", true);
		// With request code 0 and FLAG_UPDATE_CURRENT, every call reuses one PendingIntent and
		// replaces its extras, while FLAG_ONE_SHOT lets it be sent only once.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				resultIntent, PendingIntent.FLAG_ONE_SHOT
						| PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < notices.size(); i++) {
			String tickerText = ((Notice) notices.get(i)).getContent();
			Notification n = new Notification(R.drawable.ic_action_report,
					tickerText, when);
			n.flags |= Notification.FLAG_AUTO_CANCEL;
			if (soundEnabled)
				n.defaults |= Notification.DEFAULT_SOUND;
			if (vibrateEnabled)
				n.defaults |= Notification.DEFAULT_VIBRATE;
			if (lightsEnabled) {
				n.defaults |= Notification.DEFAULT_LIGHTS;
			}
			n.setLatestEventInfo(context, contentTitle,
					((Notice) notices.get(i)).getContent(), contentIntent);
			// Ids are a fixed base plus the index, so the second notice gets base + 1, and a later
			// batch reuses the same ids and replaces the earlier notifications.
			manager.notify(20130806 + i, n);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		switch (bundle.getInt("action")) {
		case 10001: // push message payload
			byte[] bytes = bundle.getByteArray("payload");
			if (bytes != null) {
				// Decoded with the platform default charset.
				String push = new String(bytes);
				try {
					JSONObject obj = new JSONObject(push);
					ArrayList<Notice> notices = new ArrayList<Notice>();
					Notice n = new Notice();
					// If parsing fails the list stays empty, so nothing is shown or saved.
					if (n.parseJson(obj)) {
						notices.add(n);
					}
					if (notices.size() > 0) {
						showNotifications(context, notices);
						// Sorting happens after posting, so it changes only the order saved to the
						// database, not the order of the notifications.
						Collections.sort(notices);
						PushMsgDao dao = new PushMsgDao(context);
						dao.savePushMsgs(notices);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 10002: // client id assigned
			String cid = bundle.getString("clientid");
			// prepares the preferences for this context
			AppPreferences.getInstance(context);
			String currentgtid = AppPreferences.getGetuiToken();
			// The token is stored and the task started only on a change, so repeated deliveries of
			// the same id cause no extra work.
			if ((null == currentgtid) || (!currentgtid.equals(cid))) {
				AppPreferences.getInstance(context);
				AppPreferences.setGetuiToken(cid);
				new ServiceStatusTask().execute(new String[] { cid, null, null });
			}
			break;
		}
	}

}
