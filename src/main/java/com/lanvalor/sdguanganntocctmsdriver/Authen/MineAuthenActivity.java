/*
 * Shows one document image for the driver, chosen by a numeric "CODE" extra, and lets the user
 * replace it with a camera or album pick. onCreate shows either the existing image from the "img"
 * extra or a bundled sample picture for that code. Tapping the image opens a viewer, and the sure
 * button opens a selection dialog. A picked image goes through onActivityResult into uploadImage,
 * which posts it and stores the server's reference in imageUrl. For nine codes getOcr then asks
 * for recognition, and once the reference is back the activity returns it with RESULT_OK and
 * finishes.
 */
package com.lanvalor.sdguanganntocctmsdriver.Authen;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvalor.sdguanganntocctmsdriver.Bean.OcrBean;
import com.lanvalor.sdguanganntocctmsdriver.R;
import com.lanvalor.sdguanganntocctmsdriver.UploadsImage.SelectDialog;
import com.lanvalor.sdguanganntocctmsdriver.Utils_head.ErrorBean;
import com.lanvalor.sdguanganntocctmsdriver.Utils_head.GlideUtils;
import com.lanvalor.sdguanganntocctmsdriver.Utils_head.HttpPath;
import com.lanvalor.sdguanganntocctmsdriver.Utils_head.MyStringCallback;
import com.lanvalor.sdguanganntocctmsdriver.Utils_head.OkgoUtils;
import com.lanvalor.sdguanganntocctmsdriver.activity.ImgDetailActivity;
import com.lanvalor.sdguanganntocctmsdriver.activity.ImgDetailShiliActivity;
import com.lanvalor.sdguanganntocctmsdriver.app.BaseActivity;
import com.lanvalor.sdguanganntocctmsdriver.utils.AppUtils;
import com.lanvalor.sdguanganntocctmsdriver.utils.GsonUtil;
import com.lanvalor.sdguanganntocctmsdriver.utils.ImageUtils;
import com.lanvalor.sdguanganntocctmsdriver.utils.MyPreferenceManager;
import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects the "CODE" extra to be present: every branch calls code.equals, and getStringExtra
 * yields null for a missing extra, so onCreate would throw a NullPointerException.
 */
public class MineAuthenActivity extends BaseActivity {

    /**
     * Document selector, compared as a string from "0" to "16". It fixes the sample picture, the
     * OCR type and whether OCR runs at all.
     */
    String code;
    /**
     * Starts as the "img" extra, where empty or null means no image yet. After a successful upload
     * it holds the server's reference instead.
     */
    String imageUrl;

    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.txt_shili)
    TextView txtShili;
    @BindView(R.id.tv_bian)
    TextView tvBian;
    @BindView(R.id.sure)
    LinearLayout sure;

    /**
     * Set to true only when onCreate receives a non-empty image and never changed later, so the
     * sample entry in the dialog depends on the incoming image alone.
     */
    boolean hasImage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView because it looks the views up in the window;
        // until then the bound fields are null.
        setContentView(R.layout.activity_photo);
        ButterKnife.bind(this);
        setTitle("图片上传");
        code = getIntent().getStringExtra("CODE");
        imageUrl = getIntent().getStringExtra("img");

        // When the stored "type" is "2" the upload button is hidden. The image tap, which only
        // views, is then the sole action.
        if (MyPreferenceManager.getString("type", "").equals("2")) {
            sure.setVisibility(View.GONE);
        } else {
            sure.setVisibility(View.VISIBLE);
        }


        // With no image, each code shows its own sample picture. With an image, every code loads
        // it the same way, uses xiangji as the placeholder, and sets hasImage.
        if (code.equals("0")) {
            if (TextUtils.isEmpty(imageUrl)) {
                txtShili.setVisibility(View.GONE);
                img.setImageResource(R.mipmap.xingshi_image);
            } else {
                txtShili.setVisibility(View.GONE);
                // tvBian's text changes only when an image exists; otherwise the layout text
                // stays.
                tvBian.setText("修改图片/查看示例");
                hasImage = true;
                GlideUtils.loadImageView(MineAuthenActivity.this, imageUrl, R.mipmap.xiangji, img);
            }
        } else if (code.equals("1")) {
            if (TextUtils.isEmpty(imageUrl)) {
                txtShili.setVisibility(View.GONE);
                img.setImageResource(R.mipmap.jiashi_image);
            } else {
                txtShili.setVisibility(View.GONE);
                tvBian.setText("修改图片/查看示例");
                hasImage = true;
                GlideUtils.loadImageView(MineAuthenActivity.this, imageUrl, R.mipmap.xiangji, img);
            }
        } else if (code.equals("2")) {
            // Codes 2, 3, 4, 8 and 10 leave txtShili at its layout visibility when there is no
            // image. The other codes hide it, except 15 and 16, which show it.
            if (TextUtils.isEmpty(imageUrl)) {
                img.setImageResource(R.mipmap.zheng);
            } else {
                txtShili.setVisibility(View.GONE);
                tvBian.setText("修改图片/查看示例");
                hasImage = true;
                GlideUtils.loadImageView(MineAuthenActivity.this, imageUrl, R.mipmap.xiangji, img);
            }
        } else if (code.equals("3")) {
            if (TextUtils.isEmpty(imageUrl)) {
                img.setImageResource(R.mipmap.fan);
            } else {
                txtShili.setVisibility(View.GONE);
                tvBian.setText("修改图片/查看示例");
                hasImage = true;
                GlideUtils.loadImageView(MineAuthenActivity.this, imageUrl, R.mipmap.xiangji, img);
            }
        } else if (code.equals("4")) {
            if (TextUtils.isEmpty(imageUrl)) {
                img.setImageResource(R.mipmap.daoluyunshu_image);
            } else {
                txtShili.setVisibility(View.GONE);
                tvBian.setText("修改图片/查看示例");
                hasImage = true;
                GlideUtils.loadImageView(MineAuthenActivity.this, imageUrl, R.mipmap.xiangji, img);
            }
        } else if (code.equals("5")) {
            if (TextUtils.isEmpty(imageUrl)) {
                txtShili.setVisibility(View.GONE);
                img.setImageResource(R.mipmap.congye_image);
            } else {
                txtShili.setVisibility(View.GONE);
                tvBian.setText("修改图片/查看示例");
                hasImage = true;
                GlideUtils.loadImageView(MineAuthenActivity.this, imageUrl, R.mipmap.xiangji, img);
            }
        } else if (code.equals("6")) {
            if (TextUtils.isEmpty(imageUrl)) {
                txtShili.setVisibility(View.GONE);
                img.setImageResource(R.mipmap.people_image);
            } else {
                txtShili.setVisibility(View.GONE);
                tvBian.setText("修改图片/查看示例");
                hasImage = true;
                GlideUtils.loadImageView(MineAuthenActivity.this, imageUrl, R.mipmap.xiangji, img);
            }
        } else if (code.equals("7")) {
            if (TextUtils.isEmpty(imageUrl)) {
                txtShili.setVisibility(View.GONE);
                img.setImageResource(R.mipmap.guachexingshi_image);
            } else {
                txtShili.setVisibility(View.GONE);
                tvBian.setText("修改图片/查看示例");
                hasImage = true;
                GlideUtils.loadImageView(MineAuthenActivity.this, imageUrl, R.mipmap.xiangji, img);
            }
        } else if (code.equals("8")) {
            if (TextUtils.isEmpty(imageUrl)) {
                img.setImageResource(R.mipmap.daoluyunshu_image);
            } else {

                txtShili.setVisibility(View.GONE);
                tvBian.setText("修改图片/查看示例");
                hasImage = true;
                GlideUtils.loadImageView(MineAuthenActivity.this, imageUrl, R.mipmap.xiangji, img);
            }
        } else if (code.equals("9")) {
            if (TextUtils.isEmpty(imageUrl)) {
                txtShili.setVisibility(View.GONE);
                img.setImageResource(R.mipmap.car_image);
            } else {
                txtShili.setVisibility(View.GONE);
                tvBian.setText("修改图片/查看示例");
                hasImage = true;
                GlideUtils.loadImageView(MineAuthenActivity.this, imageUrl, R.mipmap.xiangji, img);
            }
        } else if (code.equals("10")) {
            if (TextUtils.isEmpty(imageUrl)) {
                img.setImageResource(R.mipmap.guacar_image);
            } else {
                txtShili.setVisibility(View.GONE);
                tvBian.setText("修改图片/查看示例");
                hasImage = true;
                GlideUtils.loadImageView(MineAuthenActivity.this, imageUrl, R.mipmap.xiangji, img);
            }
        } else if (code.equals("11")) {
            if (TextUtils.isEmpty(imageUrl)) {
                txtShili.setVisibility(View.GONE);
                img.setImageResource(R.mipmap.jingying_image);
            } else {
                txtShili.setVisibility(View.GONE);
                tvBian.setText("修改图片/查看示例");
                hasImage = true;
                GlideUtils.loadImageView(MineAuthenActivity.this, imageUrl, R.mipmap.xiangji, img);
            }
        } else if (code.equals("12")) {
            if (TextUtils.isEmpty(imageUrl)) {
                txtShili.setVisibility(View.GONE);
                img.setImageResource(R.mipmap.anquanzeren_image);
            } else {
                txtShili.setVisibility(View.GONE);
                tvBian.setText("修改图片/查看示例");
                hasImage = true;
                GlideUtils.loadImageView(MineAuthenActivity.this, imageUrl, R.mipmap.xiangji, img);
            }
        } else if (code.equals("13")) {
            if (TextUtils.isEmpty(imageUrl)) {
                txtShili.setVisibility(View.GONE);
                img.setImageResource(R.mipmap.guakaoxieyi_image);
            } else {
                txtShili.setVisibility(View.GONE);
                tvBian.setText("修改图片/查看示例");
                hasImage = true;
                GlideUtils.loadImageView(MineAuthenActivity.this, imageUrl, R.mipmap.xiangji, img);
            }
        } else if (code.equals("14")) {
            if (TextUtils.isEmpty(imageUrl)) {
                txtShili.setVisibility(View.GONE);
                img.setImageResource(R.mipmap.chezhushengming_image);
            } else {
                txtShili.setVisibility(View.GONE);
                tvBian.setText("修改图片/查看示例");
                hasImage = true;
                GlideUtils.loadImageView(MineAuthenActivity.this, imageUrl, R.mipmap.xiangji, img);
            }
        } else if (code.equals("15")) {
            if (TextUtils.isEmpty(imageUrl)) {
                // Codes 15 and 16 have no sample picture of their own, so the camera icon is shown
                // and txtShili is made visible.
                txtShili.setVisibility(View.VISIBLE);
                img.setImageResource(R.mipmap.xiangji);
            } else {
                txtShili.setVisibility(View.GONE);
                tvBian.setText("修改图片/查看示例");
                hasImage = true;
                GlideUtils.loadImageView(MineAuthenActivity.this, imageUrl, R.mipmap.xiangji, img);
            }
        } else if (code.equals("16")) {
            // This is the last branch. A code outside "0" to "16" matches none of them, so img
            // keeps its layout drawable and hasImage stays false.
            if (TextUtils.isEmpty(imageUrl)) {
                txtShili.setVisibility(View.VISIBLE);
                img.setImageResource(R.mipmap.xiangji);
            } else {
                txtShili.setVisibility(View.GONE);
                tvBian.setText("修改图片/查看示例");
                hasImage = true;
                GlideUtils.loadImageView(MineAuthenActivity.this, imageUrl, R.mipmap.xiangji, img);
            }

        }
    }

    @OnClick({R.id.img, R.id.sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img:
                // The check uses the current imageUrl. With none, the bundled sample for this code
                // is passed by resource id; with one, ImgDetailActivity gets a one-element list.
                if (TextUtils.isEmpty(imageUrl)) {
                    Intent intent = new Intent(MineAuthenActivity.this, ImgDetailShiliActivity.class);

                    // This table must match the samples in onCreate and in showSelectDialog. Codes
                    // 4 and 8 share a sample, and code 15 and any unknown code fall back to xiangji.
                    int imageid = 0;
                    if (code.equals("0")) {
                        imageid = R.mipmap.xingshi_image;
                    } else if (code.equals("1")) {
                        imageid = R.mipmap.jiashi_image;
                    } else if (code.equals("2")) {
                        imageid = R.mipmap.zheng;
                    } else if (code.equals("3")) {
                        imageid = R.mipmap.fan;
                    } else if (code.equals("4")) {
                        imageid = R.mipmap.daoluyunshu_image;
                    } else if (code.equals("5")) {
                        imageid = R.mipmap.congye_image;
                    } else if (code.equals("6")) {
                        imageid = R.mipmap.people_image;
                    } else if (code.equals("7")) {
                        imageid = R.mipmap.guachexingshi_image;
                    } else if (code.equals("8")) {
                        imageid = R.mipmap.daoluyunshu_image;
                    } else if (code.equals("9")) {
                        imageid = R.mipmap.car_image;
                    } else if (code.equals("10")) {
                        imageid = R.mipmap.guacar_image;
                    } else if (code.equals("11")) {
                        imageid = R.mipmap.jingying_image;
                    } else if (code.equals("12")) {
                        imageid = R.mipmap.anquanzeren_image;
                    } else if (code.equals("13")) {
                        imageid = R.mipmap.guakaoxieyi_image;
                    } else if (code.equals("14")) {
                        imageid = R.mipmap.chezhushengming_image;
                    } else if (code.equals("15")) {
                        imageid = R.mipmap.xiangji;
                    } else {
                        imageid = R.mipmap.xiangji;
                    }
                    intent.putExtra("imageid", imageid);
                    intent.putExtra("xiazai", false);
                    startActivity(intent);
                } else {
                    // ImgDetailActivity takes a list of picture addresses, so the single image is
                    // wrapped, and "currentPos" 0 selects that only entry.
                    ArrayList<String> strings = new ArrayList<>();
                    strings.add(imageUrl);
                    Intent intent = new Intent(MineAuthenActivity.this, ImgDetailActivity.class);
                    intent.putStringArrayListExtra("PicList", strings);
                    intent.putExtra("currentPos", 0);
                    intent.putExtra("xiazai", false);
                    startActivity(intent);
                }


                break;

            case R.id.sure:
                // Argument 1 only allows the third entry; hasImage must also be true.
                if (TextUtils.isEmpty(imageUrl)) {
                    // With no image only camera and album are offered, since the image tap already
                    // shows the sample in that case.
                    showSelectDialog(0);
                } else {
                    showSelectDialog(1);
                }
                break;

        }
    }

    /**
     * Builds the dialog and shows it only while the activity is not finishing, so a late call
     * opens no window on a closing screen. The dialog is returned either way, and showSelectDialog
     * ignores it.
     */
    private SelectDialog showPhotoDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        final SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }


    /**
     * Entry order fixes the positions the listener switches on: 0 camera, 1 album, 2 sample. For
     * example showSelectDialog(1) with hasImage true gives three entries, while
     * showSelectDialog(0) gives two, so case 2 cannot be reached.
     */
    public void showSelectDialog(int i) {
        List<String> names = new ArrayList<String>();
        names.add("拍照");
        names.add("相册");
        if (i == 1) {
            if (hasImage) {
                names.add("查看示例");
            }
        }
        showPhotoDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // ImagePicker is a shared singleton, so the limit of one is set before
                        // each launch; onActivityResult reads only the first item anyway.
                        ImagePicker.getInstance().setSelectLimit(1);
                        Intent intent = new Intent(MineAuthenActivity.this, ImageGridActivity.class);
                        intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true);  //设置标志位，直接拍照
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                        break;
                    case 1:
                        ImagePicker.getInstance().setSelectLimit(1);
                        // Without the take-picture flag the same grid activity opens on the album.
                        // Both paths come back under REQUEST_CODE_SELECT.
                        Intent albumIntent = new Intent(MineAuthenActivity.this, ImageGridActivity.class);
                        startActivityForResult(albumIntent, REQUEST_CODE_SELECT);
                        break;

                    case 2:
                        Intent sampleIntent = new Intent(MineAuthenActivity.this, ImgDetailShiliActivity.class);

                        // Reached only when the dialog was built with three entries, that is when
                        // the incoming image was non-empty.
                        int imageid = 0;
                        if (code.equals("0")) {
                            imageid = R.mipmap.xingshi_image;
                        } else if (code.equals("1")) {
                            imageid = R.mipmap.jiashi_image;
                        } else if (code.equals("2")) {
                            imageid = R.mipmap.zheng;
                        } else if (code.equals("3")) {
                            imageid = R.mipmap.fan;
                        } else if (code.equals("4")) {
                            imageid = R.mipmap.daoluyunshu_image;
                        } else if (code.equals("5")) {
                            imageid = R.mipmap.congye_image;
                        } else if (code.equals("6")) {
                            imageid = R.mipmap.people_image;
                        } else if (code.equals("7")) {
                            imageid = R.mipmap.guachexingshi_image;
                        } else if (code.equals("8")) {
                            imageid = R.mipmap.daoluyunshu_image;
                        } else if (code.equals("9")) {
                            imageid = R.mipmap.car_image;
                        } else if (code.equals("10")) {
                            imageid = R.mipmap.guacar_image;
                        } else if (code.equals("11")) {
                            imageid = R.mipmap.jingying_image;
                        } else if (code.equals("12")) {
                            imageid = R.mipmap.anquanzeren_image;
                        } else if (code.equals("13")) {
                            imageid = R.mipmap.guakaoxieyi_image;
                        } else if (code.equals("14")) {
                            imageid = R.mipmap.chezhushengming_image;
                        } else if (code.equals("15")) {
                            imageid = R.mipmap.xiangji;
                        } else {
                            imageid = R.mipmap.xiangji;
                        }
                        sampleIntent.putExtra("imageid", imageid);
                        sampleIntent.putExtra("xiazai", false);
                        startActivity(sampleIntent);
                        break;

                }
            }
        }, names);
    }

    /**
     * Items from the last picker result; only index 0 is read.
     */
    ArrayList<ImageItem> images = null;
    /**
     * Request code for both camera and album picks.
     */
    public static final int REQUEST_CODE_SELECT = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //添加图片返回
        if (data != null && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // Only RESULT_CODE_ITEMS with item data is handled. A cancel, a null intent or any
            // other code leaves the screen unchanged.
            if (requestCode == REQUEST_CODE_SELECT) {
                // The picker returns its selection as a serializable list under
                // EXTRA_RESULT_ITEMS.
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    txtShili.setVisibility(View.GONE);
                    // The picked path goes through ImageUtils.saveBitmap, and the path it returns
                    // is both displayed and uploaded. uploadImage deletes that file once the
                    // server answers with data.
                    String path = ImageUtils.saveBitmap(MineAuthenActivity.this, images.get(0).path); //图片路径
                    // Glide is not called on a destroyed activity, but the upload still starts
                    // either way.
                    if (!AppUtils.isDestroy(MineAuthenActivity.this))
                        Glide.with(MineAuthenActivity.this).load(path).into(img);
                    File file = new File(path);
                    uploadImage(file);
                }
            }
        }
    }

    public void uploadImage(File file) {
        // This loading state is cleared in onTransformError, in the branch without OCR, or later
        // in each of getOcr's callbacks.
        loading(true);
        // Multipart POST of the file. The stored token goes in a Bearer Authorization header, with
        // the stored deviceid alongside it.
        OkGo.<String>post(HttpPath.upload)
                .headers("Authorization", "Bearer " + MyPreferenceManager.getString("token", ""))
                .headers("deviceId", MyPreferenceManager.getString("deviceid", ""))
                .params("file", file)
                .execute(new MyStringCallback() {
                    @Override
                    public void onTransformSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The server's "data" value replaces imageUrl. From here on imageUrl
                            // holds the uploaded image reference, and that is what the result
                            // intent returns as "bean".
                            imageUrl = jsonObject.getString("data");
                            // The local file is removed only after the response yields "data". On
                            // an upload error it stays on disk.
                            if (file.isFile() && file.exists()) {
                                file.delete();
                            }
                            // Nine codes go on to recognition. For example, code "2" calls getOcr
                            // with ocrIdidentityCardFront, while code "9" skips it and returns at
                            // once.
                            if (code.equals("15") || code.equals("16") || code.equals("2") || code.equals("1") ||
                                    code.equals("0") || code.equals("3") || code.equals("4") || code.equals("5") || code.equals("11")) {

                                //证件识别
                                getOcr();

                            } else {
                                loading(false);
                                toast("上传成功");
                                // Returned extras on this path are the server reference under
                                // "bean" and the unchanged "code", with no ocrBean.
                                Intent intent = new Intent();
                                intent.putExtra("bean", imageUrl);
                                intent.putExtra("code", code);
                                setResult(RESULT_OK, intent);
                                finish();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onTransformError(ErrorBean errorBean) {
                        // Upload failure only hides the loading state. imageUrl keeps its earlier
                        // value and the screen stays open, so the user can pick again.
                        loading(false);
                    }
                });
    }

    /**
     * Sends the uploaded image reference with an OCR type chosen by code. It is called only for
     * the codes listed in uploadImage.
     */
    private void getOcr() {
        // Request parameters are the uploaded reference and, for the listed codes, an ocrType.
        HashMap<String, String> map = new HashMap<>();

        map.put("image", imageUrl);

        // Each recognised code maps to one ocrType, and codes 15 and 16 share
        // ocrVehicleLicenseBack. A code not listed here would send no ocrType.
        if (code.equals("2")) {
            map.put("ocrType", "ocrIdidentityCardFront");
        } else if (code.equals("4")) {
            map.put("ocrType", "ocrRoadTransportCertificate");
        } else if (code.equals("0")) {
            map.put("ocrType", "ocrVehicleLicense");
        } else if (code.equals("1")) {
            map.put("ocrType", "ocrDrivingLicense");
        } else if (code.equals("5")) {
            map.put("ocrType", "ocrQualificationCertificate");

        } else if (code.equals("11")) {
            map.put("ocrType", "ocrRoadPermitNumber");
        } else if (code.equals("3")) {
            map.put("ocrType", "ocrIdidentityCardFrontBack");
        } else if (code.equals("15") || code.equals("16")) {
            map.put("ocrType", "ocrVehicleLicenseBack");
        }


        // OkgoUtils.get sends the map to HttpPath.OCR. Every outcome below finishes with RESULT_OK
        // and the uploaded reference, so a failed recognition never loses the upload.
        OkgoUtils.get(HttpPath.OCR, map, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String response) {
                try {
                    // Loading and the toast are handled before parsing, so they happen even when
                    // the response is not JSON. The parsed object is then converted to OcrBean by
                    // Gson.
                    loading(false);
                    toast("上传成功");
                    JSONObject jsonObject = new JSONObject(response);
                    OcrBean ocrBean = GsonUtil.gsonInstance().gsonToBean(jsonObject.toString(), OcrBean.class);

                    Intent intent = new Intent();
                    intent.putExtra("bean", imageUrl);
                    intent.putExtra("code", code);
                    // ocrBean is added only on this path, so a result without it means recognition
                    // failed or its response was not a JSON object.
                    intent.putExtra("ocrBean", ocrBean);
                    setResult(RESULT_OK, intent);
                    finish();


                } catch (JSONException e) {
                    // A response that is not a JSON object still returns the uploaded image.
                    // "上传成功" is shown because the upload itself succeeded.
                    e.printStackTrace();
                    loading(false);
                    toast("上传成功");
                    Intent intent = new Intent();
                    intent.putExtra("bean", imageUrl);
                    intent.putExtra("code", code);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                // A server message, when present, is toasted before the success toast. The result
                // returned is the same as in the JSON failure case.
                if (!TextUtils.isEmpty(errorBean.getMsg())) {
                    toast(errorBean.getMsg());
                }
                loading(false);
                toast("上传成功");
                Intent intent = new Intent();
                intent.putExtra("bean", imageUrl);
                intent.putExtra("code", code);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

}
