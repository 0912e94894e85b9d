package com.lanvalor.sdguanganntocctmsdriver.utils;

import android.app.Activity;

public class AppUtils {

    /**
     * True once the activity is destroyed or finishing, when nothing should be drawn into it.
     */
    public static boolean isDestroy(Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }
}
