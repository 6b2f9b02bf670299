// Stand-in for QuickSDK's server reply (the real SDK can't be had): data on success, else an error.
package com.quicksdk.net;

public class ApiResult<T> {
    private final T data;
    private final String error;

    public ApiResult(T data, String error) {
        this.data = data;
        this.error = error;
    }

    public boolean getResult() {
        return error == null;
    }

    public T getData() {
        return data;
    }

    public String getError() {
        return error;
    }
}
