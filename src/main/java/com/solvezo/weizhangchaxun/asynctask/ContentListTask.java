/*
 * Fetches the contents list through TrafficApi and turns each item of Result.ContentsList into a
 * QueryRecord. The list and any error message go to a ContentCallback on the UI thread. A zero
 * Status or a JSON error yields null with a message, while a missing Result yields null without
 * one.
 */
package com.solvezo.weizhangchaxun.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.solvezo.weizhangchaxun.api.TrafficApi;
import com.solvezo.weizhangchaxun.common.WeiZhangException;
import com.solvezo.weizhangchaxun.model.QueryRecord;
import com.solvezo.weizhangchaxun.utils.ResourceBook;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContentListTask extends AsyncTask<Object, Void, List> {
    private ContentCallback callback = null;
    /**
     * Starts at -1000000 and is overwritten only in the catch blocks, with the exception's code or
     * 2020.
     */
    private int errorCode = -1000000;
    private String errorMessage = null;
    private Context context = null;

    public ContentListTask(Context context, ContentCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    private List loadContents() {
        try {
            TrafficApi.getInstance();
            String ret = TrafficApi.getContentsList();
            JSONObject json = new JSONObject(ret);
            // A missing Status reads as 0, so it fails the same way as an explicit 0.
            if (json.optInt("Status") == 0) {
                WeiZhangException err = new WeiZhangException(2044);
                throw err;
            }

            JSONObject val = json.optJSONObject("Result");
            List records = null;
            if (val != null) {
                // getJSONArray throws when ContentsList is missing or not an array, so that case
                // ends as a JSON error rather than a null results value.
                JSONArray results = val.getJSONArray("ContentsList");
                records = new ArrayList();
                JSONObject arg0 = null;
                QueryRecord record = null;
                if (results != null) {
                    for (int i = 0; i < results.length(); i++) {
                        arg0 = results.getJSONObject(i);
                        record = new QueryRecord();
                        // Only Title is optional. Type, PicUrl, Summery, ContentUrl and Time are
                        // read with get methods, so one missing key throws and discards the whole
                        // list.
                        record.setTitle(arg0.optString("Title"));
                        record.setType(arg0.getInt("Type"));
                        record.setPicUrl(arg0.getString("PicUrl"));
                        record.setSummary(arg0.getString("Summery"));
                        record.setContentUrl(arg0.getString("ContentUrl"));
                        record.setTime(arg0.getString("Time"));
                        records.add(record);
                    }
                }

            } else {
                return null;
            }
            return records;
        } catch (WeiZhangException e) {
            errorCode = e.getExceptionCode();
            errorMessage = ResourceBook.getMessage(e, context);
        } catch (JSONException e) {
            errorCode = 2020;
            // JSON failures use the default message rather than one looked up from the code.
            errorMessage = ResourceBook.getDefaultMessage(context);
        }
        return null;
    }

    @Override
    protected final List doInBackground(Object... params) {
        return loadContents();
    }

    @Override
    protected final void onPostExecute(List result) {
        // errorMessage stays null on success, so the callback can use it to tell failure from an
        // empty list.
        if (callback != null) {
            callback.onContentsLoaded(this.errorMessage, result);
        }
        super.onPostExecute(result);
    }
}
