// Stand-in for the app's backend: an error answer (HTTP status + envelope message/error).
package stubserver;

public class ApiError extends RuntimeException {
    public final int status;
    public final String message;
    public final String error;

    public ApiError(int status, String message, String error) {
        super(status + " " + message + " " + error);
        this.status = status;
        this.message = message;
        this.error = error;
    }
}
