// Stand-in for OkGo's callback type (com.lzy.net:okgo is not served here): turns the raw answer
// into T off the main thread, then gets the outcome on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

import java.io.IOException;

public interface Callback<T> {

    T convertResponse(okhttp3.Response response) throws IOException;

    /** An answer with a 2xx status. */
    void onSuccess(Response<T> response);

    /** An answer with an error status, or none at all (then body() is null). */
    void onError(Response<T> response);
}
