package tasks;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import callbacks.BoolIntCallback;
import callbacks.IntCallback;

/**
 * Runs one step off the main thread: step.onStepDone(code) on a background thread, then
 * done.onCallback(ok, code) on the main thread, ok being false when the step threw.
 */
public class BackgroundTask {

    private final IntCallback step;
    private final BoolIntCallback done;
    private final int code;

    public BackgroundTask(IntCallback step, BoolIntCallback done, int code) {
        this.step = step;
        this.done = done;
        this.code = code;
    }

    public void execute() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean ok = true;
            try {
                step.onStepDone(code);
            } catch (Exception e) {
                Log.e("BackgroundTask", code + ": " + e);
                ok = false;
            }
            final boolean result = ok;
            main.post(() -> done.onCallback(result, code));
        }).start();
    }
}
