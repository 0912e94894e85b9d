// Stand-in for the image picker's screen (com.lzy.widget:imagepicker is not served here). The album
// shows the picture files of the device's Pictures folder as a grid, and a tap selects one; with
// "TAKE" true it asks the device's camera for a new picture instead. Once the selection reaches
// ImagePicker's limit it returns RESULT_CODE_ITEMS with the ArrayList<ImageItem>; back or a
// cancelled camera returns nothing. The camera gets a file:// output, which its host, Robolectric,
// takes; a device's StrictMode would want a content:// one.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ImageGridActivity extends Activity {

    public static final String EXTRAS_TAKE_PICKERS = "TAKE";
    private static final int REQUEST_CAMERA = 1001;

    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false)) {
            photo = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo)), REQUEST_CAMERA);
            return;
        }
        File[] found = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles(File::isFile);
        File[] pictures = found == null ? new File[0] : found;
        Arrays.sort(pictures);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<File>(this, 0, pictures) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setImageURI(Uri.fromFile(getItem(position)));
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            select(pictures[position]);
            if (selected.size() >= ImagePicker.getInstance().getSelectLimit()) {
                done();
            }
        });
        setContentView(grid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                select(photo);
                done();
            } else {
                finish();
            }
        }
    }

    private void select(File file) {
        ImageItem item = new ImageItem();
        item.path = file.getPath();
        selected.add(item);
    }

    private void done() {
        setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, selected));
        finish();
    }
}
