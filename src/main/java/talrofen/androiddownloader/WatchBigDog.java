/*
 * Per-task watchers are held through weak references, keyed by task id, and are called on the main
 * thread through a posted Runnable. Any entry whose watcher has been garbage-collected is removed
 * when the next message for that task is delivered. The global watcher, by contrast, is called at
 * once on the sending thread.
 */
package talrofen.androiddownloader;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds active tasks and sends each message to per-task watchers and one optional global watcher.
 * workTaskList is a synchronized list shared across worker threads.
 */
class WatchBigDog {

    List<WorkTask> workTaskList = Collections.synchronizedList(new ArrayList<WorkTask>());

    private WatchDog watchDog;

    private HashMap<Long, List<WeakReference<WatchDog>>> watchDogMap = new HashMap<>();

    /**
     * Holds the list's lock for the whole loop, since a synchronized list still needs manual
     * locking while it is iterated.
     */
    boolean checkWorkTask(long taskId) {
        synchronized (workTaskList) {
            for (WorkTask task : workTaskList) {
                if (task.taskId == taskId)
                    return true;
            }
        }
        return false;
    }

    void addTask(WorkTask task) {
        workTaskList.add(task);
    }

    /**
     * Removal is done by equals, and WorkTask does not override it, so this removes the exact
     * instance given.
     */
    void removeTask(WorkTask task) {
        synchronized (workTaskList) {
            Log.d(AndroidDownloader.TAG, "work list size :" + workTaskList.size());
            workTaskList.remove(task);
        }
    }

    /**
     * Registering the same watcher twice adds two entries, so it then receives every message
     * twice.
     */
    void registerWatchDog(long taskId, WatchDog dog) {
        List<WeakReference<WatchDog>> dogList = watchDogMap.get(taskId);
        if (dogList == null) {
            dogList = new ArrayList<>();
            watchDogMap.put(taskId, dogList);
        }

        WeakReference<WatchDog> weakDog = new WeakReference<>(dog);
        dogList.add(weakDog);
    }

    void unregisterWatchDog(long taskId, WatchDog dog) {

    }

    void notifyDogMsg(final long taskId, final DogMsg msg) {
        // A new Handler on the main looper is made for each message; per-task delivery happens
        // later, when the main thread runs the post.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<WeakReference<WatchDog>> watchDogList = watchDogMap.get(taskId);
                if (watchDogList != null) {
                    for (Iterator<WeakReference<WatchDog>> iterator = watchDogList.iterator();
                         iterator.hasNext(); ) {
                        WeakReference<WatchDog> weakDog = iterator.next();
                        WatchDog dog = weakDog.get();
                        if (dog != null)
                            dog.onWangWang(msg);
                        else {
                            iterator.remove();
                            Log.d(AndroidDownloader.TAG, "run: 清楚已经回收的数据");
                        }
                    }
                    // Drops the task's key once all of its watchers are gone, so the map does not
                    // keep empty lists.
                    if (watchDogList.size() == 0)
                        watchDogMap.remove(taskId);
                }
            }
        });

        // Runs before the posted per-task delivery in most cases, so the global watcher can see a
        // message first.
        if (watchDog != null) {
            watchDog.onWangWang(msg);
        }
    }

    void setWatchDog(WatchDog watchDog) {
        this.watchDog = watchDog;
    }


}
