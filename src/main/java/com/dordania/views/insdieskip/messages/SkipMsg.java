/*
 * Serializable pair of a page name and an arbitrary data object; neither is checked. toString
 * prints both, using data's own toString.
 */
package com.dordania.views.insdieskip.messages;

import java.io.Serializable;

public class SkipMsg implements Serializable{
    public String pageName;
    /**
     * Must itself be Serializable, or serializing this object fails.
     */
    public Object data;

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("SkipMsg{");
        builder.append("pageName='").append(pageName).append('\'');
        builder.append(", data=").append(data);
        builder.append('}');
        return builder.toString();
    }
}
