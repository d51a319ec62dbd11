/*
 * Shows a JSON array of apps as list rows with name, download count and an icon read from storage.
 * update swaps in the array, sizes a matching bitmap cache and starts an AppIconLoader thread.
 * That thread hands every row's icon key to ImageLoad, with this adapter as the OnEndListener.
 * onConnectionEndListener then posts a refresh to the UI thread, and getView retries the storage
 * read for any icon still missing, so icons appear as they become available.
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
 * adapter for application list
 */
public class AppAdapter extends BaseAdapter implements OnEndListener {

    Context context;

    /**
     * Per-position icon cache, recreated at the length of items on each non-null update; a null
     * slot means the icon was not yet read from storage.
     */
    private Bitmap[] bitmaps;
    JSONArray items;

    /**
     * 构造函数
     * Constructor
     *
     * @param c 上下文 Context
     */
    public AppAdapter(Context c) {
        context = c;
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
        AppViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    BigViewActivity.res.getLayoutId("juzipm_item_app"), null);
            holder = new AppViewHolder();
            holder.icon = (ImageView) convertView.findViewById(BigViewActivity.res
                    .getId("imageView1"));
            holder.nameText = (TextView) convertView.findViewById(BigViewActivity.res
                    .getId("textView1"));
            holder.countText = (TextView) convertView.findViewById(BigViewActivity.res
                    .getId("textView3"));
            holder.badge = (ImageView) convertView.findViewById(BigViewActivity.res
                    .getId("textView4"));
            holder.downloadButton = convertView.findViewById(BigViewActivity.res
                    .getId("down"));
            convertView.setTag(holder);
        } else {
            holder = (AppViewHolder) convertView.getTag();
        }
        try {
            JSONObject temp = items.getJSONObject(position);
            holder.nameText.setText(temp.getString("name"));
            // the "leg" value is read but its result is not used
            "null".endsWith(temp.getString("leg"));
            // The badge is always hidden, whatever the row holds.
            holder.badge.setVisibility(View.GONE);
            holder.countText.setText(temp.getString("dlcnt"));

            // Only a null slot is read again, so a found icon is decoded once per data set while a
            // missing one is retried on every bind until storage has it.
            if (bitmaps[position] == null) {
                bitmaps[position] = ToolUtil.getBitmapFromSDCard(temp
                        .getString("icon"));
            }

            if (bitmaps[position] != null) {
                holder.icon.setImageBitmap(bitmaps[position]);
            } else {
                holder.icon.setImageDrawable(null);
            }

            // A fresh listener on each bind, so a recycled row opens the app now at this position
            // rather than the one it first showed.
            holder.downloadButton.setOnClickListener(new AppOpenListener(context, temp));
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
        items = temp;
        if (temp != null) {
            bitmaps = new Bitmap[temp.length()];
            new Thread(new AppIconLoader(this, temp)).start();
        }
    }

    /**
     * Posting keeps notifyDataSetChanged on the UI thread whatever thread calls this; the cast
     * requires the context to be an Activity.
     */
    @Override
    public void onConnectionEndListener() {
        ((Activity) context).runOnUiThread(new NotifyDataRunnable(this));
    }
}
