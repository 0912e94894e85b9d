/*
 * Drives MineAuthenActivity under Robolectric. open() starts it with a CODE, an img and a stored
 * user type, and the tests then tap its views and feed back the picker's answers. Tests that need
 * the network start Backend on port 8086 with the temporary folder as its storage, and stopBackend
 * shuts it down after each test. Uploads, OCR and Glide loads finish on background threads, so
 * await alternates short sleeps with idling the main looper until a condition holds. Picking is
 * done by building ImageGridActivity from the intent the activity started and handing its result
 * back through receiveResult.
 */
package com.lanvalor.sdguanganntocctmsdriver.Authen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.lanvalor.sdguanganntocctmsdriver.Bean.OcrBean;
import com.lanvalor.sdguanganntocctmsdriver.R;
import com.lanvalor.sdguanganntocctmsdriver.activity.ImgDetailActivity;
import com.lanvalor.sdguanganntocctmsdriver.activity.ImgDetailShiliActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import backend.Backend;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics gives real bitmaps, so written JPEGs decode and showsPicture can read pixel
 * colours from what Glide drew.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineAuthenActivityTest {

    /**
     * A new folder for each test, so the count of stored uploads in the upload tests starts at
     * zero.
     */
    @Rule
    public TemporaryFolder stored = new TemporaryFolder();
    /**
     * Set by upload or servedPicture and left null by tests that never use the network, which is
     * why stopBackend checks it.
     */
    private HttpServer backend;

    @After
    public void stopBackend() {
        if (backend != null) {
            backend.stop(0);
        }
        shadowOf(getMainLooper()).idle(); // lets ButterKnife take clicks again
    }

    // --- Opening the screen

    @Test
    public void opensWithTheCodesSampleAndTheUploadButtonForDrivers() {
        // Code 0 with no picture and stored type 1: the expected title, the xingshi_image sample
        // in img, txtShili hidden and the upload button shown.
        MineAuthenActivity activity = open("0", null, "1");
        assertEquals("图片上传", activity.getTitle());
        assertEquals(R.mipmap.xingshi_image, shownResource(activity.img));
        assertEquals(View.GONE, activity.txtShili.getVisibility());
        assertEquals(View.VISIBLE, activity.sure.getVisibility());

        // Code 15 has no sample here, so the placeholder shows instead and txtShili becomes
        // visible; img is passed empty rather than null.
        activity = open("15", "", "1");
        assertEquals(R.mipmap.xiangji, shownResource(activity.img));
        assertEquals(View.VISIBLE, activity.txtShili.getVisibility());

        // Stored type 2 hides the upload button even though the code and img are the same as in
        // the first case.
        assertEquals(View.GONE, open("0", null, "2").sure.getVisibility());
    }

    @Test
    public void opensWithTheUploadedPictureOverThePlaceholder() throws Exception {
        // servedPicture starts the backend and returns an address Glide has never loaded, so the
        // placeholder is drawn first. Once a picture exists, tvBian shows the expected edit/sample
        // text.
        MineAuthenActivity activity = open("0", servedPicture(), "1");
        assertEquals("修改图片/查看示例", activity.tvBian.getText().toString());
        // Glide cross-fades from the placeholder into the picture, so layer 0 of the
        // TransitionDrawable still holds the placeholder. Its resource id proves xiangji was shown
        // before the picture.
        await(() -> showsPicture(activity.img));
        Drawable placeholder = ((TransitionDrawable) activity.img.getDrawable()).getDrawable(0); // faded out
        assertEquals(R.mipmap.xiangji, shadowOf(placeholder).getCreatedFromResId());
    }

    @Test
    public void butterKnifeWiresViewsAndClicksUntilUnbound() {
        MineAuthenActivity activity = open("4", null, "1");
        // A second bind gives the test an Unbinder of its own, so the unbinding checks below can
        // run without other code.
        Unbinder unbinder = ButterKnife.bind(activity);
        ImageView img = activity.img;
        View sure = activity.sure;
        assertTrue(activity.txtShili != null && activity.tvBian != null);
        // click idles the looper after each tap, so the second click is not swallowed by
        // ButterKnife's debounce.
        click(sure);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Code 4 with no picture, so tapping img opens the sample viewer rather than the
        // uploaded-picture viewer.
        click(img);
        assertEquals(ImgDetailShiliActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Unbinding nulls every bound field and removes the click listeners; a second unbind must
        // throw IllegalStateException.
        unbinder.unbind();
        assertTrue(activity.img == null && activity.txtShili == null && activity.tvBian == null && activity.sure == null);
        assertFalse(img.hasOnClickListeners() || sure.hasOnClickListeners());
        assertThrows(IllegalStateException.class, unbinder::unbind);
    }

    // --- Tapping the picture and the upload button

    @Test
    public void tappingThePictureShowsTheSampleOrTheUploadedPicture() throws Exception {
        // The sample viewer, built from the intent the tap started, shows daoluyunshu_image for
        // code 8 and falls back to the xiangji placeholder for code 15.
        assertEquals(R.mipmap.daoluyunshu_image, shownResource(sampleViewerFrom(open("8", null, "1"))));
        assertEquals(R.mipmap.xiangji, shownResource(sampleViewerFrom(open("15", null, "1"))));

        // With a picture, tapping img starts ImgDetailActivity. PicList at currentPos must be
        // exactly the served address, defaulting to -1 so a missing index fails. Building that
        // screen then has to load the picture.
        String url = servedPicture();
        MineAuthenActivity activity = open("1", url, "1");
        click(activity.img);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(url, intent.getStringArrayListExtra("PicList").get(intent.getIntExtra("currentPos", -1)));
        ImageView photo = Robolectric.buildActivity(ImgDetailActivity.class, intent).setup().get().findViewById(R.id.photo);
        await(() -> showsPicture(photo));
    }

    @Test
    public void uploadButtonOffersTheSampleOnlyOnceAPictureExists() throws Exception {
        // With no picture the dialog offers two entries, and position 1 carries the album label
        // that choose and pick rely on.
        click(open("3", null, "1").sure);
        ListView dialog = choices();
        assertEquals(2, dialog.getCount());
        assertEquals("相册", dialog.getItemAtPosition(1));

        // Once a picture exists, a third entry at position 2 opens the sample viewer. The tap
        // closes the dialog, and the viewer receives code 3's sample resource, fan, as imageid.
        MineAuthenActivity activity = open("3", servedPicture(), "1");
        click(activity.sure);
        ListView choices = choices();
        assertEquals("查看示例", choices.getItemAtPosition(2));
        choices.performItemClick(null, 2, 2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImgDetailShiliActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(R.mipmap.fan, intent.getIntExtra("imageid", 0));
    }

    // --- Taking or choosing a picture

    @Test
    public void cameraAndAlbumOpenThePickerForOnePicture() {
        MineAuthenActivity activity = open("9", null, "1");
        // The limit is raised to 9 first, so the check below proves that choosing an entry itself
        // sets it to 1.
        ImagePicker.getInstance().setSelectLimit(9);
        // Position 0 is the camera: request code 100 with TAKE true. Position 1 is the album,
        // without TAKE.
        ShadowActivity.IntentForResult camera = choose(activity, 0);
        assertEquals(100, camera.requestCode);
        assertTrue(camera.intent.getBooleanExtra("TAKE", false));
        assertEquals(1, ImagePicker.getInstance().getSelectLimit());
        assertFalse(choose(activity, 1).intent.getBooleanExtra("TAKE", false));

        // Built from the camera intent, the picker itself starts the device's image-capture
        // action.
        Activity picker = Robolectric.buildActivity(ImageGridActivity.class, camera.intent).setup().get();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(picker).getNextStartedActivity().getAction());
    }

    @Test
    public void albumPickPreviewsTheCopyAndUploadFailureKeepsTheScreen() throws Exception {
        // b.jpg is written first, but ImageGridActivity sorts the files by name, so a.jpg sits at
        // grid position 0 and is the one tapped. Its bytes are saved to show it is never
        // rewritten.
        File picked = picture("a.jpg");
        writePicture(picture("b.jpg"));
        writePicture(picked);
        byte[] before = Files.readAllBytes(picked.toPath());
        // No backend runs in this test, so the upload after the pick has nothing listening on port
        // 8086 and fails.
        MineAuthenActivity activity = open("9", null, "1");

        // Going back returns no items, so img keeps code 9's car_image sample.
        pick(activity, false); // back from the album
        assertEquals(R.mipmap.car_image, shownResource(activity.img));

        // A real pick shows a ProgressDialog while the upload runs. After the failure the dialog
        // is gone and the picked picture is previewed. The screen stays open with no result, and
        // txtShili stays hidden.
        pick(activity, true); // the backend is down
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        await(() -> !loading.isShowing() && showsPicture(activity.img));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
        assertEquals(View.GONE, activity.txtShili.getVisibility());
        assertArrayEquals(before, Files.readAllBytes(picked.toPath()));
    }

    // --- Uploading and OCR

    @Test
    public void uploadWithoutOcrReturnsTheServersReference() throws Exception {
        // Code 9 uploads without OCR. Exactly one file lands in storage, and the result's bean is
        // the backend's files address for that file.
        Intent result = upload("9", false);
        String[] kept = stored.getRoot().list();
        assertEquals(1, kept.length);
        assertEquals("http://localhost:8086/files/" + kept[0], result.getStringExtra("bean"));
        assertEquals("9", result.getStringExtra("code"));
        // Code 9 gets no OCR, so the only extras are bean and the echoed code.
        assertFalse(result.hasExtra("ocrBean"));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // No JPEG may be left in the app's files folder after a successful upload.
        assertEquals(0, RuntimeEnvironment.getApplication().getFilesDir().listFiles(f -> f.getName().endsWith(".jpg")).length);
    }

    @Test
    public void uploadWithOcrAddsTheOcrAnswer() throws Exception {
        // Code 2 triggers OCR after the upload. The answer carries the expected ocrType, and its
        // image must equal the returned bean.
        Intent result = upload("2", false);
        OcrBean ocr = (OcrBean) result.getSerializableExtra("ocrBean");
        assertEquals("ocrIdidentityCardFront", ocr.getData().getOcrType());
        assertEquals(result.getStringExtra("bean"), ocr.getData().getImage());
    }

    @Test
    public void ocrErrorShowsItsMessageAndStillReturnsTheUpload() throws Exception {
        // The uploaded file is deleted before OCR runs, so the OCR request fails with the
        // backend's message. The screen still returns the upload's reference and code.
        Intent result = upload("11", true);
        assertTrue(result.getStringExtra("bean").startsWith("http://localhost:8086/files/"));
        assertEquals("11", result.getStringExtra("code"));
        assertFalse(result.hasExtra("ocrBean"));
        // Two toasts: the OCR error first, then the upload success, which is therefore the latest.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("no such image"));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    // --- Helpers

    private static MineAuthenActivity open(String code, String img, String type) {
        // commit writes synchronously, so the type is stored before the activity's onCreate reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("type", type).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineAuthenActivity.class)
                .putExtra("CODE", code).putExtra("img", img);
        // setup runs create, start and resume, so the views are bound and visible when the test
        // starts checking.
        return Robolectric.buildActivity(MineAuthenActivity.class, intent).setup().get();
    }

    private static void click(View view) {
        view.performClick();
        // Idling runs posted main-thread work, such as showing the dialog and ButterKnife
        // re-enabling clicks after its debounce.
        shadowOf(getMainLooper()).idle();
    }

    private static ListView choices() {
        // SelectDialog sets its ListView as the content view, so the list is the first child of
        // android.R.id.content.
        return (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Taps the upload button, then the dialog's entry at position; returns what that started. */
    private static ShadowActivity.IntentForResult choose(MineAuthenActivity activity, int position) {
        click(activity.sure);
        // The row view is not needed; position doubles as the id, as in an ArrayAdapter.
        choices().performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Picks the album's first picture, or goes back, and hands the picker's answer to activity. */
    private static void pick(MineAuthenActivity activity, boolean tap) {
        // Position 1 of the choice dialog is the album, so the picker opens in grid mode.
        ShadowActivity.IntentForResult album = choose(activity, 1);
        Activity picker = Robolectric.buildActivity(ImageGridActivity.class, album.intent).setup().get();
        if (tap) {
            // The grid is the picker's content view. Tapping position 0 reaches the limit of 1 set
            // by the activity, so the picker finishes with the item.
            AdapterView<?> grid = (AdapterView<?>) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
            grid.performItemClick(null, 0, 0);
        } else {
            picker.onBackPressed();
        }
        // Both paths must finish the picker; otherwise it would hold no result to hand back.
        assertTrue(picker.isFinishing());
        // Delivers the picker's result code and intent to the activity as the answer to the album
        // request, as the system would on return.
        shadowOf(activity).receiveResult(album.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Picks a picture for code from the album and uploads it; optionally the backend loses it before OCR. */
    private Intent upload(String code, boolean loseBeforeOcr) throws Exception {
        // Backend keeps uploaded files in the test's temporary folder. c.jpg is then the only
        // picture, so it is the one picked.
        backend = Backend.start(8086, stored.getRoot().toPath());
        writePicture(picture("c.jpg"));
        MineAuthenActivity activity = open(code, null, "1");
        pick(activity, true);
        // Waits up to 500 × 10 ms for the upload to appear, then deletes it. The later OCR request
        // then names an image the backend no longer has.
        if (loseBeforeOcr) {
            for (int i = 0; i < 500 && stored.getRoot().list().length == 0; i++) {
                Thread.sleep(10);
            }
            for (File file : stored.getRoot().listFiles()) {
                Files.delete(file.toPath());
            }
        }
        // The activity finishes only after the upload, and OCR where the code asks for it, are
        // done; its result must be RESULT_OK.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    /**
     * Taps img and builds whatever sample viewer the tap started, so its photo view can be
     * checked.
     */
    private static Activity sampleViewerFrom(MineAuthenActivity activity) {
        click(activity.img);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(ImgDetailShiliActivity.class, intent).setup().get();
    }

    private static int shownResource(Activity viewer) {
        return shownResource((ImageView) viewer.findViewById(R.id.photo));
    }

    /**
     * Robolectric records the resource each drawable was created from, so this only identifies
     * drawables loaded from resources.
     */
    private static int shownResource(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Whether Glide has put a picture of writePicture's into view, in place of the placeholder. */
    private static boolean showsPicture(ImageView view) {
        // During Glide's cross-fade the drawable is a TransitionDrawable, and layer 1 is the
        // arriving picture.
        Drawable drawable = view.getDrawable();
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        if (!(drawable instanceof GlideBitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((GlideBitmapDrawable) drawable).getBitmap();
        // The placeholder is a resource drawable, not a GlideBitmapDrawable. A red centre pixel
        // above 150 matches writePicture's fill, which a wrong image would not.
        return Color.red(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)) > 150;
    }

    /** The address of a picture that the backend serves. */
    private String servedPicture() throws Exception {
        // The file goes straight into the backend's storage, so it is served at the same files
        // address form that uploads return.
        backend = Backend.start(8086, stored.getRoot().toPath());
        String name = UUID.randomUUID() + ".jpg"; // new to Glide's cache, so its placeholder shows first
        writePicture(new File(stored.getRoot(), name));
        return "http://localhost:8086/files/" + name;
    }

    private static File picture(String name) {
        // ImageGridActivity lists this public Pictures folder. mkdirs makes sure it exists before
        // writing into it.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return new File(dir, name);
    }

    private static void writePicture(File file) throws Exception {
        // A small single-colour JPEG at quality 90, whose colour survives compression well enough
        // for showsPicture to recognise it.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFC62828);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Runs main-looper work until done holds, while background work goes on. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds. The final assertion fails the test if the
        // condition never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
