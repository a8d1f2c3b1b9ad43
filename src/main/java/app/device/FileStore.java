package app.device;

import java.io.FileNotFoundException;

import kotlin.NoWhenBranchMatchedException;

public final class FileStore implements Store {
    /**
     * Resolved once at class load and shared by every store.
     */
    public static final String DEFAULT_DIR = BasePathProvider.INSTANCE.describe();
    public final String basePath;

    public FileStore(String str) {
        // A null base path stays null; otherwise DEFAULT_DIR is appended beneath it.
        this.basePath = str != null ? str + "/" + DEFAULT_DIR : null;
    }

    /**
     * Reads and writes share this monitor, so they never interleave.
     */
    public final synchronized Outcome readFile(String str) {
        Outcome outcome = OutcomeUtils.normalize(ResultRunner.runSafely(new FileReader(this, str)));
        if (outcome instanceof Success) {
            return outcome;
        } else if (outcome instanceof Failure) {
            // Callers only see NotFoundError or IoError; the original exception is dropped.
            return new Failure((((Throwable) ((Failure) outcome).error) instanceof FileNotFoundException) ? NotFoundError.INSTANCE : IoError.INSTANCE);
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    public final synchronized Outcome writeFile(byte[] data, String str) {
        return ResultRunner.runSafely(new FileWriteTask(this, str, data));
    }
}
