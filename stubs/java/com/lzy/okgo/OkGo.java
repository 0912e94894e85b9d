// Stand-in for the OkGo HTTP library (com.lzy.net:okgo), which no registry here serves: the members
// that the app calls, handing the work on to OkHttp.
package com.lzy.okgo;

import com.lzy.okgo.request.Request;

import okhttp3.OkHttpClient;

public class OkGo {

    static final OkHttpClient CLIENT = new OkHttpClient();

    public static <T> Request<T> get(String url) {
        return new Request<>(CLIENT, url, false);
    }

    public static <T> Request<T> post(String url) {
        return new Request<>(CLIENT, url, true);
    }
}
