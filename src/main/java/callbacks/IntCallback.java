package callbacks;

/**
 * A step identified by a code: the work a BackgroundTask runs, or a download dialog that closes.
 */
public interface IntCallback {
    void onStepDone(int code);
}
