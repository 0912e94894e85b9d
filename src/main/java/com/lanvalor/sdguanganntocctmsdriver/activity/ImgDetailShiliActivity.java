/*
 * Shows a bundled sample picture full size, reusing the photo layout. The resource id comes from
 * the imageid extra, and the xiangji placeholder is used when that extra is absent.
 */
package com.lanvalor.sdguanganntocctmsdriver.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.lanvalor.sdguanganntocctmsdriver.R;
import com.lanvalor.sdguanganntocctmsdriver.app.BaseActivity;

/**
 * Shows, full size, the sample picture whose resource id comes in "imageid".
 */
public class ImgDetailShiliActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_detail);
        ImageView photo = findViewById(R.id.photo);
        photo.setImageResource(getIntent().getIntExtra("imageid", R.mipmap.xiangji));
    }
}
