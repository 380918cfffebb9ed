/*
 * Base for chat managers, adding a check that tells whether a message list forms an unbroken run
 * of sequence numbers.
 */
package com.dordania.managers;

import com.dordania.models.DChatMsg;

import java.util.List;

public class BaseChatManager extends BaseManager {


    /**
     * 判断消息列表是否连续
     * @param msgList
     * @return true 不连续，false连续
     */
    protected boolean hasMsgFault(List<DChatMsg> msgList) {
        int size = msgList.size();
        long maxMsgSeq = 0;
        long minMsgSeq = 0;
        int fakeCount = 0;
        // Messages with a non-zero fakeId are counted but excluded from the range. A msgSeq of 0
        // is treated the same as "not yet set" by the min and max checks.
        for (DChatMsg msg : msgList) {
            if (msg.fakeId != 0) {
                fakeCount ++;//需要过滤fakeId非0的消息
                continue;
            }
            if (minMsgSeq == 0) {
                minMsgSeq = msg.msgSeq;
            }
            if (msg.msgSeq < minMsgSeq) {
                minMsgSeq = msg.msgSeq;
            }
            if (maxMsgSeq == 0) {
                maxMsgSeq = msg.msgSeq;
            }
            if (msg.msgSeq > maxMsgSeq) {
                maxMsgSeq = msg.msgSeq;
            }
        }
        // If every message is fake, the list is reported as continuous.
        if ((size - fakeCount == 0) && (size > 0)) {
            return false;
        }
        // Sequences 5, 6 and 8 with no fakes give a span of 4 against 3 messages, so a gap is
        // reported. Duplicates such as 5, 5, 6 give a span of 2 against 3, which is also reported.
        // An empty list gives a span of 1 against 0 and returns true.
        long seqNum = Math.abs(maxMsgSeq - minMsgSeq) + 1;
        return seqNum != (size - fakeCount);
    }
}
