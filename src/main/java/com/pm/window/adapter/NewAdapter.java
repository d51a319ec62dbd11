/*
 * Shows a JSON array of notices as rows with a title, a type icon chosen by etype and a red dot.
 * The dot's visibility depends on isred and on Rms.loadLeg for the row's id. Layouts and drawables
 * are resolved through its own JuZiRes built from the context rather than BigViewActivity.res.
 * update replaces the array and calls notifyDataSetChanged directly, so unlike the adapters that
 * post the refresh, it must run on the UI thread.
 */
package com.pm.window.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pm.window.tool.JuZiRes;
import com.pm.window.tool.Rms;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewAdapter extends BaseAdapter {

    private Context context;
    private JuZiRes resources;
    private JSONArray items;
    /**
     * Read in getView on each bind of a row with isred 1, calling loadLeg with that row's id.
     */
    private Rms rmsStore;

    /**
     * 构造函数
     * Constructor
     *
     * @param c 上下文 Context;
     */
    public NewAdapter(Context c) {
        context = c;
        resources = new JuZiRes(c);
        rmsStore = new Rms(c);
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
        NewViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    resources.getLayoutId("juzipm_item_new"), null);
            holder = new NewViewHolder();
            holder.titleText = (TextView) convertView.findViewById(resources
                    .getId("textView1"));
            holder.subtitleText = (TextView) convertView.findViewById(resources
                    .getId("textView2"));
            holder.typeIcon = (ImageView) convertView.findViewById(resources
                    .getId("imageView1"));
            holder.redDot = (ImageView) convertView.findViewById(resources
                    .getId("imageView2"));
            holder.newTag = (ImageView) convertView.findViewById(resources
                    .getId("imageView3"));
            convertView.setTag(holder);
        } else {
            holder = (NewViewHolder) convertView.getTag();
        }
        try {
            // title, isred and etype are required; a missing one logs the exception and leaves the
            // rest of the row as the recycled view had it.
            JSONObject temp = items.getJSONObject(position);
            holder.titleText.setText(temp.getString("title"));
            // Every row hides the subtitle but keeps its space, and shows the new tag, regardless
            // of the data.
            holder.subtitleText.setVisibility(View.INVISIBLE);
            holder.newTag.setVisibility(View.VISIBLE);

            // The dot shows only when isred is 1 and loadLeg(id) returns false; isred 1 with
            // loadLeg true, or isred 0, leaves it invisible.
            if (temp.getInt("isred") == 1) {
                if (!rmsStore.loadLeg(temp.getString("id"))) {
                    holder.redDot.setVisibility(View.VISIBLE);
                } else {
                    holder.redDot.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.redDot.setVisibility(View.INVISIBLE);
            }

            // etype values 1 to 8 each pick one drawable; any other value sets nothing, so a
            // recycled row keeps its earlier icon.
            if (temp.getInt("etype") == 1) {
                holder.typeIcon.setImageResource(resources
                        .getDrawableId("juzipm_icon_game"));
            } else if (temp.getInt("etype") == 2) {
                holder.typeIcon.setImageResource(resources
                        .getDrawableId("juzipm_icon_app"));
            } else if (temp.getInt("etype") == 3) {
                holder.typeIcon.setImageResource(resources
                        .getDrawableId("juzipm_icon_ad"));
            } else if (temp.getInt("etype") == 4) {
                holder.typeIcon.setImageResource(resources
                        .getDrawableId("juzipm_icon_qd"));
            } else if (temp.getInt("etype") == 5) {
                holder.typeIcon.setImageResource(resources
                        .getDrawableId("juzipm_icon_new"));
            } else if (temp.getInt("etype") == 6) {
                holder.typeIcon.setImageResource(resources
                        .getDrawableId("juzipm_icon_kid"));
            } else if (temp.getInt("etype") == 7) {
                holder.typeIcon.setImageResource(resources
                        .getDrawableId("juzipm_icon_zl"));
            } else if (temp.getInt("etype") == 8) {
                holder.typeIcon.setImageResource(resources
                        .getDrawableId("juzipm_icon_change"));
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
     * @param temp 新的下载列表数据 new data set
     */
    public void update(JSONArray temp) {
        // Passing null empties the list, since getCount treats null as 0.
        items = temp;
        this.notifyDataSetChanged();
    }
}
