package com.pm.window.adapter;

import android.widget.TextView;

/**
 * Row views of DownUserAdapter, found once at inflation and kept as the view's tag.
 */
final class UserViewHolder {
    public TextView nameText;
    public TextView winText;
}
