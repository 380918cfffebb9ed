/*
 * Callback contract for handing over a Request together with the DUser produced for it.
 */
package com.dordania.direwolf;

import com.dordania.models.DUser;

public interface ResponseDelivery {

	void postResponse(Request request,DUser duser);

}
