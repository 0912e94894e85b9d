package com.lanvalor.sdguanganntocctmsdriver.Utils_head;

import com.lanvalor.sdguanganntocctmsdriver.utils.MyPreferenceManager;
import com.lzy.okgo.OkGo;

import java.util.HashMap;

public class OkgoUtils {

    /**
     * GET with params as the query, and the same Authorization and deviceId headers as the upload.
     */
    public static void get(String url, HashMap<String, String> params, MyStringCallback callback) {
        OkGo.<String>get(url)
                .headers("Authorization", "Bearer " + MyPreferenceManager.getString("token", ""))
                .headers("deviceId", MyPreferenceManager.getString("deviceid", ""))
                .params(params)
                .execute(callback);
    }
}
