/*
 * Immutable failure description pairing a message with a type code, built only through
 * generateFailMsg since the constructor is private.
 */
package com.dordania.callbacks;

public class FailMsg {

    public static final int RESULT_FAIL = 0;

    public static final int LOCAL_FAIL = 1;

    public final String failMsg;

    public final int failType;  //0-接口返回错误，1-本地错误，如数据转化等错误

    private FailMsg(String failMsg, int failType){
        this.failMsg = failMsg;
        this.failType = failType;
    }

    public static FailMsg generateFailMsg(String msg, int type){
        return new FailMsg(msg, type);
    }

    /**
     * Example: generateFailMsg("timeout", LOCAL_FAIL) prints as FailMsg{failMsg='timeout',
     * failType=1}.
     */
    @Override
    public String toString() {
        return "FailMsg{" +
                "failMsg='" + failMsg + '\'' +
                ", failType=" + failType +
                '}';
    }
}
