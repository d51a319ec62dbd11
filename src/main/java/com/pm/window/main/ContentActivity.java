/*
 * Shows an advertised app on one of two pages, each built inside a single RelativeLayout. The
 * detail page has the name, comment, icon, screenshots and related apps; the download page starts
 * the apk download through Downloader. The intent's "state" extra chooses the page, and a new
 * intent rebuilds it. Network calls through ask run on worker threads, store their result in
 * fields and then send a numbered message to ContentHandler; the static load methods turn those
 * fields into views. Missing BigViewActivity helpers (res, pinfo, lds) are created here, because
 * inflate, find and ask depend on them.
 */
package com.pm.window.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pm.window.adapter.AppAdapter;
import com.pm.window.listener.OnEndListener;
import com.pm.window.tool.CellphoneInfo;
import com.pm.window.tool.Downloader;
import com.pm.window.tool.JuZiRes;
import com.pm.window.tool.LoadDateService;
import com.pm.window.tool.ToolUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONArray;

/**
 * An app's detail (state 1: the row in "data"; state 3: fetched by "aid") and its download page
 * (state 4: the row in "data", at least id, name and icon).
 */
public class ContentActivity extends Activity {
    Context context;
    /**
     * appDetail is the detail page's app and bannerData the download page's; in state 4 both point
     * to the same object.
     */
    JSONObject appDetail, bannerData, downloadUrlInfo;
    /**
     * The detail page's related apps; null when the GetAdList request failed.
     */
    JSONArray wallList;
    View contentView, bannerView, loadingView;
    GridView relatedGrid;
    ImageView adImageView, iconView, downloadIconView, screenshot1View, screenshot2View;
    TextView statusView;
    ProgressBar progressBar;
    Bitmap screenshot1Bitmap, screenshot2Bitmap;
    AdapterView.OnItemClickListener downloadItemClickListener = new ArrayItemClickListener(this);
    OnEndListener endListener = new SchImageEndListener(this);
    private ContentHandler handler;
    private Downloader downloader;

    // the ad image opens the app's detail; every other button downloads it
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == adImageView) {
                switchPage(1);
            } else {
                download(appDetail);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // opened straight from the panel or a web page, BigViewActivity may not have set these
        if (BigViewActivity.res == null)
            BigViewActivity.res = new JuZiRes(getApplicationContext());
        if (BigViewActivity.pinfo == null)
            BigViewActivity.pinfo = new CellphoneInfo(getApplicationContext(), true);
        if (BigViewActivity.lds == null)
            BigViewActivity.lds = new LoadDateService();
        // Created before show, since show and switchPage already send messages and start
        // downloads.
        handler = new ContentHandler(this);
        downloader = new Downloader(this);
        downloader.setOnDownListener(new DownloadProgressListener(this));
        // A bare host whose children are replaced every time a page is built.
        contentView = new RelativeLayout(this);
        setContentView(contentView);
        show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, show would read the first intent's extras again.
        setIntent(intent);
        show();
    }

    private void show() {
        Bundle extras = getIntent().getExtras();
        // With no extras the screen closes; a state other than 1, 3 or 4 leaves the host empty.
        if (extras == null) {
            finish();
            return;
        }
        try {
            switch (extras.getInt("state")) {
                case 1:
                    // State 1 parses nothing here; the work is handed to ContentHandler as message
                    // 2.
                    handler.sendEmptyMessage(2);
                    break;
                case 3:
                    ((RelativeLayout) contentView).removeAllViews();
                    ((RelativeLayout) contentView).addView(loadingView = inflate("juzipm_loadview"));
                    // State 3 shows a loading view while ReloadTask runs off the main thread; the
                    // app itself is fetched by the "aid" extra.
                    new Thread(new ReloadTask(this)).start();
                    break;
                case 4:
                    // Bad JSON in "data" is logged by the catch below, and the page stays as it
                    // was.
                    appDetail = bannerData = new JSONObject(extras.getString("data"));
                    switchPage(4);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private View inflate(String layout) {
        // Layouts and ids are looked up by name through JuZiRes, so BigViewActivity.res must be
        // set first, as onCreate ensures.
        return LayoutInflater.from(this).inflate(BigViewActivity.res.getLayoutId(layout), null);
    }

    private View find(View parent, String id) {
        return parent.findViewById(BigViewActivity.res.getId(id));
    }

    /** 1: appDetail's detail; any other page: the download page of bannerData */
    void switchPage(int page) {
        ((RelativeLayout) contentView).removeAllViews();
        // Every page number other than 1 builds the download page.
        View view = inflate(page == 1 ? "juzipm_content_detail" : "juzipm_content_down");
        ((RelativeLayout) contentView).addView(view, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        progressBar = (ProgressBar) find(view, "progressBar1");
        statusView = (TextView) find(view, "textView2");
        if (page != 1) {
            // Kept so that loadMainListJson can later find gridView2 in this page.
            bannerView = view;
            downloadIconView = (ImageView) find(view, "imageView2");
            ((RelativeLayout) bannerView).addView(loadingView = inflate("juzipm_loadview"));
            new Thread(new IconFetchTask(this)).start();
            new Thread(new ContentInitTask(this)).start();
            // With dlurl and md5 already present, the download starts at once; otherwise
            // GetDownUrl is asked by id on a worker thread, then message 1 follows, with
            // downloadUrlInfo null on failure.
            if (bannerData.has("dlurl") && bannerData.has("md5")) {
                download(bannerData);
            } else {
                // Read before the thread starts; optInt gives 0 when "id" is missing.
                final int id = bannerData.optInt("id");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        downloadUrlInfo = ask("GetDownUrl", "id", id);
                        handler.sendEmptyMessage(1);
                    }
                }).start();
            }
            // Returning here keeps the detail-page wiring below from running on the download page.
            return;
        }
        iconView = (ImageView) find(view, "imageView1");
        screenshot1View = (ImageView) find(view, "imageView3");
        screenshot2View = (ImageView) find(view, "imageView4");
        relatedGrid = (GridView) find(view, "gridView1");
        ((TextView) find(view, "textView1")).setText(appDetail.optString("name"));
        ((TextView) find(view, "textView3")).setText(appDetail.optString("comment"));
        find(view, "button1").setOnClickListener(clickListener);
        String sch = appDetail.optString("sch");
        // "sch" is a comma list of screenshot URLs: "a,b" gives two, and an empty string gives
        // none rather than one empty URL.
        String[] urls = sch.length() == 0 ? new String[0] : sch.split(",");
        // an icon the list already cached shows at once; only the screenshots are fetched then
        Bitmap icon = ToolUtil.getBitmapFromSDCard(appDetail.optString("icon"));
        if (icon != null) {
            iconView.setImageBitmap(icon);
            new Thread(new ImagesLoadTask(this, urls)).start();
        } else {
            new Thread(new IconLoadTask(this, urls)).start();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Related apps are looked up by appDetail's id; message 3 is sent even when
                // wallList came back null.
                loadRelatedApps(ContentActivity.this);
                handler.sendEmptyMessage(3);
            }
        }).start();
    }

    private void download(JSONObject app) {
        try {
            // If any of the four keys is missing, getString throws, the error is logged and no
            // download starts.
            downloader.ShowDialogDown(app.getString("dlurl"), app.getString("md5"), app.getInt("id"),
                    app.getString("name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Asks the ad server about one app; the answer when its code is "0000", else null. */
    private static JSONObject ask(String method, String key, int id) {
        // The request carries the device fields from pinfo, the panel's uid and one caller-chosen
        // key; any exception, whether network, parsing or a missing "code", ends in null.
        try {
            CellphoneInfo pinfo = BigViewActivity.pinfo;
            JSONObject request = new JSONObject();
            request.put("imei", pinfo.getImei());
            request.put("imsi", pinfo.getImsi());
            request.put("appid", pinfo.getAppk());
            request.put("mkt", pinfo.getMkt());
            request.put("vsdk", pinfo.getVersionSDK());
            request.put("sdk_version", pinfo.getSDK());
            request.put("pt", 1);
            request.put("stropt", pinfo.getStrOpt());
            request.put("uid", SDKMainPmActivity.uid);
            request.put(key, id);
            JSONObject answer = new JSONObject(BigViewActivity.lds.postData(method, request.toString()));
            if ("0000".equals(answer.getString("code")))
                return answer;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** state 3: the app of the ad id "aid", or null */
    static void fetchAppDetail(ContentActivity activity) {
        // show has already checked that extras exist. appDetail becomes the answer's "data"
        // object, or null when the request failed.
        JSONObject answer = ask("GetAdDetail", "aid", activity.getIntent().getExtras().getInt("aid"));
        activity.appDetail = answer == null ? null : answer.optJSONObject("data");
    }

    /** the related apps of the app shown, or null */
    static void loadRelatedApps(ContentActivity activity) {
        // appDetail must be non-null here; a missing "id" is sent as 0.
        JSONObject answer = ask("GetAdList", "id", activity.appDetail.optInt("id"));
        JSONObject wall = answer == null ? null : answer.optJSONObject("wall");
        // Follows answer → wall → data, giving null if any level is missing.
        activity.wallList = wall == null ? null : wall.optJSONArray("data");
    }

    /** the download page's apk, fetched for its id: its entry in the list, then its download */
    static void loadMainListJson(ContentActivity activity) throws JSONException {
        // Null means GetDownUrl failed, and only the status text changes; this sets view text, so
        // it must run on the main thread.
        if (activity.downloadUrlInfo == null) {
            activity.statusView.setText("下载失败");
            return;
        }
        GridView list = (GridView) activity.find(activity.bannerView, "gridView2");
        AppAdapter adapter = new AppAdapter(activity);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new WallItemClickListener(activity));
        // The whole "data" array fills gridView2, and its first entry is taken as this page's apk;
        // an empty array makes getJSONObject(0) throw to the caller.
        adapter.update(activity.downloadUrlInfo.getJSONArray("data"));
        JSONObject app = activity.downloadUrlInfo.getJSONArray("data").getJSONObject(0);
        activity.bannerData.put("dlurl", app.getString("dlurl"));
        // dlurl and md5 are copied into bannerData so that download finds all four keys it reads.
        activity.bannerData.put("md5", app.getString("md5"));
        activity.download(activity.bannerData);
    }

    /** state 1: the detail of the row that opened the page */
    static void loadGameDetailJson(ContentActivity activity) throws JSONException {
        // State 1 parses "data" anew on each call, so a new intent shows its own row.
        activity.appDetail = new JSONObject(activity.getIntent().getExtras().getString("data"));
        activity.switchPage(1);
    }

    /** the detail page's related apps */
    static void loadWallJson(ContentActivity activity) {
        // When the related-apps request failed, the grid stays empty.
        if (activity.wallList == null)
            return;
        AppAdapter adapter = new AppAdapter(activity);
        activity.relatedGrid.setAdapter(adapter);
        // A tap on a related app is handled by ArrayItemClickListener rather than by
        // clickListener.
        activity.relatedGrid.setOnItemClickListener(activity.downloadItemClickListener);
        adapter.update(activity.wallList);
    }
}
