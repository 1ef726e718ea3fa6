package unnamed;

import java.util.concurrent.CompletableFuture;

/** The completing side of a task: completed with a value or failed with an exception. */
public final class TaskCompletion extends CompletableFuture<Object> {
    public void fail(Exception error) {
        completeExceptionally(error);
    }
}
