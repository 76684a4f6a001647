/*
 * An order as a Parcelable. writeToParcel and CREATOR move the five fields in one fixed order:
 * money, name, description, id, extern. Both sides must keep that order, or values shift into the
 * wrong fields. Fields are set through setters and read out only by the parcel and toString.
 */
package com.jaldara.sdk.service;

import android.os.Parcel;
import android.os.Parcelable;

public class MzwOrder implements Parcelable {

    private double money;
    private String productname;
    private String productdesc;
    private String productid;
    private String extern;

    /**
     * Reads in exactly the order writeToParcel writes; a new field must go into both at the same
     * place in the sequence.
     */
    public static final Creator<MzwOrder> CREATOR = new Creator<MzwOrder>() {
        @Override
        public MzwOrder createFromParcel(Parcel in) {
            // Built through the no-arg constructor so the private fields can be filled straight
            // from the parcel.
            MzwOrder order = new MzwOrder();
            order.money = in.readDouble();
            order.productname = in.readString();
            order.productdesc = in.readString();
            order.productid = in.readString();
            order.extern = in.readString();
            return order;
        }

        @Override
        public MzwOrder[] newArray(int size) {
            return new MzwOrder[size];
        }
    };

    public void setMoney(double money) {
        this.money = money;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public void setProductdesc(String productdesc) {
        this.productdesc = productdesc;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public void setExtern(String extern) {
        this.extern = extern;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // money goes first as a double, matching readDouble on the other side.
        dest.writeDouble(money);
        dest.writeString(productname);
        dest.writeString(productdesc);
        dest.writeString(productid);
        dest.writeString(extern);
    }

    @Override
    public String toString() {
        return "MzwOrder [money=" + money + ",productname=" + productname + ",productdesc=" + productdesc
                + ",productid=" + productid + ",extern=" + extern + "]";
    }
}
