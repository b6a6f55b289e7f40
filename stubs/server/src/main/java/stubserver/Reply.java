// Stand-in for the app's backend: a handler result with an envelope message, or raw bytes.
package stubserver;

public final class Reply {
    final Object data;
    final String message;
    final boolean success;
    final String error;
    final int status;
    final String contentType;
    final byte[] body;

    private Reply(boolean success, Object data, String message, String error, int status, String contentType, byte[] body) {
        this.success = success;
        this.data = data;
        this.message = message;
        this.error = error;
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply of(Object data, String message) {
        return new Reply(true, data, message, null, 200, null, null);
    }

    /** HTTP 200 with {success:false, message, error, data:null}: a refusal the app reads from a normal answer. */
    public static Reply fail(String message, String error) {
        return new Reply(false, null, message, error, 200, null, null);
    }

    /** As fail(message, error), with a `data` the app reads on refusal. */
    public static Reply fail(String message, String error, Object data) {
        return new Reply(false, data, message, error, 200, null, null);
    }

    public static Reply raw(int status, String contentType, byte[] body) {
        return new Reply(true, null, null, null, status, contentType, body);
    }
}
