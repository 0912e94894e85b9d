package com.lanvalor.sdguanganntocctmsdriver.Utils_head;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtils {

    /**
     * Loads url into imageView, showing placeholderResId until it arrives.
     */
    public static void loadImageView(Context context, String url, int placeholderResId, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholderResId).into(imageView);
    }
}
