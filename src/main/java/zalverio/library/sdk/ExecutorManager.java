package zalverio.library.sdk;

import com.evromex.http.manager.AsyncThreadPoolManager;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * The background pool of the library's requests: the shared HTTP pool.
 */
public class ExecutorManager {

    private static final ExecutorManager INSTANCE = new ExecutorManager();

    public static ExecutorManager getInstance() {
        return INSTANCE;
    }

    public ThreadPoolExecutor getExecutor() {
        return AsyncThreadPoolManager.getInstance().getThreadPool();
    }
}
