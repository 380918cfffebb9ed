/*
 * Carries a user's credit total together with its order list, rule text and redirect. An instance
 * is built either from a CreditsProtos.Credits message or from a Parcel, and the Parcel
 * constructor reads fields in the order writeToParcel writes them.
 */
package com.dordania.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.proto.CreditsProtos;

import java.util.ArrayList;
import java.util.List;

public class DCredits implements Parcelable {

    public Long userId;
    public Long credits;
    public List<DCreditsOrder> orderList = new ArrayList<>();
    public String creditsRule;
    public String redirect;

    public DCredits() {
    }

    /**
     * readLong fills the boxed userId and credits, so after unparcelling neither one is null.
     */
    protected DCredits(Parcel in) {
        userId = in.readLong();
        credits = in.readLong();
        orderList = in.createTypedArrayList(DCreditsOrder.CREATOR);
        creditsRule = in.readString();
        redirect = in.readString();
    }

    /**
     * Only userId and credits are copied from the proto. orderList stays empty, and creditsRule
     * and redirect stay null.
     */
    public DCredits(CreditsProtos.Credits protoData) {
        userId = protoData.getUserId();
        credits = protoData.getCredits();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong unboxes userId and credits, so both must be set before parcelling.
        dest.writeLong(userId);
        dest.writeLong(credits);
        dest.writeTypedList(orderList);
        dest.writeString(creditsRule);
        dest.writeString(redirect);
    }

    public static final Creator<DCredits> CREATOR = new Creator<DCredits>() {
        @Override
        public DCredits createFromParcel(Parcel in) {
            return new DCredits(in);
        }

        @Override
        public DCredits[] newArray(int size) {
            return new DCredits[size];
        }
    };
}
