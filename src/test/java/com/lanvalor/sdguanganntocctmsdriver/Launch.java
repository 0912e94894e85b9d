package com.lanvalor.sdguanganntocctmsdriver;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvalor.sdguanganntocctmsdriver.Authen.MineAuthenActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric: opens MineAuthenActivity as its caller would, with the
 * CODE, img and stored user type given as -Dcode, -Dimg and -Dtype, then writes the window to
 * target/screen.png and prints the texts that it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("type", System.getProperty("type", "1")).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineAuthenActivity.class)
                .putExtra("CODE", System.getProperty("code", "0"))
                .putExtra("img", System.getProperty("img", ""));
        Activity activity = Robolectric.buildActivity(MineAuthenActivity.class, intent).setup().get();
        for (int i = 0; i < 50; i++) { // lets a picture from the network arrive
            Thread.sleep(40);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(40));
        }
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        window.draw(canvas); // starts a picture's fade-in, which is over once the clock has moved on
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        window.draw(canvas);
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
        printTexts(window);
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
