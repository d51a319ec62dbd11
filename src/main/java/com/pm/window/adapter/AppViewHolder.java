/*
 * Holds the views of one AppAdapter row, found once and kept as the row's tag.
 */
package com.pm.window.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class AppViewHolder {
    public ImageView icon;
    public View downloadButton;
    public TextView nameText;
    public TextView countText;
    public ImageView badge;
}
