// Stand-in for the Qiniu SDK's ResponseInfo: the HTTP outcome of an upload.
package com.qiniu.android.http;

public class ResponseInfo {
    /** The HTTP status, or -1 when no answer came. */
    public final int statusCode;
    /** Why the upload failed; null when it succeeded. */
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }
}
