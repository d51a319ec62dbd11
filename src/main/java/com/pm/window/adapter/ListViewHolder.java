package com.pm.window.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views of ListAdapter, found once at inflation and kept as the view's tag.
 */
final class ListViewHolder {
    public ImageView icon;
    public TextView nameText;
    public TextView commentText;
    public TextView button;
    public TextView numberText;
}
