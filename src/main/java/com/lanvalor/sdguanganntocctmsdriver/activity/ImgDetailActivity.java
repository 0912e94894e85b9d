/*
 * Reads the address list PicList and the index currentPos from the starting Intent, then loads
 * that address into the photo view with Glide. The xiangji placeholder shows until the picture
 * arrives. The screen shares its layout with the sample viewer.
 */
package com.lanvalor.sdguanganntocctmsdriver.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.lanvalor.sdguanganntocctmsdriver.R;
import com.lanvalor.sdguanganntocctmsdriver.Utils_head.GlideUtils;
import com.lanvalor.sdguanganntocctmsdriver.app.BaseActivity;

import java.util.List;

/**
 * Shows, full size, the uploaded picture at "currentPos" of the address list "PicList".
 */
public class ImgDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_detail);
        List<String> pics = getIntent().getStringArrayListExtra("PicList");
        ImageView photo = findViewById(R.id.photo);
        // Without a currentPos extra, index 0 is used, so the first address in the list is shown.
        GlideUtils.loadImageView(this, pics.get(getIntent().getIntExtra("currentPos", 0)), R.mipmap.xiangji, photo);
    }
}
