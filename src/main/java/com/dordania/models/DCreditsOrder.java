/*
 * Represents one credits order. It turns the proto's type and state enums into the int codes held
 * as instance constants, and it parcels its fields. The Parcel constructor and writeToParcel share
 * one field order, and createAdmin sits behind a one-byte presence flag so that a null survives
 * the round trip.
 */
package com.dordania.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.proto.CreditsProtos;

public class DCreditsOrder implements Parcelable {

    public int orderId;
    public Long userId;
    public int orderType; //1支出，2管理后台充值，3唯助获取
    public Long creditsDelta;
    public String desc;
    public int orderState; //1审核，2确认，3成功，4失败
    public int createTime;
    public Long createAdmin;

    /**
     * The read order mirrors writeToParcel. userId and creditsDelta are boxed Longs that are
     * unboxed on write; createAdmin follows a presence flag and may be null.
     */
    protected DCreditsOrder(Parcel in) {
        orderId = in.readInt();
        userId = in.readLong();
        orderType = in.readInt();
        creditsDelta = in.readLong();
        desc = in.readString();
        orderState = in.readInt();
        createTime = in.readInt();
        // A zero flag means writeToParcel saw a null createAdmin and wrote no long after it. A
        // nonzero flag means one long follows.
        createAdmin = in.readByte() != 0 ? Long.valueOf(in.readLong()) : null;
    }

    public static final Creator<DCreditsOrder> CREATOR = new Creator<DCreditsOrder>() {
        @Override
        public DCreditsOrder createFromParcel(Parcel in) {
            return new DCreditsOrder(in);
        }

        @Override
        public DCreditsOrder[] newArray(int size) {
            return new DCreditsOrder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orderId);
        // The writeLong calls here unbox userId and creditsDelta, so each one must be set.
        // createAdmin is written after a presence flag.
        dest.writeLong(userId);
        dest.writeInt(orderType);
        dest.writeLong(creditsDelta);
        dest.writeString(desc);
        dest.writeInt(orderState);
        dest.writeInt(createTime);
        dest.writeByte((byte) (createAdmin == null ? 0 : 1));
        if (createAdmin != null) dest.writeLong(createAdmin);
    }

    /**
     * These codes are instance fields, not static, so they are reached through an object. Type
     * codes and state codes overlap: 1 means EXPENSE for orderType and REVIEW for orderState.
     */
    public final int EXPENSE = 1;
    public final int ADMIN_INCOME = 2;
    public final int DORDANIA_INCOME = 3;
    public final int REVIEW = 1;
    public final int CONFIRM = 2;
    public final int SUCCESS = 3;
    public final int FAIL = 4;
    public final int UNKNOWN = 5;

    public DCreditsOrder(CreditsProtos.CreditsOrder protoData) {
        orderId = protoData.getOrderId();
        // The proto getter always yields a value, so this constructor leaves userId non-null.
        userId = protoData.getUserId();

        // Proto types 1 and 2 map to EXPENSE and ADMIN_INCOME; every other type value falls
        // through to DORDANIA_INCOME.
        CreditsProtos.CreditsOrder.Type type = protoData.getType();
        // Each proto enum is compared against the constant looked up by its number, so a type
        // numbered 2 maps to ADMIN_INCOME, which is also 2.
        if (type == CreditsProtos.CreditsOrder.Type.valueOf(1)) {
            orderType = EXPENSE;
        } else if (type == CreditsProtos.CreditsOrder.Type.valueOf(2)) {
            orderType = ADMIN_INCOME;
        } else {
            orderType = DORDANIA_INCOME;
        }

        creditsDelta = protoData.getCreditsDelta();

        // Optional proto fields are copied only when present. Otherwise desc and createAdmin stay
        // null and createTime stays 0.
        if (protoData.hasDesc()) desc = protoData.getDesc();

        // When the proto has no state, orderState keeps 0, which matches none of the state codes.
        // UNKNOWN is set only for a state that is present but not numbered 1 to 4.
        if (protoData.hasState()) {
            CreditsProtos.CreditsOrder.State state = protoData.getState();
            if (state == CreditsProtos.CreditsOrder.State.valueOf(1)) {
                orderState = REVIEW;
            } else if (state == CreditsProtos.CreditsOrder.State.valueOf(2)) {
                orderState = CONFIRM;
            } else if (state == CreditsProtos.CreditsOrder.State.valueOf(3)) {
                orderState = SUCCESS;
            } else if (state == CreditsProtos.CreditsOrder.State.valueOf(4)) {
                orderState = FAIL;
            } else {
                orderState = UNKNOWN;
            }
        }
        if (protoData.hasCreateTime()) createTime = protoData.getCreateTime();
        if (protoData.hasCreateAdmin()) createAdmin = protoData.getCreateAdmin();
    }
}
