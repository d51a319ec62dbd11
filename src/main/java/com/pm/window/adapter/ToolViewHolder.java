package com.pm.window.adapter;

import android.widget.ImageView;

/**
 * Row view of ToolAdapter, found once at inflation and kept as the view's tag.
 */
final class ToolViewHolder {
    public ImageView icon;
}
