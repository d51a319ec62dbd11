/*
 * Shows a JSON array in which each row is either an app item (type 0: icon, name, comment) or a
 * category header (any other type: ctypename), switching between two sub-layouts of one row view.
 * Unlike the other adapters, the row count is the count field, set only by update(JSONArray, int).
 * That overload also records where the new page starts and starts an AppsIconLoader for rows from
 * there on. Both updates post notifyDataSetChanged to the UI thread, so the context must be an
 * Activity.
 */
package com.pm.window.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pm.window.listener.OnEndListener;
import com.pm.window.main.BigViewActivity;
import com.pm.window.tool.Diary;
import com.pm.window.tool.ToolUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用列表适配器
 * adapter for app list
 */
public class AppsAdapter extends BaseAdapter implements OnEndListener {

    Context context;

    private Bitmap[] bitmaps;
    JSONArray items;

    /**
     * Number of rows the list shows; it can be smaller than items.length() and stays 0 until
     * update(JSONArray, int) runs.
     */
    private int count;
    /**
     * First index the icon loader starts from; set to one less than the old count, so the last
     * previously shown row is loaded again.
     */
    int previousCount;
    int mode;

    /**
     * 构造函数
     * Constructor
     *
     * @param c 上下文 Context
     * @param m 模式 mode
     */
    public AppsAdapter(Context c, int m) {
        context = c;
        mode = m;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppsViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    BigViewActivity.res.getLayoutId("juzipm_item_down"), null);
            holder = new AppsViewHolder();
            holder.icon = (ImageView) convertView.findViewById(BigViewActivity.res
                    .getId("iv"));
            holder.ctypeText = (TextView) convertView.findViewById(BigViewActivity.res
                    .getId("tv3"));
            holder.nameText = (TextView) convertView.findViewById(BigViewActivity.res
                    .getId("tv1"));
            holder.commentText = (TextView) convertView.findViewById(BigViewActivity.res
                    .getId("tv2"));
            holder.button = (TextView) convertView.findViewById(BigViewActivity.res
                    .getId("btn"));
            holder.typeRow = (RelativeLayout) convertView.findViewById(BigViewActivity.res
                    .getId("ll1"));
            holder.itemRow = (RelativeLayout) convertView.findViewById(BigViewActivity.res
                    .getId("ll3"));
            convertView.setTag(holder);
        } else {
            holder = (AppsViewHolder) convertView.getTag();
        }

        try {
            JSONObject temp = items.getJSONObject(position);
            // Every row holds both sub-layouts, so each bind sets both visibilities; otherwise a
            // recycled row would keep the other kind's layout.
            if (temp.getInt("type") == 0) {
                holder.typeRow.setVisibility(View.GONE);
                holder.itemRow.setVisibility(View.VISIBLE);
                // Only type-0 rows use the cache; a null slot is retried from storage on each bind
                // until the icon is found.
                if (bitmaps[position] == null) {
                    bitmaps[position] = ToolUtil.getBitmapFromSDCard(temp
                            .getString("icon"));
                }

                if (bitmaps[position] != null) {
                    holder.icon.setImageBitmap(bitmaps[position]);
                } else {
                    holder.icon.setImageDrawable(null);
                }

                holder.nameText.setText(temp.getString("name"));
                holder.commentText.setText(temp.getString("comment"));

            } else {
                holder.typeRow.setVisibility(View.VISIBLE);
                holder.itemRow.setVisibility(View.GONE);
                holder.ctypeText.setText(temp.getString("ctypename"));
            }

            holder.button.setOnClickListener(new AppOpenListener(context, temp));
            // The header listener is set on every row, including type-0 rows whose header is
            // hidden.
            holder.typeRow.setOnClickListener(new AppsRowListener(this, temp));

            // Labels: 1 open, 2 install, 3 downloading, 4 download; a row without type_c, or with
            // another value, keeps the recycled view's label.
            if (temp.has("type_c")) {// for buttons' text
                if (temp.getInt("type_c") == 1) {
                    holder.button.setText("打开");
                } else if (temp.getInt("type_c") == 2) {
                    holder.button.setText("安装");
                } else if (temp.getInt("type_c") == 3) {
                    holder.button.setText("下载中");
                } else if (temp.getInt("type_c") == 4) {
                    holder.button.setText("下载");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * 交换列表数据
     * update data set
     *
     * @param temp 新的应用列表数据 new data set
     */
    public void update(JSONArray temp) {
        // Replaces the rows but keeps count and the bitmap cache, so the shown length and cached
        // icons still come from the previous two-argument update.
        items = temp;

        onConnectionEndListener();
    }

    /**
     * 交换列表数据
     * update data set
     *
     * @param temp 新的应用列表数据 new data set
     * @param c    应用数量 item count
     */
    public void update(JSONArray temp, int c) {
        Diary.out("info==" + temp);
        // Example: with count 10, c = 20 and 25 items give previousCount 9 and count 20; c = 30
        // with 25 items instead gives count 25 and leaves previousCount unchanged.
        if (c <= temp.length()) {
            if (count > 0) {
                previousCount = count - 1;
            }
            count = c;
        } else {
            count = temp.length();
        }

        items = temp;

        if (temp != null) {
            // A new cache drops every decoded icon, so all rows are read from storage again on
            // their next bind.
            bitmaps = new Bitmap[temp.length()];
            new Thread(new AppsIconLoader(this, c)).start();
        }

        onConnectionEndListener();
    }

    @Override
    public void onConnectionEndListener() {
        ((Activity) context).runOnUiThread(new NotifyDataRunnable(this));
    }
}
