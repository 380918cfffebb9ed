package talrofen.androiddownloader;

/**
 * Callback for DogMsg updates; per-task watchers are called on the main thread.
 */
public interface WatchDog {
    void onWangWang(DogMsg msg);
}
