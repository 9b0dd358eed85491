/*
 * Runs update checks and downloads in the background when it receives intents carrying a "command"
 * extra. Each task is tracked under its "tag" extra, so only one task per tag is kept at a time.
 * All tasks share one executor, created in onCreate. Destroying the service cancels every tracked
 * task and shuts the executor down.
 */
package cc.pelbedor.updater;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class UpdaterService extends Service {

    /**
     * Used only from lifecycle callbacks, which Android runs on the main thread. A null tag is a
     * valid HashMap key.
     */
    final Map<String, UpdateTask> tasks = new HashMap<>();

    private TaskExecutor executor;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        executor = new TaskExecutor();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (UpdateTask task : tasks.values()) {
            task.cancel();
        }
        // The map is cleared after the loop because removing entries while iterating values()
        // would throw.
        tasks.clear();
        executor.shutdown();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String command = intent.getStringExtra("command");
            String tag = intent.getStringExtra("tag");
            if (command != null) {
                switch (command) {
                    case "start.check":
                        startTask(tag, new CheckTask(this, tag));
                        break;
                    case "start.download":
                        String url = intent.getStringExtra("url");
                        String file = intent.getStringExtra("file");
                        startTask(tag, new DownloadTask(this, tag, url, file));
                        break;
                    case "stop.task":
                        cancelTask(tag);
                        break;
                    case "stop.all":
                        // stopSelf leads to onDestroy, which cancels the tasks.
                        stopSelf();
                        break;
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void cancelTask(String tag) {
        if (tasks.containsKey(tag)) {
            tasks.get(tag).cancel();
            tasks.remove(tag);
        }
    }

    private void startTask(String tag, UpdateTask task) {
        // A start request for a tag that is already tracked is dropped, even if its url or file
        // differs.
        if (!tasks.containsKey(tag)) {
            tasks.put(tag, task);
            // The listener is attached before run, so a fast task cannot finish unobserved.
            task.setOnComplated(new CompletionListener(this, tag));
            task.run(executor);
        }
    }


}
