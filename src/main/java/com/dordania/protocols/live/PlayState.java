/*
 * Lists live play states, each carrying its fixed number 0, 1 or 2.
 */
package com.dordania.protocols.live;

public enum PlayState {
    PREPARE(0),
    PLAYING(1),
    END(2);

    private int mNumber;
    PlayState(int num) {
        mNumber = num;
    }

    public int getNumber() {
        return mNumber;
    }
}
