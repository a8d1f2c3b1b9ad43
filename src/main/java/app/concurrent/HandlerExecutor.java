package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import app.os.LooperHandler;

/**
 * Runs commands on the thread of the given Looper.
 */
public class HandlerExecutor implements Executor {

    private final Handler handler;

    public HandlerExecutor(Looper looper) {
        handler = new LooperHandler(looper);
    }

    @Override
    public final void execute(Runnable command) {
        // The command is queued and run later on the looper's thread, in post order, even when
        // called from that thread.
        handler.post(command);
    }
}
