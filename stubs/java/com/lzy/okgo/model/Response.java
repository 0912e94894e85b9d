// Stand-in for OkGo's Response (com.lzy.net:okgo is not served here): one request's outcome.
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;

    public Response(T body) {
        this.body = body;
    }

    /** The converted answer, null when no answer came. */
    public T body() {
        return body;
    }
}
