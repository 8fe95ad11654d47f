package callbacks;

/**
 * The end of a BackgroundTask: whether its step ran without an exception, and its code.
 */
public interface BoolIntCallback {
    void onCallback(boolean ok, int code);
}
