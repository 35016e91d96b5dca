/*
 * Clears the push message screen. The stored messages are read first, because their image URLs are
 * needed to delete the cached images, and after the table is emptied the activity reloads its now
 * empty list.
 */
package com.solvezo.weizhangchaxun.activity;

import android.view.View;

import com.solvezo.weizhangchaxun.database.PushMsgDao;
import com.solvezo.weizhangchaxun.model.Notice;
import com.solvezo.weizhangchaxun.utils.ImageCache;

import java.util.Iterator;
import java.util.List;

final class PushClearListener
    implements android.view.View.OnClickListener
{
    final PushActivity activity;

    // Deletes every stored push message together with its cached image
    @Override
    public final void onClick(View view)
    {
        PushMsgDao pushmsgdao = new PushMsgDao(activity);
        List list = pushmsgdao.query("SELECT * FROM PushMsg ORDER BY Time DESC");
        if(list != null)
        {
            Iterator iterator = list.iterator();
            while(iterator.hasNext()) 
            {
                Notice notice = (Notice)iterator.next();
                String imageUrl = notice.getImageUrl();
                if(imageUrl != null && imageUrl.length() > 0)
                {
                    ImageCache.getInstance();
                    ImageCache.deleteCached(imageUrl);
                }
            }
        }
        // Clearing has to come after the loop, since the query above is the only source of the
        // image URLs.
        pushmsgdao.clearTable("PushMsg");
        // Reloading lets the list show the table's new empty state.
        activity.loadMessages();
    }

    PushClearListener(PushActivity pushactivity)
    {
        super();
        activity = pushactivity;
    }
}
