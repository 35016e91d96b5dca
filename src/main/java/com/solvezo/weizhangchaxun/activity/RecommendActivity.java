/*
 * Screen with a list of recommended apps and a WebView page. `onCreate` sets the layout, binds the
 * header, shows the status message and then runs `setupViews`. `setupViews` wires the cancellable
 * spinner dialog, the two buttons and the web view, then clicks one button at start depending on
 * whether `WeiZhangChaXunApplication.handbookConfig` is set. The static helpers take the activity
 * as an argument to set its `dataLoaded` and `pageLoaded` flags or rebuild its list from `items`.
 */
package com.solvezo.weizhangchaxun.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;

import com.solvezo.weizhangchaxun.R;
import com.solvezo.weizhangchaxun.WeiZhangChaXunApplication;
import com.solvezo.weizhangchaxun.model.AppInfo;
import com.solvezo.weizhangchaxun.asynctask.AppListTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendActivity extends HeaderActivity {

    ListView resultList;

    List mappedItems;
    ArrayList items = null;
    AppListTask task = null;

    WebView webView = null;
    ProgressDialog progressDialog = null;
    private View emptyView = null;

    Button primaryButton = null;
    Button secondaryButton = null;

    boolean dataLoaded = false;
    boolean pageLoaded = false;

    /**
     * Built at field initialisation with this activity, and attached to the dialog in
     * `setupViews`.
     */
    private DialogInterface.OnCancelListener cancelListener = new RecommendCancelListener(this);

    static void setDataLoaded(RecommendActivity activity) {
        activity.dataLoaded = true;
    }

    // Turns the loaded items into title/info/img maps and shows them in the list
    static void bindItems(RecommendActivity activity) {
        List list;
        // Null `items` gives null `mappedItems` rather than an empty list. Three `AppInfo` entries
        // give three maps in the same order, with `profile` stored under `info` and `imageUrl`
        // under `img`.
        if (activity.items != null) {
            list = new ArrayList();
            for (int i = 0; i < activity.items.size(); i++) {
                AppInfo item = (AppInfo) activity.items.get(i);
                Map map = new HashMap();
                map.put("title", item.title);
                map.put("info", item.profile);
                map.put("img", item.imageUrl);
                list.add(map);
            }
        } else {
            list = null;
        }
        activity.mappedItems = list;
        // A new adapter is built and set on every call rather than notifying the old one.
        RecommendListAdapter listAdapter = new RecommendListAdapter(activity, activity);
        activity.resultList.setAdapter(listAdapter);
    }

    static void setPageLoaded(RecommendActivity activity) {
        activity.pageLoaded = true;
    }

    @Override
    protected final void setupViews() {
        // Must run after `setContentView` and `findHeaderViews`, because it looks up layout ids
        // and `setStatusVisibility` uses `statusText`.
        super.setupViews();
        resultList = (ListView) findViewById(R.id.result_list);
        emptyView = findViewById(R.id.status_layout);

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(cancelListener);

        primaryButton = (Button) findViewById(R.id.primary_button);
        primaryButton.setText("车主宝典");
        primaryButton.setOnClickListener(new RecommendLatestListener(this));

        secondaryButton = (Button) findViewById(R.id.secondary_button);
        secondaryButton.setOnClickListener(new RecommendRefreshListener(this));

        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are both enabled for the loaded page.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        webView.setWebViewClient(new RecommendWebViewClient(this));
        // With a handbook config, the header status is hidden, `status_layout` is shown and the
        // primary button is clicked; otherwise the reverse happens and the secondary button is
        // clicked. `performClick` runs the listener at once, so this comes last, after every field
        // is assigned.
        if (WeiZhangChaXunApplication.handbookConfig != null) {
            setStatusVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            primaryButton.performClick();
        } else {
            setStatusVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            secondaryButton.performClick();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choice_screen);
        findHeaderViews();
        // The header status text gets its message before `setupViews` decides whether it is shown.
        showStatusMessage();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        // Passing `true` also deletes the cache files on disk, and this is done before the
        // superclass teardown.
        webView.clearCache(true);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
