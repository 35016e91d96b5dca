/*
 * Click handler bound to one push message row by its position. It opens the message's web URL in
 * BrowserActivity through the "url" extra, and does nothing when there is no web URL.
 */
package com.solvezo.weizhangchaxun.activity;

import android.content.Intent;
import android.view.View;

import com.solvezo.weizhangchaxun.model.Notice;

final class PushItemClickListener
    implements android.view.View.OnClickListener
{
    final PushMessageAdapter adapter;
    private final int position;

    @Override
    public final void onClick(View view)
    {
        // The message is read at click time from the activity's current list, at the stored index.
        Notice notice = (Notice)adapter.activity.messages.get(position);
        if(notice.getWebUrl() != null && notice.getWebUrl().length() > 0)
        {
            Intent intent = new Intent(adapter.activity, BrowserActivity.class);
            intent.putExtra("url", notice.getWebUrl());
            adapter.activity.startActivity(intent);
        }
    }

    PushItemClickListener(PushMessageAdapter pushmessageadapter, int i)
    {
        super();
        adapter = pushmessageadapter;
        position = i;
    }
}
