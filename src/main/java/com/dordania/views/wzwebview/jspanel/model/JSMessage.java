/*
 * Serializable data holder with public fields for a SkipMsg payload, three routing strings and a
 * response object; toString renders every field and wraps the three string fields in single
 * quotes.
 */
package com.dordania.views.wzwebview.jspanel.model;

import com.dordania.views.insdieskip.messages.SkipMsg;

import java.io.Serializable;

public class JSMessage implements Serializable {

	public SkipMsg data;
    public String callbackId;
    public String handlerName;
    public String responseId;
    public Object responseData;
    @Override
    public String toString() {
        return "JSMessage{" +
                "data=" + data +
                ", callbackId='" + callbackId + '\'' +
                ", handlerName='" + handlerName + '\'' +
                ", responseId='" + responseId + '\'' +
                ", responseData=" + responseData +
                '}';
    }
}
