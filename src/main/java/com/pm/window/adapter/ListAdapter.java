/*
 * Shows a JSON array of apps as rows with icon, name, comment, an optional 1-based rank and an
 * action button labelled by the row's type. updatelv replaces the rows and recreates the bitmap
 * cache; the two-argument form also starts a ListIconLoader thread on the icon data. Both forms
 * and onConnectionEndListener post notifyDataSetChanged through the Activity's UI thread. They may
 * therefore be called from a worker thread, and the context must be an Activity.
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
import android.widget.TextView;

import com.pm.window.listener.OnEndListener;
import com.pm.window.main.BigViewActivity;
import com.pm.window.tool.ToolUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用列表适配器
 * adapter for app list
 */
public class ListAdapter extends BaseAdapter implements OnEndListener {

    Context context;

    private Bitmap[] bitmaps;
    /**
     * Fixed at construction, so for this adapter the number view is either always filled or always
     * hidden.
     */
    private boolean showNumber;
    private JSONArray items;

    /**
     * 构造函数
     * Constructor
     *
     * @param c        上下文 Context;
     * @param isNumber 是否显示序号 if number is need to show
     */
    public ListAdapter(Context c, boolean isNumber) {
        context = c;
        showNumber = isNumber;
    }

    @Override
    public int getCount() {
        return items != null ? items.length() : 0;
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
        ListViewHolder holder;
        if (convertView == null) {
            holder = new ListViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    BigViewActivity.res.getLayoutId("juzipm_item_downph"), null);
            holder.icon = (ImageView) convertView.findViewById(BigViewActivity.res
                    .getId("iv"));
            holder.nameText = (TextView) convertView.findViewById(BigViewActivity.res
                    .getId("tv1"));
            holder.commentText = (TextView) convertView.findViewById(BigViewActivity.res
                    .getId("tv2"));
            holder.button = (TextView) convertView.findViewById(BigViewActivity.res
                    .getId("btn"));
            holder.numberText = (TextView) convertView.findViewById(BigViewActivity.res
                    .getId("tv3"));
            convertView.setTag(holder);
        } else {
            holder = (ListViewHolder) convertView.getTag();
        }
        try {
            JSONObject info = items.getJSONObject(position);
            holder.nameText.setText(info.getString("name"));
            holder.commentText.setText(info.getString("comment"));
            // Position 0 shows "1", position 9 shows "10".
            if (showNumber)
                holder.numberText.setText(position + 1 + "");
            else
                holder.numberText.setVisibility(View.GONE);

            // A slot stays null until storage has the icon, so a refresh after the icon arrives
            // fills it on the next bind.
            if (bitmaps[position] == null) {
                bitmaps[position] = ToolUtil.getBitmapFromSDCard(info
                        .getString("icon"));
            }

            if (bitmaps[position] != null) {
                holder.icon.setImageBitmap(bitmaps[position]);
            } else {
                holder.icon.setImageDrawable(null);
            }

            holder.button.setOnClickListener(new AppOpenListener(context, info));

            // Type 1 open, 2 install, 3 downloading, 4 download; any other value keeps the
            // recycled view's label.
            if (info.getInt("type") == 1) {
                holder.button.setText("打开");
            } else if (info.getInt("type") == 2) {
                holder.button.setText("安装");
            } else if (info.getInt("type") == 3) {
                holder.button.setText("下载中");
            } else if (info.getInt("type") == 4) {
                holder.button.setText("下载");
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
     * @param item 新的应用列表数据 new data set
     */
    public void updatelv(JSONArray item) {
        items = item;
        // The cache is resized to the new rows, dropping icons decoded for the old ones; with null
        // items the old cache stays but getCount returns 0.
        if (items != null)
            bitmaps = new Bitmap[items.length()];
        ((Activity) context).runOnUiThread(new NotifyDataRunnable(this));
    }

    /**
     * 交换列表数据
     * update data set
     *
     * @param item     应用列表数据 item data
     * @param jsonData 应用图标数据 icon data
     */
    public void updatelv(JSONArray item, JSONArray jsonData) {
        // Only jsonData goes to the loader; a null jsonData still replaces the rows, just without
        // starting a thread.
        if (jsonData != null) {
            new Thread(new ListIconLoader(this, jsonData)).start();
        }
        items = item;
        if (items != null)
            bitmaps = new Bitmap[items.length()];
        ((Activity) context).runOnUiThread(new NotifyDataRunnable(this));
    }

    /**
     * Posts the same refresh as updatelv, so rows rebind and retry any icons still missing.
     */
    @Override
    public void onConnectionEndListener() {
        ((Activity) context).runOnUiThread(new NotifyDataRunnable(this));
    }
}
