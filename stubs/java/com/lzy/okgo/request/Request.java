// Stand-in for OkGo's request builder (com.lzy.net:okgo is not served here): headers, parameters
// and an asynchronous call through OkHttp whose answer reaches the callback on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class Request<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final OkHttpClient client;
    private final String url;
    private final boolean post;
    private final Headers.Builder headers = new Headers.Builder();
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    public Request(OkHttpClient client, String url, boolean post) {
        this.client = client;
        this.url = url;
        this.post = post;
    }

    public Request<T> headers(String name, String value) {
        headers.add(name, value);
        return this;
    }

    /** A file, sent as a multipart part of a POST. */
    public Request<T> params(String name, File file) {
        files.put(name, file);
        return this;
    }

    /** Values, sent in the query of a GET and as form parts of a POST. */
    public Request<T> params(Map<String, String> values) {
        params.putAll(values);
        return this;
    }

    public void execute(Callback<T> callback) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().headers(headers.build());
        if (post) {
            // Every POST goes out as multipart form data in this stub, even with no file; OkGo
            // sends a url-encoded form unless a file is added or multipart is asked for.
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            params.forEach(body::addFormDataPart);
            // Files always go as application/octet-stream in this stub, while OkGo guesses the
            // type from the file name.
            files.forEach((name, file) -> body.addFormDataPart(name, file.getName(),
                    RequestBody.create(MediaType.get("application/octet-stream"), file)));
            builder.url(url).post(body.build());
        } else {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            params.forEach(query::addQueryParameter);
            builder.url(query.build());
        }
        client.newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callback.onError(new Response<>(null)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try (okhttp3.Response closing = raw) {
                    Response<T> response = new Response<>(callback.convertResponse(raw));
                    MAIN.post(() -> {
                        if (raw.isSuccessful()) {
                            callback.onSuccess(response);
                        } else {
                            callback.onError(response);
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }
}
