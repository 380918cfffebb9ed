/*
 * Keeps the conversation list behind a RecyclerView as an in-memory list of DConversation objects.
 * Callers fill it through setDatas, addDatas, syncConversationMsg and updateGroupChat, and
 * EventBus events edit it in place. Changes made here end in a full notifyDataSetChanged, and
 * those that add or reorder entries first sort the list by DConversation's own compareTo. Message
 * mode picks one of three row types and view holders, and clicks go back by position to the single
 * OnEventClickListener. Pin, unpin and unread-reset events also go to ConversationManager or the
 * database operation queue, so stored state follows the list.
 */
package com.dordania.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordania.R;
import com.dordania.DordaNiaApplication;
import com.dordania.database.models.MConversation;
import com.dordania.database.models.MNewMsgCount;
import com.dordania.database.models.MsgState;
import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.UpdateNewMsgCounter;
import com.dordania.direwolf.DireWolf;
import com.dordania.evenets.ConversationEvent;
import com.dordania.evenets.UpdateDraftEvent;
import com.dordania.managers.ConversationManager;
import com.dordania.models.DConversation;
import com.dordania.models.DGroupChat;
import com.dordania.utils.TimeUtils;
import com.dordania.utils.WZLog;
import com.dordania.views.viewholders.BaseViewHolder;
import com.dordania.views.viewholders.ConversationOfficialViewHolder;
import com.dordania.views.viewholders.ConversationP2PViewHolder;
import com.dordania.views.viewholders.ConversationViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched again in onCreateViewHolder; their
     * values only need to differ from each other.
     */
    private final int ITEM_TYPE_P2P = 1;
    private final int ITEM_TYPE_OFFICIAL = 2;
    private final int ITEM_TYPE_GROUP = 3;

    private List<DConversation> mDataSet;
    protected OnEventClickListener listener;

    /**
     * Scratch set used only inside checkListDuplicatesConversation, which empties it after every
     * use so nothing carries over between calls.
     */
    private Set<DConversation> checkCollection;

    public ConversationRecyclerAdapter() {
        mDataSet = new ArrayList<>();
        checkCollection = new HashSet<>();
    }

    /**
     * Returns the backing list itself, so edits made through it are neither sorted nor followed by
     * a notify.
     */
    public List<DConversation> getDataSet() {
        return mDataSet;
    }

    /**
     * A null argument leaves the list untouched, while an empty list clears it. Duplicates are
     * removed before sorting because the removal can scramble the order.
     */
    public  void  setDatas(List<DConversation> datas) {
        if(datas != null){
            mDataSet.clear();
            mDataSet.addAll(datas);
            checkListDuplicatesConversation();
            Collections.sort(mDataSet);
            notifyDataSetChanged();
        }
    }

    /**
     * Null or empty input is ignored. New items are appended, then duplicates against the existing
     * entries are dropped and the whole list is re-sorted.
     */
    public void addDatas(List<DConversation> datas){
        if(datas != null && !datas.isEmpty()){
            mDataSet.addAll(datas);
            checkListDuplicatesConversation();
            Collections.sort(mDataSet);
            notifyDataSetChanged();
        }
    }

    /**
     * Linear search on the pair of id and message mode, since the code never matches on the id
     * alone; returns the first match or null.
     */
    private DConversation getItem(long targetId, int msgMode) {

        DConversation conversation = null;

        for (DConversation con : mDataSet) {

            if (con.conversationId == targetId && con.msgMode == msgMode)   {
                conversation = con;
                break;
            }

        }

        return conversation;
    }

    public DConversation getItem(int position) {

        return mDataSet.get(position);
    }

    /**
     * Gives the object behind a row: the group chat for group mode, the user looked up through
     * DireWolf for P2P mode, and null for any other mode, such as official.
     */
    public Object getRefItem(int position)  {

        DConversation conversation = mDataSet.get(position);

        return conversation.msgMode == MsgState.MODE_GROUP ?
                conversation.groupChat : conversation.msgMode == MsgState.MODE_P2P ?
                DireWolf.getInstance().getUser(conversation.conversationId) : null;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        BaseViewHolder viewHolder = null;

        if (viewType == ITEM_TYPE_P2P) {

            // Rows are inflated with the application context and attachToRoot false, because
            // RecyclerView adds the row view itself.
            LayoutInflater inflater = LayoutInflater.from(DordaNiaApplication.dordaniaContext);
            View itemView = inflater.inflate(R.layout.conversation_list_item_p2p, parent, false);

            viewHolder = new ConversationP2PViewHolder(itemView);

        }   else  if (viewType == ITEM_TYPE_OFFICIAL)  {

            LayoutInflater inflater = LayoutInflater.from(DordaNiaApplication.dordaniaContext);
            View itemView = inflater.inflate(R.layout.conversation_list_item_official, parent, false);

            ConversationOfficialViewHolder holder = new ConversationOfficialViewHolder(itemView);
            // Only the official row holder gets a reference back to this adapter.
            holder.setAdapter(this);

            viewHolder = holder;
        }   else  if (viewType == ITEM_TYPE_GROUP){

            LayoutInflater inflater = LayoutInflater.from(DordaNiaApplication.dordaniaContext);
            View itemView = inflater.inflate(R.layout.conversation_list_item, parent, false);

            viewHolder = new ConversationViewHolder(itemView);

        }


        // Stays null only for an unknown view type, which getItemViewType never returns.
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        final DConversation data = mDataSet.get(position);

        // Final copy so the anonymous listeners can use it. The position is fixed at bind time,
        // and the full notify after each change rebinds rows with fresh positions.
        final int itemPosition = position;

        if (holder instanceof ConversationP2PViewHolder) {

            ConversationP2PViewHolder viewHolder = (ConversationP2PViewHolder) holder;
            viewHolder.setData(data, position);
            // The row's conversation is stored as the panel tag, so code holding the view can read
            // the data back.
            viewHolder.panel.setTag(data);

            viewHolder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        listener.onItemClick(itemPosition);
                    }

                }
            });

            viewHolder.panel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long press is consumed only when a listener is set; otherwise false lets
                    // the event go on.
                    boolean ret = false;

                    if (listener != null) {
                        listener.onItemLongClick(itemPosition);
                        ret = true;
                    }


                    return ret;
                }
            });

        }   else  if (holder instanceof ConversationOfficialViewHolder) {

            ConversationOfficialViewHolder viewHolder = (ConversationOfficialViewHolder) holder;
            viewHolder.setData(data, position);
            viewHolder.panel.setTag(data);

            viewHolder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        listener.onItemClick(itemPosition);
                    }

                }
            });

            viewHolder.panel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    boolean ret = false;

                    if (listener != null) {
                        listener.onItemLongClick(itemPosition);
                        ret = true;
                    }


                    return ret;
                }
            });

        }   else  if (holder instanceof ConversationViewHolder) {
            ConversationViewHolder viewHolder = (ConversationViewHolder) holder;
            viewHolder.setData(data, position);
            viewHolder.panel.setTag(data);

            viewHolder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        listener.onItemClick(itemPosition);
                    }

                }
            });

            viewHolder.panel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    boolean ret = false;

                    if (listener != null) {
                        listener.onItemLongClick(itemPosition);
                        ret = true;
                    }


                    return ret;
                }
            });

        }


    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id.
        return position;
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    @Override
    public int getItemViewType(int position) {

        DConversation conversation = mDataSet.get(position);
        int itemType;

        // P2P maps to 1 and official to 2; every other mode, not only group, falls through to the
        // group row type 3.
        if (conversation.msgMode == MsgState.MODE_P2P)    {

            itemType = ITEM_TYPE_P2P;

        }   else  if (conversation.msgMode == MsgState.MODE_OFFICIAL)  {

            itemType = ITEM_TYPE_OFFICIAL;

        }   else   {   //群聊
            itemType = ITEM_TYPE_GROUP;
        }


        return itemType;
    }

    public void setEventClickListener(OnEventClickListener listener)    {

        this.listener = listener;
    }


    public interface OnEventClickListener  {

         void onItemClick(final int position);
         void onItemLongClick(final int position);

    }


    /**
     * Runs only while this adapter is registered on an EventBus. ThreadMode.MAIN delivers the
     * event on the main thread, where notify calls and list edits are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationEvent(final ConversationEvent event) {

        WZLog.d("event:" + event.toString());

        switch (event.getEventType()) {

            case TOP:

                // The value from ConversationManager.getTop() is stored for the conversation and
                // copied into the in-memory entry, so the saved state and the row agree.
                int maxTop = ConversationManager.getTop();

                ConversationManager.setTop(event.getConversationId(), event.getMsgModel(), maxTop);

                for (DConversation conversation : mDataSet) {

                    if (event.getConversationId() == conversation.conversationId && event.getMsgModel() == conversation.msgMode) {

                        conversation.top = maxTop;

                        // Sorting inside the for-each loop is fine only because break follows at
                        // once. Another next() call after the sort could throw
                        // ConcurrentModificationException.
                        Collections.sort(mDataSet);

                        notifyDataSetChanged();

                        break;
                    }
                }

                break;

            case CANCEL_TOP:

                // Unpinning writes 0 both to storage and to the entry.
                ConversationManager.setTop(event.getConversationId(), event.getMsgModel(), 0);

                for (DConversation conversation : mDataSet) {

                    if (event.getConversationId() == conversation.conversationId && event.getMsgModel() == conversation.msgMode) {
                        conversation.top = 0;
                        Collections.sort(mDataSet);
                        notifyDataSetChanged();
                        break;
                    }
                }

                break;

            case DELETE:

                // An explicit iterator lets the entry be removed during the loop. Only the first
                // match is removed, and no re-sort is needed since removal keeps the order.
                Iterator<DConversation> iterator = mDataSet.iterator();

                while (iterator.hasNext()) {
                    DConversation conversation = iterator.next();

                    if (conversation.conversationId == event.getConversationId() && conversation.msgMode == event.getMsgModel()) {
                        iterator.remove();
                        notifyDataSetChanged();
                        break;
                    }
                }

                break;

            case CLEAR_NEW_TIP:

                long targetId = event.getConversationId();
                int msgMode = event.getMsgModel();

                DConversation conversation = getItem(targetId, msgMode);

                // The unread count is reset to 0 through the database operation queue only when
                // the conversation is in this list. Nothing is redrawn here.
                if (conversation != null) {

                    UpdateNewMsgCounter updateNewMsgCounter = new UpdateNewMsgCounter(new MNewMsgCount(targetId, msgMode, 0));
                    DBOperateManager.getInstance().addOperator(updateNewMsgCounter);
                }

                break;

            case SYNC_MSG_COUNT:

                // The list itself is unchanged; rows are only rebound so they show the current
                // counts.
                notifyDataSetChanged();
                break;

            default:
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateDraftEvent(final UpdateDraftEvent event)  {
        // A draft change only triggers a redraw of all rows.
        if (event != null) {
            notifyDataSetChanged();
        }

    }

    public void updateGroupChat(DGroupChat groupChat) {
        // Stays true when no group conversation with this group id is found, which leads to
        // creating a new entry.
        boolean isCreate = true;

        for (DConversation conversation : mDataSet) {
            if (conversation.msgMode == MsgState.MODE_GROUP && conversation.conversationId == groupChat.groupId) {
                conversation.groupChat = groupChat;
                isCreate = false;
                break;
            }
        }

        if (isCreate) {
            //创建新群
            MConversation msgData = new MConversation();

            msgData.msgMode = MsgState.MODE_GROUP;
            msgData.conversationId = groupChat.groupId;
            msgData.fromUserId = DordaNiaApplication.getSelf().getCurrentUserId();
            msgData.msgType = 5;
            // The message time is taken in seconds.
            msgData.msgTime = TimeUtils.getCurrentTimeInSecond();

            DConversation con = msgData.toDConversation();
            con.groupChat = groupChat;

            // Only the create path sorts, because the update path changes groupChat without
            // touching anything else on the entry.
            mDataSet.add(con);
            Collections.sort(mDataSet);

        }

        notifyDataSetChanged();
    }

    public void updateGroupName(long groupId, String groupName) {

        for (DConversation conversation : mDataSet) {

            if (conversation.msgMode == MsgState.MODE_GROUP && conversation.conversationId == groupId) {

                // Expects the matching group conversation to already hold a groupChat. The name is
                // changed on that shared object, and only the first match is updated.
                conversation.groupChat.groupName = groupName;

                notifyDataSetChanged();
                break;
            }
        }

    }

    public void syncConversationMsg(DConversation msg)   {


        Iterator<DConversation> iterator = mDataSet.iterator();

        while (iterator.hasNext()) {

            DConversation conversation = iterator.next();

            // The old entry's top and groupChat are copied onto the incoming message before the
            // old entry is removed, so pin state and group info survive the replacement.
            if (msg.conversationId == conversation.conversationId && msg.msgMode == conversation.msgMode) {

                msg.top = conversation.top;
                msg.groupChat = conversation.groupChat;

                iterator.remove();
                break;
            }
        }

        // The incoming message is added whether or not a matching entry was found, so an unknown
        // conversation becomes a new row.
        mDataSet.add(msg);

        Collections.sort(mDataSet);

        notifyDataSetChanged();

    }

    /**
     * Duplicates are judged by DConversation's equals and hashCode. For example, with [A, B, A]
     * the set holds {A, B}, and size 2 < 3 makes the list be rebuilt with two entries in hash
     * order. That is why callers sort afterwards.
     */
    private void checkListDuplicatesConversation() {

        if (mDataSet.size() == 0)   {
            return;
        }

        checkCollection.addAll(mDataSet);

        if (checkCollection.size() < mDataSet.size()) {

            mDataSet.clear();
            mDataSet.addAll(checkCollection);

        }

        checkCollection.clear();

    }

}
