/*
 * Receives resolved users from DireWolf, posted through the application handler.
 */
package com.dordania.direwolf;

import com.dordania.models.DUser;

public interface DirewolfForUser {

    public void setUser(DUser user);

}
