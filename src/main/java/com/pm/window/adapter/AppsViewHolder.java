package com.pm.window.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Row views of AppsAdapter, found once at inflation and kept as the view's tag.
 */
final class AppsViewHolder {
    public ImageView icon;
    public TextView ctypeText;
    public TextView nameText;
    public TextView commentText;
    public TextView button;
    public RelativeLayout typeRow;
    public RelativeLayout itemRow;
}
