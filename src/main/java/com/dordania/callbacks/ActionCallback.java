package com.dordania.callbacks;

public interface ActionCallback {
    /**
     * An interface field is implicitly public static final, so this is a shared constant of -1,
     * not a per-instance id.
     */
    int callbackId = -1;

    /**
     * 某项操作执行失败
     * @param failMsg 错误信息
     */
    void onFail(String failMsg);
}
