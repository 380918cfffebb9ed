/*
 * Serializable page message contract: implementers write their data into a supplied Bundle.
 */
package com.dordania.views.insdieskip.messages;

import android.os.Bundle;

import java.io.Serializable;

public interface PageMsg extends Serializable{
    void setBundle(Bundle bundle);
}
