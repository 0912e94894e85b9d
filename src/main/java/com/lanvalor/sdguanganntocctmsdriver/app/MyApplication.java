/*
 * Points MyPreferenceManager at the default shared preferences when the process starts, before any
 * activity reads stored values.
 */
package com.lanvalor.sdguanganntocctmsdriver.app;

import android.app.Application;

import com.lanvalor.sdguanganntocctmsdriver.utils.MyPreferenceManager;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MyPreferenceManager.init(this);
    }
}
