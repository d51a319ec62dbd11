/*
 * Lists users from a JSON array as rows of name and "win" text. update replaces the array and
 * update_add appends another array's objects to it. Neither method notifies the list, so the
 * change shows only after notifyDataSetChanged is called. The row count follows items and is 0
 * while it is null.
 */
package com.pm.window.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pm.window.main.BigViewActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户下载列表适配器
 * adapter for user download list
 */
public class DownUserAdapter extends BaseAdapter {

    private Context context;
    private JSONArray items;

    /**
     * 构造函数
     * Constructor
     *
     * @param c 上下文 Context;
     */
    public DownUserAdapter(Context c) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    BigViewActivity.res.getLayoutId("juzipm_item_user_down"), null);
            holder = new UserViewHolder();
            holder.nameText = (TextView) convertView.findViewById(BigViewActivity.res
                    .getId("textView3"));
            holder.winText = (TextView) convertView.findViewById(BigViewActivity.res
                    .getId("textView2"));
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }
        try {
            // Both fields are required; a row missing either logs the exception and keeps the text
            // set before the failure, such as a recycled row's old win value.
            JSONObject info = items.getJSONObject(position);
            holder.nameText.setText(info.getString("name"));
            holder.winText.setText(info.getString("win"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * 交换列表数据
     * update data set
     *
     * @param item 新的下载列表数据 new data set
     */
    public void update(JSONArray item) {
        items = item;
    }

    /**
     * 添加到列表数据
     * append data set to list
     *
     * @param item 将要添加至原始列表的新数据 new data set
     */
    public void update_add(JSONArray item) {
        // A null argument changes nothing; a null list is created first, so appending to an empty
        // adapter acts like a replace.
        if (item != null) {
            if (items == null) {
                items = new JSONArray();
            }
            // The whole loop sits in one try, so if an element is not an object, the ones before
            // it stay appended and the rest are dropped.
            try {
                for (int i = 0; i < item.length(); i++) {
                    items.put(item.getJSONObject(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
