/*
 * Callbacks for a live-streaming flow: receiving partner credentials, starting or watching a live
 * room by id, destroying or closing it, and failure.
 */
package com.dordania.callbacks;

public interface VHallCallback extends ActionCallback {

    /**
     * Passes a VHallCallback along with the credentials, so the receiver can hand results for the
     * next step to that listener.
     */
    void onVHallToken(String partnerId,String partnerKey, VHallCallback vHallCallback);

    /**
     * Re-abstracted here, so Stub subclasses must implement onFail.
     */
    @Override
    void onFail(String msg);

    void onStartLive(int roomId);

    void onDestroyLive();

    void onWatchLive(int roomId);

    void onCloseLive();

    abstract class Stub implements VHallCallback{
        @Override
        public void onVHallToken(String partnerId, String partnerKey, VHallCallback vHallCallback) {
        }

        @Override
        public void onStartLive(int roomId) {
        }

        @Override
        public void onDestroyLive() {
        }

        @Override
        public void onWatchLive(int roomId) {
        }

        @Override
        public void onCloseLive() {
        }
    }
}
