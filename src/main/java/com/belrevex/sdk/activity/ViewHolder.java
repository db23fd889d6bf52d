/*
 * Groups a TextView, a delete ImageButton and a RelativeLayout in package-private fields, with no
 * behaviour of its own.
 */
package com.belrevex.sdk.activity;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {
    TextView textView;
    ImageButton delBtn;
    RelativeLayout relativeLayout;
}
