/*
 * Callback contract with two entry points, each taking one untyped object.
 */
package com.dordania.views.insdieskip.messages;

public interface ExecuteCommand {
    void OnExecuteCommand(Object object);
    void OnExecuteCommandNoUI(Object object);
}
