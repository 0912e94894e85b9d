package com.lanvalor.sdguanganntocctmsdriver.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

/**
 * Base of the app's screens: a loading indicator and short messages.
 */
public class BaseActivity extends Activity {

    private ProgressDialog progressDialog;

    /**
     * Shows the progress indicator while true, hides it when false.
     */
    public void loading(boolean show) {
        if (show) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("加载中...");
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
