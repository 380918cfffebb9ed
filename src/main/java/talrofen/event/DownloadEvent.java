/*
 * Announces a download task id over EventBus.
 */
package talrofen.event;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class DownloadEvent implements Serializable {

    public long taskId;

    /**
     * Creates a new event on each call and posts it to the default EventBus instance, reaching
     * subscribers registered for DownloadEvent.
     */
    public static final void notifyDownloadEvent(long taskId) {
        DownloadEvent event = new DownloadEvent();
        event.taskId = taskId;
        EventBus.getDefault().post(event);
    }
}
