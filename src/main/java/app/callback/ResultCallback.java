/*
 * Reports an outcome as a response object, or an error code and message.
 */
package app.callback;

/**
 * @ClassName: ResultCallback
 */
public interface ResultCallback {
    void onSuccess(Object response);
    void onError(int errCode, String errMsg);
}
