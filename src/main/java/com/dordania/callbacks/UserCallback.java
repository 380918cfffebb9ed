/*
 * Callbacks for user-related results: user list loads, starring and unstarring marked users,
 * signature, interest and mark-name updates, and a random set of professor users with their
 * ability tags. Stub gives every method an empty body.
 */
package com.dordania.callbacks;

import com.dordania.database.models.MMarkUser;
import com.dordania.models.DUser;
import com.dordania.models.DUserAbilityTag;

import java.util.List;

public interface UserCallback extends ActionCallback{

    /**
     * requestId lets one listener tell apart concurrent list requests; the matching failure
     * arrives through getUserListFail with the same id.
     */
    void getUserListSucc(int requestId, List<DUser> userList);

    void getUserListFail(int requestId, String msg);

    void getMarkUserStarSucc(List<DUser> starUsers);

    /**
     * Overloaded with markUserStarSucc(boolean, long) at the end; this form carries the request id
     * and the MMarkUser record rather than just a user id.
     */
    void markUserStarSucc(int requestId, boolean isStar, MMarkUser markUser);

    void getUserFromDB(int requestId, List<DUser> userList);

    void updateSignatureSucc(String signature);

    void updateInterestSucc(String interest);

    void onGetRandomProfessorUser(List<DUser> professors, List<DUserAbilityTag> abilityTags);

    void updateMarkUserName(String userName);

    /**
     * Second markUserStarSucc overload, identified only by user id; Stub implements both forms, so
     * overriding one leaves the other empty.
     */
    void markUserStarSucc(boolean isStar, long user_id);

    abstract class Stub implements UserCallback{
        @Override
        public void getUserListSucc(int requestId, List<DUser> userList) {
        }

        @Override
        public void getUserListFail(int requestId, String msg) {
        }

        @Override
        public void getMarkUserStarSucc(List<DUser> starUsers) {
        }

        @Override
        public void markUserStarSucc(int requestId, boolean isStar, MMarkUser markUser) {
        }

        @Override
        public void getUserFromDB(int requestId, List<DUser> userList) {
        }

        @Override
        public void updateSignatureSucc(String signature) {
        }

        @Override
        public void updateInterestSucc(String interest) {
        }

        @Override
        public void onGetRandomProfessorUser(List<DUser> professors, List<DUserAbilityTag> abilityTags) {
        }

        @Override
        public void updateMarkUserName(String userName) {
        }

        @Override
        public void markUserStarSucc(boolean isStar, long user_id) {
        }
    }
}
