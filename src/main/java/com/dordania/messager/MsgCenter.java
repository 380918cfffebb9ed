/*
 * A process-wide singleton that buffers push results on their way to the database. Unread counters
 * live in newMsgCountHashMap and are written through DBOperateManager on every change. One-to-one
 * and official messages pile up in lists until the batch's last push flushes them as one batch
 * operation, and group ids collect in a set until buildGroupMsgRequest turns them into fetches.
 * Every counter change posts a SYNC_MSG_COUNT ConversationEvent on EventBus, and recycle drops it
 * all.
 */
package com.dordania.messager;

import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MNewMsgCount;
import com.dordania.database.models.MOfficialMsg;
import com.dordania.database.models.MP2PChatMsg;
import com.dordania.database.operates.BatchOfficialMsg;
import com.dordania.database.operates.BatchP2PChatMsg;
import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.QueryNewMsgCount;
import com.dordania.database.operates.UpdateNewMsgCounter;
import com.dordania.evenets.ConversationEvent;
import com.dordania.utils.Const;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gathers what the pushes bring: the unread counters of the conversations (kept here, in the
 * NewMsgCountTable and shown by the conversation list), the pushed messages of one batch (stored
 * together when the batch ends) and the groups that have new messages (fetched when the batch
 * ends).
 */
public class MsgCenter {

    /**
     * Made on the first getInstance; the synchronized getter keeps two threads from making two.
     */
    private static MsgCenter instance;

    /**
     * Unread counters by MNewMsgCount.msgCountKey ("targetId_msgMode"). A counter reset to 0
     * stays in the map with count 0.
     */
    public final ConcurrentHashMap<String, MNewMsgCount> newMsgCountHashMap = new ConcurrentHashMap<String, MNewMsgCount>();

    /**
     * Guarded by this object's lock, like the other two buffers, since they aren't thread-safe
     * collections.
     */
    private final ArrayList<MP2PChatMsg> p2pChatMsgList = new ArrayList<MP2PChatMsg>();
    private final ArrayList<MOfficialMsg> officialMsgList = new ArrayList<MOfficialMsg>();
    private final LinkedHashSet<Long> groupNewMsgSet = new LinkedHashSet<Long>();

    private MsgCenter() {
    }

    public static synchronized MsgCenter getInstance() {
        if (instance == null) {
            instance = new MsgCenter();
        }
        return instance;
    }

    /**
     * Loads the stored counters of the logged-in user; the conversation list redraws when they
     * are in.
     */
    public void readAllMsgCount() {
        QueryNewMsgCount query = new QueryNewMsgCount();
        query.setListener(new QueryNewMsgCount.callback() {
            @Override
            public void result(List<MNewMsgCount> resultList) {
                for (MNewMsgCount count : resultList) {
                    // A key already in the map is replaced by the stored counter.
                    newMsgCountHashMap.put(count.msgCountKey(), count);
                }
                postSyncMsgCount();
            }
        });
        DBOperateManager.getInstance().addQueryOperator(query);
    }

    /**
     * Adds count new messages to the conversation's counter; a count of 0 resets it to 0. The
     * counter is stored and the conversation list redraws.
     */
    public synchronized void updateNewMsgCounter(long targetId, int count, int msgMode) {
        // Example: a stored counter of 3 with count 2 gives 5, and count 0 gives 0; with no
        // counter for the key, the new one holding count is put in the map as it is.
        MNewMsgCount counter = new MNewMsgCount(targetId, msgMode, count);
        MNewMsgCount old = newMsgCountHashMap.get(counter.msgCountKey());
        if (old != null) {
            old.setMsgCount(count == 0 ? 0 : old.getMsgCount() + count);
            counter = old;
        } else {
            newMsgCountHashMap.put(counter.msgCountKey(), counter);
        }
        // The counter object held in the map is the same one handed to the database operation.
        DBOperateManager.getInstance().addOperator(new UpdateNewMsgCounter(counter));
        postSyncMsgCount();
    }

    /**
     * A pushed one-to-one message in the middle of a batch: kept until the batch ends.
     */
    public synchronized void putP2PChatMsg(MP2PChatMsg msg) {
        p2pChatMsgList.add(msg);
    }

    /**
     * The last pushed one-to-one message of a batch: the whole batch is stored in one go.
     */
    public synchronized void cacheP2PChatMsg(MP2PChatMsg msg) {
        p2pChatMsgList.add(msg);
        // The last message is added before the hand-off so it is part of the batch; the list is
        // cleared afterwards so the next batch starts empty.
        DBOperateManager.getInstance().addOperator(new BatchP2PChatMsg(p2pChatMsgList));
        p2pChatMsgList.clear();
    }

    public synchronized void putOfficialMsg(MOfficialMsg msg) {
        officialMsgList.add(msg);
    }

    public synchronized void cacheOfficialMsg(MOfficialMsg msg) {
        officialMsgList.add(msg);
        // Same batch rule as cacheP2PChatMsg, applied to official-account messages.
        DBOperateManager.getInstance().addOperator(new BatchOfficialMsg(officialMsgList));
        officialMsgList.clear();
    }

    /**
     * Notes a group whose state push says it has new messages.
     */
    public synchronized void putGroupNewMsg(long groupId) {
        // The set drops repeats and keeps first-noted order, so a group reported three times in a
        // batch is fetched once.
        groupNewMsgSet.add(groupId);
    }

    /**
     * Fetches the newest page of every noted group, once per group, and forgets them.
     */
    public synchronized void buildGroupMsgRequest() {
        for (Long groupId : groupNewMsgSet) {
            DordaNiaApplication.getSelf().getGroupChatManager().requestPushGroupMsg(groupId, 0, Const.PAGE_SIZE);
        }
        groupNewMsgSet.clear();
    }

    /**
     * Forgets everything of the user who logs out.
     */
    public synchronized void recycle() {
        // Only memory is cleared here; nothing is removed from the database.
        newMsgCountHashMap.clear();
        p2pChatMsgList.clear();
        officialMsgList.clear();
        groupNewMsgSet.clear();
    }

    private void postSyncMsgCount() {
        EventBus.getDefault().post(new ConversationEvent(ConversationEvent.EventType.SYNC_MSG_COUNT, 0, 0));
    }
}
