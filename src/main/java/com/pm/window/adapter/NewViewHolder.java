package com.pm.window.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one row of the panel's wall list (layout juzipm_item_new), kept in the row's tag.
 */
final class NewViewHolder {
    TextView titleText;
    TextView subtitleText;
    ImageView typeIcon;
    ImageView redDot;
    ImageView newTag;
}
