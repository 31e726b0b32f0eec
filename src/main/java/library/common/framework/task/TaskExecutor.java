/*
 * Runs the run() of each submitted Task on one shared cached thread pool, which starts threads as
 * needed and reuses idle ones.
 */
package library.common.framework.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Task task) {
        executor.execute(task::run);
    }
}
